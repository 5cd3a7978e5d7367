package cn.telvobex.stubserver;

import java.util.Map;

/**
 * Part of the app's server stand-in: the fir update server. Answers the app's latest build to the
 * app id and API token it was given; the build downloads as the upgrade's APK.
 */
class FirBuilds implements StubServer.Area {
    private static final String APP_ID = "YOUR_FIR_APP_ID";
    private static final String API_TOKEN = "YOUR_FIR_API_TOKEN";
    private static final String LATEST_BUILD = "2";

    @Override
    public void register(StubServer server) {
        server.path("/apps/latest/" + APP_ID, exchange -> {
            if (!API_TOKEN.equals(exchange.param("api_token"))) {
                return StubServer.failure("api_token 无效");
            }
            Map<String, Object> answer = StubServer.success(null);
            answer.put("version", LATEST_BUILD);
            answer.put("installUrl", server.getBaseUrl() + AppUpgrade.APK_PATH);
            return answer;
        });
    }
}
