/*
 * Launches WeChat mini programs through the open SDK, and starts a payment request whose result is
 * posted on EventBus. Three launch paths build a WXLaunchMiniProgram.Req: one from a WXPayJson,
 * one from a JSON string, and one from a URL whose query is parsed by hand. The URL path runs
 * fixPathEncoding, a URL decode, key=value splitting and decodeAgain, then jsonFromQuery turns
 * extraData into the extData object. Each launch creates its IWXAPI with PayConfig.appId and uses
 * PayConfig.userName when no target is given.
 */
package cn.telvobex.support.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.telvobex.feparks.model.event.PayFailedEvent;
import cn.telvobex.feparks.model.event.PayResultEvent;
import cn.telvobex.feparks.model.jsvo.MiniProgramJson;
import cn.telvobex.feparks.model.jsvo.WXPayJson;
import cn.telvobex.support.pay.config.PayConfig;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Objects;

public class MiniProgramHelper {
    /**
     * The intent that encodeOrDefault falls back to. The field is public and not final, so other
     * code can reassign it.
     */
    public static String wechatPayUrl = "telvobex://wechatpay";

    /**
     * Makes every '26path' carry exactly one '%', so the URL decode that follows turns it into
     * '&path' and path splits out as its own parameter. For example, 'x26path=p' and 'x%26path=p'
     * both become 'x%26path=p'.
     */
    public static String fixPathEncoding(String url) {
        if (TextUtils.isEmpty(url)) return url;
        url = url.replace("26path", "%26path");
        return url.replace("%%26path", "%26path");
    }

    private static String buildPath(String path, String data, String intent) {
        String fixedPath = path == null ? "" : path;
        String fixedData = data == null ? "" : data;
        String fixedIntent = intent == null ? "" : intent;

        if (!fixedPath.contains("?")) {
            fixedPath += "?";
        }

        String separator = fixedPath.endsWith("?") ? "" : "&";
        return fixedPath + separator + "sourceType=android&data=" + fixedData + "&intent=" + fixedIntent;
    }

    public static void launchMiniProgram(Context context, WXPayJson wxPayJson) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        if (wxPayJson == null) {
            // 未传参数时打开默认小程序首页
            req.userName = PayConfig.userName;
            req.path = "/pages/index/index?type=openmp&data=" + "";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            return;
        }

        WXPayJson.MPSetting setting = wxPayJson.getSetting();

        String miniProgramUserName = (setting.getGid() == null || setting.getGid().isEmpty()) ? PayConfig.userName : setting.getGid();
        req.userName = miniProgramUserName;

        String path = buildPath(setting.getPath(), wxPayJson.getData(), encodeOrDefault(wxPayJson.getIntent()));
        req.path = path;

        req.extData = (setting.getExtraData() == null || setting.getExtraData().isEmpty()) ? "" : setting.getExtraData();
        req.miniprogramType = envVersionType(setting.getEnvVersion());
        api.sendReq(req);
    }

    public static void launchMiniProgramFromJson(Context context, String miniProgramJson) {
        Gson gson = new Gson();
        MiniProgramJson miniProgram = gson.fromJson(miniProgramJson, MiniProgramJson.class);

        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = PayConfig.userName; // 填小程序原始id

        String encodeJson = "";
        // If encoding fails, encodeJson stays empty and the page opens with an empty data
        // parameter.
        try {
            String json = MiniProgramJsonEncoder.encode(miniProgram);
            encodeJson = URLEncoder.encode(json, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        req.path = "/pages/index/index?type=openmp&data=" + encodeJson;// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Turns 'k=v&k2=v2' into {k:"v",k2:"v2"}, with keys unquoted and backslashes and quotes
     * escaped in values. Only the text between the first and second '=' of a pair is kept, and
     * pairs without a value are dropped. An empty path gives "", while a non-empty path with no
     * valid pair gives {}. With withPhone, a phone value is replaced by the signed-in user's
     * phone, or by "" when that is null.
     */
    public static String jsonFromQuery(String path, boolean withPhone) {
        try {
            path = decodeAgain(path);
            String[] dataList = path.split("&");

            StringBuilder dataBuilder = new StringBuilder();
            if (!path.isEmpty() && dataList.length > 0) dataBuilder.append("{");
            for (int i = 0; i < dataList.length; i++) {
                String[] pair = dataList[i].split("=");
                if (pair.length > 1) {
                    if (pair[0].equals("phone") && withPhone) {
                        pair[1] = UserManager.getInstance().getUser().getPhone();
                        if (pair[1] == null) pair[1] = "";
                    }
                    // A length above 1 means a pair already follows the opening brace, so commas
                    // go only between pairs.
                    if (dataBuilder.length() > 1) {
                        dataBuilder.append(",");
                    }
                    dataBuilder.append(pair[0] + ":\"" + pair[1].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                }
            }

            if (!path.isEmpty() && dataList.length > 0) dataBuilder.append("}");
            return dataBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * Takes the text after the first '&data=' and reads appId, path, ghId, envVersion and
     * extraData from it, with later duplicates winning. A doubly encoded extraData such as
     * 'phone%253D%2524mobile%2526channel%253Dc' survives the first decode as the single value
     * 'phone%3D%24mobile%26channel%3Dc', and jsonFromQuery decodes it into {phone:…,channel:"c"}.
     * Only UnsupportedEncodingException is caught, so a malformed escape in url lets URLDecoder's
     * IllegalArgumentException reach the caller.
     */
    public static void handleMiniProgramUrl(Context context, String url) {
        try {
            String decodedUrl = fixPathEncoding(url);
            decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");

            URLDecoder.decode("phone%3D%24mobile%26channel%3DYOUR_CHANNEL_ID&ghId=YOUR_GH_ID", "utf-8");

            if (TextUtils.isEmpty(decodedUrl)) return;

            String[] dataList = decodedUrl.split("&data=");
            String data = null;
            if (dataList.length > 1) {
                data = dataList[1];
            }

            if (TextUtils.isEmpty(data)) return;

            String[] dataN = data.split("&");

            String userName = "";
            String originPath = "";
            String path = "";
            String extraData = "";
            String appId = "";
            String envVersion = "";

            for (String aDataN : dataN) {
                String[] param = aDataN.split("=");

                if (param.length > 1) {
                    if (param[0].equals("appId")) {
                        appId = param[1];
                    } else if (param[0].equals("path")) {
                        originPath = param[1];
                    } else if (param[0].equals("ghId")) {
                        userName = param[1];
                    } else if (param[0].equals("envVersion")) {
                        envVersion = param[1];
                    } else if (param[0].equals("extraData")) {
                        extraData = param[1];
                    }
                }
            }
            // For type=openmp, the launched path is the decoded query from its first '?', so any
            // path parameter is ignored.
            if (decodedUrl.contains("type=openmp")) {
                //type=openmp
                originPath = decodedUrl.substring(decodedUrl.indexOf("?"));
            }

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = TextUtils.isEmpty(userName) ? PayConfig.userName : userName;
            path = originPath == null ? "" : originPath;
            path = decodeAgain(path);
            req.path = path;

            if (extraData == null) extraData = "";

            // 用户手机号只交给本应用的小程序
            String extData = jsonFromQuery(extraData, req.userName.equals(PayConfig.userName));

            req.extData = extData;

            // For this appId with type=openmp, the path is taken from the raw url at its first
            // '?', skipping both decodes done above.
            if (appId.equals("YOUR_WX_APP_ID") && decodedUrl.contains("type=openmp")) {
                req.path = url.substring(url.indexOf("?"));
            }

            // 可选打开 开发版，体验版和正式版
            req.miniprogramType = envVersion.contains("develop") ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST :
                    (envVersion.contains("trial") ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);

            IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.appId);
            api.sendReq(req);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 再解码一次已解码过的文本，其中不成转义序列的 % 原样保留 */
    private static String decodeAgain(String text) throws UnsupportedEncodingException {
        // For example, '50%off%20x' becomes '50%25off%20x' and decodes to '50%off x', instead of
        // URLDecoder throwing on '%of'.
        return URLDecoder.decode(text.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
    }

    /**
     * URLEncoder turns spaces into '+'. An empty result, from empty input or a caught failure,
     * gives wechatPayUrl.
     */
    private static String encodeOrDefault(String intent) {
        String encode = "";
        try {
            encode = URLEncoder.encode(intent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode.isEmpty() ? wechatPayUrl : encode;
    }

    /**
     * The match is exact and case-sensitive, and null or any other value means release.
     * handleMiniProgramUrl uses contains instead.
     */
    private static int envVersionType(String envVersion) {
        String val = envVersion == null ? "" : envVersion;
        switch (val) {
            case "develop":
                return WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
            case "trial":
                return WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            default:
                return WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
    }

    /**
     * The callback posts PayResultEvent(1) on the default EventBus only for code "0000". Any other
     * code, null included, posts PayFailedEvent, so subscribers get exactly one of the two events
     * per callback.
     */
    public static void startUmsPay(Context context, String url) {
        com.chinaums.pppay.a.c request = new com.chinaums.pppay.a.c();
        request.b = "01";
        request.a = url;

        com.chinaums.pppay.a.b_2.a(context).a(request);
        com.chinaums.pppay.a.b_2.a(context).a(new com.chinaums.pppay.a.a_2() {
            @Override
            public void a(String code, String msg) {
                if(!Objects.equals(code, "0000")) {//支付结果异常
                    EventBus.getDefault().post(new PayFailedEvent());
                } else {//支付成功
                    EventBus.getDefault().post(new PayResultEvent(1));
                }
            }
        });
    }
}
