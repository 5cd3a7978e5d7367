package cn.telvobex.support.share.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.telvobex.support.utils.BitmapUtils;

/** Shares a page through the system's share sheet. */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** The page's title, the start of its text and its URL go out as text; the image stays behind. */
    public void share(Context context, String title, String url, String content, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(content)) {
            text.append(content).append('\n');
        }
        text.append(url == null ? "" : url);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Whether the bitmap, encoded as the share's thumbnail, is over the given size in KB. */
    public static boolean isThumbTooLarge(Bitmap bitmap, int maxKb) {
        return BitmapUtils.bitmapToByteArray(bitmap, false).length > maxKb * 1024;
    }
}
