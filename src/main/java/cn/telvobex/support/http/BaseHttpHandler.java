package cn.telvobex.support.http;

import android.os.Handler;
import android.os.Looper;

import cn.telvobex.feparks.api.PatchApi;
import cn.telvobex.support.http.base.Request;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.utils.OpenKeyHelper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Sends a Request to the server's "/mobile" endpoint and hands the outcome back on the main
 * thread: onSuccess with the parsed answer when its errorCode is "0", else onFailure with the
 * server's code and message. A call that fails or an answer that doesn't parse gives code "-1" and
 * no message.
 */
public class BaseHttpHandler<T extends Response> {
    private static final String FAILED = "-1";

    public void onSuccess(T response) {
    }

    public void onFailure(String responseErrorCode, String responseMsg) {
    }

    /** Posts the request as JSON in the form field "json", with the caller's openKey. */
    public void post(Request request, final Class<? extends T> responseClass) {
        Map<String, Object> form = new HashMap<>();
        form.put("json", new Gson().toJson(request));
        form.put("openKey", OpenKeyHelper.getEncodedOpenKey());
        RetrofitManager.getInstance().create(PatchApi.class).postForm("/mobile", form).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> answer) {
                T response = null;
                try {
                    if (answer.isSuccessful()) {
                        response = new Gson().fromJson(answer.body().string(), responseClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                deliver(null);
            }
        });
    }

    private void deliver(final T response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null || response.getErrorCode() == null) {
                    onFailure(FAILED, null);
                } else if ("0".equals(response.getErrorCode())) {
                    onSuccess(response);
                } else {
                    onFailure(response.getErrorCode(), response.getErrorMessage());
                }
            }
        });
    }
}
