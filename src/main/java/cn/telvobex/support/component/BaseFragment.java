package cn.telvobex.support.component;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.api.BaseModelHandler;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.model.protocol.WechatKeFuRequest;
import cn.telvobex.feparks.model.protocol.WechatKeFuResponse;
import cn.telvobex.support.http.base.Request;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.http.multipart.AttachmentUpdateResponse;
import cn.telvobex.support.http.multipart.FileRequest;
import cn.telvobex.support.pay.config.PayConfig;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's screens: inflates getLayout() into the binding, then calls initFragment().
 * Requests go to the server's "/mobile" endpoint; the answer comes back to onResponse, a failure
 * (the server's, or the call's) to onFailure after the common failure toast.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;
    /** What opened this screen: the widget's item code and the page URL. */
    protected WidgetEvent event;
    private ProgressDialog loadingDialog;

    protected abstract int getLayout();

    protected void initFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayout(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.show();
    }

    protected void hiddenLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void request(final Request request, Class<? extends Response> responseClass) {
        new BaseModelHandler<Response>() {
            @Override
            public void onSuccess(Response response) {
                onResponse(request, response);
            }

            @Override
            public void onFailure(String responseErrorCode, String responseMsg) {
                super.onFailure(responseErrorCode, responseMsg);
                BaseFragment.this.onFailure(request, responseErrorCode, responseMsg);
            }
        }.post(request, responseClass);
    }

    /** The app's server is reached over HTTPS already (ServerConfig), so this is the same request. */
    protected void request4Https(Request request, Class<? extends Response> responseClass) {
        request(request, responseClass);
    }

    protected void onResponse(Request request, Response response) {
    }

    protected void onFailure(Request request, String errorCode, String message) {
        hiddenLoadingDialog();
    }

    /** Asks the server for the WeChat customer service; the answer comes to onResponse. */
    protected void requestKeFu() {
        request(new WechatKeFuRequest(), WechatKeFuResponse.class);
    }

    /** Opens the customer-service chat the server named in WeChat. */
    protected void callUpWechatKeFu(WechatKeFuResponse response) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = response.getCorpId();
        req.url = response.getUrl();
        WXAPIFactory.createWXAPI(getActivity(), PayConfig.appId).sendReq(req);
    }

    protected void onUploadUrlReturn(FileRequest request, AttachmentUpdateResponse response) {
    }

    protected void onUploadResponse(FileRequest request, Response response) {
    }

    protected void onUploadFailure(FileRequest request, String errorCode, String message) {
    }
}
