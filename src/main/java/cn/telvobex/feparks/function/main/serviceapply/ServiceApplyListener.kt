package cn.telvobex.feparks.function.main.serviceapply

import cn.telvobex.feparks.function.main.base.WidgetEvent

/** Receives the event of a main-page widget's tapped item or row. */
interface ServiceApplyListener {
    fun onEvent(event: WidgetEvent?)
}
