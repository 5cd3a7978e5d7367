/*
 * One shared instance holds the page's pending callback between starting the recorder and getting
 * its result. onShowFileChooser (a Uri array callback) and openFileChooser (a single Uri callback)
 * each keep their own callback, clear the other, and start the recorder with REQUEST_RECORD_VIDEO.
 * The host must pass its results to onActivityResult, which answers the kept callback once and
 * then clears both.
 */
package cn.telvobex.support.component.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradetia.orcameralib.VideoRecorderActivity;

import java.io.File;

/**
 * Takes a page's video choosers: the app's video recorder records one (or picks one from the
 * gallery), and the page gets its Uri; null when the recorder is closed without one. Other
 * choosers it leaves to the page.
 */
public class WebFileChooserHandler {
    public static final int REQUEST_RECORD_VIDEO = 3001;
    private static final WebFileChooserHandler INSTANCE = new WebFileChooserHandler();

    /**
     * At most one of these two callbacks is set at a time; a second chooser opened before a result
     * replaces the first.
     */
    private ValueCallback<Uri[]> callbackAboveL;
    private ValueCallback<Uri> callback;
    /**
     * Set when recording starts; it is used when the result brings no Uri of its own.
     */
    private String videoPath;

    public static WebFileChooserHandler getInstance() {
        return INSTANCE;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, Activity activity,
                                     WebChromeClient.FileChooserParams params) {
        if (activity == null || params == null || !isVideo(params.getAcceptTypes())) {
            return false;
        }
        callbackAboveL = valueCallback;
        callback = null;
        record(activity);
        return true;
    }

    public boolean openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, Activity activity) {
        if (activity == null || !isVideo(new String[]{acceptType})) {
            return false;
        }
        callback = valueCallback;
        callbackAboveL = null;
        record(activity);
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes, or a result with no chooser waiting, are left to the caller.
        if (requestCode != REQUEST_RECORD_VIDEO || (callback == null && callbackAboveL == null)) {
            return false;
        }
        Uri result = null;
        // A gallery pick brings its Uri as the intent's data; otherwise the recorded file at
        // videoPath is used. Any result other than RESULT_OK gives null, which answers the page
        // with no file.
        if (resultCode == Activity.RESULT_OK) {
            Uri picked = intent == null ? null : intent.getData();
            result = picked != null ? picked : Uri.fromFile(new File(videoPath));
        }
        if (callbackAboveL != null) {
            callbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
        } else {
            callback.onReceiveValue(result);
        }
        // Clearing both callbacks means a repeated result returns false instead of answering the
        // page twice.
        callbackAboveL = null;
        callback = null;
        return true;
    }

    private static boolean isVideo(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (type != null && type.startsWith("video/")) {
                return true;
            }
        }
        return false;
    }

    private void record(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The time stamp gives each recording its own file name.
        videoPath = new File(dir, "web_video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        Intent intent = new Intent(activity, VideoRecorderActivity.class)
                .putExtra(VideoRecorderActivity.EXTRA_VIDEO_PATH, videoPath);
        activity.startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }
}
