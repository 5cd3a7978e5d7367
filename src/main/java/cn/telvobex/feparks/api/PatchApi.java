/*
 * Retrofit calls for patch handling: one reactive lookup of patch info by type, package name and
 * version, and one generic form POST to any absolute URL that returns the raw body.
 */
package cn.telvobex.feparks.api;

import cn.telvobex.feparks.model.protocol.AppUpgradePatchResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PatchApi {

    //检查更新接口
    @POST("/mobile/appPatchUpload/getPatchInfo")
    @FormUrlEncoded
    Observable<AppUpgradePatchResponse> getPatchInfo(@Field("type") String type, @Field("packageName") String packageName, @Field("versionNo") String versionNo);

    @POST
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> postForm(@Url String url,
                              @FieldMap Map<String, Object> param);

}
