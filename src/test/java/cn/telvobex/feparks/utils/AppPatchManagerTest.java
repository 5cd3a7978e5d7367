/*
 * Checks AppPatchManager's start-up patch check against a local StubServer, the download it hands
 * to the system DownloadManager, and the JSON record it keeps under KEY_PATCH_INFO. Rx new-thread
 * work is moved onto the calling thread, and the main looper is idled to deliver broadcasts and
 * posted results. Each server address is used as a preference key whose value is a StubServer URL;
 * requests reach the server through this mapping. completeDownload stands in for the download
 * service: it copies the file itself and then sends the completion broadcast.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.telvobex.MyTinkerApplicationLike;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.init.AppInitializer;
import cn.telvobex.support.preference.PreferenceManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AppPatchManagerTest {
    /**
     * Used both as the value forced into AppPatchManager.baseUrl and as the preference key that
     * maps it to the live server.
     */
    private static final String PRIMARY = "https://patch-primary.example";
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // The trampoline scheduler runs each new-thread task at once on the caller, so the network
        // calls have finished when updatePatch or init returns.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port; getBaseUrl reports the address actually bound.
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getInstance().put(PRIMARY, server.getBaseUrl());
        // a new process starts on the primary server
        Field baseUrl = AppPatchManager.class.getDeclaredField("baseUrl");
        // baseUrl is static (it is set with a null target), so a test that fell back to the backup
        // address would otherwise leave that address for the next test.
        baseUrl.setAccessible(true);
        baseUrl.set(null, PRIMARY);
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the default scheduler handlers so the trampoline does not carry over into other
        // test classes.
        RxJavaPlugins.reset();
    }

    /**
     * patchDir is a static String field, read with get(null) and cast.
     */
    private static Field patchDir() throws Exception {
        Field dir = AppPatchManager.class.getDeclaredField("patchDir");
        dir.setAccessible(true);
        return dir;
    }

    /**
     * Returns "" when nothing is stored, so an empty result means no patch is recorded.
     */
    private static String record() {
        return PreferenceManager.getInstance().getString(AppPatchManager.KEY_PATCH_INFO, "");
    }

    /** Plays the system's download manager for the app's one request: fetches it, then tells it is complete. */
    private DownloadManager.Request completeDownload() throws Exception {
        // Exactly one enqueued request is expected; a second enqueue would mean a duplicate
        // download.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The shadow download manager fetches nothing, so the bytes are copied from the request's
        // URI into its destination path by hand.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream();
             OutputStream out = new FileOutputStream(shadowOf(request).getDestination().getPath())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The broadcast carries download id 0; idling the main looper delivers it to the
        // registered receivers.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void aNewerEnabledPatchIsDownloadedAtStartUpAndRecordedOnceComplete() throws Exception {
        // The agreement flag is set before init; the download that follows shows that init goes on
        // to the patch check.
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
        AppInitializer.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is recorded while the download is still pending; the record is written only once
        // the file arrives.
        assertEquals("", record());

        DownloadManager.Request request = completeDownload();
        // The download URL is the server base plus the getOssFileJumping path with the patch's
        // fileCode.
        assertEquals(server.getBaseUrl() + "/oss/getOssFileJumping?filecode=patch-1-2", shadowOf(request).getUri().toString());
        // The downloaded file is moved out of its destination into patchDir and named
        // patch_<versionNo>_<patchNo>.<updateDesc>; versionNo 1, patchNo 2 and "jar" give
        // patch_1_2.jar, holding the 28 bytes served.
        assertFalse(new File(shadowOf(request).getDestination().getPath()).exists());
        assertEquals(28, new File((String) patchDir().get(null), "patch_1_2.jar").length());
        assertEquals("{\"fileCode\":\"patch-1-2\",\"updateDesc\":\"jar\",\"versionNo\":\"1\",\"patchNo\":\"2\",\"enable\":\"1\"}", record());
    }

    @Test
    public void aDisabledPatchLosesItsFileAndRecord() throws Exception {
        // VERSION_CODE 2 matches versionNo "2" in the stored record, and the file name is built
        // from that record, giving patch_2_1.dex.
        MyTinkerApplicationLike.VERSION_CODE = 2;
        File patch = new File((String) patchDir().get(null), "patch_2_1.dex");
        patch.getParentFile().mkdirs();
        new FileOutputStream(patch).close();
        PreferenceManager.getInstance().putString(AppPatchManager.KEY_PATCH_INFO, "{\"updateDesc\":\"dex\",\"versionNo\":\"2\",\"patchNo\":\"1\"}");

        AppPatchManager.updatePatch();
        shadowOf(Looper.getMainLooper()).idle();

        // After the check both the file named by the old record and the record itself are gone.
        assertFalse(patch.exists());
        assertEquals("", record());
    }

    @Test
    public void anUnreachablePrimaryServerHandsOverToTheBackup() throws Exception {
        // A server that is started and then stopped leaves an address where nothing listens, so
        // requests to the primary fail to connect.
        StubServer gone = StubServer.start(0);
        PreferenceManager.getInstance().put(PRIMARY, gone.getBaseUrl());
        gone.stop();
        // The backup key maps to the live server, so the download URL proves the fallback was
        // used.
        PreferenceManager.getInstance().put("https://patch-backup.example", server.getBaseUrl());

        AppPatchManager.updatePatch();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(server.getBaseUrl() + "/oss/getOssFileJumping?filecode=patch-1-2", shadowOf(completeDownload()).getUri().toString());
    }
}
