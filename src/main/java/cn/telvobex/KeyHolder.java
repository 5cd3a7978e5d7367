package cn.telvobex;

import cn.telvobex.support.preference.PreferenceManager;

/**
 * Holds the RSA public key (Base64 X.509) the app encrypts with. It is read from the "public_key"
 * setting and is empty until that is set.
 */
public class KeyHolder {
    private static final KeyHolder INSTANCE = new KeyHolder();

    public static KeyHolder getInstance() {
        return INSTANCE;
    }

    public String getPublicKey() {
        return PreferenceManager.getInstance().getString("public_key", "");
    }
}
