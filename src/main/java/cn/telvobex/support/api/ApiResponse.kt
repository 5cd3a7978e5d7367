package cn.telvobex.support.api

import com.google.gson.annotations.SerializedName

/** An answer of the park API: whether the server did what was asked, and its message. */
open class ApiResponse {
    @SerializedName("success")
    var isSuccess: Boolean = false
    var message: String? = null
}
