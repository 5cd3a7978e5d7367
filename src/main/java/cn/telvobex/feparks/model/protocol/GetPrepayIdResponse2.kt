package cn.telvobex.feparks.model.protocol

import com.google.gson.JsonObject

/** The pay info of a WeChat order paid through UMS: the request UMS takes, as it came. */
class GetPrepayIdResponse2 {
    var appPayRequest: JsonObject? = null
}
