/*
 * A Response carrying the balance as a nullable string.
 */
package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Response

class MemberCardInfoResponse : Response() {
    var balance: String? = null
}
