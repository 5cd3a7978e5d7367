/*
 * Checks PermissionHelper's request methods, each of which reports a single Boolean through a
 * Kotlin callback. A permission already granted answers at once with no dialog. Otherwise a dialog
 * comes first: its positive button goes on to the RxPermissions request, and its negative button
 * answers false. answer() appends each result, so answers.get(i) is the i-th callback.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.telvobex.support.preference.PreferenceManager;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private final List<Boolean> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // ToastUtilsTest shows that toasts other than the protocol prompt stay hidden until this
        // flag is true, and the second test asserts on a toast.
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
        // An AppCompatActivity is needed because the dialogs are support AlertDialogs, which the
        // tests cast to.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The callback is a Kotlin function type returning Unit, so answer returns Unit.INSTANCE to
     * fit this::answer.
     */
    private Unit answer(Boolean granted) {
        answers.add(granted);
        return Unit.INSTANCE;
    }

    @Test
    public void grantedPermissionAnswersAtOnceAndRefusedOneGoesThroughTheDialog() {
        // With fine location already granted, the answer true arrives synchronously and no dialog
        // is created.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionHelper.INSTANCE.requestLocationPermission(activity, "导航", this::answer);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(true, answers.get(0));

        PermissionHelper.INSTANCE.requestCameraAudioPermission(activity, "录像", this::answer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After the positive click, idling the main looper lets RxPermissions add its fragment
        // under the "RxPermissions" tag.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RxPermissions.RequestFragment fragment = (RxPermissions.RequestFragment)
                activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // Camera is granted but audio is denied, and the single answer is false: every permission
        // in the group must be granted.
        fragment.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(false, answers.get(1));
    }

    @Test
    public void cancellingTheStorageDialogAnswersFalseWithTheSettingsHint() {
        PermissionHelper.INSTANCE.requestStoragePermission(activity, "保存图片", this::answer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button answers false and shows a toast naming the [文件] permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, answers.get(0));
        assertEquals("请进入系统->应用授予[文件]权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnActivityEachRequestAnswersAsWritten() {
        // With no activity the methods differ: the location request never calls back, while the
        // camera-storage request answers false.
        PermissionHelper.INSTANCE.requestLocationPermission(null, "导航", this::answer);
        assertTrue(answers.isEmpty());
        PermissionHelper.INSTANCE.requestCameraStoragePermission(null, "拍照", this::answer);
        assertEquals(false, answers.get(0));
    }
}
