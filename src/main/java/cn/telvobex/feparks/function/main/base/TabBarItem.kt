package cn.telvobex.feparks.function.main.base

/** One tab: its position, title, default icons (chosen and plain) and the event it opens. */
class TabBarItem(var id: Int, var title: String?, var cDefualtIcon: Int, var nDefualtIcon: Int, var event: WidgetEvent?)
