package switchsim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): a running or startup
 * configuration in IOS style, global lines plus named blocks ("interface FastEthernet0/1",
 * "router ospf 1", "policy-map p" with a nested " class c" ...). Show commands are rendered from it.
 *
 * Generic IOS semantics: "no X" removes the lines starting with the words X (and the blocks whose
 * header starts with X); any other line replaces the line with the same key (see KEYS), or is
 * appended. A line's key is its longest matching KEYS pattern, otherwise the whole line.
 */
public final class RunningConfig {

    /** One block: its header (null for the global block), lines and nested blocks. */
    static final class Block {
        final String header;
        final List<String> lines = new ArrayList<>();
        final List<Block> children = new ArrayList<>();

        Block(String header) {
            this.header = header;
        }
    }

    /**
     * Single-value settings: a new line replaces the old one with the same key. "*" is any word; a
     * last word "#" is a number that belongs to the key ("mls qos cos #" replaces "mls qos cos 3",
     * not "mls qos cos override").
     */
    private static final List<String[]> KEYS = new ArrayList<>();

    static {
        for (String k : new String[] {"hostname", "description", "speed", "duplex", "switchport mode",
                "switchport access vlan", "switchport trunk native vlan", "switchport trunk allowed vlan",
                "switchport trunk pruning vlan", "switchport trunk encapsulation", "switchport voice vlan",
                "switchport priority default", "ip address", "ip default-gateway", "ip domain-name",
                "ip http port", "snmp-server contact", "snmp-server location", "cluster enable",
                "cluster order", "cluster discovery hop-count", "cluster standby-group", "vtp domain",
                "vtp mode", "vtp password", "clock timezone", "power inline", "spanning-tree cost",
                "spanning-tree port-priority", "spanning-tree vlan * priority", "spanning-tree vlan * hello-time",
                "spanning-tree vlan * max-age", "spanning-tree vlan * forward-time", "spanning-tree vlan * cost",
                "spanning-tree vlan * port-priority", "spanning-tree mode", "enable secret", "enable password",
                "mls qos cos #", "mls qos trust", "flowcontrol receive", "flowcontrol send", "mac-address-table aging-time",
                "storm-control * level", "name", "banner motd"}) {
            addKey(k);
        }
    }

    /** Lets a handler file declare more single-value settings, e.g. addKey("ntp broadcastdelay"). */
    public static synchronized void addKey(String pattern) {
        KEYS.add(pattern.split(" "));
    }

    private final Block root = new Block(null);

    /** The block at this path of headers ([] = global), or null when absent and create is false. */
    Block block(List<String> path, boolean create) {
        Block b = root;
        for (String h : path) {
            Block next = null;
            for (Block c : b.children) {
                if (c.header.equalsIgnoreCase(h)) {
                    next = c;
                }
            }
            if (next == null) {
                if (!create) {
                    return null;
                }
                next = new Block(h);
                b.children.add(next);
            }
            b = next;
        }
        return b;
    }

    /** The lines of a block (empty when absent); path elements are block headers. */
    public List<String> lines(String... path) {
        Block b = block(Arrays.asList(path), false);
        return b == null ? new ArrayList<>() : new ArrayList<>(b.lines);
    }

    /** Headers of the nested blocks of a block, e.g. children() lists every top-level block. */
    public List<String> children(String... path) {
        List<String> out = new ArrayList<>();
        Block b = block(Arrays.asList(path), false);
        if (b != null) {
            for (Block c : b.children) {
                out.add(c.header);
            }
        }
        return out;
    }

    /** The text after the words of key on the first line starting with them ("" if nothing follows), or null. */
    public String value(String key, String... path) {
        String[] kw = key.split(" ");
        for (String line : lines(path)) {
            String[] w = line.split(" ");
            if (startsWith(w, kw)) {
                return String.join(" ", Arrays.copyOfRange(w, kw.length, w.length));
            }
        }
        return null;
    }

    public boolean has(String key, String... path) {
        return value(key, path) != null;
    }

    /** Sets a line in a block (created if needed), replacing the line with the same key. */
    public void set(String line, String... path) {
        set(Arrays.asList(path), line);
    }

    void set(List<String> path, String line) {
        Block b = block(path, true);
        String[] key = keyOf(line.split(" "));
        int at = -1;
        for (int i = b.lines.size() - 1; i >= 0; i--) {
            String[] w = b.lines.get(i).split(" ");
            boolean negated = w.length > 1 && w[0].equals("no") && startsWith(Arrays.copyOfRange(w, 1, w.length), key);
            if (startsWith(w, key) || negated) {
                b.lines.remove(i);
                at = i;
            }
        }
        b.lines.add(at < 0 ? b.lines.size() : at, line);
    }

    /** Removes the lines and nested blocks starting with the given words; true if any went. */
    public boolean remove(String prefix, String... path) {
        return remove(Arrays.asList(path), prefix.split(" "));
    }

    boolean remove(List<String> path, String[] prefix) {
        Block b = block(path, false);
        if (b == null) {
            return false;
        }
        boolean removed = b.lines.removeIf(l -> startsWith(l.split(" "), prefix));
        return b.children.removeIf(c -> startsWith(c.header.split(" "), prefix)) || removed;
    }

    /** Generic IOS semantics for one configuration command in the block at path. */
    void apply(List<String> path, List<String> words) {
        if (words.isEmpty()) {
            return;
        }
        // Every "no" only deletes here; IOS keeps a "no ..." line for settings whose default is
        // on, such as "no ip domain-lookup".
        if (words.get(0).equals("no") && words.size() > 1) {
            List<String> rest = words.subList(1, words.size());
            remove(path, header(rest).split(" "));
        } else {
            set(path, String.join(" ", words));
        }
    }

    /** Block header for words that open a block ("interface fa0/1" gives "interface FastEthernet0/1"). */
    static String header(List<String> words) {
        if (words.size() >= 2 && words.get(0).startsWith("int")) {
            return "interface " + SimDevice.canonicalInterface(String.join("", words.subList(1, words.size())));
        }
        String[] line = String.join(" ", words.subList(1, words.size())).split(" ");
        int half = line.length / 2;
        // "line vty 0 4 vty 0 4", as the program sends it, is "line vty 0 4"
        if (words.get(0).equals("line") && line.length % 2 == 0 && half > 0
                && Arrays.equals(Arrays.copyOfRange(line, 0, half), Arrays.copyOfRange(line, half, line.length))) {
            return "line " + String.join(" ", Arrays.copyOfRange(line, 0, half));
        }
        return String.join(" ", words);
    }

    /** True if words open a block in global configuration mode. */
    static boolean opensBlock(List<String> words) {
        String w = words.get(0);
        return w.startsWith("int") && words.size() > 1 || w.equals("router") || w.equals("line")
            || w.equals("class-map") || w.equals("policy-map")
            || w.equals("vlan") && words.size() > 1 && (words.get(1).matches("\\d+") || words.get(1).equals("access-map"))
            || (w.equals("ip") || w.equals("mac")) && words.size() > 2 && words.get(1).equals("access-list");
    }

    private static String[] keyOf(String[] w) {
        String[] best = w;
        int bestLength = 0;
        synchronized (RunningConfig.class) {
            for (String[] k : KEYS) {
                boolean numbered = k[k.length - 1].equals("#");
                if (k.length > bestLength && (k.length < w.length || numbered && k.length == w.length)
                        && startsWith(w, k)) {
                    best = Arrays.copyOf(w, k.length);
                    if (numbered) {
                        best[k.length - 1] = "#";
                    }
                    bestLength = k.length;
                }
            }
        }
        return best;
    }

    private static boolean startsWith(String[] w, String[] prefix) {
        if (prefix.length > w.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            boolean same = prefix[i].equals("#") ? w[i].matches("\\d+")
                : prefix[i].equals("*") || prefix[i].equalsIgnoreCase(w[i]);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    public RunningConfig copy() {
        RunningConfig c = new RunningConfig();
        copyInto(root, c.root);
        return c;
    }

    private static void copyInto(Block from, Block to) {
        to.lines.addAll(from.lines);
        for (Block child : from.children) {
            Block b = new Block(child.header);
            copyInto(child, b);
            to.children.add(b);
        }
    }

    /** The configuration text as "show running-config" lists it after its header. */
    public String render() {
        StringBuilder out = new StringBuilder("!\n");
        for (String l : root.lines) {
            out.append(l).append('\n');
        }
        for (Block b : root.children) {
            out.append("!\n");
            renderBlock(b, "", out);
        }
        return out.append("!\nend").toString();
    }

    private static void renderBlock(Block b, String indent, StringBuilder out) {
        out.append(indent).append(b.header).append('\n');
        for (String l : b.lines) {
            out.append(indent).append(' ').append(l).append('\n');
        }
        for (Block c : b.children) {
            renderBlock(c, indent + " ", out);
        }
    }
}
