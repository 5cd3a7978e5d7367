package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

/** The server's answer to a pay request: how to pay (payMethod), with what (payInfo, JSON). */
class JuHePayResponse : Response() {
    var code: Int = 0
    var data: Data? = null

    class Data {
        var payMethod: String? = null
        var payInfo: String? = null
        var payNo: String? = null
    }
}
