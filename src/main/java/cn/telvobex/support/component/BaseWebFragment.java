/*
 * Hosts an H5 page in a WebView and bridges its JavaScript to native features. Page calls arrive
 * in JsBridge.runOnAndroidJavaScript, which dispatches on a type string to order requests, payment
 * SDKs, mini-program launches, face verification or navigation; server replies return through
 * onResponse, which branches on the request class to the next payment step. Outcomes go back to
 * the page by loading javascript: URLs, either fixed functions such as paySuccess() or the name
 * last saved in H5JavaToJSMGCcallbackFunctionName. BaseChromeClient and onActivityResult share the
 * pending ValueCallback fields for file choosers, and EventBus onEventMainThread handlers relay
 * results from other screens.
 */
package cn.telvobex.support.component;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.faceverify.FaceLicenseManager;
import cn.telvobex.feparks.function.faceverify.FaceLivenessExpActivity;
import cn.telvobex.feparks.function.faceverify.FaceVerifyState;
import cn.telvobex.feparks.function.faceverify.VerifyListener;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.pay.RechargeBindingPhoneActivity;
import cn.telvobex.feparks.function.pay.YFTPayActivity;
import cn.telvobex.feparks.function.setting.LanguageSetting;
import cn.telvobex.feparks.function.setting.VerifyCodeActivity;
import cn.telvobex.feparks.model.event.AddressEvent;
import cn.telvobex.feparks.model.event.IdentityChangeEvent;
import cn.telvobex.feparks.model.event.LanguageEvent;
import cn.telvobex.feparks.model.event.LocationEvent;
import cn.telvobex.feparks.model.event.PayFailedEvent;
import cn.telvobex.feparks.model.event.PayResultEvent;
import cn.telvobex.feparks.model.event.ReloadUrlEvent;
import cn.telvobex.feparks.model.event.ThirdPayResultEvent;
import cn.telvobex.feparks.model.event.WechatRespEvent;
import cn.telvobex.feparks.model.jsvo.AliPayJson;
import cn.telvobex.feparks.model.jsvo.FaceJson;
import cn.telvobex.feparks.model.jsvo.LanguageJson;
import cn.telvobex.feparks.model.jsvo.MiniProgramJson;
import cn.telvobex.feparks.model.jsvo.ProduceJson;
import cn.telvobex.feparks.model.jsvo.WXPayJson;
import cn.telvobex.feparks.model.protocol.ALiScanPayResponse;
import cn.telvobex.feparks.model.protocol.CheckOrderResponse;
import cn.telvobex.feparks.model.protocol.GenerateOrderResponse;
import cn.telvobex.feparks.model.protocol.GenerateShopOrderRequest;
import cn.telvobex.feparks.model.protocol.GenerateTeteleShopOrderRequest;
import cn.telvobex.feparks.model.protocol.GetPrepayIdResponse;
import cn.telvobex.feparks.model.protocol.GetPrepayIdResponse2;
import cn.telvobex.feparks.model.protocol.GetShopPrepayIdRequest;
import cn.telvobex.feparks.model.protocol.JuHePayResponse;
import cn.telvobex.feparks.model.protocol.LoginResponse;
import cn.telvobex.feparks.model.protocol.MemberCardInfoRequest;
import cn.telvobex.feparks.model.protocol.MemberCardInfoResponse;
import cn.telvobex.feparks.model.protocol.UnionPayInfo;
import cn.telvobex.feparks.model.protocol.VerifiCodeRequest;
import cn.telvobex.feparks.model.protocol.WechatKeFuResponse;
import cn.telvobex.feparks.model.protocol.pay.CheckOrderRequest;
import cn.telvobex.feparks.model.protocol.pay.JuhePayRequest;
import cn.telvobex.feparks.model.protocol.pay.YqShoppingOrderRequest;
import cn.telvobex.feparks.model.protocol.pay.YqShoppingOrderResponse;
import cn.telvobex.feparks.model.protocol.pay.YqShoppingOrderShopRequest;
import cn.telvobex.feparks.model.protocol.pay.YqShoppingOrderTestRequest;
import cn.telvobex.feparks.model.protocol.setting.ChangeIdentityRequest;
import cn.telvobex.feparks.model.vo.NativeModuleVO;
import cn.telvobex.feparks.model.vo.OrderInfo;
import cn.telvobex.feparks.sanyi.wxapi.WXPayEntryActivity;
import cn.telvobex.feparks.utils.JStoIntentUtils;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.component.webview.FEParksJSInterface;
import cn.telvobex.support.component.webview.WebFileChooserHandler;
import cn.telvobex.support.gallery.GalleryAnimationActivity;
import cn.telvobex.support.http.base.Request;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.http.cookie.WebViewCookieInject;
import cn.telvobex.support.http.multipart.AttachmentUpdateResponse;
import cn.telvobex.support.http.multipart.FileRequest;
import cn.telvobex.support.pay.ali.PayResult;
import cn.telvobex.support.pay.config.PayConfig;
import cn.telvobex.support.share.core.ShareHelper;
import cn.telvobex.support.utils.AlipayMiniProgramHelper;
import cn.telvobex.support.utils.BitmapUtils;
import cn.telvobex.support.utils.ImageCompressUtils;
import cn.telvobex.support.utils.MiniProgramHelper;
import cn.telvobex.support.utils.MiniProgramJsonEncoder;
import cn.telvobex.support.utils.NetworkUtils;
import cn.telvobex.support.utils.OpenKeyHelper;
import cn.telvobex.support.utils.StringUtils;
import cn.telvobex.support.view.dialog.CustomDialog;
import cn.telvobex.support.view.dialog.ImageSelectDialog;

import com.alipay.sdk.app.PayTask;
import com.dradetia.orcameralib.VideoRecorderActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhihu.matisse.Matisse;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 具有H5容器性质得Fragment
 * <p>
 * js交互逻辑统一
 * <p>
 * 支付逻辑统一
 * <p>
 * 支持原生分享
 */
public abstract class BaseWebFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    /**
     * Pay-method values that gotoPay compares with the payMethod field of a JuHePayResponse; that
     * switch also matches the literal "yft" directly.
     */
    private static final String ALI_PAY = "alipay";
    private static final String ALI_SCAN_PAY = "yq_alipay_scan";

    private static final String WECHAT_PAY = "wechat";
    private static final String WECHAT_MICRO_PAY = "to_wechat_micro_create_order";
    private static final String UNION_PAY = "unionpay";
    private static final String YFT_PAY = "";
    private static final boolean useJuHePay = true;
    /**
     * Argument key; the ReloadUrlEvent handler calls toString() on the argument stored under it,
     * so a fragment that receives that event needs this argument set.
     */
    protected static final String URL = "url";

    /**
     * Shared by both system GET_CONTENT pickers, so onActivityResult cannot tell the image picker
     * from the any-file picker and resolves whichever upload callback is pending.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Permission request codes that onRequestPermissionsResult maps back to CAMERA and
     * WRITE_EXTERNAL_STORAGE; checkPermission reuses them when it asks again.
     */
    public static final int REQUEST_CODE_CAMERA = 10001;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1002;

    /**
     * Mode switch: 0 and 1 let WebFileChooserHandler try choosers and activity results first; only
     * 0 writes page titles to tvTitle and handles permission results; any other value hands titles
     * to mListener.
     */
    protected int webViewType = 0;
    protected WebView webView;
    protected ProgressBar webProgress;
    protected TextView tvTitle;
    /**
     * When true the page title is not shown in the first step of onReceivedTitle, though a
     * non-null title field is still written to tvTitle after that step.
     */
    protected boolean isFixedTitle;
    /**
     * Title for the toolbar and for sharing; if it is still null when the first page title
     * arrives, that page title is stored here and from then on replaces later titles in type 0.
     */
    protected String title;
    protected TextView tvShare;
    /**
     * Pending chooser callbacks: uploadMessage from the openFileChooser overloads,
     * uploadMessageAboveL from onShowFileChooser. WebView waits for one onReceiveValue per
     * chooser, so the result paths below call it, with null for a cancel, and then null the field.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Built on the first image request and reused afterwards; its cancel listener sends null to
     * the newer-style callback through resetValueCallback.
     */
    private ImageSelectDialog mImageSelectDialog;
    protected FrameLayout fullScreenLayout;
    /**
     * Supplies photo settings and the camera image path for request codes 1000 and 1001 and
     * receives picked paths for 500; only the 500 branch checks it for null.
     */
    protected FEParksJSInterface feParksJSInterface;
    /**
     * Set by onShowCustomView when it adds a view to fullScreenLayout and cleared by
     * onHideCustomView when it removes it.
     */
    private View mCustomView;

    /**
     * Notify URL saved by the ALIPAY, TETELEALIPAY and GENERALSHOPALIPAY cases; onResponse copies
     * it into the GenerateOrderResponse of a GenerateShopOrderRequest before payForAli.
     */
    private String sUrl = "";
    /**
     * Unpaid replies counted by the CheckOrderRequest branch: a paid reply resets it to 0, and
     * when it reaches 30 polling stops with a toast.
     */
    private int checkOrderCount = 0;
    /**
     * Payment number last given to pollingResult; the delayed re-poll in onResponse reads it, so a
     * newer pollingResult call redirects a running loop to its own order.
     */
    private String payNo;
    /**
     * Chooses the UMS branches in gotoPay and gotoAliScanPay: when true the alipay method is paid
     * through the scan flow and wechat payInfo is parsed as GetPrepayIdResponse2 for
     * MiniProgramHelper.startUmsPay.
     */
    private Boolean isUseUMSPPPay = true;

    /**
     * Callback from the last accepted onShowCustomView, called by onHideCustomView to tell WebView
     * that the full-screen view is gone.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Created in onViewCreated; it receives Alipay results from the pay threads and runs the
     * one-second order re-polls, so neither may start before the view exists.
     */
    private PayResultHandler mHandler;

    /**
     * 页面停止后返回时检查是否需要刷新
     */
    private boolean dismiss = false;
    /**
     * One slot shared by faceDetection, getLanguage and the mini-program launches; the next such
     * call overwrites it, so ThirdPayResultEvent, LanguageEvent and WechatRespEvent results go to
     * whichever page function registered last.
     */
    private String H5JavaToJSMGCcallbackFunctionName; //Js方法名
    /**
     * Filled by the page through showSource and setFirstImageUrl and read by the share button set
     * up in onViewCreated; both stay null until the page calls them.
     */
    private String shareHtmlContent;
    private String shareImageUrl;

    /**
     * WeChat API used for payments and mini-program sharing; the WeChat paths call it without a
     * null check, so it has to be set before any of them runs.
     */
    protected IWXAPI api;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; JsBridge uses it to move showLoadingDialog off the JavaScript thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseWebFragment.SHOWDIALOG:
                    showLoadingDialog();
                    break;
            }
        }
    };

    protected class JsBridge {

        @JavascriptInterface
        public void onSumResult(int result) {
        }

        /**
         * Entry point for page requests: type selects the action and data carries its JSON
         * payload, which each case parses with Gson into the matching model.
         */
        @JavascriptInterface
        public void runOnAndroidJavaScript(String type, String data) {
            // Only YQPAY, GENERALSHOPYQPAY and TETELEYQPAY break out of the switch to the
            // SHOWDIALOG message at the end, showing the loading dialog while their order request
            // runs; every other case returns first. onResponse hides the dialog when the reply
            // arrives.
            switch (type) {
                //有财支付
                case "YQPAY":
                    // The JSON is mapped straight onto the request; onResponse turns the
                    // YqShoppingOrderResponse into an OrderInfo and opens YFTPayActivity with null
                    // extra data.
                    YqShoppingOrderRequest yqShoppingOrderRequest = new Gson().fromJson(data, YqShoppingOrderRequest.class);
                    request4Https(yqShoppingOrderRequest, YqShoppingOrderResponse.class);
                    break;

                //第三方商城支付
                case "GENERALSHOPYQPAY":

                    YqShoppingOrderShopRequest yqShoppingOrderShopRequest = new Gson().fromJson(data, YqShoppingOrderShopRequest.class);
                    // Sent as a JuhePayRequest with payMethod GENERALSHOPYQPAY; the reply goes
                    // through gotoPay, which picks the payment route from the server's payMethod,
                    // not from this type.
                    getOrderForGeneralShop(OpenKeyHelper.getEncodedOpenKey(), yqShoppingOrderShopRequest.getSignData(), type);
                    break;

                //直接微信支付
                case "WEIXINPAY":
                    ProduceJson produceJsonWeChat = new Gson().fromJson(data, ProduceJson.class);
                    // Checks that WeChat is installed, then requests a prepay id with the fee in
                    // cents; the GetShopPrepayIdRequest branch of onResponse starts the WeChat
                    // payment.
                    getOrderForWeChat(produceJsonWeChat);
                    return;

                //支付宝支付
                case "DNJALIPAY":
                    // Data is a ready Alipay order string, paid on a background thread with no
                    // server round trip in this class.
                    payForAliByDNJ(data);
                    return;

                //微信支付
                case "DNJWEIXINPAY":
                    // Data is the full WeChat prepay JSON, turned straight into a PayReq with no
                    // server round trip in this class.
                    payForWeChatByDNJ(data);
                    return;

                //直接支付宝支付
                case "ALIPAY":
                    ProduceJson produceJsonAli = new Gson().fromJson(data, ProduceJson.class);
                    // sUrl must be set before the request because the GenerateShopOrderRequest
                    // branch of onResponse writes it into the reply that payForAli uses.
                    sUrl = produceJsonAli.getNotify_url();
                    getOrderForAli(produceJsonAli.getOut_trade_no(), produceJsonAli.getBody(), produceJsonAli.getSubject(), produceJsonAli.getTotal_fee(), produceJsonAli.getNotify_url());
                    return;

                //停停乐支付宝
                case "TETELEALIPAY":
                    // Tetele Alipay order; sUrl is set here too, while the
                    // GenerateTeteleShopOrderRequest branch passes its reply to payForAli as
                    // received.
                    ProduceJson produceJsonTele = new Gson().fromJson(data, ProduceJson.class);
                    sUrl = produceJsonTele.getNotify_url();
                    getOrderForTELELEAli(produceJsonTele.getOut_trade_no(), produceJsonTele.getBody(), produceJsonTele.getSubject(), produceJsonTele.getTotal_fee(), produceJsonTele.getNotify_url(), produceJsonTele.getDetail(), produceJsonTele.getSign(), produceJsonTele.getNonce_str());
                    return;

                //停停乐微信
                case "TETELEWEIXINPAY":
                    // Tetele WeChat order; unlike WEIXINPAY, getOrderForTELELEWeChat does not
                    // scale the fee by 100.
                    ProduceJson produceJsonTeleWeChat = new Gson().fromJson(data, ProduceJson.class);
                    getOrderForTELELEWeChat(produceJsonTeleWeChat);
                    return;

                //停停乐停乐支付
                case "TETELEYQPAY":
                    // Same order path as YQPAY, but its reply branch gives YFTPayActivity the
                    // pay_type extra data.
                    YqShoppingOrderTestRequest yqShoppingOrderTestRequest = new Gson().fromJson(data, YqShoppingOrderTestRequest.class);
                    request4Https(yqShoppingOrderTestRequest, YqShoppingOrderResponse.class);
                    break;

                //第三方商城直接支付宝支付
                case "GENERALSHOPALIPAY":
                    ProduceJson produceJsonShopAli = new Gson().fromJson(data, ProduceJson.class);
                    sUrl = produceJsonShopAli.getNotify_url();
                    // Only signData and the open key reach the JuhePayRequest, under payMethod
                    // GENERALSHOPALIPAY.
                    getOrderForGeneralshopalipay(produceJsonShopAli.getOut_trade_no(), produceJsonShopAli.getBody(),
                            produceJsonShopAli.getSubject(), produceJsonShopAli.getTotal_fee(), produceJsonShopAli.getNotify_url(), produceJsonShopAli.getDetail(),
                            produceJsonShopAli.getSign(), produceJsonShopAli.getNonce_str(), produceJsonShopAli.getSignData());
                    return;

                //第三方商城直接微信支付
                case "GENERALSHOPWEIXINPAY":
                    ProduceJson produceJsonShopWeChat = new Gson().fromJson(data, ProduceJson.class);
                    // Checks that WeChat is installed, then sends signData as a JuhePayRequest
                    // with payMethod GENERALSHOPWEIXINPAY.
                    getOrderForGeneralshopweixinpay(produceJsonShopWeChat);
                    return;

                //第三方商城银联支付
                case "GENERALSHOPUNIONPAY":
                    ProduceJson produceJsonShopUnion;
                    produceJsonShopUnion = new Gson().fromJson(data, ProduceJson.class);
                    // Guards a null payload or missing signData, since the JuhePayRequest needs
                    // signData; otherwise a toast is shown and nothing is sent.
                    if (produceJsonShopUnion != null && produceJsonShopUnion.getSignData() != null) {
                        getOrderForGeneralShop(OpenKeyHelper.getEncodedOpenKey(), produceJsonShopUnion.getSignData(), "GENERALSHOPUNIONPAY");
                    } else {
                        ToastUtils.showToast("");
                    }
                    return;

                // Js调用用户人脸识别
                case "faceDetection":

                    FaceJson faceJson = new Gson().fromJson(data, FaceJson.class);
                    // The callback name is saved before the liveness screen opens so a later
                    // result event can call the page back.
                    H5JavaToJSMGCcallbackFunctionName = faceJson.getCallbackFunction(); //保存回调函数名称
                    // A recorded verification skips the license check; otherwise
                    // FaceLicenseManager verifies first, the outcome is stored and the screen
                    // opens in either case, so the next request takes this first branch only if
                    // trueAccess was true.
                    if (FaceVerifyState.isVerified()) {
                        startActivity(FaceLivenessExpActivity.newIntent(getContext(), 3));
                    } else {
                        FaceLicenseManager.getInstance().verify(getContext(), new VerifyListener() {
                            @Override
                            public void onVerify(boolean trueAccess, int code, String description) {
                                FaceVerifyState.setVerified(trueAccess);

                                startActivity(FaceLivenessExpActivity.newIntent(getContext(), 3));
                            }
                        });
                    }

                    return;
                // Js分享微信小程序
                case "shareMiniProgram":
                    // The card image is downloaded on a worker thread before the share is sent;
                    // see shareWeixinMiniProgram.
                    shareWeixinMiniProgram(data);
                    return;

                // 打开第三方小程序
                case "openThirdMiniProgram":
                    // The raw JSON goes to MiniProgramHelper; isCallMp is not set here, so
                    // WechatRespEvent forwards nothing for this launch unless an earlier launch
                    // left the flag set.
                    MiniProgramHelper.launchMiniProgramFromJson(getActivity(), data);
                    return;

                // 跳原生模块
                case "jumpNativeModule":
                    // RequestBuilder needs an activity, so a detached fragment ignores the call.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        NativeModuleVO moduleVO = new Gson().fromJson(data, NativeModuleVO.class);
                        // Only a non-empty url triggers navigation; the item code is made a string
                        // and parsed back, e.g. 12 becomes "12" and type 12. A non-numeric code or
                        // a Gson error lands in the empty catch and the page gets no reply.
                        if (moduleVO != null && moduleVO.getUrl() != null && !moduleVO.getUrl().isEmpty()) {
                            WidgetEvent widgetEvent = new WidgetEvent();
                            widgetEvent.setUrl(moduleVO.getUrl());
                            widgetEvent.setItemCode(moduleVO.getItemCode() + "");
                            RequestBuilder widgetRequestBuilder = new RequestBuilder(getActivity());
                            widgetRequestBuilder.setType(Integer.valueOf(widgetEvent.getItemCode())).setUrl(widgetEvent.getUrl())
                                    .start();
                        }

                    } catch (Exception e) {

                    }

                    return;

                /*
                 * 账户注销
                 * */
                case "accountCancellation":
                    // Fetches the member card balance; the MemberCardInfoResponse branch of
                    // onResponse decides which cancellation dialog appears.
                    request(new MemberCardInfoRequest(), MemberCardInfoResponse.class);
                    return;

                /*
                 * 微信客服
                 */
                case "wechatContact":
                    // Replies of type WechatKeFuResponse are handled at the end of onResponse.
                    requestKeFu();
                    return;
                /*
                 * 多语言
                 * */
                case "getLanguage":
                    // The callback name is saved and the language is posted as a LanguageEvent;
                    // this fragment's own LanguageEvent handler then delivers it to that callback.
                    LanguageJson languageJson = new Gson().fromJson(data, LanguageJson.class);
                    H5JavaToJSMGCcallbackFunctionName = languageJson.getCallbackFunction();
                    String language = LanguageSetting.getLanguage(AppHolder.getContext());
                    // 设置状态, 必须为简体中文传 zh-Hans，为繁体中文传 zh-Hant
                    EventBus.getDefault().post(new LanguageEvent(language.equals("") ? "zh-Hant" : "zh-Hans"));
                    return;

                // Unknown types are first tried as mini-program payloads: a WXPayJson whose
                // mpSetting parses into MPSetting launches WeChat, otherwise an AliPayJson whose
                // body parses into Body launches Alipay; anything else goes to JStoIntentUtils for
                // page navigation.
                default:
                    AliPayJson aliPayJson = null;
                    WXPayJson wxPayJson = null;
                    try {
                        // mpSetting is itself a JSON string, so it is parsed a second time and
                        // attached with setSetting; the finally block tests getSetting, not
                        // mpSetting.
                        wxPayJson = new Gson().fromJson(data, WXPayJson.class); //微信
                        if (wxPayJson != null && wxPayJson.getMpSetting() != null) {
                            WXPayJson.MPSetting info = new Gson().fromJson(wxPayJson.getMpSetting(), WXPayJson.MPSetting.class);
                            if (info != null) {
                                wxPayJson.setSetting(info);
                            }
                        } else {
                            // Tried only when the WeChat parse gave no mpSetting; body is again a
                            // nested JSON string parsed into AliPayJson.Body.
                            aliPayJson = new Gson().fromJson(data, AliPayJson.class); //支付宝
                            if (aliPayJson != null && aliPayJson.getBody() != null) {
                                AliPayJson.Body info = new Gson().fromJson(aliPayJson.getBody(), AliPayJson.Body.class);
                                if (info != null) {
                                    aliPayJson.setSetting(info);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged; finally still runs, so malformed JSON
                        // falls through to JStoIntentUtils with the same type and data.
                        Log.e("", e.getMessage() + "");
                    } finally {
                        if (wxPayJson != null && wxPayJson.getSetting() != null) {
                            //启动微信小程序
                            try {
                                // Set before launching so the WechatRespEvent handler accepts the
                                // next reply; reset when the launch throws so a later unrelated
                                // reply is not passed to the page.
                                isCallMp = true;
                                //保存方法名
                                H5JavaToJSMGCcallbackFunctionName = wxPayJson.getCallbackFunction();
                                MiniProgramHelper.launchMiniProgram(getActivity(), wxPayJson);
                            } catch (Exception e) {
                                isCallMp = false;
                                String msg = e.getMessage();
                                ToastUtils.showToast(msg);
                            }
                        } else if (aliPayJson != null && aliPayJson.getSetting() != null) {
                            //启动支付宝小程序
                            try {
                                // The flag is set for the Alipay launch as well, though only the
                                // WechatRespEvent handler reads and clears it.
                                isCallMp = true;
                                //保存方法名
                                H5JavaToJSMGCcallbackFunctionName = aliPayJson.getCallbackFunction();
                                AlipayMiniProgramHelper.launch(getActivity(), aliPayJson.getSetting().getPayUrl());
                            } catch (Exception e) {
                                isCallMp = false;
                                String msg = e.getMessage();
                                ToastUtils.showToast(msg);
                            }
                        } else {
                            //页面跳转
                            Intent pageIntent = JStoIntentUtils.getIntent(getActivity(), type, data);
                            // JStoIntentUtils returns null for types it does not map, and then
                            // nothing happens.
                            if (pageIntent != null) {
                                startActivity(pageIntent);
                            }
                        }
                    }
                    return;
            }
            // Reached only by the cases that break; the message moves showLoadingDialog to the
            // handler's thread because this method runs on the JavaScript thread.
            handler.sendEmptyMessage(BaseWebFragment.SHOWDIALOG);
        }

        /*
         * 分享用的首张图片地址
         * */
        @JavascriptInterface
        public void setFirstImageUrl(String imageUrl) {
            // Stored as the share image; the page may call this at any time before the share
            // button is pressed.
            shareImageUrl = imageUrl;
        }

        @JavascriptInterface
        public void showSource(String html) {
            try {
                // Keeps at most the first 100 characters as share text: a 250-character page keeps
                // characters 0 to 99, a 40-character one is kept whole; a null html throws and is
                // caught, leaving the previous value.
                int length = html.length();
                //截取前一百位
                shareHtmlContent = html.substring(0, Math.min(length, 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openImageArray(String index, String[] array) {
            try {
                // Empty entries are dropped before the gallery opens, so the index counts only the
                // non-empty URLs.
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < array.length; i++) {
                    if (!array[i].isEmpty()) {
                        list.add(array[i]);
                    }
                }

                String[] imageArray = new String[list.size()];
                list.toArray(imageArray);

                String urlIndex = index;
                int id = Integer.parseInt(index);
                // An index past the end is clamped to the last image: ["a","","b"] with index "5"
                // keeps [a,b] and opens index "1"; if every entry is empty the index becomes "-1".
                // A non-numeric index or a null entry throws and the catch shows a toast.
                if (id >= imageArray.length) {
                    urlIndex = (imageArray.length - 1) + "";
                }
                startActivity(GalleryAnimationActivity.newIntent(getContext(), imageArray, StringUtils.toIndex(urlIndex)));
            } catch (Exception e) {
                e.printStackTrace();

                ToastUtils.showToast("");
            }
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Records that the page left the screen so onResume can decide whether to reload it.
        dismiss = true;//关闭表示

    }

    class BaseChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Every origin is allowed location without a prompt; retain false keeps WebView from
            // storing the grant beyond this session.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells WebView the app shows the dialog; the page stays paused until
            // result is confirmed, so the dialog is not cancelable and its only button confirms.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok),
                    (dialog, which) -> confirmJsAlert(result, dialog, which));
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // OK calls confirm and Cancel calls cancel, which the page's confirm() receives as
            // true and false; the dialog is not cancelable, so one of the two buttons ends it.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok),
                    (dialog, which) -> confirmJsDialog(result, dialog, which));
            builder.setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> cancelJsDialog(result, dialog, which));
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }


        private void confirmJsDialog(JsResult result, DialogInterface dialog, int which) {
            result.confirm();
        }

        private void cancelJsDialog(JsResult result, DialogInterface dialog, int which) {
            result.cancel();
        }

        private void confirmJsAlert(JsResult result, DialogInterface dialog, int which) {
            result.confirm();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Asks the user on each request; OK grants every resource the page asked for, Cancel
            // denies the whole request.
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                    .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> request.grant(request.getResources()))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> request.deny())
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Ignored when there is no full-screen container. If a view is already shown, the new
            // callback is told to hide at once instead of stacking a second view.
            super.onShowCustomView(view, callback);
            if (fullScreenLayout == null) {
                return;
            }
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                mCustomView = null;
                return;
            }
            // The view and callback are kept so onHideCustomView can remove the view and notify
            // WebView; bringToFront lifts the container above the page before the switch to
            // landscape.
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            fullScreenLayout.addView(mCustomView);
            fullScreenLayout.setVisibility(View.VISIBLE);
            fullScreenLayout.bringToFront();

            // 横屏显示。
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Runs only when a view was shown; the callback call is wrapped so an exception from
            // it cannot skip restoring portrait orientation.
            if (fullScreenLayout == null || mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            fullScreenLayout.removeView(mCustomView);
            mCustomView = null;
            fullScreenLayout.setVisibility(View.GONE);
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }
            // 退出横屏。
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Types 0 and 1 let WebFileChooserHandler take the request when it returns true;
            // otherwise the callback is stored and this class's chooser opens. Returning true in
            // both cases means the app must answer valueCallback.
            if (webViewType == 0 || webViewType == 1) {
                if (WebFileChooserHandler.getInstance().onShowFileChooser(webView, valueCallback, getActivity(), fileChooserParams)) {
                    return true;
                }
            }

            uploadMessageAboveL = valueCallback;
            openImageChooserActivity(fileChooserParams);

            return true;
        }

        /**
         * Legacy chooser entry without webViewType gating: WebFileChooserHandler gets the first
         * try, otherwise the image picker opens and its Uri comes back in the
         * FILE_CHOOSER_RESULT_CODE branch.
         */
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            if (WebFileChooserHandler.getInstance().openFileChooser(valueCallback, acceptType, getActivity())) {
                return;
            }
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        /**
         * Same flow as the two-argument overload, storing the callback in uploadMessage when
         * WebFileChooserHandler declines.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (WebFileChooserHandler.getInstance().openFileChooser(uploadMsg, acceptType, getActivity())) {
                return;
            }
            uploadMessage = uploadMsg;
            openImageChooserActivity();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webProgress != null) {
                // At 100 the bar hides; any other value shows it with that value, so a new load
                // shows it again.
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);
                } else {
                    webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);

            // Type 0: a non-empty title other than "Error" is shown unless isFixedTitle; then a
            // non-null title field overwrites it, or the page title is saved when title is null.
            // Example: pages "A" then "B" leave tvTitle at "A", since "B" is shown and then
            // replaced by the saved "A".
            if (webViewType == 0) {
                if (!isFixedTitle) {
                    if (!TextUtils.isEmpty(pageTitle) && !TextUtils.equals("Error", pageTitle)) {
                        if (tvTitle != null) {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText(pageTitle);
                        }
                    }
                }
                if (title != null && tvTitle != null) {
                    tvTitle.setText(title);
                } else {
                    title = pageTitle;
                }

            } else {
                // Other types only forward the raw page title to the listener, which may be unset.
                if (mListener != null) {
                    mListener.notify(pageTitle);
                }
            }

        }

    }

    /**
     * Any-file picker for accept types that are not images; it shares FILE_CHOOSER_RESULT_CODE
     * with the image picker below.
     */
    private void openFileChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Image-only picker used by the legacy openFileChooser overloads; its Uri is delivered to
     * uploadMessage.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * Returns without calling the stored callback when the fragment is detached or the page lists
     * no accept types.
     */
    private void openImageChooserActivity(WebChromeClient.FileChooserParams fileChooserParams) {
        if (getActivity() == null) {
            return;
        }
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes.length <= 0) {
            return;
        }
        if (acceptTypes[0].contains("image/*")) {
            if (mImageSelectDialog == null) {
                mImageSelectDialog = new ImageSelectDialog(getActivity(), new ImageSelectDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        resetValueCallback();
                    }
                });
            }

            mImageSelectDialog.show();

        } else {
            openFileChooserActivity();
        }
    }

    /**
     * Sends null, which WebView treats as a cancelled chooser, then clears the field so a second
     * call does nothing. It is synchronized and resets only uploadMessageAboveL, leaving
     * uploadMessage untouched.
     */
    private synchronized void resetValueCallback() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Receives page titles when webViewType is not 0; set through setListener.
     */
    private TitleListener mListener;

    public interface TitleListener {
        public void notify(String title);
    }

    public void setListener(TitleListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mHandler must exist before any Alipay result or re-poll arrives. The share click uses
        // title, the event's URL and the HTML snippet and image the page supplied through
        // JsBridge.
        mHandler = new PayResultHandler(this);
        if (tvShare != null) {
            tvShare.setOnClickListener((v) -> {
                ShareHelper.getInstance().share(getContext(), title, event.getUrl(), shareHtmlContent, shareImageUrl);
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // WebFileChooserHandler consumes the result first for types 0 and 1; otherwise the request
        // code selects one of the branches below.
        if (webViewType == 0 || webViewType == 1) {
            if (WebFileChooserHandler.getInstance().onActivityResult(requestCode, resultCode, intent)) {
                return;
            }
        }

        String imgPath;
        // Code 2: on success the path is read from a_5 and delivered through compressPicture; any
        // other result cancels the pending chooser.
        if (requestCode == 2) { // choose pic
            if (resultCode == Activity.RESULT_OK) {
                imgPath = com.b.a.a_2.a_5;
                compressPicture(imgPath);
            } else {
                resetValueCallback();
            }
            return;
        } else if (requestCode == 3) { // recorde video
            if (resultCode == Activity.RESULT_OK) {
                if (uploadMessageAboveL != null) {
                    String videoPath = null;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            videoPath = com.b.a.a_2.c.a(getActivity(), uri);
                        } else {

                            videoPath = intent.getStringExtra(VideoRecorderActivity.EXTRA_VIDEO_PATH);
                        }
                    }
                    if (videoPath == null || videoPath.isEmpty()) {
                        videoPath = com.b.a.a_2.b_4;
                    }
                    uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(videoPath))});
                    uploadMessageAboveL = null;
                }
            } else {
                resetValueCallback();
            }
            return;

        } else if (requestCode == 4) { // choose pic
            // Code 4: the picked Uri is turned into a path and compressed; a missing path or an
            // unsuccessful result cancels the chooser.
            if (resultCode == Activity.RESULT_OK) {
                Uri originalUri = intent.getData();
                imgPath = com.b.a.a_2.c.a(getActivity(), originalUri);
                if (imgPath != null) {
                    compressPicture(imgPath);
                    return;
                }
            }
            resetValueCallback();
            return;
        } else if (requestCode == 10) {
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            String payResult = bundle.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                onPaySuccess();
            } else if (payResult.equalsIgnoreCase("fail") || payResult.equalsIgnoreCase("cancel")) {
                onPayFail();
            }
            return;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
                return;
            } else if (uploadMessage != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                return;
            }
        } else if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK && feParksJSInterface != null)
                feParksJSInterface.onPickPhotoSuccess(Matisse.obtainPathResult(intent));
            return;
        } else if (requestCode == 1000) {
            // Code 1000, camera photo: compressed into temp.jpg in the external cache with quality
            // scaled by 100 (0.8 gives 80), encoded to base64, wrapped in a JSON array and passed
            // to the page's uploadPhotoSucess.
            if (resultCode != Activity.RESULT_OK || webView == null || getActivity() == null)
                return;
            //字符串格式
            String compressPath = getActivity().getExternalCacheDir() + File.separator + "temp.jpg";
            ImageCompressUtils.compress(feParksJSInterface.getImgPath(),
                    compressPath, (int) (feParksJSInterface.getPhotoConfig().getQuality() * 100));
            String[] images = new String[]{FEParksJSInterface.bitmapToBase64(BitmapFactory.decodeFile(compressPath))};
            String base64 = new Gson().toJson(images);
            webView.loadUrl("javascript:uploadPhotoSucess('" + base64 + "')");


        } else if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK || webView == null) return;
            List<String> imageList = Matisse.obtainPathResult(intent);
            // With no photo config or no picked image the page gets no reply.
            if (feParksJSInterface.getPhotoConfig() == null || imageList == null || imageList.size() <= 0) {
                return;
            }
            String compressPath = null;
            String[] images;
            // Caps the count at the smaller of maxCount and the picked list: maxCount 9 with 3
            // images sends 3, maxCount 2 with 5 images sends the first 2.
            int postLimit = feParksJSInterface.getPhotoConfig().getMaxCount();
            if (postLimit > imageList.size()) postLimit = imageList.size();
            images = new String[postLimit];
            compressPath = getActivity().getExternalCacheDir() + File.separator + "temp.jpg";
            // Every image is compressed into the same temp.jpg, so each one must be decoded into
            // images[i] before the next compression overwrites the file.
            for (int i = 0; i < postLimit; i++) {
                //字符串格式
                ImageCompressUtils.compress(imageList.get(i),
                        compressPath, (int) (feParksJSInterface.getPhotoConfig().getQuality() * 100));

                images[i] = FEParksJSInterface.bitmapToBase64(BitmapFactory.decodeFile(compressPath));
            }

            String base64 = new Gson().toJson(images);
            webView.loadUrl("javascript:uploadPhotoSucess('" + base64 + "')");

        }
    }

    /**
     * A null path cancels the chooser; otherwise the callback given to c.a delivers the resulting
     * File as a Uri through a(File), or cancels through a(Throwable).
     */
    private void compressPicture(String imgPath) {
        if (imgPath == null) {
            resetValueCallback();
            return;
        }

        com.b.a.a_2.c.a(getActivity(), imgPath, new com.b.a.a_2.a_3() {
            @Override
            public void a(File file) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                    uploadMessageAboveL = null;
                }
            }

            @Override
            public void a(Throwable e) {
                resetValueCallback();
            }
        });
    }

    /**
     * Guarded so only a FILE_CHOOSER_RESULT_CODE result with a waiting callback is handled.
     * ClipData gives one Uri per selected item, but a non-null data string then replaces them with
     * that single Uri; an unsuccessful result sends null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Example: three selected files with no data string give an array of three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only type 0 handles results; request codes other than the two permission codes are
        // ignored.
        if (webViewType == 0) {
            String permission;
            if (requestCode == REQUEST_CODE_CAMERA) {
                permission = Manifest.permission.CAMERA;
            } else {
                if (requestCode != REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
                    return;
                }
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            checkPermission(permission, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // CookieManager is process-wide, so removeAllCookie clears cookies for every WebView in
        // the app, not only this one. Clients and JavaScript are detached, and the view is removed
        // from its parent before destroy, as WebView.destroy expects.
        if (webView != null) {
            // 在不需要的时候把Cookie清除
            CookieSyncManager
                    .createInstance(getActivity());
            CookieManager cookieManager = CookieManager
                    .getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onFailure(Request request, String errorCode, String message) {
        // A message that StringUtils.isPayFailure accepts makes the page run payFail(). A failed
        // CheckOrderRequest schedules no re-poll, so polling ends there.
        super.onFailure(request, errorCode, message);

        if (StringUtils.isPayFailure(message)) {
            onPayFail();
        }

        if (request instanceof CheckOrderRequest) {
            ToastUtils.showToast("");
            return;
        }
    }


    @Override
    protected void onResponse(Request request, Response response) {
        super.onResponse(request, response);
        // The loading dialog is hidden for every reply, then the first matching branch wins; most
        // branches test the request class, the member card and WeChat service ones test the
        // response class.
        hiddenLoadingDialog();
        if (request instanceof GenerateShopOrderRequest) {
            GenerateOrderResponse generateOrderResponse = (GenerateOrderResponse) response;
            generateOrderResponse.setNotify_url(sUrl);
            payForAli(generateOrderResponse);
        } else if (request instanceof GetShopPrepayIdRequest) {
            GetPrepayIdResponse prepayIdResponse = (GetPrepayIdResponse) response;
            // The app id from the reply is stored in PayConfig before the PayReq is sent.
            PayConfig.wxAppId = prepayIdResponse.getAppid();
            payForWeChat(prepayIdResponse);
        } else if (request instanceof YqShoppingOrderRequest) {
            YqShoppingOrderResponse orderResponse = (YqShoppingOrderResponse) response;
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setActual_fee(orderResponse.getActual_fee());
            orderInfo.setOrder_id(orderResponse.getOrder_id());
            orderInfo.setMch_name(orderResponse.getMch_name());
            orderInfo.setDetail(orderResponse.getDetail());

            Intent intent;
            // Plain YQPAY passes null extra data, while the Test and Shop branches below pass a
            // pay_type of PAY_TYPE_TETELE; the OrderInfo fields are the same in all three.
            intent = YFTPayActivity.newIntent(getActivity(), MiniProgramJsonEncoder.toJson(orderInfo), null);

            startActivity(intent);
        } else if (request instanceof YqShoppingOrderTestRequest) {
            YqShoppingOrderResponse orderResponse = (YqShoppingOrderResponse) response;
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setActual_fee(orderResponse.getActual_fee());
            orderInfo.setOrder_id(orderResponse.getOrder_id());
            orderInfo.setMch_name(orderResponse.getMch_name());
            orderInfo.setDetail(orderResponse.getDetail());

            Intent intent;
            intent = YFTPayActivity.newIntent(getActivity(), MiniProgramJsonEncoder.toJson(orderInfo), "{\"pay_type\":\"" + OrderInfo.PAY_TYPE_TETELE + "\"}");

            startActivity(intent);
        } else if (request instanceof GenerateTeteleShopOrderRequest) {
            // Tetele Alipay replies go to payForAli without sUrl being applied.
            GenerateOrderResponse generateOrderResponse = (GenerateOrderResponse) response;
            payForAli(generateOrderResponse);
        } else if (request instanceof YqShoppingOrderShopRequest) {
            YqShoppingOrderResponse orderResponse = (YqShoppingOrderResponse) response;
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setActual_fee(orderResponse.getActual_fee());
            orderInfo.setOrder_id(orderResponse.getOrder_id());
            orderInfo.setMch_name(orderResponse.getMch_name());
            orderInfo.setDetail(orderResponse.getDetail());

            Intent intent;
            intent = YFTPayActivity.newIntent(getActivity(), MiniProgramJsonEncoder.toJson(orderInfo), "{\"pay_type\":\"" + OrderInfo.PAY_TYPE_TETELE + "\"}");
            startActivity(intent);
        } else if (request instanceof ChangeIdentityRequest) {
            // After an identity change the page is asked to refresh its open key through
            // showOpenKey().
            if (webView != null) {
                webView.loadUrl("javascript:showOpenKey()");
            }
        } else if (response instanceof MemberCardInfoResponse) {
            String balance = ((MemberCardInfoResponse) response).getBalance();
            CustomDialog.Builder alertDialog;
            if (!TextUtils.isEmpty(balance)) {
                // Zero is tested as text: "0", "0.0" and "0.00" open the confirm dialog that leads
                // to VerifyCodeActivity, other text such as "0.000" or "12.5" opens a dialog whose
                // only button has no action. An empty or null balance is treated like zero.
                if (balance.equals("0") || balance.equals("0.0") || balance.equals("0.00")) {
                    alertDialog = new CustomDialog.Builder(getActivity())
                            .setTitle(getString(R.string.wd_zxgzh))
                            .setMessage(getString(R.string.wd_zxgzhnr))
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            })
                            .setPositiveButton(getString(R.string.wd_qrzx), (dialog, which) -> {
                                Intent i = VerifyCodeActivity.newIntent(getActivity(), VerifiCodeRequest.TYPE_ZXYH);
                                startActivity(i);
                            });
                } else {
                    alertDialog = new CustomDialog.Builder(getActivity())
                            .setTitle(getString(R.string.wd_zxwfwv))
                            .setMessage(getString(R.string.wd_zxwfwvyy))
                            .setPositiveButton(getString(R.string.transfer_zdl), (dialog, which) -> {
                            });
                }
            } else {
                alertDialog = new CustomDialog.Builder(getActivity())
                        .setTitle(getString(R.string.wd_zxgzh))
                        .setMessage(getString(R.string.wd_zxgzhnr))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        })
                        .setPositiveButton(getString(R.string.wd_qrzx), (dialog, which) -> {
                            Intent i = VerifyCodeActivity.newIntent(getActivity(), VerifiCodeRequest.TYPE_ZXYH);
                            startActivity(i);
                        });
            }
            alertDialog.create().show();

        } else if (request instanceof JuhePayRequest) {
            JuHePayResponse juHePayResponse = (JuHePayResponse) response;
            if (juHePayResponse != null) {
                gotoPay(juHePayResponse);
            }
        } else if (request instanceof CheckOrderRequest) {
            // A paid reply ends polling and resets the count. Otherwise the count rises and, while
            // below 30, the same payNo is queried again after 1000 ms; the reply to the 30th query
            // stops with a toast, about 29 seconds plus reply times after the first.
            CheckOrderResponse checkOrderResponse = (CheckOrderResponse) response;
            if (checkOrderResponse != null && checkOrderResponse.getData() != null && checkOrderResponse.getData().isPaid()) {
                onPaySuccess();
                checkOrderCount = 0;
                return;
            }

            checkOrderCount++;
            if (checkOrderCount < 30) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollingResult(payNo);
                    }
                }, 1000);
            } else {
                ToastUtils.showToast("");
            }
        } else if (response instanceof WechatKeFuResponse) {
            WechatKeFuResponse keFuResponse = (WechatKeFuResponse) response;
            // Code 0 opens the WeChat service chat; any other code shows the server message as a
            // toast.
            if (keFuResponse.getCode() == 0) {
                callUpWechatKeFu(keFuResponse);
            } else {
                String msg = keFuResponse.getMessage();
                ToastUtils.showToast(msg);
            }
        }

    }


    protected void gotoPay(JuHePayResponse juHePayResponse) {
        // Code 12001 sends the user to RechargeBindingPhoneActivity before the data checks, so
        // such replies need no payInfo.
        if (juHePayResponse.getCode() == 12001) {
            Intent intent = new Intent(getActivity(), RechargeBindingPhoneActivity.class);
            startActivity(intent);
            return;
        }
        // Missing data, payMethod or payInfo stops with an "error" toast; a payMethod that matches
        // no case falls out of the switch with no action.
        if (juHePayResponse.getData() == null || juHePayResponse.getData().getPayMethod() == null || juHePayResponse.getData().getPayInfo() == null) {
            ToastUtils.showToast("error");
            return;
        }

        String payMethod = juHePayResponse.getData().getPayMethod();
        switch (payMethod) {
            case ALI_PAY:
                // With isUseUMSPPPay true the alipay method uses the scan flow; gotoAliPay runs
                // only when it is false.
                if (!isUseUMSPPPay) {
                    gotoAliPay(juHePayResponse);
                } else {
                    gotoAliScanPay(juHePayResponse);
                }

                break;
            case WECHAT_PAY:
                if (isUseUMSPPPay) {
                    // package is a Java keyword, so the JSON key is renamed to packageX before
                    // Gson maps it; String.replace changes every occurrence, values included. The
                    // inner appPayRequest is then serialized again for startUmsPay.
                    String replace = juHePayResponse.getData().getPayInfo().replace("package", "packageX");
                    GetPrepayIdResponse2 response = new Gson().fromJson(replace, GetPrepayIdResponse2.class);
                    if (response != null) {
                        MiniProgramHelper.startUmsPay(getActivity(), new Gson().toJson(response.getAppPayRequest()));
                    }
                } else {
                    //微信支付
                    gotoWechatPay(juHePayResponse);
                }
                break;
            // The mini-program route makes no installed-app check; gotoWeiYqPay skips a null
            // response.
            case WECHAT_MICRO_PAY:
                // 微信小程序
                gotoWeiYqPay(juHePayResponse);
                break;
            case UNION_PAY:
                //银联支付
                gotoUnionPay(juHePayResponse);
                break;
            case "yft":
                gotoYFTPay(juHePayResponse);
                break;
            // Alipay scan codes use the same flow that alipay takes under UMS.
            case ALI_SCAN_PAY:    // 支付宝国标码支付
                gotoAliScanPay(juHePayResponse);
                break;


        }
    }

    // 有财支付
    private void gotoYFTPay(JuHePayResponse juHePayResponse) {
        // payInfo is parsed as a YqShoppingOrderResponse and opened in YFTPayActivity with the
        // pay_type extra, like the Test and Shop order replies.
        YqShoppingOrderResponse orderResponse = new Gson().fromJson(juHePayResponse.getData().getPayInfo(), YqShoppingOrderResponse.class);
        if (orderResponse != null) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setActual_fee(orderResponse.getActual_fee());
            orderInfo.setOrder_id(orderResponse.getOrder_id());
            orderInfo.setMch_name(orderResponse.getMch_name());
            orderInfo.setDetail(orderResponse.getDetail());

            Intent intent;
            String extraData = "{\"pay_type\":\"" + OrderInfo.PAY_TYPE_TETELE + "\"}";
            intent = YFTPayActivity.newIntent(getActivity(), MiniProgramJsonEncoder.toJson(orderInfo), extraData);

            startActivity(intent);
        }
    }

    // 微信小程序
    private void gotoWeiYqPay(JuHePayResponse juHePayResponse) {
        if (juHePayResponse != null){
            gotoWeChatMinProgram(juHePayResponse);
        }
    }

    /**
     * Launches the release build of the payment mini-program: the path carries the reply data and
     * a return scheme, both URL-encoded as UTF-8, plus the open key appended as getEncodedOpenKey
     * returns it. If encoding fails the data part is sent empty.
     */
    private void gotoWeChatMinProgram(JuHePayResponse juHePayResponse) {
        String intentUrl = "";
        String appid = PayConfig.miniProgramAppId;
        String encodeUrl = "";
        // A separate IWXAPI is created for PayConfig.miniProgramAppId instead of using the api
        // field.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), appid);
        try {

            encodeUrl = URLEncoder.encode(MiniProgramJsonEncoder.toJson(juHePayResponse.getData()), "UTF-8");
            intentUrl = URLEncoder.encode("parkapp://wechatpay.example", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            encodeUrl = "";
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = PayConfig.miniProgramUserName;
        req.path = "/pages/pay/confirm?sourceType=android" + "&payType=wxpay&data=" + encodeUrl + "&intent=" + intentUrl + "&openKey=" + OpenKeyHelper.getEncodedOpenKey();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxApi.sendReq(req);
    }

    // 银联
    private void gotoUnionPay(JuHePayResponse juHePayResponse) {
        if (juHePayResponse.getData() != null && juHePayResponse.getData().getPayInfo() != null) {
            UnionPayInfo payInfo = new Gson().fromJson(juHePayResponse.getData().getPayInfo(), UnionPayInfo.class);
            if (payInfo != null) {
                // Only the tn from appPayRequest is passed to UPPayAssistEx.startPay.
                UPPayAssistEx.startPay(getActivity(), null, null, payInfo.getAppPayRequest().getTn(), "");
            }
        }
    }

    // 支付宝国标码支付
    private void gotoAliScanPay(JuHePayResponse juHePayResponse) {

        // Under UMS payInfo is JSON holding qrCode; otherwise payInfo is the QR code itself. In
        // both cases Alipay opens and polling starts for payNo; only the UMS branch resets
        // checkOrderCount, right after the first query is sent.
        if (juHePayResponse.getData() != null && juHePayResponse.getData().getPayInfo() != null) {

            try {
                if (isUseUMSPPPay) {
                    ALiScanPayResponse scanPayResponse = new Gson().fromJson(juHePayResponse.getData().getPayInfo(), ALiScanPayResponse.class);
                    if (scanPayResponse != null) {
                        getOrderForAliScan(scanPayResponse.getQrCode());
                        pollingResult(juHePayResponse.getData().getPayNo());
                        checkOrderCount = 0;
                    } else {
                        ToastUtils.showToast("");
                    }
                } else {
                    getOrderForAliScan(juHePayResponse.getData().getPayInfo());
                    pollingResult(juHePayResponse.getData().getPayNo());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    // 支付宝支付
    private void gotoAliPay(JuHePayResponse juHePayResponse) {
        // payInfo is parsed as a GenerateOrderResponse and paid like a direct Alipay order.
        GenerateOrderResponse generateOrderResponse = new Gson().fromJson(juHePayResponse.getData().getPayInfo(), GenerateOrderResponse.class);
        if (generateOrderResponse != null) {
            payForAli(generateOrderResponse);
        }
    }

    /**
     * payInfo is parsed as a GetPrepayIdResponse; the app id is stored in PayConfig before
     * payForWeChat sends the request.
     */
    private void gotoWechatPay(JuHePayResponse juHePayResponse) {
        GetPrepayIdResponse prepayIdResponse = new Gson().fromJson(juHePayResponse.getData().getPayInfo(), GetPrepayIdResponse.class);
        if (prepayIdResponse != null) {
            PayConfig.wxAppId = prepayIdResponse.getAppid();
            payForWeChat(prepayIdResponse);
        }
    }


    protected void payForAli(GenerateOrderResponse generateOrderResponse) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            // PayTask.pay blocks until the user finishes in Alipay and returns the raw result
            // string; true asks the SDK to show its loading view. The result reaches mHandler's
            // thread as an SDK_PAY_FLAG message.
            String result = alipay.pay(generateOrderResponse.getOrderInfo(), true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        payThread = new Thread(payRunnable);
        // payThread holds only the latest pay thread; starting another payment replaces the
        // reference without stopping the earlier thread.
        payThread.start();
    }

    /**
     * 支付宝支付
     */
    private void payForAliByDNJ(String info) {
        // Same as payForAli, but the order string comes unchanged from the page.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            String result = alipay.pay(info, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 微信支付（参数由 H5 传入）
    private void payForWeChatByDNJ(String info) {
        // The page JSON must hold the full prepay fields; the app id is stored in PayConfig and
        // the PayReq is built and sent as in payForWeChat, then CURRENT_TYPE is set to TYPE.
        GetPrepayIdResponse prepayIdResponse = new Gson().fromJson(info, GetPrepayIdResponse.class);
        PayConfig.wxAppId = prepayIdResponse.getAppid();
        PayReq req = new PayReq();
        req.appId = prepayIdResponse.getAppid();
        req.partnerId = prepayIdResponse.getMch_id();
        req.prepayId = prepayIdResponse.getPrepay_id();
        req.nonceStr = prepayIdResponse.getNonce_str();
        req.timeStamp = prepayIdResponse.getTimestamp();
        req.packageValue = prepayIdResponse.getPackageValue();
        req.sign = prepayIdResponse.getSign();
        api.sendReq(req);
        // 微信回调
        WXPayEntryActivity.CURRENT_TYPE = WXPayEntryActivity.TYPE;
    }

    /**
     * Copies the prepay reply field by field into a PayReq and hands it to WeChat through api; no
     * result is read in this method.
     */
    protected void payForWeChat(GetPrepayIdResponse prepayIdResponse) {
        PayReq req = new PayReq();
        req.appId = prepayIdResponse.getAppid();
        req.partnerId = prepayIdResponse.getMch_id();
        req.prepayId = prepayIdResponse.getPrepay_id();
        req.nonceStr = prepayIdResponse.getNonce_str();
        req.timeStamp = prepayIdResponse.getTimestamp();
        req.packageValue = prepayIdResponse.getPackageValue();
        req.sign = prepayIdResponse.getSign();
        api.sendReq(req);
        // 微信回调
        WXPayEntryActivity.CURRENT_TYPE = WXPayEntryActivity.TYPE;
    }

    /**
     * Static with a weak reference, so queued pay results and delayed re-polls do not keep a
     * destroyed fragment alive; a message that arrives after the fragment is collected is dropped.
     */
    protected static class PayResultHandler extends Handler {

        private final WeakReference<BaseWebFragment> fragmentRef;

        PayResultHandler(BaseWebFragment fragment) {
            fragmentRef = new WeakReference<BaseWebFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWebFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                Log.e("Test", "resultInfo==" + resultInfo);
                String resultStatus = payResult.getResultStatus();
                Log.e("Test", "resultStatus===" + resultStatus);
                // 9000 calls paySuccess() and 8000 calls payFail() with no toast; every other
                // status also calls payFail() after a toast: a cancel message for 6001, the
                // error_pay string when the network is up, another toast otherwise.
                if (TextUtils.equals(resultStatus, "9000")) {
                    fragment.onPaySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    fragment.onPayFail();
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToast("您已取消支付");
                    } else if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                        ToastUtils.showToastById(R.string.error_pay);
                    } else {
                        ToastUtils.showToast("");
                    }
                    fragment.onPayFail();
                }
            }
        }
    }

    /**
     * A null payNo is ignored; otherwise it is saved for the re-poll loop in onResponse and one
     * CheckOrderRequest is sent.
     */
    protected void pollingResult(String payNo) {
        if (payNo == null) return;
        this.payNo = payNo;
        CheckOrderRequest request = new CheckOrderRequest();
        request.setPayNo(payNo);
        request(request, CheckOrderResponse.class);
    }

    // 有财支付宝二维码支付
    private void getOrderForAliScan(String qrCode) throws UnsupportedEncodingException {
        // 支付宝VIEW字段
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens Alipay by its scheme with the fixed saId and the QR code URL-encoded as UTF-8;
        // NEW_TASK is added, and the fragment must be attached since getActivity is used directly.
        Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode="
                + URLEncoder.encode(qrCode, "UTF-8"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        getActivity().startActivity(intent);
    }


    // 获得支付宝订单
    private void getOrderForAli(String out_trade_no, String body, String subject, String total_fee, String notify_url) {
        // Copies the page's order fields; the reply is handled by the GenerateShopOrderRequest
        // branch, which adds sUrl and pays through payForAli.
        GenerateShopOrderRequest request = new GenerateShopOrderRequest();

        request.setTotal_fee(total_fee);
        request.setNotify_url(notify_url);
        request.setBody(body);
        request.setSubject(subject);
        request.setOut_trade_no(out_trade_no);

        request(request, GenerateOrderResponse.class);
    }

    // 获得微信订单
    private void getOrderForWeChat(ProduceJson produceJson) {
        // 判断手机是否安装微信客户端
        if (api.isWXAppInstalled()) {
            // The fee string is parsed as yuan and sent in cents, truncated by the int cast:
            // "12.5" gives "1250", "1.005" gives "100". A missing or non-numeric fee throws here.
            // Without WeChat installed only a toast is shown.
            GetShopPrepayIdRequest shopPrepayIdRequest = new GetShopPrepayIdRequest();

            shopPrepayIdRequest.setSubject(produceJson.getSubject());
            shopPrepayIdRequest.setBody(produceJson.getBody());
            shopPrepayIdRequest.setNotify_url(produceJson.getNotify_url());
            shopPrepayIdRequest.setOut_trade_no(produceJson.getOut_trade_no());
            shopPrepayIdRequest.setNonce_str(produceJson.getNonce_str());
            shopPrepayIdRequest.setTime_start(produceJson.getTime_start());
            // 金额需要乘于100
            shopPrepayIdRequest.setTotal_fee((int) (Float.parseFloat(produceJson.getTotal_fee()) * 100) + "");
            request(shopPrepayIdRequest, GetPrepayIdResponse.class);
        } else {
            ToastUtils.showToast("");
        }
    }

    /*
       停停乐支付宝下单
     */
    private void getOrderForTELELEAli(String out_trade_no, String body, String subject, String total_fee, String notify_url, String detail, String sign, String nonce_str) {

        // Tetele Alipay order: the fields are copied with shop_type "tetele" plus the page's
        // detail, sign and nonce; the reply goes to payForAli.
        GenerateTeteleShopOrderRequest request = new GenerateTeteleShopOrderRequest();
        request.setTotal_fee(total_fee);
        request.setNotify_url(notify_url);
        request.setBody(body);
        request.setSubject(subject);
        request.setOut_trade_no(out_trade_no);
        request.setShop_type("tetele");
        request.setDetail(detail);
        request.setSign(sign);
        request.setNonce_str(nonce_str);
        request(request, GenerateOrderResponse.class);
    }

    // 停停乐获得微信订单
    private void getOrderForTELELEWeChat(ProduceJson produceJson) {
        // 判断手机是否安装微信客户端
        if (api.isWXAppInstalled()) {
            GetShopPrepayIdRequest shopPrepayIdRequest = new GetShopPrepayIdRequest();
            shopPrepayIdRequest.setSubject(produceJson.getSubject());
            shopPrepayIdRequest.setBody(produceJson.getBody());
            shopPrepayIdRequest.setNotify_url(produceJson.getNotify_url());
            shopPrepayIdRequest.setOut_trade_no(produceJson.getOut_trade_no());
            shopPrepayIdRequest.setNonce_str(produceJson.getNonce_str());
            shopPrepayIdRequest.setTime_start(produceJson.getTime_start());
            // The fee is only cast to int, not scaled: "100" gives "100", "12.5" gives "12".
            shopPrepayIdRequest.setTotal_fee((int) (Float.parseFloat(produceJson.getTotal_fee()) + 0) + "");
            shopPrepayIdRequest.setShop_type("tetele");
            shopPrepayIdRequest.setDetail(produceJson.getDetail());
            shopPrepayIdRequest.setSign(produceJson.getSign());
            request(shopPrepayIdRequest, GetPrepayIdResponse.class);
        } else {
            ToastUtils.showToast("");
        }
    }

    /*
   第三方商城支付宝下单
 */
    private void getOrderForGeneralshopalipay(String out_trade_no, String body, String subject, String total_fee, String notify_url, String detail, String sign, String nonce_str, String signData) {
        // Only signData and the open key reach the server; gotoPay routes the reply.
        getOrderForGeneralShop(OpenKeyHelper.getEncodedOpenKey(), signData, "GENERALSHOPALIPAY");
    }

    private void getOrderForGeneralshopweixinpay(ProduceJson produceJson) {
        // 判断手机是否安装微信客户端
        if (api.isWXAppInstalled()) {
            getOrderForGeneralShop(OpenKeyHelper.getEncodedOpenKey(), produceJson.getSignData(), "GENERALSHOPWEIXINPAY");
        } else {
            ToastUtils.showToast("");
        }
    }

    /**
     * Common path for the general-shop types: the JuhePayRequest reply arrives in onResponse and
     * is passed to gotoPay.
     */
    private void getOrderForGeneralShop(String openKey, String signData, String payMethod) {
        JuhePayRequest request = new JuhePayRequest();
        request.setOpenKey(openKey);
        request.setSignData(signData);
        request.setPayMethod(payMethod);

        request(request, JuHePayResponse.class);
    }


    /**
     * 获取网络图片
     *
     * @param imageurl 图片网络地址
     * @param callback 回调
     */
    private void getImageFromURL(final String imageurl, final BitmapCallback callback) {
        //启动线程请求图片
        new Thread(new Runnable() {
            // Runs on a new thread: a null download falls back to the bundled fangke_yuyue
            // drawable, otherwise the bitmap goes through cropBitmap with 5 and 4. The callback
            // also runs on this worker thread, and the fallback needs the fragment attached.
            @Override
            public void run() {
                //请求网络
                Bitmap bitmap = BitmapUtils.getBitmapFromUrl(imageurl);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.fangke_yuyue);
                } else {
                    bitmap = BitmapUtils.cropBitmap(bitmap, 5, 4);
                }
                callback.onBitmap(bitmap);
            }
        }).start();
    }

    private interface BitmapCallback {
        public void onBitmap(Bitmap bitmap);
    }


    /**
     * 接收第三方支付结果
     */
    public void onEventMainThread(ThirdPayResultEvent event) {
        // Code and data are inserted as raw JavaScript and msg is quoted by jsString: code 0, data
        // {"id":1} and msg ok give callbackName({ code:0,data:{"id":1},msg:"ok"}).
        if (event == null) {
            return;
        }
        if (webView != null) {
            webView.loadUrl("javascript:" + H5JavaToJSMGCcallbackFunctionName + "({ code:" + event.getCode() + ",data:" + event.getData() + ",msg:" + jsString(event.getMsg()) + "})");
        }
    }

    public void onEventMainThread(IdentityChangeEvent event) {
        // Switches identity on the server; the ChangeIdentityRequest branch of onResponse then
        // calls showOpenKey() on the page.
        ChangeIdentityRequest request = new ChangeIdentityRequest(1);
        request.setId(event.getId());
        request(request, LoginResponse.class);
    }

    public void onEventMainThread(ReloadUrlEvent event) {
        // Acts only when this fragment's own URL argument passes StringUtils.isAppUrl; history is
        // cleared first, then the new URL loads through WebViewCookieInject.
        if (StringUtils.isAppUrl(getArguments().get(URL).toString())) {
            if (webView != null) {
                webView.clearHistory();
                WebViewCookieInject.loadUrl(webView, event.getUrl());
            }
        }
    }

    /**
     * The language goes to the stored callback name as the quoted data string of an object with
     * code 0.
     */
    public void onEventMainThread(LanguageEvent event) {
        if (webView != null) {
            webView.loadUrl("javascript:" + H5JavaToJSMGCcallbackFunctionName + "({\"code\":0,\"msg\":\"\",\"data\":\""
                    + event.getLanguage() + "\"})");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a stop, the first resume that finds a WebView clears the flag and decides from the
        // current title and URL whether to reload; without a WebView the flag stays set for a
        // later resume.
        if (dismiss) {
            if (webView != null) {
                dismiss = false;
                String title = webView.getTitle();
                String url = webView.getUrl();
                if ((title != null && (title.equals("") || title.equals("")))
                        || (url != null && url.contains(""))) {
                    webView.reload();
                }//加载异常，刷新
            }
        }
    }

    /**
     * Asks the page to close itself through its closePage() function.
     */
    protected void closePage() {
        if (webView != null) {
            webView.loadUrl("javascript:closePage()");
        }
    }


    /**
     * The success paths in this class end here by calling the page's paySuccess(); subclasses may
     * override it.
     */
    protected void onPaySuccess() {
        if (webView != null) {
            webView.loadUrl("javascript:paySuccess()"); //调用JS函数
        }
    }

    /**
     * The failure paths in this class end here by calling the page's payFail().
     */
    protected void onPayFail() {
        if (webView != null) {
            webView.loadUrl("javascript:payFail()"); //调用JS函数
        }
    }

    private Thread payThread;


    /**
     * Payment outcomes posted through EventBus map onto the same page calls as the in-fragment
     * paths.
     */
    public void onEventMainThread(PayResultEvent event) {
        onPaySuccess();
    }

    public void onEventMainThread(PayFailedEvent event) {
        onPayFail();
    }


    /**
     * Set by the default case before a mini-program launch and cleared by the first
     * WechatRespEvent or by a failed launch.
     */
    private boolean isCallMp = false;

    // 接收微信小程序返回结果
    public void onEventMainThread(WechatRespEvent event) {
        // Only the first reply after a launch is forwarded. extMsg loses the wechatPayUrl plus
        // ?data= prefix, so wechatPayUrl?data={...} becomes {...}, and is inserted as raw
        // JavaScript; errStr is sent only for a nonzero errCode, and a null extMsg becomes
        // data:null.
        if (!isCallMp) return;
        isCallMp = false;
        if (webView != null) {
            int errCode = event.getResp().errCode;
            String extMsg = event.getResp().extMsg;
            if (extMsg != null)
                extMsg = extMsg.replace(MiniProgramHelper.wechatPayUrl + "?data=", "");

            String msg = "";
            if (errCode != 0) {
                msg = event.getResp().errStr;
            }

            String url = "javascript:" + H5JavaToJSMGCcallbackFunctionName + "(" +
                    "{code:" + errCode + ", data:" + extMsg + ", msg:'" + msg + "" + "'})";
            webView.loadUrl(url);

        }
    }


    /**
     * 文本写成 JS 字符串，javascript: 地址中的 % 会被解码一次
     */
    private static String jsString(String text) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters; each % is then written as %25 so the decoding step gives it back:
        // 50% off becomes "50%25 off" and runs as "50% off". A null text becomes the string
        // "null".
        return JSONObject.quote(String.valueOf(text)).replace("%", "%25");
    }

    /**
     * 定位结果回传 H5
     */
    public void onEventMainThread(LocationEvent event) {
        if (webView != null) {
            // Latitude and longitude go into single quotes as they are; only the address is
            // escaped with jsString.
            String url = "javascript:sendLocation('" + event.getLatitude() + "','" + event.getLongitude() + "'," + jsString(event.getAddress()) + ")";
            webView.loadUrl(url);
        }
    }

    /**
     * 地址选择结果回传 H5
     */
    public void onEventMainThread(AddressEvent event) {
        if (webView != null) {
            // Name, phone and address are each escaped with jsString before being passed to
            // getAddressAndroid.
            String url = "javascript:getAddressAndroid(" + jsString(event.getName()) + "," + jsString(event.getPhone()) + "," + jsString(event.getAddress()) + ")";
            webView.loadUrl(url);
        }
    }


    /**
     * 文件上传成功回传 H5
     */
    public void onUploadFileSuccess(String uri) {
        if (webView != null) {
            // The id is placed inside single quotes as it is, without escaping.
            webView.loadUrl("javascript:uploadFileSuccess('" + uri + "')");
        }
    }

    @Override
    protected void onUploadUrlReturn(FileRequest request, AttachmentUpdateResponse response) {
        // Moves to the main thread before loadUrl whatever thread delivered the reply, since
        // WebView must be called on the thread that created it; the response id is what the page
        // receives.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> onUploadFileSuccess(response.getId()));
    }

    @Override
    protected void onUploadFailure(FileRequest request, String errorCode, String message) {
        super.onUploadFailure(request, errorCode, message);
        // The loading dialog is hidden on upload failure here and on an upload reply below.
        hiddenLoadingDialog();
    }

    @Override
    protected void onUploadResponse(FileRequest request, Response response) {
        super.onUploadResponse(request, response);
        hiddenLoadingDialog();
    }

    private void shareWeixinMiniProgram(String data) {
        // Builds a WeChat mini-program card once the image arrives: the thumbnail is compressed
        // when ShareHelper.isThumbTooLarge reports it too large for 128, the event's URL is the
        // web page fallback, and the request goes to the chat session scene from the download
        // thread.
        MiniProgramJson miniProgramJson = new Gson().fromJson(data, MiniProgramJson.class);
        getImageFromURL(miniProgramJson.getHdImageData(), new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                Bitmap thumbBmp = ShareHelper.isThumbTooLarge(bitmap, 128) ? BitmapUtils.compressBitmap(bitmap, 128) : bitmap;
                //小程序消息
                WXMiniProgramObject msg = new WXMiniProgramObject();
                msg.webpageUrl = event.getUrl();
                msg.userName = miniProgramJson.getUserName(); // 小程序原始ID
                msg.path = miniProgramJson.getPath();
                WXMediaMessage mediaMessage = new WXMediaMessage(msg);
                mediaMessage.title = miniProgramJson.getTitle();
                mediaMessage.description = miniProgramJson.getDescription();
                mediaMessage.thumbData = BitmapUtils.bitmapToByteArray(thumbBmp, true);

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = "";
                request.scene = SendMessageToWX.Req.WXSceneSession;
                request.message = mediaMessage;

                api.sendReq(request);

            }
        });

    }

    /**
     * SDK_PAY_FLAG and SHOWDIALOG are both 1 but go to different handlers, mHandler and handler,
     * so they never collide.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SHOWDIALOG = 1;

    /**
     * Looks at each result: at the first denial, if no rationale will be shown and the permission
     * is still not granted, a dialog leads to app settings; otherwise the permission is asked
     * again. The pending chooser is then cancelled and the loop ends. Each granted entry runs its
     * follow-up call for camera or storage.
     */
    private void checkPermission(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0, n = grantResults.length; i < n; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    if (ContextCompat.checkSelfPermission(getActivity(), permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(permission);
                    }
                } else {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        // Asked through the activity, so the new result is delivered to the
                        // activity's onRequestPermissionsResult rather than this fragment's.
                        getActivity().requestPermissions(new String[]{permission}, REQUEST_CODE_CAMERA);
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        getActivity().requestPermissions(new String[]{permission}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    }
                }
                resetValueCallback();
                return;
            } else {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    com.b.a.a_2.c.a(getActivity(), clickLeft);
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.b.a.a_2.c.b(getActivity());
                }
            }
        }
    }

    private void showPermissionDialog(String permission) {
        // The message names camera or storage according to the permission; OK opens this app's
        // details page in system settings, Cancel does nothing.
        String content = permission.equals(Manifest.permission.CAMERA) ? "需要允许相机权限" : "需要允许存储权限";
        new CustomDialog.Builder(getActivity()).setTitle(getString(R.string.warm_tips)).setMessage(content)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                })
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .create()
                .show();
    }

    /**
     * Passed with the activity to the follow-up call when the camera permission is granted in
     * checkPermission.
     */
    protected boolean clickLeft;

}
