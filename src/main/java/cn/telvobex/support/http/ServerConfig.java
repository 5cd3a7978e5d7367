package cn.telvobex.support.http;

import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.StringUtils;

/**
 * The server the app talks to: the "debug_url" setting when it is set (debug mode), else the app's
 * own server.
 */
public class ServerConfig {
    private static final String BASE_URL = "https://park.example";

    public static String getBaseUrl() {
        String debugUrl = PreferenceManager.getInstance().get("debug_url", "");
        return StringUtils.isNotEmpty(debugUrl) ? debugUrl : BASE_URL;
    }
}
