package cn.telvobex.feparks.function.faceverify;

import android.content.Context;

/**
 * The face SDK's licence check. Its licence server can't be reached from here, so the check
 * answers at once and always refuses.
 */
public class FaceLicenseManager {
    public static final int CODE_NO_LICENSE = -1;
    private static final FaceLicenseManager INSTANCE = new FaceLicenseManager();

    public static FaceLicenseManager getInstance() {
        return INSTANCE;
    }

    public void verify(Context context, VerifyListener listener) {
        listener.onVerify(false, CODE_NO_LICENSE, "人脸识别授权校验失败");
    }
}
