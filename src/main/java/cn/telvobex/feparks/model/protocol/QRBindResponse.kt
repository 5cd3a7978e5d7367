/*
 * An ApiResponse subclass with nothing added to its base.
 */
package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.api.ApiResponse

class QRBindResponse : ApiResponse()
