/*
 * Holds no data. An instance carries only its class.
 */
package cn.telvobex.feparks.model.protocol

class SaveFaceInfoRequest
