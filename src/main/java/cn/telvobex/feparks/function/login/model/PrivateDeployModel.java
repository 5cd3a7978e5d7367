/*
 * Exposes the app-upgrade query as an Observable. The Retrofit interface is created once for each
 * model instance, and getUpdateApk passes its call through BaseApiModel's observer.
 */
package cn.telvobex.feparks.function.login.model;

import cn.telvobex.feparks.api.BaseApiModel;
import cn.telvobex.feparks.model.protocol.AppUpgradeRequest;
import cn.telvobex.feparks.model.protocol.AppUpgradeResponse;
import cn.telvobex.support.http.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls of the app's own (privately deployed) server that don't need a login.
 */
public class PrivateDeployModel extends BaseApiModel {
    private final PrivateDeployApi api = RetrofitManager.getInstance().create(PrivateDeployApi.class);

    public Observable<AppUpgradeResponse> getUpdateApk(AppUpgradeRequest request) {
        return observer(api.getUpdateApk(request));
    }

    private interface PrivateDeployApi {
        /**
         * The request is sent as the POST body and serialized by the converter that
         * RetrofitManager's Retrofit uses.
         */
        @POST("/mobile/appUpgrade/getUpdateApk")
        Observable<AppUpgradeResponse> getUpdateApk(@Body AppUpgradeRequest request);
    }
}
