/*
 * Application shell that Tinker starts before anything else. The constructor hands Tinker the
 * loader class and the delegate class name, which Tinker uses to build the delegate that receives
 * the remaining lifecycle calls. attachBaseContext installs crash capture at the earliest point.
 * onCreate then sets up the app initializer, MMKV storage, activity tracking, a connectivity
 * receiver and the developer logging flag, in that order.
 */
package cn.telvobex;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.telvobex.feparks.core.lifecycle.ActivityLifecycleListener;
import cn.telvobex.support.init.AppInitializer;
import cn.telvobex.support.init.ExceptionHandler;
import cn.telvobex.support.http.NetworkChangeReceiver;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.LogUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import xcrash.XCrash;

public class MyTinkerApplication extends TinkerApplication {
    public static MMKV mmkv;
    private NetworkChangeReceiver networkChangeReceiver;

    public MyTinkerApplication() {
        // Arguments are the Tinker flags (all patch types enabled), the delegate class name, the
        // loader class name and false for load verification; the delegate name is a string, so
        // renaming MyTinkerApplicationLike without updating it breaks the delegate lookup.
        super(ShareConstants.TINKER_ENABLE_ALL, "cn.telvobex.MyTinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * Any earlier receiver is unregistered first, so calling this more than once leaves only one
     * registered receiver instead of stacking duplicates.
     */
    private void initNetworkChangeReceiver() {
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }

        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Crash capture is started in attachBaseContext, before onCreate, so crashes during the
        // rest of startup are recorded too.
        XCrash.init(this);
        ExceptionHandler.getInstance().init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(this);
        // MMKV.initialize must run before defaultMMKV; the static mmkv stays null until this point
        // in onCreate.
        MMKV.initialize(this);
        mmkv = MMKV.defaultMMKV();
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        initNetworkChangeReceiver();
        PreferenceManager.getInstance().put("DEBUG_DEVELOPER", true);
        Boolean debugLogCrash = PreferenceManager.getInstance().get("DEBUG_DEVELOPER", false);
        // When the stored developer flag reads true, logging through LogUtils is switched off.
        if (debugLogCrash) {
            LogUtils.INSTANCE.setEnabled(false);
        }
    }
}
