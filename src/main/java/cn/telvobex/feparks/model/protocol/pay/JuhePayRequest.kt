package cn.telvobex.feparks.model.protocol.pay

import cn.telvobex.support.http.base.Request

/** Pays a shop's signed order (signData) in the way the page chose (payMethod). */
class JuhePayRequest : Request("juhePay") {
    var openKey: String? = null
    var signData: String? = null
    var payMethod: String? = null
}
