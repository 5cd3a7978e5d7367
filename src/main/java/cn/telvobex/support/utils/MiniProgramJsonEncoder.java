package cn.telvobex.support.utils;

import com.google.gson.Gson;

/**
 * Turns the app's value objects (tab bar, payment orders, mini program data) into JSON and back.
 */
public class MiniProgramJsonEncoder {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The mini program's JSON, as it is handed to the mini program in its path. */
    public static String encode(Object miniProgramJson) {
        return toJson(miniProgramJson);
    }
}
