package cn.telvobex.feparks.function.setting;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** Confirming an account action with an SMS code (a plain screen here): the code's type. */
public class VerifyCodeActivity extends TitleActivity {
    public static final String EXTRA_TYPE = "type";

    public static Intent newIntent(Context context, String type) {
        return new Intent(context, VerifyCodeActivity.class).putExtra(EXTRA_TYPE, type);
    }
}
