package cn.telvobex.feparks.function.pay;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** Activating the card with a pay password (a plain screen here). */
public class AuthCardActivity extends TitleActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, AuthCardActivity.class);
    }
}
