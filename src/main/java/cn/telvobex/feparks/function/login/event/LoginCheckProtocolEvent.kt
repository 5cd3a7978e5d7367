package cn.telvobex.feparks.function.login.event

/** Posted when the user agrees to the protocol on the protocol page. */
class LoginCheckProtocolEvent
