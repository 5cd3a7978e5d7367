/*
 * Dialog click handler that ignores the button index and reports a refusal to the stored callback
 * by passing false.
 */
package cn.telvobex.feparks.utils;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

final class CameraStorageCancelListener implements DialogInterface.OnClickListener {
    final Function1 back;

    CameraStorageCancelListener(Function1 back) {
        this.back = back;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.back.invoke(false);
    }
}
