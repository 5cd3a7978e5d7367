package cn.telvobex.feparks.function.upgrade.fir.update

import cn.telvobex.support.api.ApiResponse

/** The fir server's latest build of the app: its build number and where to download it. */
class UpdateBean : ApiResponse() {
    var version: String? = null
    var installUrl: String? = null
}
