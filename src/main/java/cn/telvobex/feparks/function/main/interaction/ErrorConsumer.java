/*
 * Handles a failed count request: logs the error under the request key, then passes "0" to the
 * callback. The caller therefore counts a failure as an answer, just as it counts a success.
 */
package cn.telvobex.feparks.function.main.interaction;

import kotlin.jvm.functions.Function1;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer {

    final  String key;
    final  Function1 callback;

    ErrorConsumer(String key,Function1 callback){
        this.key=key;
        this.callback=callback;
    }
    public final void onError(Throwable throwable) {
        Log.e("ServiceApply", key  + "   throwable");

        callback.invoke("0");
    }

    @Override
    public void accept(Object throwable) {
        onError((Throwable)throwable);

    }
}
