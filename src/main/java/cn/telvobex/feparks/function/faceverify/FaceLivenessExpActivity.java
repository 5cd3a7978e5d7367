package cn.telvobex.feparks.function.faceverify;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The face liveness check (a plain screen here; the face SDK is a device): its mode. */
public class FaceLivenessExpActivity extends TitleActivity {
    public static final String EXTRA_MODE = "mode";

    public static Intent newIntent(Context context, int mode) {
        return new Intent(context, FaceLivenessExpActivity.class).putExtra(EXTRA_MODE, mode);
    }
}
