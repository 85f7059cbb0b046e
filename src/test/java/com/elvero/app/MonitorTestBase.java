/*
 * Base for the monitor tests. It provides a Robolectric runner, a test WorkManager set up before
 * each test, and helpers that drive the main looper, read and write the monitoring setting from
 * Java, list pending alarms, and read or click Compose screens. The Compose helpers walk the
 * unmerged semantics tree of the first Compose view under a decor view. That way texts and click
 * work on what the screen shows, not on view ids.
 */
package com.elvero.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.work.testing.WorkManagerTestInitHelper;

import data.AppPreferences;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The monitor half's tests. Robolectric starts no content provider, so WorkManager is set up
 * here as androidx.startup would do it on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MonitorTestBase {

    protected Context app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
    }

    protected static void idle() {
        // Runs main-looper work due within the next 50 ms of Robolectric's clock, which lets
        // recomposition and posted tasks complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks once first. It then runs up to 250 rounds of a 20 ms sleep plus an idle, about
        // five seconds of real time, and the final check turns a timeout into an assertion
        // failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void setMonitoring(boolean on) throws InterruptedException {
        // Calls the suspend setter from Java by handing it runBlocking's continuation; the call
        // returns once the write is done.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new AppPreferences(app).setMonitoringEnabled(on, cont));
    }

    protected boolean monitoring() throws InterruptedException {
        // The flow's first value is the stored setting.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> kotlinx.coroutines.flow.FlowKt.first(new AppPreferences(app).getMonitoringEnabled(), cont));
    }

    /** The actions of the alarms now set. */
    protected List<String> alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each entry is the action of the intent saved in the alarm's PendingIntent, so a
            // platform tick and the self-test show as their action strings.
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }


    // ---- the Compose screens, read through their semantics ----

    private static ViewRootForTest composeRoot(View view) {
        // Searches depth-first and returns the first Compose root found; nodes needs one to exist
        // under the decor view.
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        // Pre-order: a node comes before its children, so an outer clickable is met before
        // anything inside it.
        for (SemanticsNode child : node.getChildren()) collect(child, nodes);
    }

    protected static List<SemanticsNode> nodes(View decor) {
        List<SemanticsNode> nodes = new ArrayList<>();
        // The tree is unmerged, so a button's label stays on its own child Text node instead of
        // merging into the button's node.
        collect(composeRoot(decor).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
        return nodes;
    }

    protected static String text(SemanticsNode node) {
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        StringBuilder text = new StringBuilder();
        // A node's text parts are joined, and a node without text gives an empty string.
        if (texts != null) for (AnnotatedString t : texts) text.append(t.getText());
        return text.toString();
    }

    protected static List<String> texts(View decor) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(decor)) if (!text(node).isEmpty()) texts.add(text(node));
        return texts;
    }

    /** Clicks the clickable node that holds the text, or the first toggle when text is null. */
    protected static void click(View decor, String label) {
        for (SemanticsNode node : nodes(decor)) {
            AccessibilityAction<?> action = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            boolean toggle = node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState());
            List<SemanticsNode> inside = new ArrayList<>();
            collect(node, inside);
            boolean labelled = false;
            // Searching the node's whole subtree is what matches a button, whose own node holds
            // the click while the label 测试强提醒 sits on a child.
            for (SemanticsNode n : inside) labelled |= label != null && text(n).equals(label);
            // With a null label the first clickable toggle wins, which on the main screen is the
            // Switch.
            if (action != null && (label == null ? toggle : labelled)) {
                ((kotlin.jvm.functions.Function0<?>) action.getAction()).invoke();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to click for " + label);
    }
}
