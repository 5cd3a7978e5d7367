/*
 * Retrofit interface fetching the latest release for the given id, sending api_token as a query
 * parameter, parsed into UpdateBean.
 */
package cn.telvobex.feparks.function.upgrade.fir.update;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiUpdateService {


    @GET("/apps/latest/{id}")
    Observable<UpdateBean> checkUpdate(@Path("id") String id, @Query("api_token") String api_token);
}
