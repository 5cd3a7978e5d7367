package cn.telvobex.support.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.utils.NetworkUtils;

/**
 * Told of each connectivity change; when the network is gone it says so.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastById(R.string.net_error);
        }
    }
}
