package cn.telvobex.support.http.base

/** Who the caller is, as the server reads it from the encoded openKey. */
class OpenKey {
    var encodeType: String? = null
    var username: String? = null
    var password: String? = null
    var openId: String? = null
    var parkscode: String? = null
    var loginTime: String? = null
    var usertype: String? = null
}
