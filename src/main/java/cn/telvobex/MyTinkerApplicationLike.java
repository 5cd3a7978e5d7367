/*
 * Tinker delegate that keeps process-wide state in static fields: context, version info, the disk
 * cache and the push device token. onBaseContextAttached prepares MultiDex and Bugly's patch
 * support. onCreate fills the statics in dependency order. The context comes first because the
 * static initJPush and initBugly read it. Version info is read before the cache is opened, because
 * the cache takes VERSION_CODE. Push and crash reporting start only after the PROTOCOL_READ
 * preference is true, while the cache and Utils are always initialized.
 */
package cn.telvobex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.telvobex.support.cache.DiskCache;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.push.JPushUtil;
import cn.telvobex.support.utils.AppConfig;
import cn.telvobex.support.utils.StringUtils;
import cn.telvobex.support.utils.StorageUtils;
import cn.telvobex.support.utils.UserManager;
import cn.telvobex.support.utils.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.util.UUID;

public class MyTinkerApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "MyTinkerApplicationLike";
    //唯一标识
    public static String DEVICE_TOKEN;
    //版本号
    public static int VERSION_CODE;
    //版本名
    static String VERSION_NAME;
    //缓存
    private static DiskCache cache;
    //上下文
    private static Context context;

    public MyTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Returns null until initCache succeeds in onCreate, and stays null if opening the cache
     * threw.
     */
    public static DiskCache getCache() {
        return cache;
    }

    /**
     * Null before onCreate runs; every static helper here that uses context relies on onCreate
     * having set it.
     */
    public static Context getContext() {
        return context;
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The internal cache dir is used only when external storage is both unmounted and
        // removable. A mounted card, or an unmounted but non-removable one, selects the external
        // cache dir.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtils.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = StorageUtils.getExternalCacheDir(context).getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 崩溃收集
     */
    public static void initBugly() {
        // Static so it can be called later, once the user accepts the protocol; it needs context
        // to be set already.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        //判断是否是debug模式
        if (isDebugMode()) {
            Bugly.setIsDevelopmentDevice(context, true);
        }
        // The user identity is attached to crash reports only when a user ID is present.
        if (StringUtils.isNotEmpty(UserManager.getInstance().getUser().getUserID())) {
            CrashReport.setUserId(UserManager.getInstance().getUser().getUserName());
        }
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        try {
            File diskCacheDir = getDiskCacheDir(getApplication(), "DiskCache");
            // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes. Failures are only printed, so
            // cache stays null and callers of getCache must handle that.
            cache = DiskCache.open(diskCacheDir, VERSION_CODE, 10 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化推送
     */
    public static void initJPush() {
        PushReceiver pushReceiver = new PushReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY");   //Required  显示通知栏
        // The category is the app's process name, so only broadcasts carrying that category match
        // the proxy action.
        intentFilter.addCategory(context.getApplicationInfo().processName);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(pushReceiver, intentFilter);
        JPushInterface.init(context);     		// 初始化 JPush
        DEVICE_TOKEN = PreferenceManager.getInstance().get("DEVICE_TOKEN", "");
        // An empty stored value means no token has been saved yet. A new token is generated once
        // and persisted, so later launches reuse the same value.
        if ("".equals(DEVICE_TOKEN)) {
            DEVICE_TOKEN = newRandomUUID();
            PreferenceManager.getInstance().put("DEVICE_TOKEN", DEVICE_TOKEN);
        }
        // Runs after DEVICE_TOKEN is guaranteed non-empty.
        JPushUtil.getJPushUtil().setJPushAlias();
    }

    /**
     * 初始化版本信息
     */
    private void initVersionInfo() {
        //版本信息
        PackageManager packageManager = getApplication().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
            VERSION_NAME = packageInfo.versionName;
            VERSION_CODE = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是调试模式
     */
    private static boolean isDebugMode() {
        String debugUrl = PreferenceManager.getInstance().get("debug_url", "");
        return StringUtils.isNotEmpty(debugUrl);
    }

    /**
     * A 36-character UUID string loses its four dashes, leaving 32 hex characters.
     */
    public static String newRandomUUID() {
        String uuidRaw = UUID.randomUUID().toString();
        return uuidRaw.replaceAll("-", "");
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before Beta.installTinker so that classes in secondary dex files
        // can be loaded from then on.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initJPush, initBugly and Utils.init, which all read it.
        context = getApplication();
        AppConfig.debugMode = isDebugMode();

        // Fills VERSION_CODE before initCache passes it to DiskCache.open.
        initVersionInfo();

        boolean isReaded = PreferenceManager.getInstance().get("PROTOCOL_READ", false);
        if (isReaded) {
            initJPush();
            initBugly();
        }
        initCache();
        Utils.init(context);
    }
}
