/*
 * Reacts to alarm broadcasts. The self-test action builds a one-item JSON array that describes a
 * sample live alert and passes it straight to AlertNotifier.showAlerts. Any other action,
 * including a null or unknown one, is mapped to a CheckKind and to that kind's unique work name.
 * If WorkChecks reports that name as not active, a one-shot check of that kind is scheduled a
 * minute out. Checked exceptions such as JSONException are rethrown unwrapped.
 */
package com.elvero.app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.AlertNotifier;
import core.CheckKind;
import core.CheckScheduler;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import work.WorkChecks;

/**
 * 监控闹钟接收器：自测闹钟直接发出一条测试用的开播提醒；
 * 其余闹钟按 action 确定检查类型，对应检查未在进行时安排一次单次检查。
 */
@SuppressWarnings("all")
public final class MonitorTickReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            final Context ctx = context.getApplicationContext();
            // A null intent yields a null action, which matches none of the branches and ends up
            // as the LIVE check.
            final String action = intent != null ? intent.getAction() : null;

            if (Intrinsics.areEqual(action, "com.elvero.app.SELF_TEST_ALARM")) {
                AlertNotifier.init(ctx);
                String json = new JSONArray()
                    .put(new JSONObject()
                        .put("name", "测试 · 开播强提醒")
                        .put("title", "能看到并听到这条，就说明锁屏强提醒没问题 ✅")
                        .put("appUri", "")
                        .put("webUrl", "https://live.bilibili.com/82568")
                        .put("ringtone", "")
                        .put("volume", 0)
                        .put("rule", "本机实测")
                        .put("roomId", "82568"))
                    .toString();
                // The self-test returns here and never touches the check scheduling below.
                AlertNotifier.showAlerts(1, ctx, json, "测试 · 开播强提醒");
                return;
            }

            // Any action not matched below defaults to LIVE, so a null or unrecognized action
            // schedules the live check.
            CheckKind kind;
            if (Intrinsics.areEqual(action, "com.elvero.app.DYNAMIC_CHECK_TICK")) {
                kind = CheckKind.DYNAMIC;
            } else if (Intrinsics.areEqual(action, "com.elvero.app.PINNED_CHECK_TICK")) {
                kind = CheckKind.PINNED;
            } else if (Intrinsics.areEqual(action, "com.elvero.app.FANMAIL_CHECK_TICK")) {
                kind = CheckKind.FANMAIL;
            } else {
                kind = CheckKind.LIVE;
            }
            String uniqueName;
            // Each kind has its own unique work name, so the active-check test below is made per
            // kind.
            switch (kind) {
                case LIVE:
                    uniqueName = "com.elvero.app.CHECK_LIVE";
                    break;
                case DYNAMIC:
                    uniqueName = "com.elvero.app.CHECK_DYNAMIC";
                    break;
                case PINNED:
                    uniqueName = "com.elvero.app.CHECK_PINNED";
                    break;
                case FANMAIL:
                    uniqueName = "com.elvero.app.CHECK_FANMAIL";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // Skipping active work avoids queuing a second check of the same kind. For example, a
            // DYNAMIC tick that arrives while CHECK_DYNAMIC is running does nothing.
            if (!WorkChecks.isActive(ctx, uniqueName)) {
                // The delay is 60 * 1000L = 60000 ms.
                CheckScheduler.scheduleOneShot(ctx, kind, 60 * 1000L, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** 原样抛出受检异常（如 JSONException），不做包装。 */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter T lets any Throwable be thrown without a throws clause.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
