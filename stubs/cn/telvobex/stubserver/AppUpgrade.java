package cn.telvobex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Part of the app's server stand-in: the app's upgrade. Answers the latest version of the app's
 * channel when it is newer than the version asked about, and serves that version's APK.
 */
class AppUpgrade implements StubServer.Area {
    static final String APK_PATH = "/download/feparks.apk";
    private static final String CHANNEL = "yuanquan";
    private static final String LATEST_NAME = "2.0";
    private static final int LATEST = 2;

    @Override
    public void register(StubServer server) {
        server.path("/mobile/appUpgrade/getUpdateApk", exchange -> {
            JsonObject request = JsonParser.parseString(exchange.body).getAsJsonObject();
            if (!CHANNEL.equals(string(request, "channelId"))) {
                return StubServer.failure("未知的渠道");
            }
            Map<String, Object> answer = StubServer.success(null);
            if (Integer.parseInt(string(request, "versionCode")) < LATEST) {
                answer.put("versionCode", LATEST_NAME);
                answer.put("version", LATEST);
                answer.put("url", APK_PATH);
                answer.put("popup", true);
                answer.put("force", false);
            }
            return answer;
        });
        server.path(APK_PATH, exchange -> apk());
    }

    private static String string(JsonObject request, String name) {
        JsonElement element = request.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The stand-in APK: 100 KB, so that it downloads in several steps. */
    private static byte[] apk() {
        byte[] apk = new byte[100 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        return apk;
    }
}
