package cn.telvobex.feparks.function.pay;

import android.app.Activity;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** Applying for a card (a plain screen here). */
public class ApplyCardActivity extends TitleActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyCardActivity.class));
    }
}
