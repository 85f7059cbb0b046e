package com.elvero.app.ui;

import D.r_2;

import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.o_2;
import androidx.lifecycle.x_2;

import c.k_2;
import c.m_2;

import f.c_2;
import f.e_2;
import f.g_2;

import g.a_2;

import java.util.LinkedHashMap;

/**
 * 主界面：构造时注册通知权限请求；Android 13 及以上启动时请求通知权限，并设置界面内容。
 */
public final class MainActivity extends m_2 {

    public final g_2 permissionLauncher;

    public MainActivity() {
        a_2 contract = new a_2(2);
        r_2 callback = new r_2(8);
        k_2 registry = this.l;
        // Each registration takes a fresh number from k, so keys stay distinct in the registry.
        String key = "activity_rq#" + k.getAndIncrement();
        x_2 lifecycle = this.d_3;
        // 必须在 STARTED 之前注册
        if (lifecycle.d.compareTo(o_2.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.d
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message.toString());
        }
        registry.c(key);
        LinkedHashMap containers = registry.c;
        e_2 container = (e_2) containers.get(key);
        if (container == null) {
            container = new e_2(lifecycle);
        }
        c_2 observer = new c_2(registry, key, callback, contract);
        container.a.a(observer);
        container.b.add(observer);
        containers.put(key, container);
        // Registration is done in the constructor because the check above rejects any state of
        // STARTED or later.
        permissionLauncher = new g_2(registry, key, contract, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so no request is made
        // there.
        if (Build.VERSION.SDK_INT >= 33) permissionLauncher.c0("android.permission.POST_NOTIFICATIONS"); // 请求通知权限
        d.c_2.a(this, c2.o_2.a); // 设置界面内容
    }
}
