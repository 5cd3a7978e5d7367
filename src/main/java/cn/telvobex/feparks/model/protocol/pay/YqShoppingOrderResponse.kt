/*
 * A Response with an order id, fee, merchant name and detail, all nullable strings.
 */
package cn.telvobex.feparks.model.protocol.pay

import cn.telvobex.support.http.base.Response

/** A YFT order. */
class YqShoppingOrderResponse : Response() {
    var order_id: String? = null
    var actual_fee: String? = null
    var mch_name: String? = null
    var detail: String? = null
}
