/*
 * Response handler that, after the base failure handling, shows the server's message as a toast,
 * or the generic network error string when that message is null or empty.
 */
package cn.telvobex.feparks.api;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.http.BaseHttpHandler;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.utils.StringUtils;

/**
 * 公共协议结果处理模块
 */
public class BaseModelHandler<T extends Response> extends BaseHttpHandler<T>{
    @Override
    public void onFailure(String responseErrorCode, String responseMsg) {
        super.onFailure(responseErrorCode, responseMsg);
        if ( StringUtils.isNotEmpty(responseMsg)) {
            ToastUtils.showToast(responseMsg);
        } else {
            ToastUtils.showToastById(R.string.net_error);
        }
    }
}
