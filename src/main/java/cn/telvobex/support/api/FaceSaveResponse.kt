/*
 * The answer to saving a face, carrying only the success flag and message inherited from
 * ApiResponse.
 */
package cn.telvobex.support.api

class FaceSaveResponse : ApiResponse()
