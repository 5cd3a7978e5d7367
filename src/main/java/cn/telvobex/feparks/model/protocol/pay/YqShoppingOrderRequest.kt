package cn.telvobex.feparks.model.protocol.pay

import cn.telvobex.support.http.base.Request

/** Asks for a YFT order of the page's purchase. */
class YqShoppingOrderRequest : Request("yqShoppingOrder") {
    var out_trade_no: String? = null
    var subject: String? = null
    var total_fee: String? = null
}
