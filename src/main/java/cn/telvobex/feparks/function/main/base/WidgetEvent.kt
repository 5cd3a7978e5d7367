package cn.telvobex.feparks.function.main.base

/** What a tab or widget opens when tapped: its item code, the page URL and the page's name. */
class WidgetEvent(var itemCode: String? = null) {
    var url: String? = null
    var pageNameH: String? = null
}
