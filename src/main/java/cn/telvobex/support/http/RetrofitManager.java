/*
 * Hands out Retrofit service proxies that use Gson JSON and return RxJava 2 types, all from one
 * shared Retrofit. The base URL is read again on each create, so a changed debug setting rebuilds
 * the Retrofit, while proxies made earlier keep their old URL.
 */
package cn.telvobex.support.http;

import cn.telvobex.support.converter.JsonConverterFactories;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit on ServerConfig's base URL, built again only when that URL changes.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private Retrofit retrofit;
    private String baseUrl;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * Synchronized so that two threads seeing a new URL build one Retrofit and keep retrofit and
     * baseUrl in step.
     */
    private synchronized Retrofit retrofit() {
        String url = ServerConfig.getBaseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(JsonConverterFactories.gson())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            baseUrl = url;
        }
        return retrofit;
    }
}
