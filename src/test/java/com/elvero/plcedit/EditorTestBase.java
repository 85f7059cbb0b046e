package com.elvero.plcedit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvero.app.MainActivity;
import com.elvero.plcedit.view.PlcEditView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the editor as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected PlcEdit edit;
    protected PlcEditView view;

    @Before
    public void startEditor() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
    }

    protected void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        edit = activity.MitsubishiPlcEdit;
        view = edit.PPEditView;
        idle();
        drawn(); // the first draw hands the engine its pixel scale
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected File files() {
        return activity.getExternalFilesDir(null);
    }

    protected String label() {
        return ((TextView) activity.findViewById(R.id.CurrFile)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a cell of the ladder: its operand (upper half) or its symbol (lower half). */
    protected void tap(int row, int col, boolean operand) {
        touch(row, col, operand, MotionEvent.ACTION_DOWN);
        touch(row, col, operand, MotionEvent.ACTION_UP);
        idle();
    }

    protected void touch(int row, int col, boolean operand, int action) {
        float x = (col * 60 + 30) * view.transFromScale * view.Scale;
        float y = (row * 30 + (operand ? 5 : 22)) * view.YScale * view.Scale;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Types on the editor's on-screen keyboard. */
    protected void type(String text) {
        View keys = (View) view.keyBoard.pCharacterView.getParent();
        for (char c : text.toLowerCase().toCharArray()) {
            String name = c == ' ' ? "Space" : Character.isDigit(c) ? "a" + c : String.valueOf(c);
            keys.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
        }
        idle();
    }

    /** Taps a cell, places an instruction there with a button, and types its operand. */
    protected void place(int row, int col, int button, String operand) {
        tap(row, col, true);
        click(button);
        type(operand);
    }

    /** The texts the engine draws on the ladder, each with its colour. */
    protected List<String> drawn() {
        final List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text + "@" + Integer.toHexString(paint.getColor()));
            }
        };
        view.draw(canvas);
        return texts;
    }

    /** The program as the engine saves it. */
    protected String program() throws Exception {
        File file = File.createTempFile("program", ".gxw");
        view.FileSave(view.m_pPlcMain, file.getPath());
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void pick(PopupWindow popup, int position) {
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Picks from the popup menu of a toolbar button (File, Debug, Language). */
    protected void menu(int button, int position) {
        click(button);
        pick(latestPopup(), position);
        idle();
    }

    /**
     * Runs a step that opens one of com.elvero.uiutil's modal popups (PopupMenu, ShowMessageBox),
     * and the picks on it from inside the popup's nested Looper.loop. The popup ends that loop by
     * a message whose handler throws; Robolectric takes an exception leaving the main looper for
     * a crash, so once the picks have sent that message the helper drops it and ends the loop as
     * a queue with no native pointer does, then puts the pointer back.
     */
    protected static void modal(Runnable step, final Runnable picks) throws Exception {
        final MessageQueue queue = Looper.getMainLooper().getQueue();
        final Field ptr = MessageQueue.class.getDeclaredField("mPtr");
        ptr.setAccessible(true);
        long saved = ptr.getLong(queue);
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable endLoop = new Runnable() {
            int tries = 0;

            @Override
            public void run() {
                try {
                    for (Message m = (Message) field(queue, "mMessages"); m != null; m = (Message) field(m, "next")) {
                        if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith("com.elvero.uiutil")) {
                            m.getTarget().removeMessages(m.what);
                            ptr.setLong(queue, 0);
                            return;
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // The picks' clicks may still be queued: look again after them.
                if (++tries > 100) throw new AssertionError("the popup was not closed");
                main.post(this);
            }
        };
        main.post(() -> {
            picks.run();
            endLoop.run();
        });
        step.run();
        ptr.setLong(queue, saved);
        idle();
    }

    protected static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }
}
