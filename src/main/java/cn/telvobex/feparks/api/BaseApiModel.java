package cn.telvobex.feparks.api;

import cn.telvobex.feparks.exception.BusinessException;
import cn.telvobex.support.api.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the models that call the park API.
 */
public class BaseApiModel {

    /**
     * Runs the call off the main thread and delivers on it. An answer that the server marks failed
     * arrives as a BusinessException with the server's message.
     */
    protected <T> Observable<T> observer(Observable<T> observable) {
        return observable.map(answer -> {
            if (answer instanceof ApiResponse && !((ApiResponse) answer).isSuccess()) {
                throw new BusinessException(((ApiResponse) answer).getMessage());
            }
            return answer;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
