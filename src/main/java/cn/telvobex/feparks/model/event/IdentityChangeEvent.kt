package cn.telvobex.feparks.model.event

/** The user switched to another identity: its id. */
class IdentityChangeEvent {
    var id: String? = null
}
