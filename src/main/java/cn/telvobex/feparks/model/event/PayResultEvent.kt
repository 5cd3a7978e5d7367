package cn.telvobex.feparks.model.event

/** A payment succeeded. */
class PayResultEvent(var type: Int)
