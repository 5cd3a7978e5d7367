package cn.telvobex.feparks.model.event

/** An address chosen in the app, handed back to the web page. */
class AddressEvent {
    var name: String? = null
    var phone: String? = null
    var address: String? = null
}
