/*
 * A Response whose data.isPaid stays false unless it is set.
 */
package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

class CheckOrderResponse : Response() {
    var data: Data? = null

    class Data {
        var isPaid: Boolean = false
    }
}
