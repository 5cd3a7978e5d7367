package cn.telvobex.feparks.function.main.base

/** The tab bar: its colours (chosen and plain titles), background and items. */
class TabBarVo {
    var backgroundColor: String? = null
    var backgroundImage: String? = null
    var cTitleColor: String? = null
    var nTitleColor: String? = null
    var timestamp: Long? = null
    var items: List<TabBarItem>? = null
}
