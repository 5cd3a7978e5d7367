package cn.telvobex.feparks.model.event

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

/** WeChat's answer when a launched mini program returns to the app. */
class WechatRespEvent(var resp: WXLaunchMiniProgram.Resp)
