package cn.telvobex.feparks.function.main.base

/** The service-apply widget: its params and its features. */
class WidgetServiceApply {
    var params: WidgetServiceApplyParams? = null
    var featureSet: List<WidgetServiceApplyFeatureSet>? = null
}

class WidgetServiceApplyParams {
    var title: String? = null
    var cardPadding: String? = null
    var itemHeight: String? = null
}

/** One feature of the grid; count is the number of its pending matters. */
class WidgetServiceApplyFeatureSet {
    var title: String? = null
    var count: String? = null
    var fontColor: String? = null
    var event: WidgetEvent? = null
}
