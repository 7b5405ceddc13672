package switchsim;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): port monitoring (SPAN) —
 * monitor session &lt;n&gt; source interface|vlan &lt;x&gt; [rx|tx|both], monitor session &lt;n&gt;
 * dest[ination] int[erface] &lt;if&gt; [encapsulation e], monitor session &lt;n&gt; filter vlan &lt;list&gt;,
 * their "no" forms, show monitor [session &lt;n&gt;] (the SpanSession format); and the XL form, an
 * interface's "port monitor &lt;if&gt;" with show port monitor.
 *
 * Sessions are configuration lines, kept in the canonical form "monitor session 1 source
 * interface FastEthernet0/1 both", one per source.
 */
final class MonitorHandlers {

    private MonitorHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("monitor session * destination");
        RunningConfig.addKey("monitor session * filter");
        RunningConfig.addKey("monitor session * source interface *");
        RunningConfig.addKey("monitor session * source vlan *");
        h.on("config", "monitor session", c -> session(c, false));
        h.on("config", "no monitor session", c -> session(c, true));
        h.on("exec", "show monitor", MonitorHandlers::show);
        h.on("exec", "show port monitor", c -> {
            List<String> out = new ArrayList<>();
            out.add("Monitor Port         Port Being Monitored");
            out.add("-------------------- --------------------");
            for (String p : c.dev.ports) {
                for (String line : c.dev.running.lines(SimDevice.block(p))) {
                    if (line.startsWith("port monitor ")) {
                        out.add(String.format("%-20s %s", p, SimDevice.canonicalInterface(line.substring(13))));
                    }
                }
            }
            return Reply.lines(out);
        });
    }

    /** Brings a session command to its canonical lines and stores or removes them. */
    private static Reply session(Handlers.Ctx c, boolean no) {
        String n = c.arg(0);
        if (!n.matches("\\d+")) {
            return Reply.invalid();
        }
        String head = "monitor session " + n;
        if (c.args.size() == 1 && no) {
            c.dev.running.remove(head);
            return Reply.ok();
        }
        String kind = c.arg(1);
        kind = "destination".startsWith(kind) ? "destination" : "source".startsWith(kind) ? "source"
            : "filter".startsWith(kind) ? "filter" : null;
        if (kind == null) {
            return Reply.invalid();
        }
        if (kind.equals("filter")) {
            return apply(c, no, head + " filter vlan " + c.rest(3).replace(" ", ""));
        }
        boolean vlan = c.arg(2).equals("vlan");
        List<String> items = new ArrayList<>();
        String direction = kind.equals("source") ? "both" : null;
        String encapsulation = null;
        StringBuilder name = new StringBuilder();
        for (String w : c.args.subList(3, c.args.size())) {
            if (w.matches("rx|tx|both")) {
                direction = w;
            } else if (w.startsWith("encap")) {
                encapsulation = "";
            } else if (encapsulation != null) {
                encapsulation = w;
            } else if (w.equals(",") || w.equals("-")) {
                name.append(w);
            } else {
                name.append(name.length() == 0 || name.toString().matches(".*[,-]") ? "" : ",").append(w);
            }
        }
        for (String item : name.toString().split(",")) {
            if (vlan) {
                for (int id : VlanHandlers.ids(item)) {
                    items.add(String.valueOf(id));
                }
            } else if (!item.isEmpty()) {
                items.add(SimDevice.canonicalInterface(item));
            }
        }
        Reply r = Reply.ok();
        for (String item : items) {
            String line = head + " " + kind + (vlan ? " vlan " : " interface ") + item
                + (direction == null || no ? "" : " " + direction)
                + (encapsulation == null || no ? "" : " encapsulation " + encapsulation);
            r = apply(c, no, line);
        }
        return r;
    }

    private static Reply apply(Handlers.Ctx c, boolean no, String line) {
        if (no) {
            c.dev.running.remove(line);
        } else {
            c.dev.running.set(line);
        }
        return Reply.ok();
    }

    /** show monitor [session n]: per session its sources (RX/TX/Both), destination and filter. */
    private static Reply show(Handlers.Ctx c) {
        TreeSet<Integer> sessions = new TreeSet<>();
        for (String line : c.dev.running.lines()) {
            if (line.startsWith("monitor session ")) {
                sessions.add(Integer.valueOf(line.split(" ")[2]));
            }
        }
        if (c.arg(0).startsWith("se") && c.arg(1).matches("\\d+")) {
            sessions.retainAll(List.of(Integer.valueOf(c.arg(1))));
        }
        List<String> out = new ArrayList<>();
        for (int n : sessions) {
            List<List<String>> src = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                src.add(new ArrayList<>());
            }
            String dest = "None";
            String encap = "Native";
            String filter = "None";
            for (String line : c.dev.running.lines()) {
                String[] w = line.split(" ");
                if (!line.startsWith("monitor session " + n + " ")) {
                    continue;
                }
                if (w[3].equals("source")) {
                    String item = w[4].equals("vlan") ? w[5] : SimDevice.shortName(w[5]);
                    int dir = w.length > 6 && w[6].equals("rx") ? 0 : w.length > 6 && w[6].equals("tx") ? 1 : 2;
                    src.get((w[4].equals("vlan") ? 3 : 0) + dir).add(item);
                } else if (w[3].equals("destination")) {
                    dest = SimDevice.shortName(w[5]);
                    encap = w.length < 8 ? "Native" : w[7].equals("dot1q") ? "DOT1Q" : w[7].equals("isl") ? "ISL"
                        : "Replicate";
                } else if (w[3].equals("filter")) {
                    filter = w[5];
                }
            }
            if (!out.isEmpty()) {
                out.add("");
            }
            out.add("Session " + n);
            out.add("---------");
            String[] labels = {"RX Only:", "TX Only:", "Both:"};
            for (int i = 0; i < 6; i++) {
                if (i % 3 == 0) {
                    out.add(i == 0 ? "Source Ports:" : "Source VLANs:");
                }
                String list = src.get(i).isEmpty() ? "None" : String.join(",", src.get(i));
                out.add(String.format("    %-14s %s", labels[i % 3], list));
            }
            out.add("Destination Ports: " + dest);
            out.add("    Encapsulation: " + encap);
            out.add("Filter VLANs:      " + filter);
        }
        return Reply.lines(out);
    }
}
