/*
 * Dialog click handler that shows the file-permission hint toast and then reports a refusal to the
 * stored callback with false.
 */
package cn.telvobex.feparks.utils;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

final class StorageCancelListener implements DialogInterface.OnClickListener {
    final Function1 back;

    StorageCancelListener(Function1 back) {
        this.back = back;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastUtils.showToast("请进入系统->应用授予[文件]权限");
        this.back.invoke(false);
    }
}
