package cn.telvobex.support.component.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import cn.telvobex.support.utils.ImageCompressUtils;

/**
 * The web page's photo taking and picking: where the camera's photo goes, how photos are
 * compressed and how many go back, and the photos handed back to the page as Base64.
 */
public class FEParksJSInterface {
    private final Activity activity;
    private final WebView webView;
    private final PhotoConfig photoConfig = new PhotoConfig();

    public FEParksJSInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static class PhotoConfig {
        private float quality = 0.8f;
        private int maxCount = 9;

        public float getQuality() {
            return quality;
        }

        public int getMaxCount() {
            return maxCount;
        }
    }

    public PhotoConfig getPhotoConfig() {
        return photoConfig;
    }

    /** Where the camera puts the photo it takes for the page. */
    public String getImgPath() {
        return cacheDir() + File.separator + "photo.jpg";
    }

    /** Picked photos go back to the page compressed, as Base64, at most maxCount of them. */
    public void onPickPhotoSuccess(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        int count = Math.min(paths.size(), photoConfig.getMaxCount());
        String[] images = new String[count];
        String compressPath = cacheDir() + File.separator + "temp.jpg";
        for (int i = 0; i < count; i++) {
            ImageCompressUtils.compress(paths.get(i), compressPath, (int) (photoConfig.getQuality() * 100));
            images[i] = bitmapToBase64(BitmapFactory.decodeFile(compressPath));
        }
        webView.loadUrl("javascript:uploadPhotoSucess('" + new Gson().toJson(images) + "')");
    }

    /** The bitmap as a Base64 JPEG, "" when there is none. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private File cacheDir() {
        File dir = activity.getExternalCacheDir();
        return dir != null ? dir : activity.getCacheDir();
    }
}
