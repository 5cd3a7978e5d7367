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

    /**
     * One of the app's other fixed servers (the patch and update servers): the address that a
     * setting named by its URL points it at when set, else the URL itself.
     */
    public static String getServerUrl(String url) {
        String setting = PreferenceManager.getInstance().get(url, "");
        return StringUtils.isNotEmpty(setting) ? setting : url;
    }
}
