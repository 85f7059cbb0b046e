package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EditorStartTest extends EditorTestBase {

    @Test
    public void startCopiesResourcesOpensTheExampleAndShowsTheTree() throws Exception {
        assertTrue(new java.io.File(files(), "PLC/Pulse.gxw").exists());
        assertEquals("Traffic-Light.gxw", label());
        assertTrue(drawn().containsAll(java.util.Arrays.asList("X0@ff000000", "M0@ff000000", "Y2@ff000000", "SET@ff000000")));
        LinearLayout rows = (LinearLayout) ((ScrollView) ((FrameLayout) activity.findViewById(R.id.container_tree)).getChildAt(0)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        com.elvero.app.Screens.show(activity, "editor", java.util.Collections.emptyList());
    }

    @Test
    public void chineseLocaleLabelsTheExampleAndTheTreeInChinese() {
        controller.destroy();
        RuntimeEnvironment.setQualifiers("zh");
        start();
        assertEquals("信号交通灯.gxw", label());
        LinearLayout rows = (LinearLayout) ((ScrollView) ((FrameLayout) activity.findViewById(R.id.container_tree)).getChildAt(0)).getChildAt(0);
        assertEquals("并联指令", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.node_name_view)).getText().toString());
    }
}
