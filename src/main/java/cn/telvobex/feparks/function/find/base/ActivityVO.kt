package cn.telvobex.feparks.function.find.base

/** One activity of the activity list, as the server sends it. */
class ActivityVO {
    var activeName: String? = null
    var activePosterUrl: String? = null
    var activeAddress: String? = null
    var startTimeStr: String? = null
    var endTimeStr: String? = null
    var totalPerson: Int = 0
    var isHistorys: Boolean = false
    var isFirstHistoryItem: Boolean = false
}
