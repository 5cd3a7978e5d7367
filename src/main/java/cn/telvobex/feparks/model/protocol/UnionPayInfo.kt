package cn.telvobex.feparks.model.protocol

/** The pay info of a UnionPay order: its transaction number. */
class UnionPayInfo {
    var appPayRequest: AppPayRequest? = null

    class AppPayRequest {
        var tn: String? = null
    }
}
