package cn.telvobex.support.http.cookie;

import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.telvobex.support.utils.OpenKeyHelper;

/** Loads a page with the user's openKey cookie set for its host, so the page knows the user. */
public class WebViewCookieInject {
    public static final String COOKIE_OPEN_KEY = "openKey";

    public static void loadUrl(WebView webView, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, COOKIE_OPEN_KEY + "=" + OpenKeyHelper.getEncodedOpenKey());
        cookieManager.flush();
        webView.loadUrl(url);
    }
}
