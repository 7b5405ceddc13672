package switchsim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): decodes the raw request
 * target the program sends, e.g. "//exec/show/version/CR" or
 * "/es2/level/15/interface/FastEthernet0%5c/1/description/uplink/CR".
 *
 * Words are separated by runs of "/"; "%5c/" and a raw "\/" are a slash inside a word; other
 * "%xx" are decoded. The first word that is a mode keyword starts the command; the words before it
 * may hold the device selector ("es<N>", an IP address or a host name) and anything else (such as
 * "level/15" or a page directory), which is ignored. A word "*" joins several commands.
 */
public final class Request {

    /** Mode keywords of the first word, and the mode each one means. */
    static final Map<String, String> MODES = Map.ofEntries(
        Map.entry("exec", "exec"), Map.entry("configure", "config"), Map.entry("conf", "config"),
        Map.entry("interface", "interface"), Map.entry("router", "router"), Map.entry("line", "line"),
        Map.entry("vlanmap", "vlanmap"), Map.entry("calqosclassmap", "classmap"),
        Map.entry("qosclassmap", "classmap"), Map.entry("calqospolicymap", "policymap"),
        Map.entry("qospolicymap", "policymap"), Map.entry("calqospolicymapclass", "policymapclass"),
        Map.entry("qospolicymapclass", "policymapclass"),
        Map.entry("ipsnacl", "acl"), Map.entry("ipenacl", "acl"),
        Map.entry("macenacl", "acl"));

    /** The words before the mode keyword, where the device selector is looked for. */
    public final List<String> prefix;
    public final List<Command> commands;

    private Request(List<String> prefix, List<Command> commands) {
        this.prefix = prefix;
        this.commands = commands;
    }

    /** Decodes a raw request target; null when it holds no mode keyword (not a CLI request). */
    public static Request parse(String target) {
        List<String> words = words(target);
        int start = 0;
        while (start < words.size() && !MODES.containsKey(words.get(start))) {
            start++;
        }
        if (start == words.size()) {
            return null;
        }
        List<Command> commands = new ArrayList<>();
        String[] keyword = {words.get(start)};
        List<String> segment = new ArrayList<>();
        for (String w : words.subList(start, words.size())) {
            if (w.equals("*")) {
                commands.add(Command.of(keyword, segment));
                segment.clear();
            } else {
                segment.add(w);
            }
        }
        commands.add(Command.of(keyword, segment));
        // Nothing here checks the "level/15" prefix words; the IOS HTTP server treats that pair as
        // the privilege level the command runs at.
        return new Request(new ArrayList<>(words.subList(0, start)), commands);
    }

    /** Splits a raw target into decoded words; a raw "|" opening a word is a word of its own. */
    static List<String> words(String raw) {
        List<String> out = new ArrayList<>();
        StringBuilder w = new StringBuilder();
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            if (raw.regionMatches(true, i, "%5c/", 0, 4)) {
                w.append('/');
                i += 4;
            } else if (raw.startsWith("\\/", i)) {
                w.append('/');
                i += 2;
            } else if (c == '/') {
                flush(w, out);
                i++;
            } else if (c == '%' && isHex(raw, i + 1) && isHex(raw, i + 2)) {
                w.append((char) Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 3;
            } else if (c == '|' && w.length() == 0) {
                out.add("|");
                i++;
            } else {
                w.append(c);
                i++;
            }
        }
        flush(w, out);
        return out;
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static void flush(StringBuilder w, List<String> out) {
        if (w.length() > 0) {
            out.add(w.toString());
            w.setLength(0);
        }
    }
}
