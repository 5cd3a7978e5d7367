/*
 * An ApiResponse with no additional properties or methods.
 */
package cn.telvobex.feparks.model.vo.gongzuotai

import cn.telvobex.support.api.ApiResponse

class SubParkListResponse : ApiResponse()
