/*
 * Before each test, starts a stub server on a free port, stores its base URL as debug_url, marks
 * the protocol as read and logs in a user, then opens the web page through RequestBuilder and
 * builds the WebActivity from the intent that call queued. Subclasses then reach the page's
 * WebView shadow through web(), read the last loaded URL with lastJs(), call the page's JS bridge
 * with js() and drain the main looper with idle() or the await helpers. After every test,
 * closePage destroys the fragment and stops the server.
 */
package cn.telvobex.support.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Opens the web page through the router, as the demo user, against a fresh server stand-in. */
public abstract class WebPageTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StubServer server;
    protected String pageUrl;
    protected WebActivity activity;
    protected WebFragment page;

    @Before
    public void openPage() throws Exception {
        // Port 0 lets the server pick any free port, so the base URL is read back from the server
        // rather than built here.
        server = StubServer.start(0);
        // Stored before the page is opened, so anything that reads debug_url while the page is set
        // up sees this server's address.
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
        UserVO user = new UserVO();
        user.setUserID("10001");
        user.setPhone("13800000000");
        UserManager.getInstance().setUser(user);

        pageUrl = server.getBaseUrl() + "/mobiles/index.html";
        // start() only records the intent on the application's shadow; the next line takes that
        // intent and builds the activity from it.
        new RequestBuilder(app).setType(50).setTitle("园区服务").setUrl(pageUrl).start();
        activity = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_container);
        // Takes the next activity the WebActivity started for a result during setup off its queue,
        // so a test does not mistake it for one it triggered.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    @After
    public void closePage() {
        // Destroyed on the fragment directly, because the activity controller is not kept and the
        // activity is never taken through its own destroy step.
        page.onDestroy();
        server.stop();
    }

    protected ShadowWebView web() {
        return shadowOf(page.webView);
    }

    /**
     * A javascript: URL passed to loadUrl is recorded as the last loaded URL, so calls into the
     * page are checked as strings such as "javascript:payFail()".
     */
    protected String lastJs() {
        return web().getLastLoadedUrl();
    }

    /**
     * Fetches the object registered under JS_BRIDGE_NAME and calls it the way the page's script
     * would, on the test thread.
     */
    protected void js(String type, String data) {
        ((BaseWebFragment.JsBridge) web().getJavascriptInterface(WebFragment.JS_BRIDGE_NAME)).runOnAndroidJavaScript(type, data);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started, waiting for the server's answer that starts it. */
    protected Intent awaitStarted() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows returns and removes the same intent.
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected void awaitJs(String js) throws Exception {
        // Waits for an exact match with the most recent load, so if a later load replaces the
        // expected one, the wait never ends.
        MainLooper.idleUntil(() -> js.equals(lastJs()));
    }
}
