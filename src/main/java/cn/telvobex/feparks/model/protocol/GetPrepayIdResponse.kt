package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

/** A WeChat prepaid order: what WeChat's PayReq takes. */
class GetPrepayIdResponse : Response() {
    var appid: String? = null
    var mch_id: String? = null
    var prepay_id: String? = null
    var nonce_str: String? = null
    var timestamp: String? = null
    var packageValue: String? = null
    var sign: String? = null
}
