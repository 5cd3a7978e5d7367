package cn.telvobex.feparks.function.login.fragment

import android.content.Context
import android.content.Intent
import cn.telvobex.feparks.function.login.LoginForVisitorActivity

/** Another name for the login screen: its intent opens LoginForVisitorActivity. */
class VisitorLoginDialogActivity private constructor() {

    companion object {
        fun createIntent(context: Context): Intent = LoginForVisitorActivity.newIntent(context)
    }
}
