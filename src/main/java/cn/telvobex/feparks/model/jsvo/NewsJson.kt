package cn.telvobex.feparks.model.jsvo

/** The page's NEWS, NOTICES and ORDER targets: the news id, or the order page's URL. */
class NewsJson {
    var id: String? = null
}
