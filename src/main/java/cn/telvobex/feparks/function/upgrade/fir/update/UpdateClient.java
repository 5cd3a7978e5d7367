package cn.telvobex.feparks.function.upgrade.fir.update;

import cn.telvobex.support.converter.JsonConverterFactories;
import cn.telvobex.support.http.ServerConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The fir update server's API, on its address or the one its setting points it at.
 */
public class UpdateClient {
    private static final String FIR_URL = "https://api.fir.im";

    public static ApiUpdateService getApiUpdateService() {
        return new Retrofit.Builder().baseUrl(ServerConfig.getServerUrl(FIR_URL))
                .addConverterFactory(JsonConverterFactories.gson())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiUpdateService.class);
    }
}
