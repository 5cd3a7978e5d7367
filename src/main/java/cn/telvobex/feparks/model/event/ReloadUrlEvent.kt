package cn.telvobex.feparks.model.event

/** Asks the web page to load this URL afresh. */
class ReloadUrlEvent {
    var url: String? = null
}
