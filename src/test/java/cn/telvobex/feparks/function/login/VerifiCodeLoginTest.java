/*
 * Tests the verification-code login screen against a StubServer. It covers the picture check, the
 * SMS code request and its sixty-second countdown, phone validation, protocol agreement, a refused
 * login, the phone prefilled on opening, and a successful login that stores the user and leads
 * into MainActivity. Each test gets a fresh server, saved under debug_url with the protocol marked
 * read, and opens LoginForVisitorActivity through open. requestCode types the phone and passes the
 * picture check; view and text look up views in the current activity field, which a test replaces
 * when it moves to the main screen.
 */
package cn.telvobex.feparks.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.MainActivity;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.LoginPreferences;
import cn.telvobex.support.utils.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifiCodeLoginTest {
    private static final String PHONE = "13912345678";
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        // Every test begins with the protocol agreed; the protocol test turns it off itself before
        // opening the screen.
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCodeTheServerSentLogsTheUserIn() throws Exception {
        open();
        requestCode(PHONE);
        // The wait runs the main looper until this toast appears, and by then the countdown view
        // is visible.
        MainLooper.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.tvTime).getVisibility());
        // login stays disabled while etCode is empty, and becomes enabled as soon as the code is
        // typed, with no looper run in between.
        assertFalse(view(R.id.login).isEnabled());

        // The code is read from the server's record of codes it sent.
        this.<EditText>view(R.id.etCode).setText(server.data.smsCodes.get(PHONE));
        assertTrue(view(R.id.login).isEnabled());
        view(R.id.login).performClick();
        // A successful login finishes the activity, so isFinishing is the signal that the stored
        // user and the remembered phone can now be checked.
        MainLooper.idleUntil(activity::isFinishing);

        UserVO user = UserManager.getInstance().getStoredUser();
        assertEquals(PHONE, user.getPhone());
        assertNotNull(user.getUserID());
        assertEquals(PHONE, LoginPreferences.INSTANCE.getPhone());
    }

    /**
     * The qualifiers give a 411 by 891 dp screen, so the main page lays out its tab bar and cells
     * at a phone size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aLoginOpensTheMainScreenWithTheTabsTheUserAndTheCountsWhoseCellsOpenTheirPages() throws Exception {
        open();
        // This phone, not PHONE, is the one whose main page is expected to show the counts below.
        requestCode("13800000000");
        MainLooper.idleUntil(() -> server.data.smsCodes.containsKey("13800000000"));
        this.<EditText>view(R.id.etCode).setText(server.data.smsCodes.get("13800000000"));
        view(R.id.login).performClick();
        MainLooper.idleUntil(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        // getFlags is compared for equality, so the main screen must be started with exactly
        // CLEAR_TOP and SINGLE_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());

        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // texts adds a space after every text, so the five tab labels each end in one space. The
        // wait lasts until all five have arrived.
        MainLooper.idleUntil(() -> texts(view(R.id.main_tab_bar)).equals("首页 服务 服务+ 广场 我的 "));
        // contains is used rather than equals because the page holds other texts. The three counts
        // must still appear together and in this order.
        MainLooper.idleUntil(() -> texts(view(R.id.main_page)).contains("待审核 2 待办理 1 待评价 0 "));
        assertTrue(texts(view(R.id.main_page)).startsWith("demo "));

        ((RecyclerView) activity.findViewById(R.id.cell_view)).getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(800, page.getSerializableExtra(RequestBuilder.EXTRA_TYPE));
    }

    /** The texts of the group's text views, in order, each followed by a space. */
    private static String texts(View view) {
        // A TextView ends the recursion even if it is also a ViewGroup. Other groups join their
        // children's texts in child order, and visibility is not checked, so hidden views are
        // included.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void phoneIsPrefilledWithTheRememberedPhoneElseTheUsers() {
        UserVO user = new UserVO();
        user.setPhone("13800000000");
        UserManager.getInstance().setUser(user);
        open();
        assertEquals("13800000000", text(R.id.etPhone));

        // A remembered phone takes precedence: with remember on, the field shows it instead of the
        // stored user's phone.
        LoginPreferences.INSTANCE.setRemember(true);
        LoginPreferences.INSTANCE.setPhone(PHONE);
        open();
        assertEquals(PHONE, text(R.id.etPhone));
    }

    @Test
    public void loginWaitsForTheProtocolWhichItsPageRecords() throws Exception {
        PreferenceManager.getInstance().put("PROTOCOL_READ", false);
        open();
        this.<EditText>view(R.id.etPhone).setText(PHONE);
        this.<EditText>view(R.id.etCode).setText("123456");
        view(R.id.login).performClick();
        assertEquals("登录前请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        // The count of 1 shows that this click produced only the one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        view(R.id.tvProtocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The protocol page is added as a second fragment on top of the login fragment. Clicking
        // its first Button saves the flag and removes the page, which leaves one fragment.
        assertEquals(2, shown.size());
        findButton((ViewGroup) shown.get(1).getView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getInstance().get("PROTOCOL_READ", false));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void pictureCheckRefusesAnEmptyOrWrongCode() throws Exception {
        open();
        this.<EditText>view(R.id.etPhone).setText(PHONE);
        view(R.id.tvSwitch).performClick();
        // With a valid phone, the first tvSwitch click reveals the picture check with an image
        // already loaded.
        assertEquals(View.VISIBLE, view(R.id.llVerifyRandomCode).getVisibility());
        assertNotNull(this.<ImageView>view(R.id.ivRandomCode).getDrawable());

        // The check is refused both with the field empty and with a wrong code, and neither starts
        // the countdown.
        view(R.id.tvSwitch).performClick();
        assertEquals("请输入右边4位校验码", ShadowToast.getTextOfLatestToast());
        this.<EditText>view(R.id.etRandomCode).setText("0000");
        view(R.id.tvSwitch).performClick();
        assertEquals("校验码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.tvTime).getVisibility());
    }

    @Test
    public void codeIsAskedForOnlyForAMainlandMobileNumber() throws Exception {
        open();
        // An empty phone gets its own message. A ten-digit number, and an eleven-digit number not
        // starting with 1, both get the format message, and none of the three starts the
        // countdown.
        requestCode("");
        assertEquals("亲，请先输入手机号码哦！", ShadowToast.getTextOfLatestToast());
        requestCode("1391234567");
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        requestCode("23912345678");
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.tvTime).getVisibility());
    }

    @Test
    public void refusedLoginShowsTheServerMessageInTheToastView() throws Exception {
        open();
        this.<EditText>view(R.id.etPhone).setText(PHONE);
        this.<EditText>view(R.id.etCode).setText("123456");
        view(R.id.login).performClick();
        // The refusal appears in the screen's own toast view, so the test waits on that view's
        // text. No user is stored and the screen stays open.
        MainLooper.idleUntil(() -> "验证码错误".equals(text(R.id.toast)));
        assertNull(UserManager.getInstance().getStoredUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countdownEndsAfterSixtySecondsAndStartsAgainFromSixty() throws Exception {
        open();
        requestCode(PHONE);
        // Each tick moves the clock on one second, so one tick after the request the display reads
        // 59.
        tick();
        assertEquals("59s后重新获取", text(R.id.tvTime));
        // Seconds 2 to 59 add 58 ticks, 59 in total, which leaves 1.
        for (int second = 2; second < 60; second++) {
            tick();
        }
        assertEquals("1s后重新获取", text(R.id.tvTime));
        // The sixtieth tick ends the countdown: tvTime hides and tvSwitch returns.
        tick();
        assertEquals(View.VISIBLE, view(R.id.tvSwitch).getVisibility());
        assertEquals(View.GONE, view(R.id.tvTime).getVisibility());

        // A new request restarts the countdown from 60, not from where the last one stopped.
        requestCode(PHONE);
        tick();
        assertEquals("59s后重新获取", text(R.id.tvTime));
    }

    private static void tick() {
        // idleFor moves Robolectric's main-looper clock forward and runs everything due by then,
        // so a one-second timer fires once per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open() {
        activity = Robolectric.buildActivity(LoginForVisitorActivity.class).setup().get();
        // Running the main looper after setup lets work posted while the screen starts finish
        // before views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone and passes the picture check, which asks the server for a code. */
    private void requestCode(String phone) throws Exception {
        this.<EditText>view(R.id.etPhone).setText(phone);
        // The reveal click is skipped when the picture check is already open, as it is for a
        // second request in the same test; the last click always submits.
        if (view(R.id.llVerifyRandomCode).getVisibility() != View.VISIBLE) {
            view(R.id.tvSwitch).performClick();
        }
        // The expected code is read from the first fragment's private randomCode field, so the
        // check passes without reading the image.
        Field shown = activity.getSupportFragmentManager().getFragments().get(0).getClass().getDeclaredField("randomCode");
        shown.setAccessible(true);
        this.<EditText>view(R.id.etRandomCode).setText((String) shown.get(activity.getSupportFragmentManager().getFragments().get(0)));
        view(R.id.tvSwitch).performClick();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    /**
     * Returns the first direct child that is a Button, or null; nested views are not searched.
     */
    private static Button findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                return (Button) group.getChildAt(i);
            }
        }
        return null;
    }
}
