package cn.telvobex.feparks.model.protocol

import cn.telvobex.feparks.model.vo.UserVO
import cn.telvobex.support.http.base.Response

/** The user that a login gives. */
class LoginResponse : Response() {
    var user: UserVO? = null
}
