/*
 * Runs the SMS verification-code login screen: the phone field is pre-filled from login
 * preferences or the current user, and the login button is enabled only while both the phone and
 * code fields are non-empty. Sending an SMS code first requires a locally drawn 4-digit image
 * check code, then a Handler posts one countdown tick per second for 60 seconds. Login requests go
 * through request(), and the results come back in onResponse or onFailure, which branch on the
 * request type. Every phone edit is saved to preferences, so the next initFragment takes the
 * stored-phone branch.
 */
package cn.telvobex.feparks.function.login.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import cn.telvobex.feparks.R
import cn.telvobex.feparks.binding.AbstractVerifyCodeLoginBinding
import cn.telvobex.feparks.function.login.event.LoginCheckProtocolEvent
import cn.telvobex.feparks.function.login.verifycode.VerifyCodeImageProvider
import cn.telvobex.feparks.function.main.utils.PhoneValidator
import cn.telvobex.feparks.model.protocol.LoginRequest
import cn.telvobex.feparks.model.protocol.LoginResponse
import cn.telvobex.feparks.model.protocol.VerifiCodeRequest
import cn.telvobex.feparks.utils.ToastUtils
import cn.telvobex.support.http.base.Request
import cn.telvobex.support.http.base.Response
import cn.telvobex.support.preference.PreferenceManager
import cn.telvobex.support.utils.LoginPreferences
import cn.telvobex.support.utils.StorageUtils
import cn.telvobex.support.utils.StringUtils
import de.greenrobot.event.EventBus
import java.util.Random

class VerifiCodeLoginFragment : BaseLoginFragment<AbstractVerifyCodeLoginBinding>() {

    companion object {
        fun createFragment() = VerifiCodeLoginFragment()
    }

    /**
     * Counts ticks since the countdown started; it is reset to 0 when it reaches totalSeconds so
     * the next countdown starts fresh.
     */
    private var elapsedSeconds = 0
    private var phoneValid = false
    private var codeValid = false
    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, and the
     * ticks touch views, so that must be the main thread.
     */
    private val handler = Handler()
    private val totalSeconds = 60

    override fun getLoginMode(): Int {
        return 2
    }

    override fun getLayout(): Int {
        return R.layout.login_verifi_code_phone_new_fragment
    }

    override fun initFragment() {
        super.initFragment()
        EventBus.getDefault().register(this)

        // If login is not remembered, the current user's phone is used; if it is remembered but
        // empty, the field is blank; otherwise the stored phone is used. The cursor goes to the
        // end of the text.
        if (!LoginPreferences.isRememberLogin()) {
            val user = userInfoProvider()?.currentUser()
            val phone = user?.phone
            binding.etPhone.setText(phone ?: "")
            binding.etPhone.setSelection(phone?.length ?: 0)
        } else if (LoginPreferences.isPhoneEmpty()) {
            binding.etPhone.setText("")
        } else {
            val phone = LoginPreferences.getPhone()
            binding.etPhone.setText(phone)
            binding.etPhone.setSelection(phone.length)
        }

        // The button starts disabled, and codeValid starts false, so a pre-filled phone alone
        // never enables it.
        binding.login.alpha = 0.6f
        binding.login.isEnabled = false

        // The text watchers are attached later in setupListeners, so they never see the pre-fill;
        // phoneValid has to be set by hand here.
        phoneValid = !TextUtils.isEmpty(textOf(binding.etPhone))

        setupListeners()
    }

    override fun onDestroyView() {
        // A running countdown stops with the view, so no tick reaches a destroyed binding.
        handler.removeCallbacks(countdownTask)
        super.onDestroyView()
    }

    private fun requestLogin(phone: String, code: String) {
        showLoadingDialog()
        val request = LoginRequest()
        request.setPhone(phone)
        request.setCode(code)
        request.setLoginType("SMS")
        request(request, LoginResponse::class.java)
    }

    private fun showCountdownView() {
        binding.tvSwitch.visibility = View.GONE
        binding.tvTime.visibility = View.VISIBLE
        scheduleTick()
    }

    /**
     * Each run adds one second. For example, the first tick shows "59s…" and the 60th restores
     * tvSwitch and sets tvTime back to "60". Until the first tick, tvTime shows whatever text it
     * already held.
     */
    private val countdownTask = Runnable {
        elapsedSeconds++
        if (elapsedSeconds >= totalSeconds) {
            binding.tvSwitch.visibility = View.VISIBLE
            binding.tvSwitch.isEnabled = true
            binding.tvTime.visibility = View.GONE
            binding.tvTime.text = totalSeconds.toString()
            elapsedSeconds = 0
        } else {
            binding.tvTime.text = "${totalSeconds - elapsedSeconds}s后重新获取"
            scheduleTick()
        }
    }

    private fun scheduleTick() {

        // Removing the pending tick before posting keeps at most one in the queue, so repeated
        // calls cannot speed up the countdown.
        handler.removeCallbacks(countdownTask)

        handler.postDelayed(countdownTask, 1000)
    }

    private fun refreshLoginButton() {
        if (codeValid && phoneValid) {
            binding.login.alpha = 1F
            binding.login.isEnabled = true
        } else {
            binding.login.alpha = 0.6F
            binding.login.isEnabled = false
        }
    }

    private fun setupListeners() {
        binding.login.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding.login.alpha = 0.6f
            } else if (event.action == MotionEvent.ACTION_UP) {
                binding.login.alpha = 1f
            }
            // Returning false leaves the event unconsumed, so the click listener still fires after
            // this press feedback.
            false
        }

        binding.tvSwitch.setOnClickListener {
            // The first tap only reveals the image check code. Later taps validate it before
            // anything is sent.
            if (binding.llVerifyRandomCode.visibility != View.VISIBLE) {
                binding.llVerifyRandomCode.visibility = View.VISIBLE
                // nextInt(9000) gives 0..8999, so the code runs from 1000 (at 0) to 9999 (at 8999)
                // and always has 4 digits.
                randomCode = (Random().nextInt(9000) + 1000).toString()
                binding.ivRandomCode.setImageBitmap(VerifyCodeImageProvider.instance().create(randomCode))
            } else {
                if (StringUtils.isEmpty(binding.etRandomCode.text.toString())) {
                    ToastUtils.showToast("请输入右边4位校验码")
                    return@setOnClickListener
                }
                if (randomCode != binding.etRandomCode.text.toString()) {
                    ToastUtils.showToast("校验码错误")
                    randomCode = (Random().nextInt(9000) + 1000).toString()
                    binding.ivRandomCode.setImageBitmap(VerifyCodeImageProvider.instance().create(randomCode))
                    return@setOnClickListener
                }
                // The code is drawn again after a match, so the same image cannot authorize a
                // second send.
                randomCode = (Random().nextInt(9000) + 1000).toString()
                binding.ivRandomCode.setImageBitmap(VerifyCodeImageProvider.instance().create(randomCode))
                if (StringUtils.isEmpty(binding.etPhone.text.toString())) {
                    ToastUtils.showToast("亲，请先输入手机号码哦！")
                    return@setOnClickListener
                }
                if (!PhoneValidator.isValid(binding.etPhone.text.toString())) {
                    ToastUtils.showToast("请填写正确的手机号码")
                    return@setOnClickListener
                }
                // The countdown starts right after the send call, before any response arrives.
                sendVerifyCode(binding.etPhone.text.toString(), VerifiCodeRequest.TYPE_LOGIN, "")
                showCountdownView()
            }
        }

        binding.ivRandomCode.setOnClickListener {
            randomCode = (Random().nextInt(9000) + 1000).toString()
            binding.ivRandomCode.setImageBitmap(VerifyCodeImageProvider.instance().create(randomCode))
        }

        binding.login.setOnClickListener {
            // A missing flag counts as not agreed, which blocks login.
            if (!PreferenceManager.get().getBoolean("PROTOCOL_READ", false)) {
                ToastUtils.showToast("登录前请先阅读并同意相关协议")
                return@setOnClickListener
            }
            StorageUtils.hideSoftInput(activity)
            val phone = textOf(binding.etPhone)
            val code = textOf(binding.etCode)
            requestLogin(phone, code)
        }

        binding.etCode.addTextChangedListener(textWatcher {
            codeValid = it.isNotEmpty()
            refreshLoginButton()
            binding.cleanCode.visibility = if (it.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        })

        binding.etPhone.addTextChangedListener(textWatcher {
            phoneValid = it.isNotEmpty()
            refreshLoginButton()
            binding.cleanUserName.visibility = if (it.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // Every edit, including clearing the field, marks login as remembered and stores the
            // current text.
            LoginPreferences.setRemember(true)
            LoginPreferences.setPhone(it.toString())
        })

        binding.etPhone.setOnFocusChangeListener(focusListener(binding.etPhone, binding.cleanUserName, binding.phoneDivider))
        binding.etCode.setOnFocusChangeListener(focusListener(binding.etCode, binding.cleanCode, binding.codeDivider))

        binding.cleanUserName.setOnClickListener { binding.etPhone.setText("") }
        binding.cleanCode.setOnClickListener { binding.etCode.setText("") }

        binding.tvProtocol.setOnClickListener {
            open(ProtocolFragmentFactory.create())
        }
    }

    /**
     * The loading dialog is hidden for both request types. A verify-code response shows only its
     * message, and a login response goes on to handleLoginResponse.
     */
    override fun onResponse(request: Request, response: Response?) {
        hiddenLoadingDialog()
        if (request is VerifiCodeRequest) {
            ToastUtils.showToast(response?.errorMessage)
        } else if (request is LoginRequest) {
            handleLoginResponse(response as LoginResponse)
        }
    }

    override fun onFailure(request: Request, errorCode: String, message: String?) {
        super.onFailure(request, errorCode, message)
        // Only login failures also write the message to the inline toast view.
        if (request is LoginRequest) {
            binding.toast.text = message
        }
    }

    /**
     * When the check-code panel is first revealed, this is replaced before any comparison is made.
     */
    private var randomCode = "0000"

    override fun updateEyeIcon(etText: EditText, isEyeOpen: Boolean) {
        // Only the code field owns the eye icon, so calls for any other field are ignored.
        if (binding.etCode != etText) return
        binding.ivEye.setImageResource(
            if (isEyeOpen) R.drawable.seal_close_eye else R.drawable.seal_hand
        )
    }

    /**
     * This gives the EventBus registration in initFragment a main-thread subscriber method. The
     * event is received and ignored.
     */
    fun onEventMainThread(event: LoginCheckProtocolEvent) {}
}
