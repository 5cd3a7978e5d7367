/*
 * Stand-in for the JPush push SDK's receiver (cn.jpush.android.service.PushReceiver): registered
 * by the app at start-up; no push service sends it anything here.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
