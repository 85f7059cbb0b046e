/*
 * Exercises each item of the editor's File menu, plus one dialog reached from the Language button.
 * Menu items are picked by position through the shared menu helper. File actions are checked
 * through the label, the document path, the engine's saved program text and the intent sent to the
 * file browser. The example and help panels are reached by reading PlcEdit's private fields
 * through reflection, and the not-a-program test makes its clicks inside modal so the blocking
 * message box can be answered.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvero.plcedit.option.Example;
import com.elvero.plcedit.option.help;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ralvonex.activities.RalvoNexActivity;

public class FileMenuTest extends EditorTestBase {

    /**
     * These are the positions of the items in the File popup list, counted from zero.
     */
    private static final int NEW = 0, OPEN = 1, SAVE = 2, SAVE_AS = 3, EXAMPLE = 4, HELP = 5;

    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveOnAnOpenedProgramAsksWhereAndWritesNothingByItselfAndNewClearsTheProgram() throws Exception {
        File example = new File(files(), "Example.gxw");
        // The shipped Example.gxw bytes are kept so the test can show later that Save changed
        // nothing on disk.
        byte[] before = Files.readAllBytes(example.toPath());
        menu(R.id.file, EXAMPLE);
        ((Example) field(edit, "pExampleView")).pExampleView.findViewById(R.id.textView1).performClick();
        assertEquals("Start-Stop.gxw", label());
        assertEquals(new File(files(), "PLC/Start-Stop.gxw").getPath(), view.m_strDocumentPath);
        // Saving an opened example does not write the file; it starts the file browser in save
        // mode to ask where to save.
        menu(R.id.file, SAVE);
        Intent browse = nextActivity();
        assertEquals(RalvoNexActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("save", browse.getStringExtra("operation"));
        assertArrayEquals(before, Files.readAllBytes(example.toPath()));

        menu(R.id.file, NEW);
        assertEquals("Untitled File.gxw", label());
        // An empty program saves as just its header line.
        assertEquals("PLCLADDER 1\n", program());
        menu(R.id.file, SAVE);
        assertEquals("save", nextActivity().getStringExtra("operation"));
        menu(R.id.file, SAVE_AS);
        assertEquals("save", nextActivity().getStringExtra("operation"));
        menu(R.id.file, OPEN);
        assertEquals("open", nextActivity().getStringExtra("operation"));
    }

    @Test
    public void exampleListsTheExamplesTenAPageAndATapOpensOne() throws Exception {
        // Nine extra files on top of the shipped examples make two pages. Page 1 fills its ten
        // slots, from More0 in textView to Pulse in textView9, and page 2 holds only two entries,
        // so its third slot reads empty.
        for (int i = 0; i < 9; i++) {
            Files.write(new File(files(), "PLC/More" + i + ".gxw").toPath(), "PLCLADDER 1\n".getBytes());
        }
        menu(R.id.file, EXAMPLE);
        Example example = (Example) field(edit, "pExampleView");
        View panel = example.pExampleView;
        assertEquals("More0.gxw", ((TextView) panel.findViewById(R.id.textView)).getText().toString());
        assertEquals("The current page is 1,the totals of pages is 2.", ((TextView) panel.findViewById(R.id.LabelText)).getText().toString());
        panel.findViewById(R.id.Next).performClick();
        assertEquals("Traffic-Light.gxw", ((TextView) panel.findViewById(R.id.textView1)).getText().toString());
        assertEquals("", ((TextView) panel.findViewById(R.id.textView2)).getText().toString());
        panel.findViewById(R.id.Previous).performClick();
        panel.findViewById(R.id.textView9).performClick();
        assertEquals("Pulse.gxw", label());
        assertTrue(program().contains("PLS:M0"));
        // Picking an example hides the panel again.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void helpPagesThroughItsSixteenPagesEachWithItsOwnTextAndGraph() throws Exception {
        menu(R.id.file, HELP);
        help pages = (help) field(edit, "phelpView");
        TextView title = (TextView) field(pages, "pTitle");
        View next = pages.pHelpView.findViewById(R.id.Next);
        List<String> graphs = new ArrayList<>(), texts = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            graphs.add(pages.pGraphText.getText().toString());
            texts.add(title.getText() + ": " + pages.pLabelText.getText());
            next.performClick();
        }
        assertEquals("Graph1-1", graphs.get(0));
        // Each of the sixteen pages must show a different graph label.
        assertEquals(16, new HashSet<>(graphs).size());
        assertTrue(texts.get(graphs.indexOf("Graph1-7")).contains("click 'Insert->Row' to insert a row"));
        assertTrue(texts.get(graphs.indexOf("Graph4-1")).startsWith("File Save: "));
        assertEquals("Graph5-1", pages.pGraphText.getText().toString());
        assertEquals(R.drawable.t5a1, shadowOf(pages.pGraphView.getBackground()).getCreatedFromResId());
        pages.pHelpView.findViewById(R.id.Previous).performClick();
        assertEquals("Graph4-1", pages.pGraphText.getText().toString());
    }

    @Test
    public void aFileThatIsNoProgramShowsTheMessageBoxAndKeepsTheProgram() throws Exception {
        File text = new File(files(), "notes.txt");
        Files.write(text.toPath(), "shopping list".getBytes());
        String before = program();
        // One-element arrays let the picks, which run inside the popup's nested loop, pass their
        // results out to the asserts after modal returns.
        final String[] message = new String[1];
        final boolean[] shownAfterBack = new boolean[1];
        modal(() -> edit.callback("open", text.getPath(), "notes.txt"), () -> {
            AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
            message[0] = ((TextView) shadowOf(box).getView()).getText().toString();
            box.onBackPressed(); // only its button ends the box's wait
            shownAfterBack[0] = box.isShowing();
            box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        assertEquals("This file is not a ladder program: notes.txt", message[0]);
        assertTrue(shownAfterBack[0]);
        // The saved program text is the same before and after, so the failed open left the loaded
        // ladder in place.
        assertEquals(before, program());
    }

    @Test
    public void dailyLoginSaysItIsNotOpenedYet() {
        // Item 0 of the Language popup is the daily-login entry, which only shows a message
        // dialog.
        menu(R.id.language, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This function has not been opened yet!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
