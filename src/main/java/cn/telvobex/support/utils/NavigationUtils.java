/*
 * Checks and opens the device's location settings through the application context.
 */
package cn.telvobex.support.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import cn.telvobex.AppHolder;

public class NavigationUtils {

    /** Whether location services are on. */
    public static boolean isNavigationEnabled() {
        LocationManager manager = (LocationManager) AppHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on; a missing LocationManager gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system's location settings. */
    public static void openNavigation() {
        // The application context is not an activity, so starting the settings screen from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        AppHolder.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
