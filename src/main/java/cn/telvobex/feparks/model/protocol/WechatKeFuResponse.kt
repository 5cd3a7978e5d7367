package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

/** The park's WeChat customer service (code 0), or why there is none. */
class WechatKeFuResponse : Response() {
    var code: Int = 0
    var message: String? = null
    var corpId: String? = null
    var url: String? = null
}
