package plcengine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the PLC engine stand-in (see PlcEngine): the device memory. X0-X27 and Y0-Y27 are
 * numbered in octal like the panel's lamps, M0-M1023 are bits, D0-D1023 are 16-bit words.
 */
final class Devices {

    private static final Pattern DEVICE = Pattern.compile("([XYMD])(\\d{1,4})");
    private final Set<String> bits = new HashSet<>();
    private final Map<Integer, Integer> words = new HashMap<>();

    /** The device's canonical name ("X10" for "x010"), or null when the text names no device. */
    static String parse(String text) {
        Matcher m = DEVICE.matcher(text.trim().toUpperCase(Locale.ROOT));
        if (!m.matches()) {
            return null;
        }
        char type = m.group(1).charAt(0);
        String digits = m.group(2);
        if (type == 'X' || type == 'Y') {
            if (!digits.matches("[0-7]+") || Integer.parseInt(digits, 8) > 027) {
                return null;
            }
            return type + Integer.toOctalString(Integer.parseInt(digits, 8));
        }
        int number = Integer.parseInt(digits);
        return number <= 1023 ? type + Integer.toString(number) : null;
    }

    synchronized boolean bit(String device) {
        return bits.contains(device);
    }

    synchronized void setBit(String device, boolean on) {
        if (on) {
            bits.add(device);
        } else {
            bits.remove(device);
        }
    }

    synchronized void clear(char type) {
        bits.removeIf(d -> d.charAt(0) == type);
    }

    synchronized void clearAll() {
        bits.clear();
        words.clear();
    }

    private int word(int n) {
        Integer w = words.get(n);
        return w == null ? 0 : w;
    }

    /** The device's value as the monitor shows it for the row's type (Word, Double, Float, Bit). */
    synchronized String read(String device, String type) {
        if (device.charAt(0) != 'D') {
            return bit(device) ? "1" : "0";
        }
        int n = Integer.parseInt(device.substring(1));
        int pair = (word(n) & 0xFFFF) | (word(n + 1) << 16);
        switch (type == null ? "Word" : type) {
            case "Double":
                return Integer.toString(pair);
            case "Float":
                return Float.toString(Float.intBitsToFloat(pair));
            case "Bit":
                return Integer.toString(word(n) & 1);
            default:
                return Integer.toString((short) word(n));
        }
    }

    /** Writes the text as the row's type; text that is no number of that type writes nothing. */
    synchronized void write(String device, String type, String text) {
        try {
            if (device.charAt(0) != 'D') {
                setBit(device, Integer.parseInt(text.trim()) != 0);
                return;
            }
            int n = Integer.parseInt(device.substring(1));
            switch (type == null ? "Word" : type) {
                case "Double":
                case "Float":
                    int pair = type.equals("Float") ? Float.floatToIntBits(Float.parseFloat(text.trim())) : Integer.parseInt(text.trim());
                    words.put(n, pair & 0xFFFF);
                    words.put(n + 1, (pair >>> 16) & 0xFFFF);
                    break;
                case "Bit":
                    words.put(n, (word(n) & ~1) | (Integer.parseInt(text.trim()) != 0 ? 1 : 0));
                    break;
                default:
                    words.put(n, Integer.parseInt(text.trim()) & 0xFFFF);
            }
        } catch (NumberFormatException e) {
            // Nothing is written for text that is not a number.
        }
    }
}
