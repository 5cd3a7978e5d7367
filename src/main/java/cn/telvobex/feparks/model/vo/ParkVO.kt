package cn.telvobex.feparks.model.vo

/** A park as the nearby-park view is given it. */
class ParkVO
