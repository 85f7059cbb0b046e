package plcengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the PLC engine stand-in (see PlcEngine): the ladder program, a grid of COLS columns.
 * A cell is empty, a horizontal line "-", or an instruction with its operand; a cell may also
 * carry a vertical line at its right edge down to the next row.
 *
 * File format, UTF-8 text: the line "PLCLADDER 1", then one line per row with COLS cells
 * separated by tabs, each "." (empty), "-" (line) or "NAME:OPERAND", followed by "|" when a
 * vertical line goes down from its right edge.
 */
final class Ladder {

    static final int COLS = 15;
    static final String HEADER = "PLCLADDER 1";

    static final class Cell {
        String name;
        String operand = "";
        /** The device or rung state at the last scan, for edges and pulses. */
        boolean last;

        Cell(String name) {
            this.name = name;
        }

        Cell copy() {
            Cell cell = new Cell(name);
            cell.operand = operand;
            return cell;
        }

        Instructions.Instr instr() {
            return Instructions.BY_NAME.get(name);
        }
    }

    private final List<Cell[]> cells = new ArrayList<>();
    private final List<boolean[]> down = new ArrayList<>();
    /** Each cell's output at the last scan. */
    boolean[][] powered = new boolean[0][COLS];

    int rows() {
        return cells.size();
    }

    private void ensure(int row) {
        while (cells.size() <= row) {
            cells.add(new Cell[COLS]);
            down.add(new boolean[COLS]);
        }
    }

    Cell get(int row, int col) {
        return row < cells.size() ? cells.get(row)[col] : null;
    }

    void set(int row, int col, Cell cell) {
        ensure(row);
        cells.get(row)[col] = cell;
    }

    boolean isDown(int row, int col) {
        return row < down.size() && down.get(row)[col];
    }

    void setDown(int row, int col, boolean on) {
        ensure(row + 1);
        down.get(row)[col] = on;
    }

    void insertRow(int row) {
        ensure(row);
        cells.add(row, new Cell[COLS]);
        down.add(row, new boolean[COLS]);
    }

    void deleteRow(int row) {
        if (row < cells.size()) {
            cells.remove(row);
            down.remove(row);
        }
    }

    /** Shifts the row's cells from col one place right; the last one falls off. */
    void insertCell(int row, int col) {
        ensure(row);
        Cell[] r = cells.get(row);
        System.arraycopy(r, col, r, col + 1, COLS - col - 1);
        r[col] = null;
    }

    /** Removes the cell at col; the cells after it move one place left. */
    void deleteCell(int row, int col) {
        ensure(row);
        Cell[] r = cells.get(row);
        System.arraycopy(r, col + 1, r, col, COLS - col - 1);
        r[COLS - 1] = null;
    }

    void clear() {
        cells.clear();
        down.clear();
        powered = new boolean[0][COLS];
    }

    /**
     * One scan: power enters every row from the left rail and flows through the columns; the
     * vertical lines at a column's right edge join the outputs of the rows they link. Coils write
     * their devices as the scan reaches them.
     */
    void scan(Devices devices) {
        int n = cells.size();
        boolean[][] out = new boolean[n][COLS];
        boolean[] in = new boolean[n];
        Arrays.fill(in, true);
        for (int c = 0; c < COLS; c++) {
            boolean[] col = new boolean[n];
            for (int r = 0; r < n; r++) {
                col[r] = eval(cells.get(r)[c], in[r], devices);
            }
            for (int r = 0; r < n; ) {
                int end = r;
                boolean any = col[r];
                while (end + 1 < n && down.get(end)[c]) {
                    end++;
                    any |= col[end];
                }
                for (int k = r; k <= end; k++) {
                    col[k] = any;
                }
                r = end + 1;
            }
            for (int r = 0; r < n; r++) {
                out[r][c] = col[r];
            }
            in = col;
        }
        powered = out;
    }

    private static boolean eval(Cell cell, boolean in, Devices devices) {
        if (cell == null) {
            return false;
        }
        Instructions.Instr instr = cell.instr();
        if (instr == null) {
            return in;
        }
        String device = Devices.parse(cell.operand);
        boolean on = device != null && devices.bit(device);
        boolean coil = device != null && PlcEngine.isCoilDevice(device);
        boolean result = in;
        switch (instr.kind) {
            case CONTACT:
                return in && on;
            case CONTACT_NOT:
                return in && !on;
            case RISE:
                result = in && on && !cell.last;
                cell.last = on;
                return result;
            case FALL:
                result = in && !on && cell.last;
                cell.last = on;
                return result;
            case OUT:
                if (coil) devices.setBit(device, in);
                return in;
            case SET:
                if (coil && in) devices.setBit(device, true);
                return in;
            case RST:
                if (coil && in) devices.setBit(device, false);
                return in;
            case PLS:
                if (coil) devices.setBit(device, in && !cell.last);
                cell.last = in;
                return in;
            case PLF:
                if (coil) devices.setBit(device, !in && cell.last);
                cell.last = in;
                return in;
            default:
                return !in;
        }
    }

    void save(String path) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            w.write(HEADER + "\n");
            for (int r = 0; r < cells.size(); r++) {
                StringBuilder line = new StringBuilder();
                for (int c = 0; c < COLS; c++) {
                    Cell cell = cells.get(r)[c];
                    line.append(c == 0 ? "" : "\t");
                    line.append(cell == null ? "." : cell.instr() == null ? cell.name : cell.name + ":" + cell.operand);
                    line.append(down.get(r)[c] ? "|" : "");
                }
                w.write(line + "\n");
            }
        }
    }

    /** Reads a program; IOException when the file is missing or is not a program. */
    static Ladder load(String path) throws IOException {
        Ladder ladder = new Ladder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8))) {
            if (!HEADER.equals(in.readLine())) {
                throw new IOException("not a ladder program");
            }
            String line;
            for (int r = 0; (line = in.readLine()) != null; r++) {
                String[] tokens = line.split("\t", -1);
                if (tokens.length != COLS) {
                    throw new IOException("row " + r + " has " + tokens.length + " cells");
                }
                ladder.ensure(r);
                for (int c = 0; c < COLS; c++) {
                    String token = tokens[c];
                    if (token.endsWith("|")) {
                        ladder.down.get(r)[c] = true;
                        token = token.substring(0, token.length() - 1);
                    }
                    int colon = token.indexOf(':');
                    String name = colon < 0 ? token : token.substring(0, colon);
                    if (token.equals("-")) {
                        ladder.cells.get(r)[c] = new Cell("-");
                    } else if (colon > 0 && Instructions.BY_NAME.containsKey(name)) {
                        Cell cell = new Cell(name);
                        cell.operand = token.substring(colon + 1);
                        ladder.cells.get(r)[c] = cell;
                    } else if (!token.equals(".")) {
                        throw new IOException("unknown cell " + token);
                    }
                }
            }
        }
        return ladder;
    }
}
