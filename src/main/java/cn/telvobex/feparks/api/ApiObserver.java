/*
 * RxJava observer for API calls that forwards each emitted response to an overridable onSuccess.
 * Errors are printed and shown as a toast: a BusinessException shows its own message, and any
 * other error shows the generic network error string.
 */
package cn.telvobex.feparks.api;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.exception.BusinessException;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.api.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ApiObserver<T extends ApiResponse> implements Observer<T> {

    public void onSuccess(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof BusinessException) {
            ToastUtils.showToast(throwable.getMessage());
        } else {
            ToastUtils.showToastById(R.string.net_error);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

}
