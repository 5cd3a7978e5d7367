package cn.telvobex.feparks.model.protocol.pay

import cn.telvobex.support.http.base.Request

/** A third-party shop's YFT purchase: the shop's signed order. */
class YqShoppingOrderShopRequest : Request("yqShoppingOrder") {
    var signData: String? = null
}
