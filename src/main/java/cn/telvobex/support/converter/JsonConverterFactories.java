/*
 * Supplies Retrofit's Gson converter factory, built with a default Gson instance.
 */
package cn.telvobex.support.converter;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonConverterFactories {

    public static Converter.Factory gson() {
        return GsonConverterFactory.create();
    }
}
