package plcengine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the PLC engine stand-in (see PlcEngine): the instruction set, grouped as the editor's
 * tree shows it. An instruction's ID is class * 10000 + group * 100 + index, classes counted from
 * 1, so LD is 30300 and OUT 30101 as the quick buttons send them.
 */
final class Instructions {

    enum Kind { CONTACT, CONTACT_NOT, RISE, FALL, OUT, SET, RST, PLS, PLF, INV }

    static final class Instr {
        final String name;
        final int id;
        final Kind kind;
        final String[] group;
        final String remarkEn, remarkZh;

        Instr(String name, int id, Kind kind, String[] group, String remarkEn, String remarkZh) {
            this.name = name;
            this.id = id;
            this.kind = kind;
            this.group = group;
            this.remarkEn = remarkEn;
            this.remarkZh = remarkZh;
        }

        boolean isContact() {
            return kind == Kind.CONTACT || kind == Kind.CONTACT_NOT || kind == Kind.RISE || kind == Kind.FALL;
        }
    }

    /** Each class: its English and Chinese name, then its groups. */
    static final String[][] CLASSES = {{"Parallel", "并联指令"}, {"Series", "串联指令"}, {"Basic", "基本指令"}};
    /** Each group: class number, English and Chinese name, then its instructions. */
    static final String[][] GROUPS = {
            {"1", "Parallel contacts", "并联触点", "OR", "ORI", "ORP", "ORF"},
            {"2", "Series contacts", "串联触点", "AND", "ANI", "ANDP", "ANDF"},
            {"3", "Pulse", "脉冲输出", "PLS", "PLF"},
            {"3", "Output", "线圈输出", "SET", "OUT", "RST"},
            {"3", "Invert", "取反", "INV"},
            {"3", "Contacts", "触点", "LD", "LDI", "LDP", "LDF"},
    };
    static final Map<String, Instr> BY_NAME = new LinkedHashMap<>();

    static {
        String a = "A contact: on while its device is on.", az = "常开触点：元件接通时导通。";
        String b = "B contact: on while its device is off.", bz = "常闭触点：元件断开时导通。";
        String p = "Rising-edge contact: on for one scan when its device turns on.", pz = "上升沿触点：元件接通的一个扫描周期内导通。";
        String f = "Falling-edge contact: on for one scan when its device turns off.", fz = "下降沿触点：元件断开的一个扫描周期内导通。";
        add("OR", Kind.CONTACT, "OR connects an A contact in parallel. " + a, "OR 并联连接。" + az);
        add("ORI", Kind.CONTACT_NOT, "ORI connects a B contact in parallel. " + b, "ORI 并联连接。" + bz);
        add("ORP", Kind.RISE, "ORP connects in parallel. " + p, "ORP 并联连接。" + pz);
        add("ORF", Kind.FALL, "ORF connects in parallel. " + f, "ORF 并联连接。" + fz);
        add("AND", Kind.CONTACT, "AND connects an A contact in series. " + a, "AND 串联连接。" + az);
        add("ANI", Kind.CONTACT_NOT, "ANI connects a B contact in series. " + b, "ANI 串联连接。" + bz);
        add("ANDP", Kind.RISE, "ANDP connects in series. " + p, "ANDP 串联连接。" + pz);
        add("ANDF", Kind.FALL, "ANDF connects in series. " + f, "ANDF 串联连接。" + fz);
        add("PLS", Kind.PLS, "PLS turns its device on for one scan when the rung turns on.", "PLS：线路接通时，元件接通一个扫描周期。");
        add("PLF", Kind.PLF, "PLF turns its device on for one scan when the rung turns off.", "PLF：线路断开时，元件接通一个扫描周期。");
        add("SET", Kind.SET, "SET turns its device on and keeps it on.", "SET：置位并保持元件。");
        add("OUT", Kind.OUT, "OUT drives its coil with the rung's result.", "OUT：按线路结果驱动线圈。");
        add("RST", Kind.RST, "RST turns its device off and keeps it off.", "RST：复位并保持元件。");
        add("INV", Kind.INV, "INV inverts the result up to it.", "INV：将之前的运算结果取反。");
        add("LD", Kind.CONTACT, "LD starts a rung. " + a, "LD 取指令，与母线连接。" + az);
        add("LDI", Kind.CONTACT_NOT, "LDI starts a rung. " + b, "LDI 取反指令，与母线连接。" + bz);
        add("LDP", Kind.RISE, "LDP starts a rung. " + p, "LDP 与母线连接。" + pz);
        add("LDF", Kind.FALL, "LDF starts a rung. " + f, "LDF 与母线连接。" + fz);
    }

    private static void add(String name, Kind kind, String remarkEn, String remarkZh) {
        for (int g = 0, child = 0; g < GROUPS.length; g++) {
            int iClass = Integer.parseInt(GROUPS[g][0]);
            if (g > 0 && !GROUPS[g - 1][0].equals(GROUPS[g][0])) {
                child = 0;
            }
            for (int k = 3; k < GROUPS[g].length; k++) {
                if (GROUPS[g][k].equals(name)) {
                    int id = iClass * 10000 + child * 100 + (k - 3);
                    BY_NAME.put(name, new Instr(name, id, kind, GROUPS[g], remarkEn, remarkZh));
                    return;
                }
            }
            child++;
        }
    }

    static Instr byId(int id) {
        for (Instr instr : BY_NAME.values()) {
            if (instr.id == id) {
                return instr;
            }
        }
        return null;
    }

    /** The group's other members, which the drop-down list offers in place of this one. */
    static String[] variants(Instr instr) {
        String[] names = new String[instr.group.length - 3];
        System.arraycopy(instr.group, 3, names, 0, names.length);
        return names;
    }

    private Instructions() {
    }
}
