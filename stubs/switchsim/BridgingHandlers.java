package switchsim;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): fallback bridging, in the
 * forms VegasCliCommands reads — show spanning-tree brief (the bridge groups: protocol, bridge id,
 * timers, aging time, then one nine-word row per member interface: name, port id, priority, path
 * cost, state ..., in lines of at least 75 characters), show bridge verbose (the configured MAC
 * addresses per group), show bridge &lt;id&gt; group, clear bridge &lt;id&gt;. Settings are
 * configuration lines: "bridge &lt;id&gt; protocol|priority|aging-time|max-age|hello-time|forward-time
 * v", "[no] bridge &lt;id&gt; acquire", "bridge &lt;id&gt; address &lt;mac&gt; &lt;vlan&gt; [&lt;if&gt;]", and
 * per interface "bridge-group &lt;id&gt; [path-cost|priority v | spanning-disabled]".
 */
final class BridgingHandlers {

    private BridgingHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"protocol", "priority", "aging-time", "max-age", "hello-time", "forward-time"}) {
            RunningConfig.addKey("bridge * " + k);
            RunningConfig.addKey("bridge-group * " + k.replace("protocol", "path-cost"));
        }
        RunningConfig.addKey("bridge * address *");
        h.on("config", "bridge", c -> {
            if (c.arg(1).equals("acquire")) {
                return c.enable("bridge " + c.arg(0) + " acquire");
            }
            return c.store();
        });
        h.on("config", "no bridge", c -> {
            if (c.arg(1).equals("acquire")) {
                return c.disable("bridge " + c.arg(0) + " acquire");
            }
            return c.store();
        });
        // This stub accepts clear bridge and changes nothing, whereas a switch removes the group's
        // learnt forwarding entries.
        h.on("exec", "clear bridge", c -> Reply.ok());
        h.on("exec", "show spanning-tree brief", BridgingHandlers::brief);
        h.on("exec", "show bridge verbose", BridgingHandlers::verbose);
        h.on("exec", "show bridge", c -> {
            String id = c.arg(0);
            if (!groups(c.dev).contains(id)) {
                return Reply.invalid();
            }
            return Reply.text("Bridge Group " + id + " is running the " + value(c.dev, id, "protocol", "ieee").toUpperCase()
                + " compatible Spanning Tree protocol" + (c.dev.running.has("no bridge " + id + " acquire")
                ? "\n\n   Acquisition of new addresses is disabled" : ""));
        });
    }

    /** The bridge groups: ids of "bridge n ..." lines. */
    private static TreeSet<String> groups(SimDevice d) {
        TreeSet<String> out = new TreeSet<>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        for (String line : d.running.lines()) {
            String[] w = line.split(" ");
            if ((w[0].equals("bridge") || w[0].equals("no") && w.length > 2 && w[1].equals("bridge")) && w.length > 2) {
                String id = w[0].equals("bridge") ? w[1] : w[2];
                if (id.matches("\\d+")) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    private static String value(SimDevice d, String id, String key, String dflt) {
        String v = d.running.value("bridge " + id + " " + key);
        return v == null ? dflt : v;
    }

    private static Reply brief(Handlers.Ctx c) {
        SimDevice d = c.dev;
        List<String> out = new ArrayList<>();
        for (String id : groups(d)) {
            // The VLAN-bridge spanning tree has longer default timers than the IEEE one.
            boolean vlanBridge = "vlan-bridge".equals(value(d, id, "protocol", "ieee"));
            String timers = "             Hello Time " + value(d, id, "hello-time", "2") + " sec  Max Age "
                + value(d, id, "max-age", vlanBridge ? "30" : "20") + " sec  Forward Delay "
                + value(d, id, "forward-time", vlanBridge ? "20" : "15") + " sec";
            String bridgeId = value(d, id, "priority", "32768");
            out.add("Bridge group " + id);
            out.add("  Spanning tree enabled protocol " + value(d, id, "protocol", "ieee"));
            out.add("  Root ID    Priority    " + bridgeId);
            out.add("             Address     " + d.dottedMac());
            // This stub always names this bridge the root, with designated cost 0, whatever the
            // priorities of other bridges. A switch elects the root from the bridge IDs it hears.
            out.add("             This bridge is the root");
            out.add(timers);
            out.add("");
            out.add("  Bridge ID  Priority    " + bridgeId);
            out.add("             Address     " + d.dottedMac());
            out.add(timers);
            out.add("             Aging Time " + value(d, id, "aging-time", "300"));
            out.add("");
            out.add("Interface                                   Designated");
            out.add("Name                 Port ID Prio Cost  Sts Cost  Bridge ID            Port ID");
            out.add("-------------------- ------- ---- ----- --- ----- -------------------- -------");
            for (String i : d.interfaces()) {
                String b = SimDevice.block(i);
                if (!d.running.has("bridge-group " + id, b)) {
                    continue;
                }
                String cost = d.running.value("bridge-group " + id + " path-cost", b);
                String prio = d.running.value("bridge-group " + id + " priority", b);
                String port = (prio == null ? "128" : prio) + "." + (d.interfaces().indexOf(i) + 1);
                String state = d.running.has("bridge-group " + id + " spanning-disabled", b) ? "DIS"
                    : d.isConnected(i) ? "FWD" : "BLK";
                out.add(String.format("%-20s %-7s %-4s %-5s %-3s %-5s %-20s %s", i, port, prio == null ? "128" : prio,
                    cost == null ? d.isGigabit(i) ? "4" : "19" : cost, state, "0",
                    bridgeId + " " + d.dottedMac(), port));
            }
            out.add("");
        }
        return Reply.lines(out);
    }

    /** show bridge verbose: per group a heading with its aging time, two header lines, then the configured addresses. */
    private static Reply verbose(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Total of 300 station blocks, 300 free");
        for (String id : groups(c.dev)) {
            out.add("");
            out.add("Bridge Group " + id + "    Aging Time " + value(c.dev, id, "aging-time", "300"));
            out.add("Idx Address        Vlan State     Interface");
            out.add("--- -------------- ---- --------- ---------");
            int n = 0;
            for (String line : c.dev.running.lines()) {
                String[] w = line.split(" ");
                if (line.startsWith("bridge " + id + " address ") && w.length >= 5) {
                    out.add(String.format("%-3d %-14s %-4s %-9s %s", ++n, w[3], w[4], "FORWARD",
                        w.length > 5 ? SimDevice.shortName(w[5]) : "-"));
                }
            }
        }
        return Reply.lines(out);
    }
}
