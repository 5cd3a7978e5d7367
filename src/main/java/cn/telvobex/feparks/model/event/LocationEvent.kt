package cn.telvobex.feparks.model.event

/** A location fix, handed back to the web page. */
class LocationEvent {
    var latitude: String? = null
    var longitude: String? = null
    var address: String? = null
}
