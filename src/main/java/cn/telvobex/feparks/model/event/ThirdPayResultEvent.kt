package cn.telvobex.feparks.model.event

/** A third party's payment result, handed to the web page's callback. */
class ThirdPayResultEvent {
    var code: Int = 0
    var data: String? = null
    var msg: String? = null
}
