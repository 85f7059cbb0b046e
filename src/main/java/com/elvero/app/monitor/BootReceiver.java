/*
 * Handles a boot broadcast by handing the work to a BootTask coroutine on the IO dispatcher.
 * goAsync keeps the broadcast open so the task can run after onReceive returns.
 */
package com.elvero.app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.BootTask;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * 开机广播：在后台协程中异步执行开机任务。
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Context ctx = context.getApplicationContext();
        // Without goAsync the broadcast counts as done once onReceive returns, so the
        // PendingResult is passed to BootTask.
        final PendingResult pr = goAsync();
        // Each broadcast gets a fresh scope that is not tied to any lifecycle.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BootTask(ctx, pr, null));
    }
}
