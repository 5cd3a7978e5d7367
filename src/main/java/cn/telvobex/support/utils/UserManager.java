package cn.telvobex.support.utils;

import com.google.gson.Gson;

import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.preference.PreferenceManager;

/**
 * The one store of the current user, kept as JSON in the app's settings. getUser() and
 * getCurrentUser() never answer null: with nobody logged in they give an empty user.
 */
public class UserManager {
    private static final String KEY_USER = "current_user";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The stored user, or null when nobody has logged in. */
    public UserVO getStoredUser() {
        String json = PreferenceManager.getInstance().getString(KEY_USER, "");
        return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserVO.class);
    }

    public UserVO getUser() {
        UserVO user = getStoredUser();
        return user != null ? user : new UserVO();
    }

    public UserVO getCurrentUser() {
        return getUser();
    }

    public void setUser(UserVO user) {
        PreferenceManager.getInstance().putString(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }
}
