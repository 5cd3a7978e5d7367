/*
 * An ApiResponse that adds no fields of its own.
 */
package cn.telvobex.feparks.function.pay.bean

import cn.telvobex.support.api.ApiResponse

class RechargeDemoResponse : ApiResponse()
