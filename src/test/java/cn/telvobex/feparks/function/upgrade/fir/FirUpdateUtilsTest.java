package cn.telvobex.feparks.function.upgrade.fir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import cn.telvobex.MainLooper;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirUpdateUtilsTest {

    @Test
    public void aNewerBuildIsDownloadedWithProgressToThePathAndInstalled() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getInstance().put("https://api.fir.im", server.getBaseUrl());
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            Activity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();

            new FirUpdateUtils().checkUpdateFirm(activity, true, true);
            MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
            assertEquals(100 * 1024, new File(FirUpdateUtils.APK_SAVE_PATH).length());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            server.stop();
        }
    }
}
