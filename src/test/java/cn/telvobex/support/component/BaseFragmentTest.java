/*
 * Checks BaseFragment's request helpers against a local StubServer. A Request is sent, the answer
 * is parsed into the given Response class, and onResponse or onFailure receives it.
 * RecordingFragment keeps whatever arrives, and MainLooper.idleUntil runs the main looper until a
 * callback has stored its request. The server answers "test.echo" by upper-casing "text"; other
 * operations get the server's error answer.
 */
package cn.telvobex.support.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.databinding.ViewDataBinding;

import cn.telvobex.MainLooper;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.http.base.Request;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.preference.PreferenceManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    private StubServer server;
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh fragment with empty
     * fields. The fragment is never attached.
     */
    private final RecordingFragment fragment = new RecordingFragment();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The handler receives the parsed request JSON and returns StubServer.done()'s map with
        // "text" added.
        server.operation("test.echo", (json, exchange) -> {
            Map<String, Object> answer = StubServer.done();
            answer.put("text", json.get("text").getAsString().toUpperCase());
            return answer;
        });
        // The requests below reach this server through the debug_url preference.
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void successReachesOnResponseWithTheParsedClass() throws Exception {
        EchoRequest request = new EchoRequest("hello");
        fragment.request(request, EchoResponse.class);
        // Both callbacks set request, so waiting on it covers success and failure alike.
        MainLooper.idleUntil(() -> fragment.request != null);

        // assertSame: the callback receives the very Request object that was sent.
        assertSame(request, fragment.request);
        assertEquals("HELLO", ((EchoResponse) fragment.response).text);
        assertNull(fragment.errorCode);
    }

    @Test
    public void serverFailureReachesOnFailureWithItsCodeAndMessage() throws Exception {
        // An unregistered operation makes the server answer with code "404" and a message naming
        // the operation.
        fragment.request4Https(new Request("test.unknown"), EchoResponse.class);
        MainLooper.idleUntil(() -> fragment.request != null);

        assertEquals("404", fragment.errorCode);
        assertEquals("未知的操作: test.unknown", fragment.message);
        assertNull(fragment.response);
    }

    @Test
    public void brokenConnectionReachesOnFailure() throws Exception {
        // Stopping the server first makes the connection fail, reported as errorCode "-1" with a
        // null message.
        server.stop();
        fragment.request(new EchoRequest("hello"), EchoResponse.class);
        MainLooper.idleUntil(() -> fragment.request != null);

        assertEquals("-1", fragment.errorCode);
        assertNull(fragment.message);
    }

    /**
     * The field goes into the request JSON, where the echo handler reads "text".
     */
    static class EchoRequest extends Request {
        String text;

        EchoRequest(String text) {
            super("test.echo");
            this.text = text;
        }
    }

    /**
     * Filled from the answer's "text" field when the answer is parsed.
     */
    static class EchoResponse extends Response {
        String text;
    }

    static class RecordingFragment extends BaseFragment<ViewDataBinding> {
        Request request;
        Response response;
        String errorCode;
        String message;

        @Override
        protected int getLayout() {
            // Layout 0: the fragment's view is never inflated in these tests.
            return 0;
        }

        @Override
        protected void onResponse(Request request, Response response) {
            this.request = request;
            this.response = response;
        }

        @Override
        protected void onFailure(Request request, String errorCode, String message) {
            // super.onFailure runs first, so the base failure handling still happens before
            // recording.
            super.onFailure(request, errorCode, message);
            this.request = request;
            this.errorCode = errorCode;
            this.message = message;
        }
    }
}
