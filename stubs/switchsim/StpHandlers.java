/*
 * Ports are only ever forwarding or blocking, and the tree is worked out again from the current
 * links and configuration on every show command. A real switch instead moves its ports through
 * listening and learning over the forward delay before they forward.
 */
package switchsim;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): spanning tree per VLAN —
 * show spanning-tree [vlan &lt;n&gt; [detail]] (the SpanningTreeParser format), show spanning-tree
 * root (SpanningTreeRootRow), show spanning-tree bridge (SpanningTreeBridgeRow), show spanning-tree summary|uplinkfast;
 * [no] spanning-tree vlan &lt;n&gt; [priority|hello-time|max-age|forward-time|protocol v] and the
 * port settings (spanning-tree [vlan n] cost|port-priority, portfast, guard root), uplinkfast and
 * backbonefast, which are plain configuration lines.
 *
 * The tree is worked out from the configuration and the live links: the switches that carry a
 * VLAN and are joined by links carrying it elect the lowest bridge id (priority, MAC) as root;
 * every other switch's root port is its first hop towards the root; a link outside that tree is
 * blocked at the end with the worse root path.
 */
final class StpHandlers {

    /** One switch's place in a VLAN's tree: its root path cost, root port, and the hop towards the root. */
    private static final class Node {
        final int cost;
        final String rootPort;
        final SimDevice up;

        Node(int cost, String rootPort, SimDevice up) {
            this.cost = cost;
            this.rootPort = rootPort;
            this.up = up;
        }
    }

    private StpHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("spanning-tree vlan * protocol");
        RunningConfig.addKey("spanning-tree uplinkfast max-update-rate");
        h.on("exec", "show spanning-tree", c -> {
            if (!c.args.isEmpty()) {
                return Reply.invalid();
            }
            List<String> out = new ArrayList<>();
            for (int v : VlanHandlers.vlans(c.dev)) {
                if (enabled(c.dev, v)) {
                    out.add((out.isEmpty() ? "" : "\n") + detail(c.dev, v));
                }
            }
            return Reply.text(String.join("\n", out));
        });
        h.on("exec", "show spanning-tree vlan", c -> !c.arg(0).matches("\\d+") ? Reply.invalid()
            : c.args.size() == 4 && c.arg(3).equals("state") ? portState(c.dev, Integer.parseInt(c.arg(0)), c.arg(2))
            : Reply.text(detail(c.dev, Integer.parseInt(c.arg(0)))));
        h.on("exec", "show spanning-tree root", StpHandlers::root);
        h.on("exec", "show spanning-tree bridge", StpHandlers::bridge);
        h.on("exec", "show spanning-tree summary", StpHandlers::summary);
        h.on("exec", "show spanning-tree uplinkfast", c -> {
            String rate = c.dev.running.value("spanning-tree uplinkfast max-update-rate");
            return Reply.text("UplinkFast is " + (c.dev.running.has("spanning-tree uplinkfast") ? "enabled" : "disabled")
                + "\n\nStation update rate set to " + (rate == null ? "150" : rate) + " packets/sec.");
        });
        h.on("config", "spanning-tree vlan", c -> {
            if (c.args.size() > 1) {
                return c.store();
            }
            return c.enable("spanning-tree vlan " + c.arg(0));
        });
        h.on("config", "no spanning-tree vlan", c -> {
            if (c.args.size() > 1) {
                return c.store();
            }
            return c.disable("spanning-tree vlan " + c.arg(0));
        });
    }

    static boolean enabled(SimDevice d, int vlan) {
        return d.clusterCapable && VlanHandlers.vlans(d).contains(vlan) && (vlan < 1002 || vlan > 1005)
            && !d.running.has("no spanning-tree vlan " + vlan);
    }

    private static int setting(SimDevice d, int vlan, String key, int dflt) {
        String v = d.running.value("spanning-tree vlan " + vlan + " " + key);
        return v == null ? dflt : Integer.parseInt(v);
    }

    static int priority(SimDevice d, int vlan) {
        return setting(d, vlan, "priority", 32768);
    }

    /** A port's cost in a VLAN: "spanning-tree vlan n cost", "spanning-tree cost", else by speed. */
    static int cost(SimDevice d, String port, int vlan) {
        String v = d.config(port, "spanning-tree vlan " + vlan + " cost");
        v = v != null ? v : d.config(port, "spanning-tree cost");
        return v != null ? Integer.parseInt(v) : d.isGigabit(port) ? 4 : d.speed(port).endsWith("10") ? 100 : 19;
    }

    private static int portPriority(SimDevice d, String port, int vlan) {
        String v = d.config(port, "spanning-tree vlan " + vlan + " port-priority");
        v = v != null ? v : d.config(port, "spanning-tree port-priority");
        return v != null ? Integer.parseInt(v) : 128;
    }

    /** Ports in a VLAN's tree: live ports that carry it. */
    private static List<String> ports(SimDevice d, int vlan) {
        List<String> out = new ArrayList<>();
        for (String p : d.ports) {
            if (d.isConnected(p) && VlanHandlers.carries(d, p, vlan)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Far ends of the links that carry the VLAN into another switch running its tree. */
    private static Map<String, Network.End> stpNeighbours(SimDevice d, int vlan) {
        Map<String, Network.End> out = new LinkedHashMap<>();
        for (String p : ports(d, vlan)) {
            Network.End far = d.net.peer(d, p);
            if (far != null && enabled(far.device, vlan) && VlanHandlers.carries(far.device, far.port, vlan)) {
                out.put(p, far);
            }
        }
        return out;
    }

    private static boolean better(SimDevice a, SimDevice b, int vlan) {
        int pa = priority(a, vlan);
        int pb = priority(b, vlan);
        return pa != pb ? pa < pb : a.dottedMac().compareTo(b.dottedMac()) < 0;
    }

    /** Every switch of the device's tree with its place, the root first (shortest root paths). */
    private static Map<SimDevice, Node> tree(SimDevice d, int vlan) {
        List<SimDevice> component = new ArrayList<>(List.of(d));
        for (int i = 0; i < component.size(); i++) {
            for (Network.End e : stpNeighbours(component.get(i), vlan).values()) {
                if (!component.contains(e.device)) {
                    component.add(e.device);
                }
            }
        }
        SimDevice root = d;
        for (SimDevice s : component) {
            root = better(s, root, vlan) ? s : root;
        }
        Map<SimDevice, Node> tree = new LinkedHashMap<>();
        tree.put(root, new Node(0, null, null));
        Deque<SimDevice> todo = new ArrayDeque<>(List.of(root));
        Map<SimDevice, Node> best = new HashMap<>();
        while (!todo.isEmpty()) {
            SimDevice s = todo.remove();
            for (Network.End e : stpNeighbours(s, vlan).values()) {
                if (tree.containsKey(e.device)) {
                    continue;
                }
                int c = tree.get(s).cost + cost(e.device, e.port, vlan);
                Node old = best.get(e.device);
                // Where two paths to a switch cost the same, the one found first is kept. IEEE
                // 802.1D instead breaks such ties by the lowest sender bridge id and then the
                // lowest port id.
                if (old == null || c < old.cost) {
                    best.put(e.device, new Node(c, e.port, s));
                }
            }
            SimDevice next = null;
            for (Map.Entry<SimDevice, Node> b : best.entrySet()) {
                if (!tree.containsKey(b.getKey()) && (next == null || b.getValue().cost < best.get(next).cost)) {
                    next = b.getKey();
                }
            }
            if (next != null) {
                tree.put(next, best.get(next));
                todo.add(next);
            }
        }
        return tree;
    }

    /** FORWARDING, or BLOCKING for a loop link at the end with the worse root path. */
    private static String state(SimDevice d, String port, int vlan, Map<SimDevice, Node> tree) {
        Network.End far = stpNeighbours(d, vlan).get(port);
        Node me = tree.get(d);
        if (far == null || port.equals(me.rootPort)) {
            return "FORWARDING";
        }
        Node other = tree.get(far.device);
        if (other == null || far.port.equals(other.rootPort)) {
            return "FORWARDING";
        }
        boolean worse = me.cost != other.cost ? me.cost > other.cost : better(far.device, d, vlan);
        return worse ? "BLOCKING" : "FORWARDING";
    }

    /** show spanning-tree vlan n interface &lt;if&gt; state: one word, "forwarding" or "blocking". */
    private static Reply portState(SimDevice d, int vlan, String name) {
        String port = SimDevice.canonicalInterface(name);
        if (!enabled(d, vlan) || !ports(d, vlan).contains(port)) {
            return Reply.text("no spanning tree info available");
        }
        return Reply.text(state(d, port, vlan, tree(d, vlan)).toLowerCase(Locale.ROOT));
    }

    /** show spanning-tree vlan n: the old paragraph format; blank line before each port paragraph. */
    static String detail(SimDevice d, int vlan) {
        if (!enabled(d, vlan)) {
            return "Spanning tree instance for VLAN " + vlan + " does not exist.";
        }
        Map<SimDevice, Node> tree = tree(d, vlan);
        SimDevice root = tree.keySet().iterator().next();
        Node me = tree.get(d);
        List<String> out = new ArrayList<>();
        String protocol = d.running.value("spanning-tree vlan " + vlan + " protocol");
        out.add("Spanning tree " + vlan + " is executing the " + (protocol == null ? "IEEE" : protocol.toUpperCase())
            + " compatible Spanning Tree protocol");
        out.add("  Bridge Identifier has priority " + priority(d, vlan) + ", address " + d.dottedMac());
        out.add("  Configured hello time " + setting(d, vlan, "hello-time", 2) + ", max age "
            + setting(d, vlan, "max-age", 20) + ", forward delay " + setting(d, vlan, "forward-time", 15));
        if (root == d) {
            out.add("  We are the root of the spanning tree");
        } else {
            out.add("  Current root has priority " + priority(root, vlan) + ", address " + root.dottedMac());
            out.add("  Root port is " + (d.ports.indexOf(me.rootPort) + 1) + " (" + me.rootPort + "), cost of root path is "
                + me.cost);
        }
        // The topology change flags and the running timers are printed as fixed text (flags not
        // set, timers at 0). A real switch shows its live timer and topology change state here.
        out.add("  Topology change flag not set, detected flag not set");
        out.add("  Times:  hold 1, topology change 35, notification 2");
        out.add("          hello " + setting(root, vlan, "hello-time", 2) + ", max age " + setting(root, vlan, "max-age", 20)
            + ", forward delay " + setting(root, vlan, "forward-time", 15));
        out.add("  Timers: hello 0, topology change 0, notification 0");
        for (String p : ports(d, vlan)) {
            boolean designated = !p.equals(me.rootPort);
            SimDevice bridge = designated ? d : me.up;
            out.add("");
            out.add("Interface " + SimDevice.shortName(p) + " (port " + (d.ports.indexOf(p) + 1) + ") in Spanning tree "
                + vlan + " is " + state(d, p, vlan, tree));
            out.add("   Port path cost " + cost(d, p, vlan) + ", Port priority " + portPriority(d, p, vlan));
            out.add("   Designated root has priority " + priority(root, vlan) + ", address " + root.dottedMac());
            out.add("   Designated bridge has priority " + priority(bridge, vlan) + ", address " + bridge.dottedMac());
            out.add("   Designated port is " + (d.ports.indexOf(p) + 1) + ", path cost "
                + (designated ? me.cost : tree.get(me.up).cost));
            out.add("   Timers: message age 0, forward delay 0, hold 0");
            // The BPDU counts are fixed numbers: 1190 sent and 1 received on a designated port,
            // the other way round on the root port. A real switch counts the BPDUs it actually
            // sends and receives.
            out.add("   BPDU: sent " + (designated ? 1190 : 1) + ", received " + (designated ? 1 : 1190));
            if (d.running.has("spanning-tree portfast", SimDevice.block(p))
                    || d.running.has("spantree start-forwarding", SimDevice.block(p))) {
                out.add("   The port is in the portfast mode");
            }
        }
        return String.join("\n", out);
    }

    /** show spanning-tree root: one row per VLAN (SpanningTreeRootRow format, no blank lines). */
    private static Reply root(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Vlan             Root-ID         Root-MAC        Cost Hello MaxAge FwdDly RootPort");
        out.add("---------------- --------------- --------------- ---- ----- ------ ------ --------");
        for (int v : VlanHandlers.vlans(c.dev)) {
            if (enabled(c.dev, v)) {
                Map<SimDevice, Node> tree = tree(c.dev, v);
                SimDevice root = tree.keySet().iterator().next();
                Node me = tree.get(c.dev);
                out.add(String.format("%-16s %-15d %-15s %-4d %-5d %-6d %-6d %s", "VLAN" + v, priority(root, v),
                    root.dottedMac(), me.cost, setting(root, v, "hello-time", 2), setting(root, v, "max-age", 20),
                    setting(root, v, "forward-time", 15), me.rootPort == null ? "" : SimDevice.shortName(me.rootPort)).trim());
            }
        }
        return Reply.lines(out);
    }

    /** show spanning-tree bridge: this switch's id and timers per VLAN (SpanningTreeBridgeRow column offsets). */
    private static Reply bridge(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Vlan             Prio  BridgeMAC      Hello MaxAge FwdDly Protocol");
        out.add("---------------- ----- -------------- ----- ------ ------ --------");
        for (int v : VlanHandlers.vlans(c.dev)) {
            if (enabled(c.dev, v)) {
                String protocol = c.dev.running.value("spanning-tree vlan " + v + " protocol");
                out.add(String.format("%-16s %-5d %-14s %-5d %-6d %-6d %s", "VLAN" + v, priority(c.dev, v),
                    c.dev.dottedMac(), setting(c.dev, v, "hello-time", 2), setting(c.dev, v, "max-age", 20),
                    setting(c.dev, v, "forward-time", 15), protocol == null ? "ieee" : protocol));
            }
        }
        return Reply.lines(out);
    }

    /** show spanning-tree summary: the global switches, then the port states per VLAN. */
    private static Reply summary(Handlers.Ctx c) {
        List<String> roots = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (int v : VlanHandlers.vlans(c.dev)) {
            if (enabled(c.dev, v)) {
                Map<SimDevice, Node> tree = tree(c.dev, v);
                if (tree.keySet().iterator().next() == c.dev) {
                    roots.add("VLAN" + v);
                }
                int blocking = 0;
                List<String> ports = ports(c.dev, v);
                for (String p : ports) {
                    blocking += state(c.dev, p, v, tree).equals("BLOCKING") ? 1 : 0;
                }
                // The Listening and Learning columns are always 0, because ports here only forward
                // or block. A real switch counts the ports that are in those stages while they
                // come up.
                rows.add(String.format("%-20s %8d %9d %8d %10d %10d", "VLAN" + v, blocking, 0, 0, ports.size() - blocking,
                    ports.size()));
            }
        }
        List<String> out = new ArrayList<>();
        out.add("Root bridge for: " + (roots.isEmpty() ? "none" : String.join(", ", roots)));
        out.add("PortFast BPDU Guard is " + (c.dev.running.has("spanning-tree portfast bpduguard") ? "enabled" : "disabled"));
        out.add("UplinkFast is " + (c.dev.running.has("spanning-tree uplinkfast") ? "enabled" : "disabled"));
        out.add("BackboneFast is " + (c.dev.running.has("spanning-tree backbonefast") ? "enabled" : "disabled"));
        out.add("Spanning tree default pathcost method used is short");
        out.add("");
        out.add("Name                 Blocking Listening Learning Forwarding STP Active");
        out.add("-------------------- -------- --------- -------- ---------- ----------");
        out.addAll(rows);
        return Reply.lines(out);
    }
}
