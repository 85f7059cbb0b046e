package plcengine;

import com.elvero.plcedit.PlcEdit;
import com.elvero.plcedit.option.OperationPanel;
import com.elvero.plcedit.option.OptionMonitorRunning;
import com.elvero.plcedit.view.PlcEditView;
import com.elvero.uiutil.UIShowMessageBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the PLC engine of the native libraries OneSoftMobileBase and MitsubishiPlc, which
 * the project cannot get. Each native method of the editor's classes is forwarded by
 * stubs/native to the static method of the same name here, with the calling object first.
 * The engine keeps the ladder program (Ladder), edits it at the cursor, draws it through the
 * view's M* callbacks, scans it on a thread, and serves the monitor and the operation panel.
 */
public final class PlcEngine {

    private static final Map<Long, PlcEngine> ENGINES = new ConcurrentHashMap<>();
    private static long nextHandle = 1;
    private static boolean chinese;
    /** Units of the drawing: a column's width and a row's height. */
    static final int W = 60, H = 30;

    private final PlcEditView view;
    private Ladder ladder = new Ladder();
    private final Devices devices = new Devices();
    private int curRow, curCol;
    private Ladder.Cell editing, clipboard;
    private int[] listCell, skipTap;
    private String[] listNames;
    private float scale = 1.0f;
    private long scanMs = 100;
    private String errorSound;
    /** The last error sound's player, kept so that its pool lives until the sound has played. */
    private Object errorPlayer;
    private volatile boolean running;
    private Thread scanThread;
    private OperationPanel panel;
    private boolean panelShown;
    private OptionMonitorRunning monitor;
    private boolean monitorShown;
    private final List<Object[]> monitorRows = new ArrayList<>();

    private PlcEngine(PlcEditView view) {
        this.view = view;
    }

    private static PlcEngine of(long handle) {
        return ENGINES.get(handle);
    }

    static boolean isCoilDevice(String device) {
        return device.charAt(0) == 'Y' || device.charAt(0) == 'M';
    }

    // ---- start, settings and files ----

    public static long CoCreateInstancePlc(Object self) {
        synchronized (ENGINES) {
            long handle = nextHandle++;
            ENGINES.put(handle, new PlcEngine((PlcEditView) self));
            return handle;
        }
    }

    /** Sets the labels' language; a handle with no instance behind it changes nothing. */
    public static boolean SetLanguage(Object self, long h, boolean isChinese) {
        if (of(h) == null) return false;
        chinese = isChinese;
        return true;
    }

    /** Reads the settings file: "key=value" lines, "#" comments; a missing file keeps defaults. */
    public static boolean Init(Object self, long h, long data, long wnd, String configPath) {
        PlcEngine e = of(h);
        File config = new File(configPath);
        try (BufferedReader in = new BufferedReader(new FileReader(config))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] kv = line.split("=", 2);
                if (line.startsWith("#") || kv.length < 2) continue;
                if (kv[0].trim().equals("ScanPeriod")) e.scanMs = Long.parseLong(kv[1].trim());
                if (kv[0].trim().equals("ErrorSound")) e.errorSound = new File(config.getParentFile(), kv[1].trim()).getPath();
            }
            return true;
        } catch (IOException | NumberFormatException ex) {
            return false;
        }
    }

    public static boolean GetDataInfoPtr(Object self, long h) {
        return true;
    }

    public static boolean Prepare(Object self, long h) {
        PlcEngine e = of(h);
        e.stop();
        synchronized (e) {
            e.devices.clearAll();
            e.curRow = e.curCol = 0;
            e.editing = null;
        }
        return true;
    }

    public static boolean FileNew(Object self, long h) {
        PlcEngine e = of(h);
        synchronized (e) {
            e.ladder.clear();
            e.curRow = e.curCol = 0;
            e.editing = null;
        }
        return true;
    }

    public static boolean FileSave(Object self, long h, String path) {
        PlcEngine e = of(h);
        synchronized (e) {
            try {
                e.ladder.save(path);
                return true;
            } catch (IOException ex) {
                return false;
            }
        }
    }

    /** Opens a program; one it can't read is reported in a message box and changes nothing. */
    public static boolean FileOpen(Object self, long h, String path) {
        PlcEngine e = of(h);
        try {
            Ladder loaded = Ladder.load(path);
            synchronized (e) {
                e.ladder = loaded;
                e.curRow = e.curCol = 0;
                e.editing = null;
            }
            return true;
        } catch (IOException ex) {
            UIShowMessageBox.ShowMessageBox(
                    (chinese ? "无法打开梯形图文件：" : "This file is not a ladder program: ") + new File(path).getName(),
                    chinese ? "打开" : "Open", null);
            return false;
        }
    }

    // ---- the instruction tree ----

    public static boolean GetCommandClassData(Object self, long lParam) {
        PlcEdit edit = (PlcEdit) self;
        for (int c = 0; c < Instructions.CLASSES.length; c++) {
            edit.IArrayFor(Instructions.CLASSES[c][chinese ? 1 : 0], c + 1);
            int child = 0;
            for (String[] group : Instructions.GROUPS) {
                if (Integer.parseInt(group[0]) != c + 1) continue;
                edit.JArrayFor(group[chinese ? 2 : 1], c + 1, child);
                for (int k = 3; k < group.length; k++) {
                    Instructions.Instr instr = Instructions.BY_NAME.get(group[k]);
                    edit.KArrayFor(instr.name, chinese ? instr.remarkZh : instr.remarkEn, c + 1, child, k - 3);
                }
                edit.treeNodeAddChildtreeNode1();
                child++;
            }
            edit.rootAddChildtreeNode();
        }
        return true;
    }

    public static long GetCommandIndex(Object self, long h, String name) {
        Instructions.Instr instr = Instructions.BY_NAME.get(name.trim().toUpperCase());
        return instr == null ? -1 : instr.id;
    }

    // ---- editing ----

    public static boolean putTransfromScale(Object self, long h, float s) {
        of(h).scale = s;
        return true;
    }

    /** A tap: x in pixels with half a column added, y in drawing units. */
    public static boolean LButtonDown(Object self, long h, long x, long y) {
        PlcEngine e = of(h);
        synchronized (e) {
            float units = x / (e.scale > 0 ? e.scale : 1.0f);
            int col = Math.max(0, Math.min(Ladder.COLS - 1, (int) ((units - W / 2f) / W)));
            int row = Math.max(0, (int) (y / H));
            if (e.skipTap != null && e.skipTap[0] == row && e.skipTap[1] == col) {
                // The release of the long press that opened the menu.
                e.skipTap = null;
                return true;
            }
            e.skipTap = null;
            Ladder.Cell cell = e.ladder.get(row, col);
            if (e.editing != null && e.editing != cell) {
                e.finishEdit();
            }
            e.curRow = row;
            e.curCol = col;
            Instructions.Instr instr = cell == null ? null : cell.instr();
            if (instr == null || units < W / 2f) {
                return true; // an empty cell, a line, or a tap on the row-number rail
            }
            if (y - row * H < H / 2) {
                if (instr.kind != Instructions.Kind.INV && e.editing != cell) e.startEdit(cell);
            } else if (Instructions.variants(instr).length > 1) {
                e.listCell = new int[]{row, col};
                e.listNames = Instructions.variants(instr);
                e.view.MMCreate(col * W, row * H, col * W + W, row * H + H, cell.name);
                for (String name : e.listNames) e.view.MMAddString(name);
                e.view.MMShowWindow(5);
            }
        }
        return true;
    }

    /** The drop-down list was picked from: its row becomes the tapped cell's instruction. */
    public static boolean PopupWindowState(Object self, long h, boolean cancel) {
        PlcEngine e = of(h);
        synchronized (e) {
            int index = e.view.MMGetCaretIndex();
            Ladder.Cell cell = e.listCell == null ? null : e.ladder.get(e.listCell[0], e.listCell[1]);
            if (cell != null && index >= 0 && index < e.listNames.length) {
                cell.name = e.listNames[index];
            }
            e.listCell = null;
        }
        return true;
    }

    public static boolean PutCommand(Object self, long h, int id) {
        PlcEngine e = of(h);
        Instructions.Instr instr = Instructions.byId(id);
        if (instr == null) return false;
        synchronized (e) {
            if (e.editing != null) e.finishEdit();
            Ladder.Cell cell = new Ladder.Cell(instr.name);
            e.ladder.set(e.curRow, e.curCol, cell);
            if (instr.kind != Instructions.Kind.INV) e.startEdit(cell);
        }
        return true;
    }

    /** 1 and 2 insert and delete a horizontal line, 3 and 4 a vertical line, at the cursor. */
    public static boolean EditCommand(Object self, long h, int command) {
        PlcEngine e = of(h);
        synchronized (e) {
            Ladder.Cell cell = e.ladder.get(e.curRow, e.curCol);
            if (command == 1 && cell == null) e.ladder.set(e.curRow, e.curCol, new Ladder.Cell("-"));
            else if (command == 2 && cell != null && cell.instr() == null) e.ladder.set(e.curRow, e.curCol, null);
            else if (command == 3 || command == 4) e.ladder.setDown(e.curRow, e.curCol, command == 3);
            else return false;
        }
        return true;
    }

    public static boolean onKeyDown(Object self, long h, int keyCode) {
        return of(h).editing != null;
    }

    /** Types into the operand being edited: -8 deletes, -32 is a space. */
    public static boolean onChar(Object self, long h, int keyCode) {
        PlcEngine e = of(h);
        synchronized (e) {
            Ladder.Cell cell = e.editing;
            if (cell == null) return false;
            if (keyCode == -8) {
                if (!cell.operand.isEmpty()) cell.operand = cell.operand.substring(0, cell.operand.length() - 1);
            } else if (keyCode == -32) {
                cell.operand += " ";
            } else if (keyCode > 0) {
                cell.operand += Character.toUpperCase((char) keyCode);
            }
        }
        return true;
    }

    private void startEdit(Ladder.Cell cell) {
        editing = cell;
        callView("MPopUpKeyboard");
    }

    private void finishEdit() {
        Ladder.Cell cell = editing;
        editing = null;
        callView("MHideKeyBoard");
        if (!isValid(cell) && errorSound != null) {
            try {
                Constructor<?> player = Class.forName("com.elvero.uiutil.SoundPlayerImpl").getDeclaredConstructor(String.class);
                player.setAccessible(true);
                errorPlayer = player.newInstance(errorSound);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private void callView(String method) {
        try {
            Method m = PlcEditView.class.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(view);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static boolean isValid(Ladder.Cell cell) {
        Instructions.Instr instr = cell.instr();
        if (instr == null || instr.kind == Instructions.Kind.INV) return true;
        String device = Devices.parse(cell.operand);
        return device != null && (instr.isContact() ? device.charAt(0) != 'D' : isCoilDevice(device));
    }

    /** The long-press menu; Paste is grey while nothing is copied. */
    public static boolean OnRButtonDown(Object self, long h, int menuId, float x, float y) {
        PlcEngine e = of(h);
        boolean zh = chinese;
        String json = "[{\"name\":\"" + (zh ? "删除" : "Delete") + "\",\"uState\":0,\"uID\":\"0\",\"SubMenu\":["
                + item(zh ? "行" : "Row", 0, 1) + "," + item(zh ? "列" : "Column", 0, 2) + "]},"
                + "{\"name\":\"" + (zh ? "插入" : "Insert") + "\",\"uState\":0,\"uID\":\"0\",\"SubMenu\":["
                + item(zh ? "行" : "Row", 0, 3) + "," + item(zh ? "列" : "Column", 0, 4) + "]},"
                + item(zh ? "剪切" : "Cut", 0, 5) + "," + item(zh ? "复制" : "Copy", 0, 6) + ","
                + item(zh ? "粘贴" : "Paste", e.clipboard == null ? 2 : 0, 7) + "]";
        int picked;
        try {
            Constructor<?> menu = Class.forName("com.elvero.uiutil.PopupMenu").getDeclaredConstructor(String.class);
            menu.setAccessible(true);
            Object popup = menu.newInstance(json);
            Method show = popup.getClass().getDeclaredMethod("show");
            show.setAccessible(true);
            picked = (Integer) show.invoke(popup);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        synchronized (e) {
            e.skipTap = new int[]{e.curRow, e.curCol};
            if (picked > 0 && e.editing != null) e.finishEdit();
            Ladder.Cell cell = e.ladder.get(e.curRow, e.curCol);
            switch (picked) {
                case 1: e.ladder.deleteRow(e.curRow); break;
                case 2: e.ladder.deleteCell(e.curRow, e.curCol); break;
                case 3: e.ladder.insertRow(e.curRow); break;
                case 4: e.ladder.insertCell(e.curRow, e.curCol); break;
                case 5:
                    e.clipboard = cell == null ? null : cell.copy();
                    e.ladder.set(e.curRow, e.curCol, null);
                    break;
                case 6: e.clipboard = cell == null ? null : cell.copy(); break;
                case 7: if (e.clipboard != null) e.ladder.set(e.curRow, e.curCol, e.clipboard.copy()); break;
                default: return false;
            }
        }
        return true;
    }

    private static String item(String name, int state, int id) {
        return "{\"name\":\"" + name + "\",\"uState\":" + state + ",\"uID\":\"" + id + "\"}";
    }

    // ---- drawing ----

    public static boolean Draw(Object self, long h, long left, long top, long right, long bottom) {
        PlcEngine e = of(h);
        PlcEditView v = e.view;
        synchronized (e) {
            int rows = Math.max(e.ladder.rows(), e.curRow + 1);
            v.MSelectObject(0, 0, 0);
            v.MMoveToEx(1, 0);
            v.MLineTo(1, rows * H);
            v.MMoveToEx(Ladder.COLS * W - 1, 0);
            v.MLineTo(Ladder.COLS * W - 1, rows * H);
            int first = (int) Math.max(0, top / H), last = (int) Math.min(e.ladder.rows() - 1, bottom / H);
            for (int r = first; r <= last; r++) {
                for (int c = 0; c < Ladder.COLS; c++) {
                    e.drawCell(v, r, c);
                }
            }
            int x0 = e.curCol * W, y0 = e.curRow * H;
            v.MSelectObject(0, 200, 0);
            v.MMoveToEx(x0 + 1, y0 + 1);
            v.MLineTo(x0 + W - 1, y0 + 1);
            v.MLineTo(x0 + W - 1, y0 + H - 1);
            v.MLineTo(x0 + 1, y0 + H - 1);
            v.MLineTo(x0 + 1, y0 + 1);
        }
        return true;
    }

    private void drawCell(PlcEditView v, int r, int c) {
        Ladder.Cell cell = ladder.get(r, c);
        boolean power = running && r < ladder.powered.length && ladder.powered[r][c];
        int[] rgb = power ? new int[]{0, 90, 255} : new int[]{0, 0, 0};
        int x0 = c * W, y0 = r * H, ym = y0 + 18;
        v.MSelectObject(rgb[0], rgb[1], rgb[2]);
        if (ladder.isDown(r, c)) line(v, x0 + W, ym, x0 + W, ym + H);
        if (cell == null) return;
        Instructions.Instr instr = cell.instr();
        if (instr == null) {
            line(v, x0, ym, x0 + W, ym);
            return;
        }
        if (instr.isContact()) {
            line(v, x0, ym, x0 + 22, ym);
            line(v, x0 + 38, ym, x0 + W, ym);
            line(v, x0 + 22, ym - 7, x0 + 22, ym + 7);
            line(v, x0 + 38, ym - 7, x0 + 38, ym + 7);
            if (instr.kind == Instructions.Kind.CONTACT_NOT) line(v, x0 + 22, ym + 7, x0 + 38, ym - 7);
            int tip = instr.kind == Instructions.Kind.RISE ? -6 : 6;
            if (instr.kind == Instructions.Kind.RISE || instr.kind == Instructions.Kind.FALL) {
                line(v, x0 + 30, ym - tip, x0 + 30, ym + tip);
                line(v, x0 + 27, ym + tip / 2, x0 + 30, ym + tip);
                line(v, x0 + 33, ym + tip / 2, x0 + 30, ym + tip);
            }
        } else if (instr.kind == Instructions.Kind.INV) {
            line(v, x0, ym, x0 + W, ym);
            line(v, x0 + 25, ym + 7, x0 + 35, ym - 7);
            return;
        } else {
            line(v, x0, ym, x0 + 18, ym);
            line(v, x0 + 42, ym, x0 + W, ym);
            v.MMoveToEx(x0 + 21, ym - 7);
            v.MLineTo(x0 + 18, ym);
            v.MLineTo(x0 + 21, ym + 7);
            v.MMoveToEx(x0 + 39, ym - 7);
            v.MLineTo(x0 + 42, ym);
            v.MLineTo(x0 + 39, ym + 7);
            if (instr.kind != Instructions.Kind.OUT) {
                v.MSetTextColor(rgb[0], rgb[1], rgb[2]);
                v.MDrawText(x0 + 18, ym - 6, x0 + 42, ym + 6, cell.name);
            }
        }
        if (cell == editing) {
            v.MSetTextColor(255, 1, 0);
            v.MDrawText(x0 + 4, y0, x0 + W, y0 + 11, cell.operand);
        } else {
            boolean valid = isValid(cell);
            v.MSetTextColor(valid ? rgb[0] : 255, valid ? rgb[1] : 0, valid ? rgb[2] : 0);
            v.MDrawText(x0, y0, x0 + W, y0 + 11, cell.operand);
        }
    }

    private static void line(PlcEditView v, int x1, int y1, int x2, int y2) {
        v.MMoveToEx(x1, y1);
        v.MLineTo(x2, y2);
    }

    /** The row numbers on the rail beside the ladder. */
    public static boolean OutSideDraw(Object self, long h, long left, long top, long right, long bottom) {
        PlcEngine e = of(h);
        synchronized (e) {
            for (int r = 0; r < Math.max(e.ladder.rows(), e.curRow + 1); r++) {
                e.view.MSelectObject(0, 0, 0);
                e.view.MSetTextColor(r == e.curRow ? 0 : 80, r == e.curRow ? 140 : 80, r == e.curRow ? 0 : 80);
                e.view.MDrawText(0, r * H, 30, r * H + H, Integer.toString(r));
            }
        }
        return true;
    }

    // ---- running ----

    public static boolean isRun(Object self, long h, boolean run) {
        return of(h).running;
    }

    public static boolean StartCompute(Object self, long h) {
        final PlcEngine e = of(h);
        synchronized (e) {
            if (e.running) return true;
            e.running = true;
            e.scanThread = new Thread(() -> {
                while (e.running) {
                    e.step();
                    try {
                        Thread.sleep(e.scanMs);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }, "plc-scan");
            e.scanThread.setDaemon(true);
            e.scanThread.start();
        }
        return true;
    }

    /** Stops the scan; as in STOP mode, the outputs Y go off. */
    public static boolean StopCompute(Object self, long h) {
        PlcEngine e = of(h);
        e.stop();
        e.devices.clear('Y');
        e.publish();
        return true;
    }

    private void stop() {
        Thread thread = scanThread;
        running = false;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        scanThread = null;
    }

    private void step() {
        synchronized (this) {
            ladder.scan(devices);
        }
        publish();
    }

    /** Shows the scan's result: the ladder, the panel's lamps and the monitor's values. */
    private void publish() {
        view.UpDateUi();
        if (panel != null && panelShown) {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 8; j++) {
                    lamp(devices.bit("X" + Integer.toOctalString(i * 8 + j)), i, j, 0);
                    lamp(devices.bit("Y" + Integer.toOctalString(i * 8 + j)), i, j, 1);
                }
            }
            lamp(running, 0, 0, 2);
            for (int k = 0; k < 4; k++) {
                String device = Devices.parse(panel.MvecEditLampGetWindowText(k));
                lamp(device != null && devices.bit(device), k, 0, 3);
            }
        }
        if (monitor != null && monitorShown) {
            for (Object[] row : rows()) {
                String device = Devices.parse(monitor.ChooseMemGetWindowText(row[0]));
                if (device != null) monitor.ValueSetWindowText(row[1], devices.read(device, monitor.ComboBoxGetWindowText(row[3])));
            }
        }
    }

    private void lamp(boolean on, int x, int y, int type) {
        if (on) panel.MDrawRed(x, y, type);
        else panel.MDrawGray(x, y, type);
    }

    // ---- operation panel and monitor ----

    public static boolean CreateOperationPanel(Object self, long h) {
        of(h).panel = (OperationPanel) self;
        return true;
    }

    /** A panel button bound to an address: writes X or M and returns false for anything else. */
    public static boolean OnLButtonDown(Object self, long h, String address, int type) {
        PlcEngine e = of(h);
        String device = Devices.parse(address);
        if (device == null || !(device.charAt(0) == 'X' || device.charAt(0) == 'M')) return false;
        e.devices.setBit(device, type == 1);
        e.publish();
        return true;
    }

    public static boolean ShowWindow(Object self, long h) {
        PlcEngine e = of(h);
        if (self instanceof OperationPanel) e.panelShown = true;
        else e.monitorShown = true;
        e.publish();
        return true;
    }

    public static boolean CloseWindow(Object self, long h) {
        PlcEngine e = of(h);
        if (self instanceof OperationPanel) e.panelShown = false;
        else e.monitorShown = false;
        return true;
    }

    public static boolean CreateRegListenDlg(Object self, long h) {
        PlcEngine e = of(h);
        synchronized (e.monitorRows) {
            e.monitor = (OptionMonitorRunning) self;
            e.monitorRows.clear();
        }
        return true;
    }

    public static long ShowMemRecordInit(Object self, long h) {
        return h;
    }

    public static boolean NewShowMemRecords(Object self, long h, Object address, Object value, Object setValue,
                                            Object type, Object write) {
        PlcEngine e = of(h);
        synchronized (e.monitorRows) {
            // The write combo is kept out of the row's layout, so it is no condition.
            e.monitorRows.add(new Object[]{address, value, setValue, type});
        }
        return true;
    }

    private List<Object[]> rows() {
        synchronized (monitorRows) {
            return new ArrayList<>(monitorRows);
        }
    }

    public static boolean OnInitDialog(Object self, long h) {
        return true;
    }

    public static boolean UpdataDynamic(Object self, long h) {
        return true;
    }

    /** Rows whose value-to-set field holds text get it written; every row shows its value. */
    public static boolean OnBnClickedBtnSetvalue(Object self, long h) {
        PlcEngine e = of(h);
        OptionMonitorRunning m = (OptionMonitorRunning) self;
        for (Object[] row : e.rows()) {
            String text = m.ChooseMemGetWindowText(row[0]);
            if (text.trim().isEmpty()) continue;
            String device = Devices.parse(text);
            if (device == null) {
                m.ValueSetWindowText(row[1], "?");
                continue;
            }
            String type = m.ComboBoxGetWindowText(row[3]);
            String setValue = m.SetValueGetWindowText(row[2]);
            if (!setValue.trim().isEmpty()) {
                e.devices.write(device, type, setValue);
            }
            m.ValueSetWindowText(row[1], e.devices.read(device, type));
        }
        return true;
    }

    public static boolean OnBnClickedBtnReset(Object self, long h) {
        PlcEngine e = of(h);
        for (Object[] row : e.rows()) {
            ((OptionMonitorRunning) self).ValueSetWindowText(row[1], "");
        }
        return true;
    }

    public static boolean StepRun(Object self, long h) {
        of(h).step();
        return true;
    }
}
