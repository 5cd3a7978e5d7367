/*
 * Receives WeChat's callbacks and turns them into EventBus events. WeChat starts this screen with
 * an Intent, and the IWXAPI decodes it into a call to onResp. Mini-program answers are always
 * posted. Pay answers are posted only when CURRENT_TYPE equals TYPE, so it must be set to TYPE
 * before a pay request. The screen finishes after each answer.
 */
package cn.telvobex.feparks.sanyi.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.telvobex.feparks.model.event.PayFailedEvent;
import cn.telvobex.feparks.model.event.PayResultEvent;
import cn.telvobex.feparks.model.event.WechatRespEvent;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.pay.config.PayConfig;
import de.greenrobot.event.EventBus;

/**
 * WeChat's result screen: WeChat opens it with the answer to a pay or mini-program request, and
 * the answer goes on to the page that asked (CURRENT_TYPE) as an event.
 */
public class WXPayEntryActivity extends TitleActivity implements IWXAPIEventHandler {
    /** The web page's pay requests. */
    public static final int TYPE = 1;
    /**
     * This is shared and mutable, and it goes back to 0 once a pay answer is handled. Each pay
     * request must therefore set it again.
     */
    public static int CURRENT_TYPE = 0;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayConfig.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest answer when WeChat reuses the running instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            EventBus.getDefault().post(new WechatRespEvent((WXLaunchMiniProgram.Resp) resp));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && CURRENT_TYPE == TYPE) {
            CURRENT_TYPE = 0;
            // ERR_OK posts PayResultEvent(1). Any other code, including a cancel, posts
            // PayFailedEvent.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PayResultEvent(1));
            } else {
                EventBus.getDefault().post(new PayFailedEvent());
            }
        }
        // Runs for every answer, including those neither branch handles, so this screen never
        // stays open.
        finish();
    }
}
