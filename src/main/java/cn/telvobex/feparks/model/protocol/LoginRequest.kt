package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Logs in with a phone number and the code the server sent to it ("SMS"). */
class LoginRequest : Request("login") {
    private var phone: String? = null
    private var code: String? = null
    private var loginType: String? = null

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun setCode(code: String) {
        this.code = code
    }

    fun setLoginType(loginType: String) {
        this.loginType = loginType
    }
}
