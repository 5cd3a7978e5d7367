/*
 * Runs AppUpgradeChecker against a stub server that offers version 2. RxJava's IO work is made
 * synchronous, and the main looper is drained after each check so dialogs and started activities
 * can be read at once. Tests vary the installed version code, the skipped-version store, the
 * recorded version and whether the check is silent. They then read either the started upgrade
 * screen or the latest dialog's message.
 */
package cn.telvobex.feparks.function.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.telvobex.MyTinkerApplicationLike;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeCheckerTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Trampoline runs IO work on the calling thread; the reset after each test restores the
        // default scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(TitleActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private void check(boolean silent) {
        new AppUpgradeChecker().checkUpgrade(silent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewerVersionOpensTheUpgradeScreenWithTheDownloadUrlMadeAbsolute() {
        check(false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeV2Activity.class.getName(), started.getComponent().getClassName());
        // The expected URL is the base URL plus the download path, so a relative path from the
        // server is made absolute.
        assertEquals(server.getBaseUrl() + "/download/feparks.apk", started.getStringExtra(TitleActivity.EXTRA_URL));
    }

    @Test
    public void theSameVersionIsUpToDate() {
        // An installed code equal to the offered one gives the up-to-date message and no upgrade
        // screen.
        MyTinkerApplicationLike.VERSION_CODE = 2;
        check(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("已是最新版本", dialogMessage());
    }

    @Test
    public void aVersionMarkedSkippedIsNotOffered() {
        // A true flag stored under the version name hides the offer without showing any message.
        MMKV.defaultMMKV().encode("2.0", true);
        check(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(dialogMessage());
    }

    @Test
    public void aFailureIsToldOnlyWhenNotSilent() throws Exception {
        // A server started and stopped at once leaves a URL nothing answers; the failure message
        // appears only on the non-silent check.
        StubServer gone = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", gone.getBaseUrl());
        gone.stop();
        check(true);
        assertNull(dialogMessage());
        check(false);
        assertEquals("更新失败了", dialogMessage());
    }

    @Test
    public void aSilentCheckLeavesAVersionUpToTheRecordedOneAlone() {
        // A recorded version of 2 mutes only the silent check; an explicit check still opens the
        // upgrade screen.
        PreferenceManager.getInstance().putString(UpgradeRecord.KEY_VERSION, "2");
        check(true);
        assertNull(shadowOf(app).getNextStartedActivity());
        check(false);
        assertEquals(UpgradeV2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
