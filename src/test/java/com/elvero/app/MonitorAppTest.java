/*
 * Checks that starting the app creates the alert channel, the seen-mark store and a process
 * lifecycle observer. It also checks that the main screen asks for notification permission and
 * that its switch and self-test button each arm their alarm.
 */
package com.elvero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import core.AppServices;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MonitorAppTest extends MonitorTestBase {

    @Test
    public void appStartMakesTheAlertChannelTheStoreAndTheLifecycleObserver() {
        // app is the application Robolectric built from the manifest, so this checks that it is
        // TongApp.
        assertTrue(app instanceof TongApp);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("live_alerts");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNotNull(AppServices.store);
        assertTrue(((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);
    }

    @Test
    public void theMainScreenAsksForNotificationsAndItsSwitchAndSelfTestArmTheAlarms() throws Exception {
        // Monitoring starts off, so nothing that reads the setting at startup arms a tick, and a
        // tick seen later comes from the switch.
        setMonitoring(false);
        com.elvero.app.ui.MainActivity activity = Robolectric.buildActivity(com.elvero.app.ui.MainActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        View screen = activity.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("开播监控", "测试强提醒")));
        assertFalse(alarms().contains("com.elvero.app.LIVE_CHECK_TICK"));
        Screens.show(activity, "monitor", texts(screen));

        click(screen, null);
        // The switch writes and schedules inside a coroutine, so the test polls rather than
        // checking once.
        await(() -> alarms().contains("com.elvero.app.LIVE_CHECK_TICK"));
        assertTrue(monitoring());
        click(screen, "测试强提醒");
        // The self-test alarm is set inside the click handler itself, so it exists as soon as
        // click returns.
        assertTrue(alarms().contains("com.elvero.app.SELF_TEST_ALARM"));
    }
}
