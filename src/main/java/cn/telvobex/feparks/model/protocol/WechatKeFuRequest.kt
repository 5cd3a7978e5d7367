package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Asks for the park's WeChat customer service. */
class WechatKeFuRequest : Request("wechatKeFu")
