package cn.telvobex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's own data (part of the app's server stand-in), kept in memory while it
 * runs and seeded with one demo user.
 */
public class StubData {

    public static class User {
        public String id;
        public String phone;
        public String userName;
    }

    /** Something that waits on a user: of a type, pending until it is dealt with. */
    public static class Matter {
        public String userId;
        public String type;
        public boolean pending;
    }

    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<Matter> matters = new CopyOnWriteArrayList<>();
    /** The last SMS code issued to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    StubData() {
        User demo = addUser("10001", "13800000000", "demo");
        addMatter(demo, "1", true);
        addMatter(demo, "1", true);
        addMatter(demo, "2", true);
        addMatter(demo, "2", false);
    }

    public User addUser(String id, String phone, String userName) {
        User user = new User();
        user.id = id;
        user.phone = phone;
        user.userName = userName;
        users.add(user);
        return user;
    }

    public Matter addMatter(User user, String type, boolean pending) {
        Matter matter = new Matter();
        matter.userId = user.id;
        matter.type = type;
        matter.pending = pending;
        matters.add(matter);
        return matter;
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user an openKey (Base64 of the OpenKey JSON the app sends) names, or null. */
    public User userByOpenKey(String openKey) {
        try {
            JsonObject key = JsonParser.parseString(new String(Base64.getDecoder().decode(openKey), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement openId = key.get("openId");
            for (User user : users) {
                if (openId != null && user.id.equals(openId.getAsString())) {
                    return user;
                }
            }
        } catch (RuntimeException e) {
            // not an openKey: nobody
        }
        return null;
    }
}
