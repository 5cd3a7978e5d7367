package cn.telvobex.feparks.user;

import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.utils.UserManager;

public class UserInfoProvider {

    /** The stored user, or null when nobody has logged in. */
    public UserVO getCurrentUser() {
        return UserManager.getInstance().getStoredUser();
    }

    public UserVO currentUser() {
        return getCurrentUser();
    }
}
