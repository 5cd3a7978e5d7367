package cn.telvobex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the app's server stand-in: the SMS-code login. A code request issues a fresh six-digit
 * code for the phone (where the real server texts it, the stand-in prints it); a login accepts the
 * phone with the last code issued to it, once, and answers the user (added on a phone's first
 * login). Any other code is refused.
 */
class Login implements StubServer.Area {
    private final Random random = new SecureRandom();

    @Override
    public void register(final StubServer server) {
        server.operation("verifiCode", (json, exchange) -> {
            String phone = string(json, "phone");
            String code = String.format("%06d", random.nextInt(1000000));
            server.data.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + " (" + string(json, "type") + "): " + code);
            Map<String, Object> answer = StubServer.done();
            answer.put("errorMessage", "验证码已发送");
            return answer;
        });
        server.operation("login", (json, exchange) -> {
            String phone = string(json, "phone");
            String code = string(json, "code");
            if (phone == null || code == null || !code.equals(server.data.smsCodes.get(phone))) {
                return StubServer.refused("1", "验证码错误");
            }
            server.data.smsCodes.remove(phone);
            StubData.User user = server.data.userByPhone(phone);
            if (user == null) {
                user = server.data.addUser(String.valueOf(10001 + server.data.users.size()), phone, phone);
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("userID", user.id);
            vo.put("userName", user.userName);
            vo.put("phone", user.phone);
            Map<String, Object> answer = StubServer.done();
            answer.put("user", vo);
            return answer;
        });
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
