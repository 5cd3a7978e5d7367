/*
 * Retrofit declarations for the park app's endpoints; each call returns an Observable that issues
 * the POST when subscribed. Paths start with "/", so Retrofit resolves them from the host root and
 * drops any path segment of the base URL. Methods marked @FormUrlEncoded send their @Field
 * parameters as form data. bindQrCode and both saveFaceInfo variants send a JSON-style body
 * through the configured converter. Several methods share the "/mobile" endpoint and differ only
 * in the response type used to parse the reply.
 */
package cn.telvobex.feparks.api;

import cn.telvobex.feparks.model.protocol.MallTokenResponse;
import cn.telvobex.feparks.model.protocol.QRBindRequest;
import cn.telvobex.feparks.model.protocol.QRBindResponse;
import cn.telvobex.feparks.model.protocol.SaveFaceInfoRequest;
import cn.telvobex.feparks.model.protocol.SaveFaceInfoResponse;
import cn.telvobex.feparks.model.protocol.topic.SaveFaceInfoH5Request;
import cn.telvobex.feparks.model.vo.gongzuotai.ApplyMarketV2Response;
import cn.telvobex.feparks.model.vo.gongzuotai.CurrentEnterpriseResponse;
import cn.telvobex.feparks.model.vo.gongzuotai.EnterpriseResponse;
import cn.telvobex.feparks.model.vo.gongzuotai.ServiceApplyResponse2;
import cn.telvobex.feparks.model.vo.gongzuotai.SubParkListResponse;
import cn.telvobex.feparks.model.vo.pointmall.CheckInBean;
import cn.telvobex.feparks.model.vo.pointmall.HomePageBean;
import cn.telvobex.feparks.model.vo.pointmall.IntegralPageDescBean;
import cn.telvobex.feparks.model.vo.pointmall.PointGoodsVO;
import cn.telvobex.feparks.model.vo.pointmall.PointOrderListBean;
import cn.telvobex.feparks.model.vo.pointmall.PointRecordListBean;
import cn.telvobex.support.api.FaceSaveResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ParkApi {
    //绑定二维码
    @POST("/yft/scan-order/add")
    Observable<QRBindResponse> bindQrCode(@Body QRBindRequest qrBindRequest);

    //人脸录入
    @POST("/yft/userface/saveFaceInfo")
    Observable<SaveFaceInfoResponse> saveFaceInfo(@Body SaveFaceInfoRequest saveFaceInfoRequest);

    //H5调用录入人脸接口
    @POST("/yft/userface/saveFaceInfo")
    Observable<SaveFaceInfoResponse> saveFaceInfoH5(@Body SaveFaceInfoH5Request saveFaceInfoH5Request);

    //签到
    @POST(value = "/mobilev2/integral/signIntegral")
    @FormUrlEncoded
    Observable<CheckInBean> signIntegral(@Field("openKey")String openKey);

    /**
     * pageNumber is sent as a form field with the int formatted as text, for example 2 becomes
     * "2".
     */
    @POST(value = "/mobilev2/integral/homePage")
    @FormUrlEncoded
    Observable<HomePageBean> getHomePage(@Field("openKey") String openKey,@Field("pageNumber") int pageNumber);

    /**
     * status is a free-form string passed through unchanged; its allowed values are decided by the
     * server.
     */
    @POST(value = "/mobilev2/integral/integralShopOrdersList")
    @FormUrlEncoded
    Observable<PointOrderListBean> getIntegralShopOrders(@Field("openKey") String openKey, @Field("pageNumber") int pageNumber, @Field("status") String status);

    @POST(value = "/mobilev2/integral/getIntegralGoodsDetail")
    @FormUrlEncoded
    Observable<PointGoodsVO> getIntegralGoodsDetail(@Field("openKey") String openKey, @Field("id") String id);

    /**
     * The "/mobile" endpoint takes the whole request as one json form field; the response is
     * parsed as HomePageBean.
     */
    @POST(value = "/mobile")
    @FormUrlEncoded
    Observable<HomePageBean> getHomePageByJson(@Field("json") String json);

    @POST(value = "/mobilev2/integral/integralRecordList")
    @FormUrlEncoded
    Observable<PointRecordListBean> getIntegralRecordList(@Field("openKey") String openKey, @Field("pageNumber") int pageNumber);

    /**
     * Both openKey and type are form fields; the result is parsed into ServiceApplyResponse2.
     */
    @POST(value = "/pendingMattersApp/getPendingMattersCount")
    @FormUrlEncoded
    Observable<ServiceApplyResponse2> getPendingMattersCount(@Field("openKey") String openKey, @Field("type") String type);

    //积分规则
    @POST(value = "/mobilev2/integral/getIntegralPageDesc")
    @FormUrlEncoded
    Observable<IntegralPageDescBean> getIntegralPageDesc(@Field("openKey") String openKey);

    //保存人脸
    @POST(value = "/source/eg/entranceGuard-H5/SaveFace")
    @Headers("Content-Type:application/json")
    Observable<FaceSaveResponse> saveFace(@Header("openKey") String openKey);

    /**
     * Same "/mobile" endpoint as the methods below; the json payload selects the operation, and
     * the declared return type decides how the reply is decoded.
     */
    @POST(value = "/mobile")
    @FormUrlEncoded
    Observable<EnterpriseResponse> getEnterprise(@Field("json") String json);

    @POST(value = "/mobile")
    @FormUrlEncoded
    Observable<CurrentEnterpriseResponse> getCurrentEnterprise(@Field("json") String json);

    @POST(value = "/mobile")
    @FormUrlEncoded
    Observable<SubParkListResponse> getSubParkList(@Field("json") String json);

    /**
     * Parsed as ApplyMarketV2Response; the request json must match what that response shape
     * expects.
     */
    @POST(value = "/mobile")
    @FormUrlEncoded
    Observable<ApplyMarketV2Response> getApplyMarketV2(@Field("json") String json);

    //获取商城鉴权token
    @POST(value = "/mall/getMallToken")
    @FormUrlEncoded
    Observable<MallTokenResponse> getMallToken(@Field("openKey") String openKey);
}
