package cn.telvobex.support.utils;

import android.app.Activity;

import cn.telvobex.feparks.core.lifecycle.ActivityLifecycleListener;

public class ActivityUtils {

    /** The resumed activity, or null when none is. */
    public static Activity getCurrentActivity() {
        return ActivityLifecycleListener.getCurrentActivity();
    }
}
