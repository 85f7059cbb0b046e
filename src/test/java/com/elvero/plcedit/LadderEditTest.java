/*
 * Edits the ladder through the same taps, buttons and on-screen keys a user would, then checks the
 * result in the engine's saved program text and in what it draws. Saved rows are tab-separated
 * cells with '.' for an empty cell, and the row helper skips the header line. Long-press menus
 * block in a nested loop, so they go through modal, with the picks made from inside it.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import org.junit.Test;

public class LadderEditTest extends EditorTestBase {

    private String row(int row) throws Exception {
        return program().split("\n")[row + 1];
    }

    private void placeRung(int row, String contact, String coil) {
        place(row, 0, R.id.LD2, contact);
        place(row, 1, R.id.OUT2, coil);
        // Tapping the next row leaves the coil cell before the row is read.
        tap(row + 1, 0, true);
    }

    @Test
    public void aRungTypedOnTheKeyboardIsDrawnAndAnUnknownOperandIsRedWithTheErrorSound() throws Exception {
        placeRung(6, "x5", "y5");
        assertTrue(drawn().containsAll(java.util.Arrays.asList("X5@ff000000", "Y5@ff000000")));
        assertTrue(row(6).startsWith("LD:X5\tOUT:Y5\t."));
        // The trailing asterisk shows the program has changed since it was opened.
        assertEquals("Traffic-Light.gxw*", label());

        place(8, 0, R.id.LD2, "qq");
        // While the cell is still being edited, an unknown operand is drawn with a trailing
        // underscore in ffff0100. Once the cursor leaves the cell, it is drawn plainly in red,
        // ffff0000.
        assertTrue(drawn().contains("QQ_@ffff0100"));
        tap(9, 0, true);
        assertTrue(drawn().contains("QQ@ffff0000"));
        // The engine keeps its last error sound's player; its pool is told the file has loaded.
        Object engine = ((java.util.Map<?, ?>) field(plcengine.PlcEngine.class, "ENGINES")).get(view.m_pPlcMain);
        SoundPool player = (SoundPool) field(field(engine, "errorPlayer"), "mSoundPool");
        String sound = new java.io.File(files(), "error.wav").getPath();
        shadowOf(player).notifyPathLoaded(sound, true);
        assertTrue(shadowOf(player).wasPathPlayed(sound));
    }

    @Test
    public void keyboardDeleteAndSpaceEditTheOperand() throws Exception {
        place(6, 0, R.id.LDI2, "x12");
        View keys = (View) view.keyBoard.pCharacterView.getParent();
        keys.findViewById(R.id.delete).performClick();
        keys.findViewById(R.id.Space).performClick();
        tap(7, 0, true);
        // Delete drops the 2 from X12 and Space appends a blank, which leaves X1 followed by a
        // space.
        assertTrue(row(6).startsWith("LDI:X1 \t"));
    }

    @Test
    public void lineToolsInsertAndDeleteLinesAtTheCursor() throws Exception {
        tap(6, 3, true);
        click(R.id.img1);
        click(R.id.img3);
        assertEquals("-|", row(6).split("\t")[3]);
        click(R.id.img4);
        click(R.id.img2);
        assertEquals(".", row(6).split("\t")[3]);
    }

    @Test
    public void theDropDownListTurnsAnLdIntoAnLdi() throws Exception {
        // A tap on the lower half of a cell hits its symbol and opens the drop-down, whose item 1
        // is LDI.
        tap(0, 0, false);
        pick(latestPopup(), 1);
        idle();
        assertTrue(row(0).startsWith("LDI:X0\t"));
    }

    private void longPress(int row, int col, Runnable picks) throws Exception {
        touch(row, col, true, android.view.MotionEvent.ACTION_DOWN);
        // The long click opens a blocking popup menu, so it runs inside modal; the touch down and
        // touch up around it place the press on the cell.
        modal(view::performLongClick, picks);
        touch(row, col, true, android.view.MotionEvent.ACTION_UP);
        idle();
    }

    private void longPressMenu(int row, int col, final int item, final int subItem) throws Exception {
        longPress(row, col, () -> {
            pick(latestPopup(), item);
            if (subItem >= 0) pick(latestPopup(), subItem);
        });
    }

    @Test
    public void theLongPressMenuDeletesAndInsertsRowsAndColumns() throws Exception {
        String second = row(1);
        longPressMenu(0, 0, 0, 0); // Delete > Row
        assertEquals(second, row(0));
        longPressMenu(0, 0, 1, 1); // Insert > Column
        assertTrue(row(0).startsWith(".\tLD:X1\t-"));
        longPressMenu(0, 0, 0, 1); // Delete > Column
        assertTrue(row(0).startsWith("LD:X1\t-"));
        longPressMenu(0, 0, 1, 0); // Insert > Row
        // A newly inserted row is fifteen empty cells.
        assertTrue(row(0).matches("(\\.\t){14}\\."));
        assertTrue(row(1).startsWith("LD:X1\t-"));
    }

    @Test
    public void cutCopyAndPasteACellWithPasteGreyUntilSomethingIsCopied() throws Exception {
        longPress(0, 0, () -> {
            android.widget.ListView list = (android.widget.ListView) latestPopup().getContentView();
            // Before anything is copied, the Paste entry at position 4 is drawn in grey,
            // 0xff9e9e9e.
            assertEquals(0xff9e9e9e, ((android.widget.TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tv)).getCurrentTextColor());
            pick(latestPopup(), 3); // Copy
        });
        longPressMenu(6, 2, 4, -1); // Paste
        assertEquals("LD:X0", row(6).split("\t")[2]);
        longPressMenu(1, 0, 2, -1); // Cut
        assertTrue(row(1).startsWith(".\t-"));
        longPressMenu(6, 4, 4, -1);
        assertEquals("LD:X1", row(6).split("\t")[4]);
        // Only the cut cell is pasted: the line that followed it in row 1 does not come along.
        assertFalse(row(6).contains("LD:X1\t-"));
    }
}
