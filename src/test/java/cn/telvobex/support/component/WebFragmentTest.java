package cn.telvobex.support.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.pay.YFTPayActivity;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private WebActivity activity;
    private WebFragment page;

    @Before
    public void openPage() throws Exception {
        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        UserVO user = new UserVO();
        user.setUserID("10001");
        user.setPhone("13800000000");
        UserManager.getInstance().setUser(user);

        new RequestBuilder(app).setType(50).setTitle("园区服务").setUrl(server.getBaseUrl() + "/mobiles/index.html").start();
        activity = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_container);
    }

    @After
    public void stopServer() {
        page.onDestroy();
        server.stop();
    }

    private ShadowWebView web() {
        return shadowOf(page.webView);
    }

    private BaseWebFragment.JsBridge bridge() {
        return (BaseWebFragment.JsBridge) web().getJavascriptInterface(WebFragment.JS_BRIDGE_NAME);
    }

    private Intent awaitStarted() throws Exception {
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routerOpensThePageWithItsUrlAndTheUsersCookie() {
        String url = server.getBaseUrl() + "/mobiles/index.html";
        assertEquals(url, web().getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).startsWith("openKey="));
        assertEquals("园区服务", page.tvTitle.getText().toString());
    }

    @Test
    public void yqPayOrderAnswerOpensTheYftPayScreen() throws Exception {
        bridge().runOnAndroidJavaScript("YQPAY", "{\"out_trade_no\":\"A1\",\"subject\":\"停车费\",\"total_fee\":\"12.5\"}");
        Intent started = awaitStarted();
        assertEquals(YFTPayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra(YFTPayActivity.EXTRA_ORDER).contains("\"actual_fee\":\"12.5\""));
    }
}
