/*
 * Sets up process-wide state at startup: initializes AlertNotifier, assigns a new AppStore to
 * AppServices.store, then registers an AppLifecycleObserver on the process lifecycle.
 */
package com.elvero.app;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import core.AlertNotifier;
import core.AppLifecycleObserver;
import core.AppServices;

import data.AppStore;

/**
 * 应用入口：初始化提醒组件与全局存储，并注册生命周期观察者。
 */
public final class TongApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        AlertNotifier.init(this);
        // The application context goes to both the store and the observer because both outlive any
        // single activity.
        Context ctx = getApplicationContext();
        AppServices.store = new AppStore(ctx);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver(ctx));
    }
}
