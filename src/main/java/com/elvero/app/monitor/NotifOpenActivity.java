/*
 * Runs when an alert notification is tapped. It reads the intent extras and calls MarkSeenTask
 * when the streamer id and seenValue are both non-blank. It then opens a link and finishes within
 * the same onCreate. If the browser extra is true, it tries webUrl in the resolved default
 * browser. Otherwise, when appUri is non-blank and the tv.danmaku.bili package has a launch
 * intent, it opens appUri inside that package. Every failed or skipped path falls back to
 * openUrl(webUrl), which does nothing for a blank URL.
 */
package com.elvero.app.monitor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.MarkSeenTask;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

/**
 * 点击通知后打开的无界面 Activity：按 seenValue 标记已看过，
 * 再用浏览器或 B 站 App 打开对应链接，随后 finish。
 */
@SuppressWarnings("all")
public final class NotifOpenActivity extends Activity {

    /** 打开 url，失败时忽略。 */
    public final void openUrl(String url) {
        if (StringsKt.isBlank(url)) return;
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable th) { ResultKt.createFailure(th); }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String kindStr = intent.getStringExtra("kind");
        String roomId = intent.getStringExtra("streamerId");
        String key = intent.getStringExtra("seenValue");
        // Missing extras become empty strings, so the isBlank checks below treat missing and empty
        // the same way.
        if (key == null) key = "";
        String appUri = intent.getStringExtra("appUri");
        if (appUri == null) appUri = "";
        String webUrl = intent.getStringExtra("webUrl");
        if (webUrl == null) webUrl = "";
        boolean forceBrowser = intent.getBooleanExtra("browser", false);

        if (roomId != null && !StringsKt.isBlank(roomId) && !StringsKt.isBlank(key)) {
            // runBlocking waits for the mark-seen work before any link is opened. A failure there
            // is discarded so that navigation still happens.
            try { BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new MarkSeenTask(this, kindStr, key, roomId, null)); } catch (Throwable th) { ResultKt.createFailure(th); }
        }
        if (forceBrowser) {
            if (!StringsKt.isBlank(webUrl)) {
                Uri url = Uri.parse(webUrl);
                // 解析默认浏览器包名，排除 B 站 App 与系统选择器。
                // addCategory("android.intent.category.BROWSABLE") 只解析可浏览的接收者。
                ComponentName def = new Intent("android.intent.action.VIEW", Uri.parse("https://www.bilibili.com"))
                    .addCategory("android.intent.category.BROWSABLE")
                    .resolveActivity(getPackageManager());
                // The default handler is resolved against a fixed https address rather than
                // webUrl, so it reflects the general browser choice.
                String browserPkg = def != null ? def.getPackageName() : null;
                // When the resolution lands on the bili package or on the platform's "android"
                // package, browserPkg is cleared and the intent is sent unpinned.
                if (browserPkg != null && (browserPkg.equals("tv.danmaku.bili") || browserPkg.equals("android"))) {
                    browserPkg = null;
                }
                Intent it = new Intent("android.intent.action.VIEW", url);
                it.addCategory("android.intent.category.BROWSABLE");
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (browserPkg != null) it.setPackage(browserPkg); // 定向到默认浏览器
                // Holds TRUE on success or a Result.Failure on an exception. A failure then
                // triggers openUrl(webUrl), which retries without the BROWSABLE category or a
                // pinned package.
                Object browserTried;
                try {
                    startActivity(it);
                    browserTried = Boolean.TRUE;
                } catch (Throwable th) {
                    // A result that is a Result.Failure counts as false below, which triggers the plain
                    // openUrl fallback.
                    browserTried = ResultKt.createFailure(th);
                }
                // 浏览器打不开时改用普通方式打开
                if (!((Boolean) (browserTried instanceof Result.Failure ? Boolean.FALSE : browserTried))) openUrl(webUrl);
            }
        } else if (!StringsKt.isBlank(appUri)) {
            Object installed;
            try {
                // A non-null launch intent is taken to mean the app is installed. An exception
                // counts as not installed.
                installed = getPackageManager().getLaunchIntentForPackage("tv.danmaku.bili") != null;
            } catch (Throwable th) {
                installed = ResultKt.createFailure(th);
            }
            // 未装 B 站 → 直接走网页兜底
            if ((Boolean) (installed instanceof Result.Failure ? Boolean.FALSE : installed)) {
                Object app;
                try { // 限定 B 站包名
                    Intent iv = new Intent("android.intent.action.VIEW", Uri.parse(appUri));
                    iv.setPackage("tv.danmaku.bili");
                    iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iv);
                    app = Boolean.TRUE;
                } catch (Throwable th) {
                    app = ResultKt.createFailure(th);
                }
                // If starting appUri in that package throws, for example because nothing there
                // handles the URI, the web URL is opened instead.
                if (!((Boolean) (app instanceof Result.Failure ? Boolean.FALSE : app)))
                    openUrl(webUrl);
            } else openUrl(webUrl);
        } else openUrl(webUrl);
        // Reached on every path, after any startActivity call, so the activity never stays on
        // screen.
        finish();
    }
}
