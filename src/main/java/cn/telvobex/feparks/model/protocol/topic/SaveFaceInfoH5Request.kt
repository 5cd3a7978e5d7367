/*
 * An empty class with no members of its own.
 */
package cn.telvobex.feparks.model.protocol.topic

class SaveFaceInfoH5Request
