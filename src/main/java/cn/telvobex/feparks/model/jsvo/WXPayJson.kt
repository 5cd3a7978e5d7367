package cn.telvobex.feparks.model.jsvo

/** The page's request to open a WeChat mini program: mpSetting is the JSON of its setting. */
class WXPayJson {
    var mpSetting: String? = null
    var callbackFunction: String? = null
    var data: String? = null
    var intent: String? = null
    var setting: MPSetting? = null

    class MPSetting {
        var gid: String? = null
        var path: String? = null
        var extraData: String? = null
        var envVersion: String? = null
    }
}
