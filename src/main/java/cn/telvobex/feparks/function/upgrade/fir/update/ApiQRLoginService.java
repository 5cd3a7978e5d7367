/*
 * Retrofit interface issuing a GET to a caller-supplied URL and returning an untyped Observable.
 */
package cn.telvobex.feparks.function.upgrade.fir.update;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiQRLoginService {


    @GET
    Observable<Object> qrLogin(@Url String url);
}
