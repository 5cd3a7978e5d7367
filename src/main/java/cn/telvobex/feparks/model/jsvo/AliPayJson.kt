package cn.telvobex.feparks.model.jsvo

/** The page's request to open an Alipay mini program: body is the JSON of its setting. */
class AliPayJson {
    var body: String? = null
    var callbackFunction: String? = null
    var setting: Body? = null

    class Body {
        var payUrl: String? = null
    }
}
