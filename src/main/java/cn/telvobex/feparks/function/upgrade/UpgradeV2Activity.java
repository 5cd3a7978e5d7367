package cn.telvobex.feparks.function.upgrade;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.protocol.AppUpgradeResponse;
import cn.telvobex.support.component.TitleActivity;

/**
 * The upgrade screen: the version on offer and its download.
 */
public class UpgradeV2Activity extends TitleActivity {

    /** Started from the application context too, so in a task of its own. */
    public static Intent newIntent(Context context, AppUpgradeResponse response) {
        return new Intent(context, UpgradeV2Activity.class)
                .putExtra(EXTRA_TITLE, context.getString(R.string.upgrade_new_version, response.getVersionCode()))
                .putExtra(EXTRA_URL, response.getUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
