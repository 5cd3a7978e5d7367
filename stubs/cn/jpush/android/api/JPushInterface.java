/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the push service cannot
 * be had here, so these calls let start-up run and do nothing more.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
