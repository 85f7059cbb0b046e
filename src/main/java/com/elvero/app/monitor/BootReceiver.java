package com.elvero.app.monitor;

import F2.A_2;
import F2.H_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.BootTask;

/**
 * 开机广播：在后台协程中异步执行开机任务。
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final Context ctx = context.getApplicationContext();
        // goAsync keeps the broadcast alive after onReceive returns; BootTask receives the
        // PendingResult and has to finish it.
        final PendingResult pr = goAsync();
        A_2.u(A_2.a(H_2.a), null, null, new BootTask(ctx, pr, null), 3);
    }
}
