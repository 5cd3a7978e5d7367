package cn.telvobex.feparks.function.upgrade.fir.update;

import io.reactivex.k;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiQRLoginService {


    @GET
    k<Object> qrLogin(@Url String url);
}
