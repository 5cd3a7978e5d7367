/*
 * Checks how ActivityRedirector.handleIntent treats a start intent for the user held by
 * UserManager. It returns true after starting some other screen, or false so the caller starts the
 * target itself. The user() helper replaces the current user before each call, so every assertion
 * depends on the latest user() call. The first test follows a guarded target through the visitor
 * login and back through launchRedirected. The second follows a forwarding intent that names
 * CaptureActivity through the real-name and card checks.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.telvobex.feparks.function.login.LoginForVisitorActivity;
import cn.telvobex.feparks.function.main.ParticularIntentActivity;
import cn.telvobex.feparks.function.pay.ApplyCardActivity;
import cn.telvobex.feparks.function.pay.AuthCardActivity;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.annotation.AccessPolicy;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityRedirectorTest {
    /**
     * Plain activity used as both the context and the launcher; its shadow queues every intent it
     * starts, in start order.
     */
    private Activity activity;

    /**
     * Carries nothing but the AccessPolicy annotation, so the login redirect in the first test
     * comes from the annotation alone.
     */
    @AccessPolicy(requiresLogin = true)
    public static class GuardedActivity extends Activity {
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume before it is asked to start
        // other screens.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Installs a new UserVO each time, so fields not passed here are null rather than left over
     * from an earlier call.
     */
    private void user(String type, String realName, String cardNo) {
        UserVO user = new UserVO();
        user.setUserType(type);
        user.setRealName(realName);
        user.setCardNo(cardNo);
        UserManager.getInstance().setUser(user);
    }

    @Test
    public void aVisitorGoesToTheLoginAndComesBackToTheTargetOnceLoggedIn() {
        // A user of type "3" targeting the guarded class is redirected: handleIntent returns true
        // and starts LoginForVisitorActivity instead.
        user("3", null, null);
        Intent target = new Intent(activity, GuardedActivity.class).putExtra("id", "42");
        assertTrue(ActivityRedirector.handleIntent(activity, target, false));
        // getNextStartedActivity removes the intent from the queue, so the next call sees the next
        // start.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginForVisitorActivity.class.getName(), login.getComponent().getClassName());
        // The login intent keeps the target's class name under "activity" and copies the target's
        // own extras, such as "id", so the target can be rebuilt later.
        assertEquals(GuardedActivity.class.getName(), login.getStringExtra("activity"));
        assertEquals("42", login.getStringExtra("id"));

        // The login screen is built but not set up; launchRedirected works from the intent this
        // screen was built with.
        Activity loginScreen = Robolectric.buildActivity(Activity.class, login).get();
        // Starts the class named in the "activity" extra with the carried extras, then finishes
        // the login screen.
        ActivityRedirector.launchRedirected(loginScreen);
        Intent resumed = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(GuardedActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("42", resumed.getStringExtra("id"));
        assertTrue(loginScreen.isFinishing());

        // A user of type "1" passes the login check, so handleIntent returns false and the caller
        // starts the target itself.
        user("1", null, null);
        assertFalse(ActivityRedirector.handleIntent(activity, target, false));
        user("3", null, null);
        // With Is_Filter_Key set to false the check is skipped even for a visitor; new
        // Intent(target) copies the intent, so target itself keeps no such extra.
        assertFalse(ActivityRedirector.handleIntent(activity, new Intent(target).putExtra("Is_Filter_Key", false), false));
    }

    @Test
    public void theScannerBehindAForwardingScreenSendsTheUnverifiedToApplyAndTheCardlessToActivation() {
        // The component is the forwarding screen, and CaptureActivity's name travels in the
        // "class" extra; the outcomes below follow the scanner's rules, so the extra is what gets
        // judged.
        Intent scan = new Intent(activity, ParticularIntentActivity.class).putExtra("class", CaptureActivity.class.getName());
        ShadowActivity shadow = shadowOf(activity);

        // No real name: two starts in order, a TitleActivity notice with type 601 and then
        // ApplyCardActivity.
        user("1", null, null);
        assertTrue(ActivityRedirector.handleIntent(activity, scan, false));
        Intent notice = shadow.getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(601, notice.getSerializableExtra("type"));
        assertEquals(ApplyCardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A real name with an empty card number counts as cardless; passing true makes the
        // redirect start AuthCardActivity for a result, with request code 0x270F and
        // Start_For_Result set.
        user("1", "张三", "");
        assertTrue(ActivityRedirector.handleIntent(activity, scan, true));
        ShadowActivity.IntentForResult auth = shadow.getNextStartedActivityForResult();
        assertEquals(AuthCardActivity.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals(0x270F, auth.requestCode);
        assertTrue(auth.intent.getBooleanExtra("Start_For_Result", false));

        // With both a real name and a card number nothing is intercepted.
        user("1", "张三", "8801");
        assertFalse(ActivityRedirector.handleIntent(activity, scan, false));
    }
}
