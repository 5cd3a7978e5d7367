package cn.telvobex.support.utils;

import cn.telvobex.support.http.ServerConfig;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number the text holds, or 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A position in a list: the number the text holds, never below 0. */
    public static int toIndex(String text) {
        return Math.max(0, parseInt(text));
    }

    /** Whether a server's message reports a failed payment. */
    public static boolean isPayFailure(String message) {
        return message != null && message.contains("支付失败");
    }

    /** Whether the URL is a page of the app's own server. */
    public static boolean isAppUrl(String url) {
        return url != null && url.startsWith(ServerConfig.getBaseUrl());
    }
}
