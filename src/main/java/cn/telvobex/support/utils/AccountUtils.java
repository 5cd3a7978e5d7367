package cn.telvobex.support.utils;

import cn.telvobex.feparks.model.vo.UserVO;

/**
 * The current user's account: real name, card number and YFT balance, read from the one stored
 * user (UserManager).
 */
public class AccountUtils {

    private static UserVO account() {
        return UserManager.getInstance().getUser();
    }

    public static String getRealName() {
        return account().getRealName();
    }

    public static String getCardNo() {
        return account().getCardNo();
    }

    public static String getYftBalance() {
        return account().getYftBalance();
    }
}
