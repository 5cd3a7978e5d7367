/*
 * Serves as an RxJava error consumer that answers any failed delete by showing one fixed toast
 * message.
 */
package cn.telvobex.feparks.function.main.interaction

import cn.telvobex.feparks.utils.ToastUtils
import io.reactivex.functions.Consumer

internal object DeleteErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        showError(throwable)
    }

    private fun showError(throwable: Throwable) {
        ToastUtils.showToast("删除失败")
    }
}
