package cn.telvobex.feparks.function.register;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The list of parks (a plain screen here); the flag says whether registration opened it. */
public class ParkListActivity extends TitleActivity {
    public static final String EXTRA_FROM_REGISTER = "fromRegister";

    public static Intent createIntent(Context context, boolean fromRegister) {
        return new Intent(context, ParkListActivity.class).putExtra(EXTRA_FROM_REGISTER, fromRegister);
    }
}
