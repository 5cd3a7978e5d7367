package cn.telvobex.feparks.model.protocol

import cn.telvobex.support.http.base.Request

/** Asks for the caller's member card. */
class MemberCardInfoRequest : Request("memberCardInfo")
