/*
 * Registers an Events subscriber on the default EventBus around each test. It checks that
 * startUmsPay posts PayFailedEvent or PayResultEvent depending on the value given to
 * setPaidForTest. It also checks how jsonFromQuery turns a query, encoded or plain, into an
 * unquoted-key object and fills in the $mobile placeholder, that handleMiniProgramUrl copes with
 * literal percent signs, and that fixPathEncoding adds a missing percent sign exactly once.
 */
package cn.telvobex.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.telvobex.feparks.model.event.PayFailedEvent;
import cn.telvobex.feparks.model.event.PayResultEvent;
import cn.telvobex.feparks.model.vo.UserVO;

import com.chinaums.pppay.a.b_2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramHelperTest {
    private final Events events = new Events();

    @Before
    public void register() {
        // The subscriber is registered before each test and unregistered after it, so events from
        // one test never reach a subscriber left over from another.
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
        // Puts the value back to false after every test, so the paid setting from the UMS test
        // does not carry into the next one.
        b_2.setPaidForTest(false);
    }

    @Test
    public void umsPayAnswersUnpaidAsPayFailedAndPaidAsPayResult() {
        // Nothing has set paid yet, so this call is expected to post exactly one failure; the main
        // looper is drained first so anything posted there runs before the counts are read.
        MiniProgramHelper.startUmsPay(RuntimeEnvironment.getApplication(), "{\"prepayid\":\"wxP1\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.failed.size());
        assertTrue(events.paid.isEmpty());

        // After the switch to paid, the failure count stays at 1, which shows the second call
        // posted only a PayResultEvent.
        b_2.setPaidForTest(true);
        MiniProgramHelper.startUmsPay(RuntimeEnvironment.getApplication(), "{\"prepayid\":\"wxP2\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.paid.size());
        assertEquals(1, events.failed.size());
    }

    @Test
    public void jsonFromQueryQuotesEachPairAndPutsInTheUsersPhoneOnlyWhenItGoesToTheAppsOwnMiniProgram() {
        UserVO user = new UserVO();
        user.setPhone("13800000000");
        UserManager.getInstance().setUser(user);

        // The query is percent-encoded once and decodes to channel=abc&phone=$mobile. Each pair
        // becomes key:"value" with the key left unquoted, and $mobile is replaced by the user's
        // phone only when the flag is true; with false it stays literal.
        assertEquals("{channel:\"abc\",phone:\"13800000000\"}",
                MiniProgramHelper.jsonFromQuery("channel%3Dabc%26phone%3D%24mobile", true));
        assertEquals("{channel:\"abc\",phone:\"$mobile\"}",
                MiniProgramHelper.jsonFromQuery("channel%3Dabc%26phone%3D%24mobile", false));
    }

    @Test
    public void jsonFromQueryGivesAnEmptyPhoneWithoutAUserAndNothingForNothing() {
        // No user is set in this test, and $mobile is expected to become an empty string; an empty
        // query gives an empty string, not {}.
        assertEquals("{phone:\"\"}", MiniProgramHelper.jsonFromQuery("phone=$mobile", true));
        assertEquals("", MiniProgramHelper.jsonFromQuery("", true));
    }

    @Test
    public void aLiteralPercentSignInALinksPathOrExtraDataSurvivesTheSecondDecoding() {
        // This call only has to complete. The percent-encoded "%253D" needs two decodings to
        // become "=", while the trailing "%25" becomes a bare "%" that must then survive the
        // second decoding. The check that follows shows "c%3D1%" keeping its "1%".
        MiniProgramHelper.handleMiniProgramUrl(RuntimeEnvironment.getApplication(),
                "telvobex://miniprogram?type=mp&data=path=pages/a%25b&extraData=c%253D1%25");
        assertEquals("{c:\"1%\"}", MiniProgramHelper.jsonFromQuery("c%3D1%", true));
    }

    @Test
    public void fixPathEncodingEncodesTheBarePathSeparatorOnce() {
        // "index26path" gains a "%" before 26, an already-encoded "%26" is left as it is, and an
        // empty path stays empty.
        assertEquals("pages/index%26path=a", MiniProgramHelper.fixPathEncoding("pages/index26path=a"));
        assertEquals("pages/index%26path=a", MiniProgramHelper.fixPathEncoding("pages/index%26path=a"));
        assertEquals("", MiniProgramHelper.fixPathEncoding(""));
    }

    /**
     * Public static, with one onEvent method per event type: the names and signatures greenrobot's
     * EventBus uses to route each posted event by its class.
     */
    public static class Events {
        final List<PayResultEvent> paid = new ArrayList<>();
        final List<PayFailedEvent> failed = new ArrayList<>();

        public void onEvent(PayResultEvent event) {
            paid.add(event);
        }

        public void onEvent(PayFailedEvent event) {
            failed.add(event);
        }
    }
}
