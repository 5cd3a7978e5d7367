package cn.telvobex.feparks.model.protocol.pay

import cn.telvobex.support.http.base.Request

/** Asks whether the order of this pay number is paid. */
class CheckOrderRequest : Request("checkOrder") {
    var payNo: String? = null
}
