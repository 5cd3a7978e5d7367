package cn.telvobex.feparks.model.event

/** A payment failed or was not completed. */
class PayFailedEvent
