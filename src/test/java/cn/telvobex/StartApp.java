/*
 * Drives a manual run of the app inside a Robolectric test with native graphics, so views really
 * draw into a bitmap. start saves the server address in preferences before any screen opens. It
 * then builds whatever activity the package manager names as launcher and hands it to show. When
 * the phone property is set, logIn works that screen's controls and returns the next activity,
 * which also goes through show. show lays the window out at a fixed size, runs the main looper,
 * then calls printTexts, which walks the view tree depth first.
 */
package cn.telvobex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.feparks.R;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in and points the app at it ("debug_url"),
 * runs the app under Robolectric as Android would, opens the launcher screen, prints the texts on
 * screen and saves a screenshot to target/screenshot.png. Given a phone (-Dphone=...), it then logs
 * in with it and shows the main screen the same way (target/screenshot-main.png).
 * Run with: mvn -B -q test -Dtest=StartApp [-Dphone=13800000000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The address is read back from the server with getBaseUrl and saved under debug_url
        // before the launcher screen is built, so it is already in place when that screen starts.
        StubServer server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        System.out.println("Stand-in server: " + server.getBaseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName()
                + ", delegate context: " + (MyTinkerApplicationLike.getContext() != null)
                + ", version code: " + AppHolder.getVersionCode()
                + ", disk cache open: " + (MyTinkerApplicationLike.getCache() != null)
                + ", device token: " + MyTinkerApplicationLike.DEVICE_TOKEN);
        // getLaunchIntentForPackage returns null when no launcher activity is declared; in that
        // case the run stops after the startup summary.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("No launcher screen declared.");
            return;
        }
        // The launcher's class is loaded by name from the intent's component, then setup takes it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(activity, "target/screenshot.png");
        // Without -Dphone the run ends with the launcher screenshot.
        String phone = System.getProperty("phone");
        if (phone != null) {
            show(logIn(activity, server, phone), "target/screenshot-main.png");
        }
    }

    /**
     * Logs in on the login screen as a user would: the phone, the picture's code, the SMS code that
     * the stand-in sent, agreeing to the protocol; then opens the screen the login starts, once its
     * tab bar has come.
     */
    private static Activity logIn(Activity login, StubServer server, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.etPhone)).setText(phone);
        // The first tvSwitch click opens the picture check. The second click, below, submits the
        // code typed into etRandomCode.
        login.findViewById(R.id.tvSwitch).performClick();
        Fragment fragment = ((FragmentActivity) login).getSupportFragmentManager().getFragments().get(0);
        // The expected picture code is read from the first fragment's private randomCode field, so
        // the check passes without reading the image.
        Field picture = fragment.getClass().getDeclaredField("randomCode");
        picture.setAccessible(true);
        ((TextView) login.findViewById(R.id.etRandomCode)).setText((String) picture.get(fragment));
        login.findViewById(R.id.tvSwitch).performClick();
        // Submitting the picture code leads to the SMS request. The loop waits until the server
        // has recorded a code for this phone, because that record is where the code is read from.
        MainLooper.idleUntil(() -> server.data.smsCodes.containsKey(phone));
        ((TextView) login.findViewById(R.id.etCode)).setText(server.data.smsCodes.get(phone));
        // tvProtocol adds a fragment, and idling lets that transaction commit before the fragments
        // are listed.
        login.findViewById(R.id.tvProtocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = ((FragmentActivity) login).getSupportFragmentManager().getFragments();
        ((ViewGroup) shown.get(shown.size() - 1).getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login).performClick();
        // Logging in starts another activity, so the loop waits for the shadow to record a started
        // intent. That intent is then built the same way as the launcher.
        MainLooper.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View tabBar = main.findViewById(R.id.main_tab_bar);
        // With no tab bar on the screen the wait ends at once. Otherwise it lasts until the bar
        // has its first child.
        MainLooper.idleUntil(() -> tabBar == null || ((ViewGroup) tabBar).getChildCount() > 0);
        return main;
    }

    /** Prints the screen's texts and saves its screenshot. */
    private static void show(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window is never attached to a display, so it is measured and laid out by hand at
        // exactly 1080 by 1920 pixels. The bitmap below uses the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The half-second sleep gives work running elsewhere time to post its results, and the
        // idle then runs them before texts and pixels are read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so an empty field with the hint
            // Phone prints (Phone). A view with neither text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
