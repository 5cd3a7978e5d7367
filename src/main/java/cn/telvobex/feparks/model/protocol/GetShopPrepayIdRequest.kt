package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Asks the server for a WeChat prepaid order of a purchase; total_fee in fen. */
class GetShopPrepayIdRequest : Request("getShopPrepayId") {
    var out_trade_no: String? = null
    var body: String? = null
    var subject: String? = null
    var total_fee: String? = null
    var notify_url: String? = null
    var nonce_str: String? = null
    var time_start: String? = null
    var shop_type: String? = null
    var detail: String? = null
    var sign: String? = null
}
