/*
 * Dialog click handler that passes the fine and coarse location permission names to the
 * RxPermissions call b and forwards the emitted Boolean to the stored callback. When the value is
 * false, it first shows the location hint toast.
 */
package cn.telvobex.feparks.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

final class LocationOkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Function1 back;

    LocationOkListener(Activity activity, Function1 back) {
        this.activity = activity;
        this.back = back;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A fresh RxPermissions wrapper is built from the held activity on each click.
        RxPermissions rxPermissions = new RxPermissions(this.activity);
        rxPermissions.b(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}).subscribe(new Consumer() {
            public final void handleResult(boolean hasPermissions) {
                // The toast is shown only on refusal, while the callback always gets the result.
                if (!hasPermissions) {
                    ToastUtils.showToast("请进入系统->应用授予[位置]权限");
                }

                LocationOkListener.this.back.invoke(hasPermissions);
            }

            @Override
            public void accept(Object value) {
                // The raw Consumer receives Object, so the value is cast to Boolean and then
                // unboxed explicitly.
                this.handleResult(((Boolean) value).booleanValue());
            }
        });
    }
}
