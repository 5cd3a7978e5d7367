package cn.telvobex.feparks.model.vo

/** A native page the web page asks to open. */
class NativeModuleVO {
    var url: String? = null
    var itemCode: Int = 0
}
