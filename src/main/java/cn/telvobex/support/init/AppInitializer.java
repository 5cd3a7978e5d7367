package cn.telvobex.support.init;

import android.app.Application;

/**
 * The app's start-up work, run from MyTinkerApplication.onCreate.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
