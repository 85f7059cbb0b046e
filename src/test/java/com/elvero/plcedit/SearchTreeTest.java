/*
 * Checks the instruction tree and the search box that feed instructions into the ladder grid.
 * treeRows digs the column of tree rows out of container_tree, treeNames reads the label of every
 * visible row in order, and clickTree taps a row by its label. cell reads the saved program text,
 * whose first line is skipped and whose rows are tab-separated cells, so placements can be checked
 * as text.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeTest extends EditorTestBase {

    private LinearLayout treeRows() {
        // Assumes the container's first child is a ScrollView whose first child holds one view per
        // visible row; any other layout fails here with a ClassCastException.
        return (LinearLayout) ((ScrollView) ((FrameLayout) activity.findViewById(R.id.container_tree)).getChildAt(0)).getChildAt(0);
    }

    private List<String> treeNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < treeRows().getChildCount(); i++) {
            names.add(((TextView) treeRows().getChildAt(i).findViewById(R.id.node_name_view)).getText().toString());
        }
        return names;
    }

    private void clickTree(String name) {
        // An unknown name gives index -1, getChildAt then gives null, and the click throws a
        // NullPointerException.
        treeRows().getChildAt(treeNames().indexOf(name)).performClick();
        idle();
    }

    private String cell(int row, int col) throws Exception {
        // The row + 1 skips the program's first line; cell(6, 2) takes the eighth line and its
        // third tab field, and a missing row or column throws ArrayIndexOutOfBoundsException.
        return program().split("\n")[row + 1].split("\t")[col];
    }

    @Test
    public void theTreeExpandsAndCollapsesAndATapOnAnInstructionPlacesIt() throws Exception {
        assertEquals(java.util.Arrays.asList("Parallel", "Series", "Basic"), treeNames());
        clickTree("Basic");
        clickTree("Contacts");
        // Rows are listed depth first: Basic's four groups follow it, and Contacts' four
        // instructions follow Contacts.
        assertEquals(java.util.Arrays.asList("Parallel", "Series", "Basic", "Pulse", "Output", "Invert", "Contacts", "LD", "LDI", "LDP", "LDF"), treeNames());
        tap(6, 2, true);
        clickTree("LDP");
        // The placed instruction has no device yet, so its cell ends with an empty operand after
        // the colon.
        assertEquals("LDP:", cell(6, 2));
        assertEquals("LDP", ((TextView) activity.findViewById(R.id.IndexLBL)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.editText)).getText().toString().startsWith("LDP starts a rung."));
        clickTree("Basic");
        // Collapsing Basic is expected to hide everything under it, Contacts' instructions
        // included, leaving the three top rows.
        assertEquals(3, treeNames().size());
    }

    @Test
    public void theSearchBoxSuggestsInstructionsAndPickingOneShowsItInTheTree() throws Exception {
        AutoCompleteTextView search = activity.findViewById(R.id.auto_edittext);
        long now = android.os.SystemClock.uptimeMillis();
        // Touching the field is expected to bring up the editor's own keyboard layout rather than
        // type anything.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.KeyBoardLayout).getVisibility());
        View keys = (View) edit.pSearchKeyBoard.pCharacterView.getParent();
        keys.findViewById(R.id.l).performClick();
        keys.findViewById(R.id.d).performClick();
        // The on-screen l and d keys are expected to type capitals.
        assertEquals("LD", search.getText().toString());
        // The suggestions are filtered asynchronously, so this polls for at most 50 rounds of 20
        // ms; the assertion below reports the failure if four never arrive.
        for (int i = 0; i < 50 && search.getAdapter().getCount() != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        ListAdapter suggestions = search.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) names.add((String) suggestions.getItem(i));
        assertEquals(java.util.Arrays.asList("LD", "LDI", "LDP", "LDF"), names);

        search.showDropDown();
        // Picking position 1 chooses LDI, which should show its help text and open the tree down
        // to its row.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(1);
        idle();
        assertEquals("LDI", ((TextView) activity.findViewById(R.id.IndexLBL)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.editText)).getText().toString().startsWith("LDI starts a rung."));
        assertEquals(java.util.Arrays.asList("Parallel", "Series", "Basic", "Pulse", "Output", "Invert", "Contacts", "LD", "LDI", "LDP", "LDF"), treeNames());
    }

    @Test
    public void addPlacesTheInstructionNamedInTheSearchBoxAndNothingForAnUnknownName() throws Exception {
        AutoCompleteTextView search = activity.findViewById(R.id.auto_edittext);
        tap(6, 0, true);
        search.setText("OUT");
        click(R.id.btn_add);
        assertEquals("OUT:", cell(6, 0));
        tap(7, 0, true);
        search.setText("NOPE");
        click(R.id.btn_add);
        // After the unknown name the program still has seven rows below its first line, so nothing
        // was added at row 7.
        assertEquals(7, program().split("\n").length - 1);
    }
}
