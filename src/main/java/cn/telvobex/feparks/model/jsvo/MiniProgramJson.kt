package cn.telvobex.feparks.model.jsvo

/** A WeChat mini program the page shares or opens. */
class MiniProgramJson {
    var userName: String? = null
    var path: String? = null
    var title: String? = null
    var description: String? = null
    var hdImageData: String? = null
}
