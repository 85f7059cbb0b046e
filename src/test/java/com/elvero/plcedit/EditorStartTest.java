/*
 * Checks what the PLC editor shows right after launch and how that depends on locale and storage.
 * Each test starts from the editor that EditorTestBase brings up, and tests that change the
 * environment destroy that activity and call start again. Results are read from the file label,
 * the texts the ladder engine draws, the instruction tree rows, and the example and file-browser
 * lists.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.plcedit.option.Example;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ralvonex.activities.RalvoNexActivity;

public class EditorStartTest extends EditorTestBase {

    @Test
    public void startCopiesResourcesOpensTheExampleAndShowsTheTree() throws Exception {
        // Starting copies the bundled programs into the external files folder, including
        // PLC/Pulse.gxw.
        assertTrue(new java.io.File(files(), "PLC/Pulse.gxw").exists());
        assertEquals("Traffic-Light.gxw", label());
        // Each drawn entry is the text, then '@', then its paint colour in hex; ff000000 is opaque
        // black.
        assertTrue(drawn().containsAll(java.util.Arrays.asList("X0@ff000000", "M0@ff000000", "Y2@ff000000", "SET@ff000000")));
        // The tree container holds a ScrollView whose single LinearLayout has one child per tree
        // row.
        LinearLayout rows = (LinearLayout) ((ScrollView) ((FrameLayout) activity.findViewById(R.id.container_tree)).getChildAt(0)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        com.elvero.app.Screens.show(activity, "editor", java.util.Collections.emptyList());
    }

    @Test
    public void chineseLocaleLabelsTheExampleAndTheTreeInChinese() {
        // The running editor is destroyed first, so start() builds a new one under the changed
        // resource qualifiers.
        controller.destroy();
        RuntimeEnvironment.setQualifiers("zh");
        start();
        assertEquals("信号交通灯.gxw", label());
        LinearLayout rows = (LinearLayout) ((ScrollView) ((FrameLayout) activity.findViewById(R.id.container_tree)).getChildAt(0)).getChildAt(0);
        assertEquals("并联指令", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.node_name_view)).getText().toString());
    }

    @Test
    public void withoutExternalStorageTheEditorExamplesAndBrowserUseTheInternalFolder() throws Exception {
        controller.destroy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start();
        // With external storage unmounted, the document path points to the Example.gxw in the
        // app's internal files folder.
        assertEquals(new File(activity.getFilesDir(), "Example.gxw").getPath(), view.m_strDocumentPath);
        assertTrue(drawn().contains("SET@ff000000"));
        menu(R.id.file, 4);
        assertEquals("Pulse.gxw", ((TextView) ((Example) field(edit, "pExampleView")).pExampleView.findViewById(R.id.textView)).getText().toString());
        new File(activity.getFilesDir(), "Internal.gxw").createNewFile();
        // A browser opened for reading lists the internal folder, so the file just created there
        // appears among its entries.
        ListView list = Robolectric.buildActivity(RalvoNexActivity.class, new Intent().putExtra("operation", "open"))
                .setup().get().findViewById(ralvonex.activities.R.id.fileList);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("fileName"));
        }
        assertTrue(names.contains("Internal.gxw"));
    }
}
