package cn.telvobex.support.http.base

/** The answer to a [Request]: errorCode "0" when the server did it, else the code and message. */
open class Response {
    var errorCode: String? = null
    var errorMessage: String? = null
}
