package cn.telvobex.feparks.model.vo

/** One news item, as the server sends it. */
class NewsVO {
    var title: String? = null
    var typename: String? = null
    var content: String? = null
    var img: String? = null
    var publishtime: String? = null
    @get:JvmName("getIsRead") @set:JvmName("setIsRead")
    var isRead: String? = null
}
