/*
 * Declares no fields, constructor parameters or methods at all.
 */
package cn.telvobex.feparks.model.protocol

class QRBindRequest
