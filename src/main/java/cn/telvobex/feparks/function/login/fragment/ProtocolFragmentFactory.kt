/*
 * Builds the protocol page in code and handles its one button. Tapping agree stores PROTOCOL_READ
 * as true and posts a LoginCheckProtocolEvent on the default EventBus for any subscriber. It then
 * pops the back stack to close the page.
 */
package cn.telvobex.feparks.function.login.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.telvobex.feparks.R
import cn.telvobex.feparks.function.login.event.LoginCheckProtocolEvent
import cn.telvobex.support.preference.PreferenceManager
import de.greenrobot.event.EventBus

object ProtocolFragmentFactory {

    fun create(): Fragment = ProtocolFragment()

    /** The protocol page: agreeing records it (PROTOCOL_READ), tells the login and closes the page. */
    class ProtocolFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            val page = LinearLayout(context)
            page.orientation = LinearLayout.VERTICAL
            page.gravity = Gravity.CENTER_HORIZONTAL
            // The padding is in raw pixels, not dp.
            page.setPadding(48, 48, 48, 48)
            page.setBackgroundResource(R.color.white)
            // The page is clickable, so taps stop here and don't pass through to the views below
            // it.
            page.isClickable = true
            val title = TextView(context)
            title.setText(R.string.protocol_title)
            title.textSize = 18f
            page.addView(title)
            val agree = Button(context)
            agree.setText(R.string.protocol_agree)
            agree.setOnClickListener {
                PreferenceManager.getInstance().put("PROTOCOL_READ", true)
                EventBus.getDefault().post(LoginCheckProtocolEvent())
                // The pop closes the page only if it was added to the back stack, and it runs
                // asynchronously after the click returns.
                requireFragmentManager().popBackStack()
            }
            page.addView(agree)
            return page
        }
    }
}
