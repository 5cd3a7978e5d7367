package cn.telvobex.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an Alipay mini program by its URL; Alipay takes the URL. */
public class AlipayMiniProgramHelper {

    public static void launch(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
