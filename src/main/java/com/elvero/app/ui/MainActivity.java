package com.elvero.app.ui;

import android.os.Build;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * 主界面：构造时注册通知权限请求；Android 13 及以上启动时请求通知权限，并设置界面内容。
 */
public final class MainActivity extends ComponentActivity {

    public final ActivityResultLauncher<String> permissionLauncher;

    public MainActivity() {
        // 必须在 STARTED 之前注册: registration is done in the constructor because the registry
        // rejects any state of STARTED or later.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so no request is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissionLauncher.launch("android.permission.POST_NOTIFICATIONS"); // 请求通知权限
        ComponentActivityKt.setContent(this, null, MainScreenKt.mainScreen); // 设置界面内容
    }
}
