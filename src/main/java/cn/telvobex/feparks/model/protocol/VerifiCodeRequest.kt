package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Asks the server to send a code by SMS to the phone, for what the type names. */
class VerifiCodeRequest(var phone: String?, var type: String?, var extra: String?) : Request("verifiCode") {

    companion object {
        const val TYPE_LOGIN = "login"
        /** Account cancellation (注销用户). */
        const val TYPE_ZXYH = "zxyh"
    }
}
