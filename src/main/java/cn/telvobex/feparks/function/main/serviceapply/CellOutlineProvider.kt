package cn.telvobex.feparks.function.main.serviceapply

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import cn.telvobex.support.utils.DensityUtils

/** The rounded outline of a service-apply cell's colour block. */
class CellOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp2px(4).toFloat())
    }
}
