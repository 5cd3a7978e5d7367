/*
 * A settings screen with no behaviour beyond TitleActivity's. createIntent builds the explicit
 * Intent that opens it.
 */
package cn.telvobex.feparks.function.setting;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The settings screen (a plain screen here). */
public class SysSettingActivity extends TitleActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SysSettingActivity.class);
    }
}
