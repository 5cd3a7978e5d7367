package cn.telvobex.feparks.function.property;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The property repair screen (a plain screen here). */
public class RepairMainActivity extends TitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, RepairMainActivity.class);
    }
}
