package cn.telvobex.feparks.model.jsvo

/** An order the page asks the app to pay. */
class ProduceJson {
    var out_trade_no: String? = null
    var body: String? = null
    var subject: String? = null
    var total_fee: String? = null
    var notify_url: String? = null
    var detail: String? = null
    var sign: String? = null
    var nonce_str: String? = null
    var time_start: String? = null
    var signData: String? = null
}
