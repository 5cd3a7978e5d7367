/*
 * Builds the page screen on BaseWebFragment. newInstance stores the url and title in the
 * arguments, and initFragment, which runs once the view exists, copies the binding's views into
 * the inherited fields, then configures the WebView and loads the page. The fragment is registered
 * on the default EventBus there and unregistered in onDestroy.
 */
package cn.telvobex.support.component;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.binding.WebFragmentBinding;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.support.component.webview.FEParksJSInterface;
import cn.telvobex.support.http.cookie.WebViewCookieInject;
import cn.telvobex.support.pay.config.PayConfig;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * The app's web page: loads the page URL of its arguments with the user's cookie, with the JS
 * bridge ("android") and the page's chrome client, and takes the app's events while it lives.
 */
public class WebFragment extends BaseWebFragment<WebFragmentBinding> {
    /**
     * Page scripts reach JsBridge through this name, as window.android.
     */
    public static final String JS_BRIDGE_NAME = "android";
    protected static final String TITLE = "title";

    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.web_fragment;
    }

    @Override
    protected void initFragment() {
        // These views must be assigned first, because every step below works on webView.
        webView = binding.webView;
        webProgress = binding.webProgress;
        tvTitle = binding.tvTitle;
        tvShare = binding.tvShare;
        fullScreenLayout = binding.fullScreenLayout;

        String url = getArguments().getString(URL);
        title = getArguments().getString(TITLE);
        // A null title keeps the text the layout already has.
        if (title != null) {
            tvTitle.setText(title);
        }
        event = new WidgetEvent();
        event.setUrl(url);
        api = WXAPIFactory.createWXAPI(getActivity(), PayConfig.wxAppId);
        feParksJSInterface = new FEParksJSInterface(getActivity(), webView);

        WebSettings settings = webView.getSettings();
        // The settings, bridge and clients are all set before the URL is loaded, so the first page
        // load already has them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        webView.setWebChromeClient(new BaseChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        EventBus.getDefault().register(this);
        WebViewCookieInject.loadUrl(webView, url);
    }

    @Override
    public void onDestroy() {
        // This balances the register call in initFragment, so the bus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
