package cn.telvobex.feparks.function.main.base

/** The personal-info header widget: the items of its grid, its params and its styles. */
class WidgetMineHeader {
    var items: List<Item>? = null
    var params: Params? = null
    var styles: Styles? = null

    class Item {
        var title: String? = null
        var event: WidgetEvent? = null
    }

    class Params {
        var count: String? = null
        var showIntegral: Boolean = false
        var showYft: Boolean = false
        var showCardPackage: Boolean = false
    }

    class Styles {
        var backgroundImage: String? = null
    }
}
