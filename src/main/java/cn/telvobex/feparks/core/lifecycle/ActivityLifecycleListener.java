/*
 * Keeps a weak reference to the activity that was resumed last. onActivityResumed sets it, and
 * onActivityPaused clears it only when the pausing activity is the tracked one. The field is
 * static, so every registered instance shares it.
 */
package cn.telvobex.feparks.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity that is currently resumed; ActivityUtils.getCurrentActivity() reads it.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak so that a tracked activity can still be collected, after which
     * getCurrentActivity returns null.
     */
    private static WeakReference<Activity> currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // With this check, a late pause of activity A can't clear activity B after B has already
        // resumed.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
