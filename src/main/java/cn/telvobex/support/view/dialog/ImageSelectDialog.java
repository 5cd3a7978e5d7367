/*
 * Built lazily on the first show and kept, so later calls show the same instance. Picking an item
 * only starts a permission request through the activity; the answer reaches the activity's
 * permission callback under BaseWebFragment's request codes.
 */
package cn.telvobex.support.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import cn.telvobex.feparks.R;
import cn.telvobex.support.component.BaseWebFragment;

/**
 * Asks where a page's image comes from: the camera or the album. Each asks for its permission
 * (BaseWebFragment's request codes), whose answer opens it; cancelling tells the listener.
 */
public class ImageSelectDialog {
    private final Activity activity;
    private final OnCancelListener listener;
    /**
     * Null until the first show.
     */
    private AlertDialog dialog;

    public interface OnCancelListener {
        void onCancel();
    }

    public ImageSelectDialog(Activity activity, OnCancelListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            String[] items = {activity.getString(R.string.image_select_camera), activity.getString(R.string.image_select_album)};
            // Both the Cancel button and a back press or outside touch call the listener; picking
            // an item does not.
            dialog = new AlertDialog.Builder(activity)
                    .setItems(items, (d, which) -> {
                        // Index 0 is the camera; any other index, here only the album at 1, asks
                        // for storage write permission.
                        if (which == 0) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                                    BaseWebFragment.REQUEST_CODE_CAMERA);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    BaseWebFragment.REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (d, which) -> listener.onCancel())
                    .setOnCancelListener(d -> listener.onCancel())
                    .create();
        }
        // Repeat calls show the same dialog again.
        dialog.show();
    }
}
