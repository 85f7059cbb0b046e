package core;

import data.AppStore;

/**
 * 全局服务：TongApp sets the store when the app starts.
 */
public final class AppServices {

    public static AppStore store;

    private AppServices() {
    }
}
