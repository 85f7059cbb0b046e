/*
 * Drives a one-rung ladder program through the debug operation panel and the device monitor, and
 * checks what each shows. Running happens asynchronously, so every check made after a click that
 * starts, stops or changes a run goes through await, which sleeps and idles the looper until the
 * expected state appears. The monitor's rows are private lists, read by reflection through field
 * and row; the caller picks each list's element type.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvero.plcedit.option.OptionMonitorRunning;

import org.junit.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

public class RunDebugTest extends EditorTestBase {

    /** New program: LD X0 / OUT Y0. */
    private void rung() {
        menu(R.id.file, 0);
        place(0, 0, R.id.LD2, "x0");
        place(0, 1, R.id.OUT2, "y0");
        tap(1, 0, true);
    }

    /**
     * Tries at most 250 times at 20 ms each, so about five seconds of sleeping in all. The final
     * assertTrue turns a timeout into a test failure instead of letting the test go on with the
     * state unreached.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling after each sleep runs the work the run has posted to the main looper; without
            // it the views the condition reads would never change.
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int background(View view) {
        // Gives the drawable resource id the background was inflated from, through Robolectric's
        // shadow, so checks compare against R.drawable ids; a view with no background gives 0,
        // which is how a stopped RUN indicator is recognised.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void runningWithThePanelLightsY0WhilePb1HoldsX0() throws Exception {
        rung();
        // Opens the second debug menu item; the panel it shows is then read from
        // edit.operationPanel.
        menu(R.id.debug, 1);
        View panel = edit.operationPanel;
        ((EditText) panel.findViewById(R.id.PB1Text)).setText("X0");
        ((EditText) panel.findViewById(R.id.lightEdit1)).setText("Y0");
        // The test expects img5 to start a run, seen as RUN turning red, and img6 further down to
        // stop it, seen as RUN losing its background.
        click(R.id.img5);
        await(() -> background(panel.findViewById(R.id.RUN)) == R.drawable.redbackground);

        // PB1 is bound to X0 and lamp 1 to Y0, so with LD X0 / OUT Y0 a press should light X0, Y0
        // and lamp 1 together; the second click on PB1 releases the button again.
        panel.findViewById(R.id.PB1).performClick();
        // A scan posts its lamps one by one and the lights last: once light 1 is on, all are shown.
        await(() -> background(panel.findViewById(R.id.light1)) == R.drawable.lampred);
        assertEquals(R.drawable.smalllamp, background(panel.findViewById(R.id.Y00)));
        assertEquals(R.drawable.smalllamp, background(panel.findViewById(R.id.X00)));
        assertEquals(R.drawable.buttondown, background(panel.findViewById(R.id.PB1)));
        // While Y0 is on, the drawn ladder is expected to carry Y0 with colour ff005aff; after the
        // stop it is expected with ff000000.
        assertTrue(drawn().contains("Y0@ff005aff"));

        panel.findViewById(R.id.PB1).performClick();
        await(() -> background(panel.findViewById(R.id.Y00)) == R.drawable.smalllampgrey);
        click(R.id.img6);
        await(() -> background(panel.findViewById(R.id.RUN)) == 0);
        assertTrue(drawn().contains("Y0@ff000000"));
    }

    @Test
    public void aPanelButtonBoundToNoWritableDeviceStaysUp() {
        // No program is needed: D5 is a word device, so the switch bound to it is expected to stay
        // unselected after the click.
        menu(R.id.debug, 1);
        View panel = edit.operationPanel;
        ((EditText) panel.findViewById(R.id.SW0Text)).setText("D5");
        panel.findViewById(R.id.SW0).performClick();
        assertFalse(panel.findViewById(R.id.SW0).isSelected());
    }

    @SuppressWarnings("unchecked")
    private <T> T row(OptionMonitorRunning monitor, String list, int row) throws Exception {
        // The cast is unchecked, so a T that does not match the list's elements fails only where
        // the caller uses the result.
        return ((List<T>) field(monitor, list)).get(row);
    }

    /** Types into a monitor row's address, value-to-set and type fields, as a user does. */
    private void fill(OptionMonitorRunning monitor, int row, String address, String setValue, int type)
            throws Exception {
        this.<EditText>row(monitor, "et1List", row).setText(address);
        this.<EditText>row(monitor, "et3List", row).setText(setValue);
        this.<Spinner>row(monitor, "sp1List", row).setSelection(type);
    }

    @Test
    public void theMonitorSetsAndShowsDeviceValues() throws Exception {
        menu(R.id.file, 0);
        place(0, 0, R.id.LD2, "m5");
        place(0, 1, R.id.OUT2, "y1");
        tap(1, 0, true);
        menu(R.id.debug, 0);
        OptionMonitorRunning monitor = edit.optionMonitorRunning;
        View window = (View) field(monitor, "mView");
        // Row 0 writes 1234 to D7, row 1 only reads Y1, row 2 names no device, and row 3 reads D7
        // again with spinner type 3; each row's read-back lands in et2List.
        fill(monitor, 0, "D7", "1234", 0);
        fill(monitor, 1, "Y1", "", 0);
        fill(monitor, 2, "QQ", "", 0);
        fill(monitor, 3, "D7", "", 3);
        window.findViewById(R.id.set_value).performClick();
        idle();
        assertEquals("1234", this.<EditText>row(monitor, "et2List", 0).getText().toString());
        assertEquals("0", this.<EditText>row(monitor, "et2List", 1).getText().toString());
        // Text that names no device reads back as "?".
        assertEquals("?", this.<EditText>row(monitor, "et2List", 2).getText().toString());
        // The same D7 that reads 1234 as type 0 is expected to read "0" with type 3.
        assertEquals("0", this.<EditText>row(monitor, "et2List", 3).getText().toString());

        // During a run, setting M5 to 1 drives Y1 through LD M5 / OUT Y1, so row 1's reading turns
        // to "1" only after a scan; hence the await.
        click(R.id.img5);
        fill(monitor, 4, "M5", "1", 0);
        window.findViewById(R.id.set_value).performClick();
        await(() -> this.<EditText>rowQuietly(monitor, 1).getText().toString().equals("1"));
        click(R.id.img6);

        window.findViewById(R.id.add_record).performClick();
        // Adding a record takes the list from ten rows to eleven.
        assertEquals(11, ((List<?>) field(monitor, "et1List")).size());
        window.findViewById(R.id.delete_record).performClick();
        window.findViewById(R.id.delete_record).performClick();
        // Two deletes after one add are expected to leave ten rows, not nine.
        assertEquals(10, ((List<?>) field(monitor, "et1List")).size());
        window.findViewById(R.id.img_close).performClick();
        // Closing is expected to hide the window's grandparent view rather than remove it.
        assertEquals(View.INVISIBLE, ((View) window.getParent().getParent()).getVisibility());
    }

    /**
     * Wraps the reflective read of et2List so it can run inside a BooleanSupplier, whose lambda
     * cannot throw checked exceptions.
     */
    private <T> T rowQuietly(OptionMonitorRunning monitor, int row) {
        try {
            return row(monitor, "et2List", row);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
