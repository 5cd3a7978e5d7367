package cn.telvobex.feparks.function.find.base

/** The detail of one activity, as the server sends it. */
class ActivityDetailResponse {
    var activeName: String? = null
    var activeAddress: String? = null
    var startTimeStr: String? = null
    @get:JvmName("getIs_pay") @set:JvmName("setIs_pay")
    var is_pay: String? = null
    var pay_fee: String? = null
    var permit_fee: String? = null
}
