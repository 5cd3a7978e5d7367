/*
 * An ApiResponse subclass that carries no extra data.
 */
package cn.telvobex.feparks.model.vo.pointmall

import cn.telvobex.support.api.ApiResponse

class PointOrderListBean : ApiResponse()
