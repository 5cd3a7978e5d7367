package cn.telvobex.feparks.function.setting;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The user's profile screen (a plain screen here). */
public class UserInfoActivity extends TitleActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }
}
