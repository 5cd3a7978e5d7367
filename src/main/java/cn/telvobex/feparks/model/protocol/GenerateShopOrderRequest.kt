package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Asks the server for an Alipay order of a shop purchase. */
class GenerateShopOrderRequest : Request("generateShopOrder") {
    var out_trade_no: String? = null
    var body: String? = null
    var subject: String? = null
    var total_fee: String? = null
    var notify_url: String? = null
}
