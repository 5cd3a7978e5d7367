package cn.telvobex.feparks.model.protocol.setting

import cn.telvobex.support.http.base.Request

/** Switches the caller to another of its identities (id). */
class ChangeIdentityRequest(var type: Int) : Request("changeIdentity") {
    var id: String? = null
}
