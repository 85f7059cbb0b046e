/*
 * Drives the live-stream monitor end to end under Robolectric by sending tick intents straight to
 * MonitorTickReceiver. It reads the results back from the shadow notification manager,
 * WorkManager's unique work and the alarm manager. The self-test tick gives a ready alert: its
 * full-screen intent starts AlarmActivity and its tap intent starts NotifOpenActivity, and later
 * tests reuse those saved intents, sometimes with edited extras. The last test switches monitoring
 * off and on to see when boot and the worker arm the live-check tick.
 */
package com.elvero.app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.elvero.app.MonitorTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlertFlowTest extends MonitorTestBase {

    /**
     * Delivers the self-test alarm to a new receiver and returns the notification it posted under
     * id 1002.
     */
    private Notification selfTest() {
        new MonitorTickReceiver().onReceive(app, new Intent("com.elvero.app.SELF_TEST_ALARM"));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1002);
    }

    /** Starts the alarm over a locked screen, where it is shown. */
    private AlarmActivity alarm(Intent intent) {
        // A locked, secure keyguard is set before the activity is built, so the activity starts in
        // the locked-screen state the alert is meant for.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void theSelfTestTickPostsTheAlertWithItsFullScreenAndTapIntents() {
        Notification notification = selfTest();
        Intent full = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), full.getComponent().getClassName());
        // The payload extra is JSON text, and the self-test's event names room 82568, which the
        // tap intent also carries as streamerId.
        assertTrue(full.getStringExtra("payload").contains("\"roomId\":\"82568\""));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotifOpenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("82568", tap.getStringExtra("streamerId"));
        assertEquals("https://live.bilibili.com/82568", tap.getStringExtra("webUrl"));
        assertEquals("LIVE", tap.getStringExtra("kind"));
    }

    @Test
    public void aCheckTickQueuesOneCheckOfItsKindAndNoSecondWhileItWaits() throws Exception {
        new MonitorTickReceiver().onReceive(app, new Intent("com.elvero.app.DYNAMIC_CHECK_TICK"));
        List<WorkInfo> first = WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.elvero.app.CHECK_DYNAMIC").get();
        // Unique work names keep checks of one kind from piling up. The second dynamic tick finds
        // the first request still enqueued and leaves it, so the id stays the same, while a live
        // tick goes under its own name.
        assertEquals(WorkInfo.State.ENQUEUED, first.get(0).getState());
        new MonitorTickReceiver().onReceive(app, new Intent("com.elvero.app.DYNAMIC_CHECK_TICK"));
        List<WorkInfo> second = WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.elvero.app.CHECK_DYNAMIC").get();
        assertEquals(1, second.size());
        assertEquals(first.get(0).getId(), second.get(0).getId());
        new MonitorTickReceiver().onReceive(app, new Intent("com.elvero.app.LIVE_CHECK_TICK"));
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.elvero.app.CHECK_LIVE").get().size());
    }

    /** The self-test's alert with its one event copied into three rooms. */
    private Intent threeEvents() throws Exception {
        Intent intent = shadowOf(selfTest().fullScreenIntent).getSavedIntent();
        // The payload is a JSON array of events. Its first event is turned into text once and
        // parsed again for each copy, so each of the three rooms gets its own object.
        String event = new JSONArray(intent.getStringExtra("payload")).getJSONObject(0).toString();
        JSONArray events = new JSONArray();
        for (int room = 1; room <= 3; room++) events.put(new JSONObject(event).put("roomId", String.valueOf(room)));
        return intent.putExtra("payload", events.toString());
    }

    @Test
    public void theAlarmShowsItsEventsWithEveryButtonLaidOutVibratesAndItsStopButtonEndsIt() throws Exception {
        AlarmActivity activity = alarm(threeEvents());
        View decor = activity.getWindow().getDecorView();
        List<String> texts = texts(decor);
        assertTrue(texts.containsAll(Arrays.asList("测试 · 开播强提醒", "能看到并听到这条，就说明锁屏强提醒没问题 ✅", "本机实测")));
        List<Integer> buttonHeights = new ArrayList<>();
        for (SemanticsNode node : nodes(decor)) {
            if (text(node).equals("打开直播间") || text(node).equals("停止提醒")) buttonHeights.add(node.getLayoutInfo().getHeight());
        }
        // Four nodes carry the two button labels across the three events. All four must share one
        // positive height, so none of the buttons is squeezed out of the layout.
        assertEquals(4, buttonHeights.size());
        assertTrue(buttonHeights.get(0) > 0);
        assertEquals(Collections.nCopies(4, buttonHeights.get(0)), buttonHeights);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        click(decor, "停止提醒");
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aStreamOffBroadcastForTheAlarmsRoomEndsIt() {
        AlarmActivity activity = alarm(shadowOf(selfTest().fullScreenIntent).getSavedIntent());
        app.sendBroadcast(new Intent("com.elvero.app.STREAM_OFF").putExtra("roomId", "1").setPackage(app.getPackageName()));
        idle();
        // Room 1 is not the alarm's room 82568, so that broadcast must leave the alarm running.
        assertFalse(activity.isFinishing());
        app.sendBroadcast(new Intent("com.elvero.app.STREAM_OFF").putExtra("roomId", "82568").setPackage(app.getPackageName()));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrBrokenPayloadEndsTheAlarmAtOnce() {
        // Neither the empty string nor JSON text cut off inside an object yields any events, and
        // in both cases the activity finishes during setup.
        assertTrue(alarm(new Intent().putExtra("payload", "")).isFinishing());
        assertTrue(alarm(new Intent().putExtra("payload", "[{\"name\":")).isFinishing());
    }

    @Test
    public void tappingTheAlertMarksItSeenAndOpensTheWebPageWithoutTheApp() {
        Intent tap = shadowOf(selfTest().contentIntent).getSavedIntent();
        tap.putExtra("appUri", "bilibili://live/82568");
        NotifOpenActivity activity = Robolectric.buildActivity(NotifOpenActivity.class, tap).setup().get();
        assertEquals("能看到并听到这条，就说明锁屏强提醒没问题 ✅",
                app.getSharedPreferences("seen_marks", 0).getString("LIVE:82568", null));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Even with an appUri extra added, the activity starts ACTION_VIEW on the web URL and then
        // finishes.
        assertEquals(Uri.parse("https://live.bilibili.com/82568"), opened.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootAndTheWorkerRearmTheTickOnlyWhileMonitoringIsOn() throws Exception {
        setMonitoring(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        TestListenableWorkerBuilder.from(app, MonitorWorker.class).build().startWork().get();
        // Boot handling and the worker may finish off the main thread, so the test waits briefly
        // and drains the looper before checking that no tick was armed.
        Thread.sleep(200);
        idle();
        assertFalse(alarms().contains("com.elvero.app.LIVE_CHECK_TICK"));

        setMonitoring(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        await(() -> alarms().contains("com.elvero.app.LIVE_CHECK_TICK"));
        android.app.AlarmManager manager = app.getSystemService(android.app.AlarmManager.class);
        // Each scheduled alarm is cancelled, so a tick seen afterwards can only come from the
        // worker's own rearm.
        shadowOf(manager).getScheduledAlarms().forEach(a -> manager.cancel(a.operation));
        TestListenableWorkerBuilder.from(app, MonitorWorker.class).build().startWork().get();
        assertTrue(alarms().contains("com.elvero.app.LIVE_CHECK_TICK"));
    }
}
