/*
 * Builds a plain Activity with PROTOCOL_READ set, then constructs NearbyNoParkView under different
 * states of location permission and location providers. It checks which of no_park_view and
 * location_hint_view is shown, and which settings screen a click on the hint opens.
 */
package cn.telvobex.support.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.telvobex.feparks.R;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.view.nearby.NearbyNoParkView;

@RunWith(RobolectricTestRunner.class)
public class NearbyNoParkViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Switches the GPS and network providers together, so location counts as fully on or fully
     * off.
     */
    private void locationServices(boolean on) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    @Test
    public void withoutPermissionTheHintOpensTheAppSettings() {
        locationServices(true);
        NearbyNoParkView view = new NearbyNoParkView(activity);
        assertEquals(View.GONE, view.findViewById(R.id.no_park_view).getVisibility());
        TextView hint = view.findViewById(R.id.location_hint_view);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals("请授予园圈[定位]权限", ShadowToast.getTextOfLatestToast());
        // This intent is read from the activity's shadow, so it is expected to be started by the
        // activity itself.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withPermissionTheHintShowsOnlyWhileLocationIsOffAndOpensItsSettings() {
        // Once coarse-location permission is granted and the providers are on, the no-park view is
        // expected to show and the hint to stay hidden.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locationServices(true);
        NearbyNoParkView shown = new NearbyNoParkView(activity);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.no_park_view).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.location_hint_view).getVisibility());

        locationServices(false);
        // A new view is built after the providers are switched off, so the state it sees when it
        // is constructed is the off state.
        NearbyNoParkView hinted = new NearbyNoParkView(activity);
        hinted.findViewById(R.id.location_hint_view).performClick();
        // Unlike the permission case, this settings intent is read from the application's shadow.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }
}
