package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

/** An Alipay order: the order string that Alipay's PayTask takes. */
class GenerateOrderResponse : Response() {
    var orderInfo: String? = null
    var notify_url: String? = null
}
