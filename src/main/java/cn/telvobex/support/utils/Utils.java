package cn.telvobex.support.utils;

import android.content.Context;

import cn.telvobex.support.preference.PreferenceManager;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Whether the user has agreed to the privacy protocol (the PROTOCOL_READ setting). */
    public static boolean isPrivacyAgreed() {
        return PreferenceManager.getInstance().get("PROTOCOL_READ", false);
    }
}
