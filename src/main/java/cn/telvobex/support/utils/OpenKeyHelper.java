/*
 * Reads the current user from a new UserInfoProvider, copies the user's fields into an OpenKey,
 * and returns that key as Gson JSON encoded in Base64.
 */
package cn.telvobex.support.utils;

import android.util.Base64;

import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.feparks.user.UserInfoProvider;
import cn.telvobex.support.http.base.OpenKey;

import com.google.gson.Gson;

/**
 * 生成Base64编码的OpenKey
 */
public class OpenKeyHelper {

    /**
     * encodeType is always "0". With a null user only that field is set, so a key is still
     * produced when no one is signed in.
     */
    private static OpenKey buildOpenKey(UserVO user) {
        OpenKey openKey = new OpenKey();
        openKey.setEncodeType("0");
        if(user != null) {
            openKey.setUsername(user.getUserName());
            openKey.setPassword(user.getPassword());
            openKey.setOpenId(user.getUserID());
            openKey.setParkscode(user.getParkCode());
            openKey.setLoginTime(user.getLoginTime());
            openKey.setUsertype(user.getUserType());
        }
        return openKey;
    }

    /**
     * The JSON's UTF-8 bytes are Base64-encoded with NO_WRAP, so the result is a single line. An
     * exception is printed and the value reached so far is returned.
     */
    public static String getEncodedOpenKey() {
        UserInfoProvider userInfoProvider = new UserInfoProvider();
        UserVO localUser = userInfoProvider.getCurrentUser();

        OpenKey openKey = buildOpenKey(localUser);
        String encodedKey = "";

        Gson gson = new Gson();
        try {
            encodedKey = gson.toJson(openKey);
            encodedKey = Base64.encodeToString(encodedKey.getBytes("utf-8"), Base64.NO_WRAP);
            if (encodedKey.endsWith("%3D")) {
                StringBuilder builder = new StringBuilder(encodedKey);
                builder.replace(builder.indexOf("%3D"), builder.length(), "=");
                encodedKey = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedKey;
    }
}
