/*
 * Starts the app under Robolectric and checks, through static getters, what startup leaves behind:
 * the application class, the delegate's context, the version code, a disk cache, the MMKV instance
 * and a debug flag in preferences. It then runs startup twice more by hand on fresh
 * MyTinkerApplication objects, to show that a device token is made once and then kept, both in the
 * static field and in preferences.
 */
package cn.telvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telvobex.support.preference.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpRunsTheDelegateAndKeepsTheDeviceToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyTinkerApplication);
        assertNotNull(MyTinkerApplicationLike.getContext());
        assertEquals(1, AppHolder.getVersionCode());
        assertNotNull(MyTinkerApplicationLike.getCache());
        assertNotNull(MyTinkerApplication.mmkv);
        // The second argument is the default, so this passes only if startup stored true under
        // this key.
        assertTrue(PreferenceManager.getInstance().get("DEBUG_DEVELOPER", false));

        // This is set before the restarts, so the token checks below run with the protocol already
        // agreed.
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
        // Clearing the static field means any token seen after the next start must come from that
        // start, not from the first run.
        MyTinkerApplicationLike.DEVICE_TOKEN = null;
        startAgain();
        String token = MyTinkerApplicationLike.DEVICE_TOKEN;
        // Only the token's length of 32 characters is checked, never its content.
        assertEquals(32, token.length());
        startAgain();
        // A second start must reuse the first token rather than make a new one, and preferences
        // must hold that same value.
        assertEquals(token, MyTinkerApplicationLike.DEVICE_TOKEN);
        assertEquals(token, PreferenceManager.getInstance().get("DEVICE_TOKEN", ""));
    }

    private void startAgain() throws Exception {
        MyTinkerApplication app = new MyTinkerApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection is used to give the new
        // application object the test application's base context before onCreate, in the order the
        // framework uses.
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(app, ((Application) RuntimeEnvironment.getApplication()).getBaseContext());
        app.onCreate();
    }
}
