package cn.telvobex.support.utils

import android.util.Log

/**
 * The app's log switch: while disabled, nothing is logged through it.
 */
object LogUtils {
    var enabled = true

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        if (enabled) Log.e(tag, message, throwable)
    }
}
