package cn.telvobex.support.http.base

/**
 * A request posted as JSON to the server's "/mobile" endpoint. Each request class names its
 * [operation], on which the server chooses what to do.
 */
open class Request(var operation: String? = null)
