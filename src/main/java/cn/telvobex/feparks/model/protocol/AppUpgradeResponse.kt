package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.api.ApiResponse
import com.google.gson.annotations.SerializedName

/** The latest version the server offers: its name, number, download URL and how to offer it. */
class AppUpgradeResponse : ApiResponse() {
    var url: String? = null
    @SerializedName("popup")
    var isPopup: Boolean = false
    @SerializedName("force")
    var isForce: Boolean = false
    var versionCode: String? = null
    var version: Int = 0
}
