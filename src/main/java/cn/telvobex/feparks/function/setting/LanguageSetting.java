package cn.telvobex.feparks.function.setting;

import android.content.Context;

import java.util.Locale;

import cn.telvobex.support.preference.PreferenceManager;

/** The language the user chose for the app, kept in the app's settings. */
public class LanguageSetting {
    public static final String KEY_LANGUAGE = "language";

    /** The chosen language, the device's language when none was chosen. */
    public static String getLanguage(Context context) {
        return PreferenceManager.getInstance().get(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }
}
