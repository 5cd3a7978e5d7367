package cn.telvobex.feparks.model.vo

/** The logged-in user, as the server sends it and the app stores it. */
class UserVO {
    var userID: String? = null
    var userName: String? = null
    var password: String? = null
    var parkCode: String? = null
    var loginTime: String? = null
    var userType: String? = null
    var phone: String? = null
    var loginType: Int = 0
    var realName: String? = null
    var cardNo: String? = null
    var yftBalance: String? = null
}
