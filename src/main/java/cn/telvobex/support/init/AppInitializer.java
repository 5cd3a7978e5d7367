package cn.telvobex.support.init;

import android.app.Application;

import cn.telvobex.feparks.utils.AppPatchManager;
import cn.telvobex.support.utils.Utils;

/**
 * The app's start-up work, run from MyTinkerApplication.onCreate.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Like push and crash reporting, the hot patch (its loading and its server check) waits for the
     * privacy agreement.
     */
    public void init(Application application) {
        if (Utils.isPrivacyAgreed()) {
            AppPatchManager.updatePatch();
        }
    }
}
