/*
 * Dialog click handler that passes the read and write storage permission names to the
 * RxPermissions call b and forwards the emitted Boolean to the stored callback. When the value is
 * false, it first shows the file hint toast.
 */
package cn.telvobex.feparks.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class StorageOkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Function1 back;

    StorageOkListener(Activity activity, Function1 back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new RxPermissions wrapper is built from the held activity on each click.
        RxPermissions rxPermissions = new RxPermissions(this.activity);
        rxPermissions.b(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Consumer() {
            public final void handleResult(boolean hasPermissions) {
                // The toast is shown only on refusal, and the callback receives the result either
                // way.
                if (!hasPermissions) {
                    ToastUtils.showToast("请进入系统->应用授予[文件]权限");
                }

                StorageOkListener.this.back.invoke(hasPermissions);
            }

            @Override
            public void accept(Object value) {
                // The raw Consumer gets Object, so the value is cast to Boolean and unboxed.
                this.handleResult((Boolean) value);
            }
        });
    }
}
