package cn.telvobex.feparks.model.vo

/** The order handed to the YFT pay screen. */
class OrderInfo {
    var actual_fee: String? = null
    var order_id: String? = null
    var mch_name: String? = null
    var detail: String? = null

    companion object {
        const val PAY_TYPE_TETELE = "tetele"
    }
}
