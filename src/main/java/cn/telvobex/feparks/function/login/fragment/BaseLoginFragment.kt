package cn.telvobex.feparks.function.login.fragment

import android.content.Intent
import android.databinding.ViewDataBinding
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import cn.telvobex.feparks.R
import cn.telvobex.feparks.function.main.MainActivity
import cn.telvobex.feparks.model.protocol.LoginResponse
import cn.telvobex.feparks.model.protocol.VerifiCodeRequest
import cn.telvobex.feparks.utils.ActivityRedirector
import cn.telvobex.feparks.user.UserInfoProvider
import cn.telvobex.support.component.BaseFragment
import cn.telvobex.support.http.base.Response
import cn.telvobex.support.utils.LoginPreferences
import cn.telvobex.support.utils.UserManager

/** What the login screen's fragments share: their fields' helpers, the code request and a login's end. */
abstract class BaseLoginFragment<B : ViewDataBinding> : BaseFragment<B>() {

    abstract fun getLoginMode(): Int

    protected fun userInfoProvider(): UserInfoProvider? = UserInfoProvider()

    protected fun textOf(editText: EditText): String = editText.text.toString()

    protected fun textWatcher(onChanged: (Editable) -> Unit): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) = onChanged(s)
    }

    /** While the field has focus the divider is highlighted and, with text in the field, the clean button shows. */
    protected fun focusListener(editText: EditText, cleanButton: View, divider: View) =
        View.OnFocusChangeListener { _, hasFocus ->
            cleanButton.visibility = if (hasFocus && editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            divider.setBackgroundResource(if (hasFocus) R.color.colorPrimary else R.color.divider)
        }

    /** Shows the fragment over the login; back returns to the login. */
    protected fun open(fragment: Fragment) {
        requireFragmentManager().beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commit()
    }

    protected fun sendVerifyCode(phone: String, type: String, extra: String) {
        request(VerifiCodeRequest(phone, type, extra), Response::class.java)
    }

    /** Called when a field's text is shown (isEyeOpen) or hidden. */
    protected open fun updateEyeIcon(etText: EditText, isEyeOpen: Boolean) {}

    /**
     * Stores the user and the phone to remember, then leaves the login screen: on to the screen the
     * user was going to when ActivityRedirector sent them here, else to the main screen.
     */
    protected fun handleLoginResponse(response: LoginResponse) {
        UserManager.getInstance().setUser(response.user)
        LoginPreferences.setPhone(response.user?.phone)
        val activity = activity ?: return
        // Opened by ActivityRedirector's redirect ("activity" extra): go on to the saved screen.
        if (activity.intent.getStringExtra("activity") != null) ActivityRedirector.launchRedirected(activity)
        else {
            // A login started from the main screen returns to it rather than opening a second one.
            activity.startActivity(Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            activity.finish()
        }
    }
}
