/*
 * Drives the file browser activity the editor starts from its file menu. browse clicks a file menu
 * item, takes the intent the editor started and builds the browser from it; names reads the
 * fileName entry of each list item, and tapFile clicks an item by name. Menu item 1 is used for
 * opening, 2 for saving and 3 for saving as; the tests then check the editor's label, program text
 * and document path, and the files written.
 */
package ralvonex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvero.plcedit.EditorTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileBrowserTest extends EditorTestBase {

    /**
     * Replaced on each browse call, so a test that browses twice drives the newer browser.
     */
    private ActivityController<RalvoNexActivity> browser;

    private void browse(int fileMenuItem) {
        menu(com.elvero.plcedit.R.id.file, fileMenuItem);
        // Robolectric hands over the next intent the editor started and removes it from the queue;
        // if the menu started nothing this is null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        browser = Robolectric.buildActivity(RalvoNexActivity.class, intent).setup();
        idle();
    }

    private ListView list() {
        return browser.get().findViewById(R.id.fileList);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add((String) ((HashMap<?, ?>) list().getAdapter().getItem(i)).get("fileName"));
        }
        return names;
    }

    private void tapFile(String name) {
        int position = names().indexOf(name);
        // The row view comes from the adapter and the position doubles as the id; an unknown name
        // gives position -1.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        idle();
    }

    @Test
    public void openListsFoldersFirstEntersThemAndHandsATappedFileToTheEditor() throws Exception {
        browse(1);
        // Folders are expected first, so PLC heads the root listing.
        assertEquals("PLC", names().get(0));
        assertTrue(names().contains("Example.gxw"));
        tapFile("PLC");
        assertEquals(List.of("Pulse.gxw", "Start-Stop.gxw", "Traffic-Light.gxw"), names());
        // Back inside a folder goes up one level; at the root it finishes the browser, as the next
        // test checks.
        browser.get().onBackPressed();
        assertEquals("PLC", names().get(0));
        tapFile("PLC");
        tapFile("Start-Stop.gxw");
        // Tapping a file is expected to finish the browser and load that file into the editor.
        assertTrue(browser.get().isFinishing());
        assertEquals("Start-Stop.gxw", label());
        assertTrue(program().contains("OR:Y0"));
    }

    @Test
    public void backAtTheRootLeavesTheBrowser() {
        browse(1);
        browser.get().onBackPressed();
        assertTrue(browser.get().isFinishing());
    }

    @Test
    public void saveAsWritesTheNamedFileInTheFolderShownAndRefusesAnEmptyName() throws Exception {
        browse(3);
        tapFile("PLC");
        AlertDlg dialog = (AlertDlg) field(browser.get(), "pAlertDlg");
        assertTrue(dialog.pDlg.isShowing());
        dialog.pEditText.setText("");
        dialog.pOk.performClick();
        // An empty name must leave the dialog open and the browser running.
        assertTrue(dialog.pDlg.isShowing());
        assertFalse(browser.get().isFinishing());

        dialog.pEditText.setText("mine");
        dialog.pOk.performClick();
        idle();
        assertTrue(browser.get().isFinishing());
        File saved = new File(files(), "PLC/mine.gxw");
        // The name gets .gxw appended inside the folder shown, and the file starts with the header
        // line followed by the first rung.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("PLCLADDER 1\nLD:X0"));
        assertEquals("mine.gxw", label());
        assertEquals(saved.getPath(), view.m_strDocumentPath);

        // A directory named folder.gxw makes the write fail; the editor must show "Save Error!"
        // and keep the path of the last good save.
        new File(files(), "PLC/folder.gxw").mkdir();
        browse(3);
        tapFile("PLC");
        dialog = (AlertDlg) field(browser.get(), "pAlertDlg");
        dialog.pEditText.setText("folder");
        dialog.pOk.performClick();
        idle();
        assertEquals("Save Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(saved.getPath(), view.m_strDocumentPath);
    }

    @Test
    public void saveWritesTheNameGivenInTheBrowserAndAProgramSavedOverTheExampleOutlastsARestart() throws Exception {
        // Adds OUT Y3 on row 6 before saving, so after the editor is destroyed and started again
        // the program it loads must still contain it.
        place(6, 0, com.elvero.plcedit.R.id.OUT2, "y3");
        browse(2);
        AlertDlg dialog = (AlertDlg) field(browser.get(), "pAlertDlg");
        dialog.pEditText.setText("Example");
        dialog.pOk.performClick();
        idle();
        assertTrue(browser.get().isFinishing());
        controller.pause().stop().destroy();
        start();
        assertTrue(program().contains("OUT:Y3"));
    }

    @Test
    public void notePadShowsTheTextFileNamedInItsExtra() throws Exception {
        File notes = new File(files(), "notes.txt");
        Files.write(notes.toPath(), "first line\r\nsecond line".getBytes());
        NotePadActivity pad = Robolectric.buildActivity(NotePadActivity.class,
                new Intent().putExtra("FILE_NAME", notes.getPath())).setup().get();
        // The file's CRLF line ends are expected to come back as "\n", with a newline after the
        // last line as well.
        assertEquals("first line\nsecond line\n", ((android.widget.EditText) pad.findViewById(R.id.notepadView)).getText().toString());
    }
}
