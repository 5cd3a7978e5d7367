/*
 * Runs FirUpdateUtils.checkUpdateFirm against a stub server reached through the fir API host
 * preference, driving Robolectric shadows for permissions, dialogs and toasts. One test grants
 * storage and install permissions and follows the download to the saved file and the install
 * intent. Another denies the storage permission on both the prompted and forced paths, and the
 * last cuts the network off mid-download. In each test the progress dialog must end up hidden.
 */
package cn.telvobex.feparks.function.upgrade.fir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import cn.telvobex.MainLooper;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.preference.PreferenceManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirUpdateUtilsTest {

    @Test
    public void aNewerBuildIsDownloadedWithProgressToThePathAndInstalled() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The preference keyed by the fir API host holds the stub's base URL, so update
            // requests go to the stub.
            PreferenceManager.getInstance().put("https://api.fir.im", server.getBaseUrl());
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Storage permissions are granted and install requests allowed, so the flow can run
            // through to the install intent.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();

            new FirUpdateUtils().checkUpdateFirm(activity, true, true);
            // Peeking leaves the install intent queued for the read below.
            MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // Progress reaches 100 and the dialog is dismissed, and the stub's 100 KiB file,
            // 102400 bytes, is saved under the cache dir.
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
            assertEquals(100 * 1024, new File(app.getCacheDir(), FirUpdateUtils.APK_SAVE_PATH).length());
            Intent install = shadowOf(app).getNextStartedActivity();
            // The install is a VIEW intent with the package archive MIME type.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusingTheStoragePermissionOnEitherPromptTakesTheProgressAway() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            PreferenceManager.getInstance().put("https://api.fir.im", server.getBaseUrl());
            Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
            // Without force the user is asked first, so the positive button of that prompt is
            // clicked; with force the prompt is skipped.
            for (boolean force : new boolean[]{false, true}) {
                new FirUpdateUtils().checkUpdateFirm(activity, force, true);
                if (!force) {
                    MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
                // Once the progress dialog shows, a denial is handed straight to the fragment
                // RxPermissions adds under its tag, as the system would after the permission
                // prompt.
                MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
                ((RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions")).onRequestPermissionsResult(42,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
                // The denial must hide the progress dialog.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadCutOffByTheNetworkTakesTheProgressAwayAndSaysSo() throws Exception {
        StubServer server = StubServer.start(0);
        // Trampoline makes IO work synchronous, and the finally block resets it so other tests are
        // unaffected.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getInstance().put("https://api.fir.im", server.getBaseUrl());
            PreferenceManager.getInstance().put("PROTOCOL_READ", true);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();

            new FirUpdateUtils().checkUpdateFirm(activity, true, true);
            // Stopping the server after the check starts cuts the download off; the wait ends when
            // a toast appears.
            server.stop();
            MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxJavaPlugins.reset();
            server.stop();
        }
    }
}
