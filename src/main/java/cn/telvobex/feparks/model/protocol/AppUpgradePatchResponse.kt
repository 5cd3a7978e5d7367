package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.api.ApiResponse

/** The patch server's answer: the patch published for this app version, if any. */
class AppUpgradePatchResponse : ApiResponse() {
    var data: PatchInfo? = null

    class PatchInfo {
        var fileCode: String? = null
        var updateDesc: String? = null
        var versionNo: String? = null
        var patchNo: String? = null
        var enable: String? = null
    }
}
