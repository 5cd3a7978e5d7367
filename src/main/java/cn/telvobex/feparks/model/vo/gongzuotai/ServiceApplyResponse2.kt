package cn.telvobex.feparks.model.vo.gongzuotai

import cn.telvobex.support.api.ApiResponse

/** The number of the caller's pending matters of one type. */
class ServiceApplyResponse2 : ApiResponse() {
    var data: DataBean? = null

    class DataBean {
        var count: String? = null
    }
}
