/*
 * Sets the device's JPush alias to the token MyTinkerApplicationLike holds.
 */
package cn.telvobex.support.push;

import cn.jpush.android.api.JPushInterface;
import cn.telvobex.AppHolder;
import cn.telvobex.MyTinkerApplicationLike;

public class JPushUtil {
    private static final JPushUtil INSTANCE = new JPushUtil();
    /**
     * Raised before each call, so each alias request carries a number one higher than the last.
     */
    private static int sequence;

    public static JPushUtil getJPushUtil() {
        return INSTANCE;
    }

    /** Sets the push alias to this device's token. */
    public void setJPushAlias() {
        JPushInterface.setAlias(AppHolder.getContext(), ++sequence, MyTinkerApplicationLike.DEVICE_TOKEN);
    }
}
