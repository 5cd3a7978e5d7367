/*
 * Drives the payment paths of the page that WebPageTestBase opens. It covers gotoPay branching on
 * a JuHePayResponse's code and payMethod, a pay request sent through the JS bridge, the checkOrder
 * polling limit, and how PayResultHandler maps Alipay resultStatus values. answer() builds the
 * responses and alipay() builds the handler messages. Outcomes are read from the application's
 * queue of started activities, the latest toast, or the last javascript: URL the WebView loaded.
 */
package cn.telvobex.support.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.function.pay.RechargeBindingPhoneActivity;
import cn.telvobex.feparks.function.pay.YFTPayActivity;
import cn.telvobex.feparks.model.protocol.JuHePayResponse;
import cn.telvobex.stubserver.StubServer;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPayRulesTest extends WebPageTestBase {

    /**
     * Data is attached only when method is non-null, so answer(code, null, null) gives a response
     * with no data at all; every attached Data carries the pay number "P1".
     */
    private static JuHePayResponse answer(int code, String method, String payInfo) {
        JuHePayResponse response = new JuHePayResponse();
        response.setCode(code);
        if (method != null) {
            JuHePayResponse.Data data = new JuHePayResponse.Data();
            data.setPayMethod(method);
            data.setPayInfo(payInfo);
            data.setPayNo("P1");
            response.setData(data);
        }
        return response;
    }

    @Test
    public void gotoPayBranchesOnTheAnswer() throws Exception {
        // A code of 12001 with no data is expected to open the binding-phone screen.
        page.gotoPay(answer(12001, null, null));
        assertEquals(RechargeBindingPhoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A code of 0 with no data is expected to show the toast "error" and start nothing.
        page.gotoPay(answer(0, null, null));
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // For "yft" the started YFTPayActivity is expected to get only a pay_type in EXTRA_DATA,
        // not the order_id or actual_fee from payInfo.
        page.gotoPay(answer(0, "yft", "{\"order_id\":\"Y1\",\"actual_fee\":\"3\"}"));
        Intent yft = shadowOf(app).getNextStartedActivity();
        assertEquals(YFTPayActivity.class.getName(), yft.getComponent().getClassName());
        assertEquals("{\"pay_type\":\"tetele\"}", yft.getStringExtra(YFTPayActivity.EXTRA_DATA));

        page.gotoPay(answer(0, "alipay", "{\"qrCode\":\"https://qr/1\"}"));
        Intent alipay = shadowOf(app).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr%2F1", alipay.getDataString());

        // The wechat branch ends in payFail here, and it is reached asynchronously, so the test
        // waits for it instead of asserting at once.
        page.gotoPay(answer(0, "wechat", "{\"appPayRequest\":{\"package\":\"Sign=WXPay\"}}"));
        awaitJs("javascript:payFail()");

        // An unknown payMethod is expected to start no screen.
        page.gotoPay(answer(0, "bitcoin", "{}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRefusedPayRequestCallsPayFail() throws Exception {
        // The bridge call makes the page send a pay request to the stub server; the answer it gets
        // back is a refusal, which the page is expected to turn into payFail.
        js("GENERALSHOPALIPAY", "{\"signData\":\"subject=水费\"}");
        awaitJs("javascript:payFail()");
    }

    @Test
    public void checkOrderPollsAtMostThirtyTimesAndStopsWhenPaid() throws Exception {
        AtomicInteger checks = new AtomicInteger();
        // Counts every checkOrder request and always answers unpaid, so polling can only end by
        // reaching its limit.
        server.operation("checkOrder", (json, exchange) -> {
            checks.incrementAndGet();
            Map<String, Object> answer = StubServer.done();
            answer.put("data", java.util.Collections.singletonMap("isPaid", false));
            return answer;
        });
        page.pollingResult("P1");
        // The 30-second wall-clock deadline bounds the loop, because the requests are answered on
        // other threads. Each pass moves the main looper on by one simulated second, then sleeps 5
        // ms of real time so the server's answer can arrive.
        long deadline = System.currentTimeMillis() + 30000;
        while (checks.get() < 30 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
        // Another 20 simulated seconds after the 30th check show that no 31st check is ever made.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
        assertEquals(30, checks.get());

        // With the handler now answering paid, a new poll should stop after its first check: 30
        // earlier checks plus 1 gives 31, even after 5 more simulated seconds.
        server.operation("checkOrder", (json, exchange) -> {
            checks.incrementAndGet();
            Map<String, Object> answer = StubServer.done();
            answer.put("data", java.util.Collections.singletonMap("isPaid", true));
            return answer;
        });
        page.pollingResult("P1");
        awaitJs("javascript:paySuccess()");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(31, checks.get());
    }

    @Test
    public void alipayStatusesDecideSuccessOrFailure() {
        // The handler is built directly on the page, and each message goes straight to
        // handleMessage without passing through a looper.
        BaseWebFragment.PayResultHandler handler = new BaseWebFragment.PayResultHandler(page);
        handler.handleMessage(alipay("9000"));
        assertEquals("javascript:paySuccess()", lastJs());

        handler.handleMessage(alipay("8000"));
        assertEquals("javascript:payFail()", lastJs());

        // Loading about:blank resets the last loaded URL, so the payFail asserted next cannot be
        // left over from the 8000 case.
        page.webView.loadUrl("about:blank");
        handler.handleMessage(alipay("6001"));
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:payFail()", lastJs());

        page.webView.loadUrl("about:blank");
        handler.handleMessage(alipay("4000"));
        assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:payFail()", lastJs());
    }

    /**
     * Builds the string form the handler parses, with the status in braces; for example, "9000"
     * gives "resultStatus={9000};memo={};result={}" with what set to 1.
     */
    private static Message alipay(String status) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = "resultStatus={" + status + "};memo={};result={}";
        return msg;
    }
}
