package switchsim;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): cluster commands —
 * show cluster, the member, order, candidate, neighbour and port-neighbour lists in their "html"
 * (value) form as ClusterAdapter reads them, cluster gatherstats, and the configuration commands
 * that change membership (cluster enable, cluster member, no cluster member ...).
 *
 * The lists are worked out from the command switch's configuration and the live links: members
 * are placed by a breadth-first walk from the command switch (hop count, upstream switch and
 * ports); cluster-capable switches next to a member are candidates; other devices next to a
 * member are CDP neighbours. An upstream switch is named by its identifier (dotted MAC), as the
 * program looks it up so; a link between members is in state FWD, or BLK where spanning tree
 * (VLAN 1) blocks one of its ends.
 */
final class ClusterHandlers {

    /** Where a member sits in the cluster tree. */
    private static final class Place {
        final int hops;
        final SimDevice up;
        final String port;
        final String upPort;

        Place(int hops, SimDevice up, String port, String upPort) {
            this.hops = hops;
            this.up = up;
            this.port = port;
            this.upPort = upPort;
        }
    }

    private ClusterHandlers() {
    }

    static void register(Handlers h) {
        h.on("exec", "show cluster", ClusterHandlers::showCluster);
        h.on("exec", "show cluster members html", ClusterHandlers::members);
        h.on("exec", "show cluster order html", ClusterHandlers::order);
        h.on("exec", "show cluster candidates html", ClusterHandlers::candidates);
        h.on("exec", "show cluster cdp-neighbors html", ClusterHandlers::neighbours);
        h.on("exec", "show cluster port neighbor html", ClusterHandlers::portNeighbours);
        h.on("exec", "show cluster html", ClusterHandlers::clusterRow);
        h.on("exec", "cluster gatherstats", c -> Reply.ok());
        h.on("config", "cluster member", ClusterHandlers::addMember);
        h.on("config", "no cluster member", ClusterHandlers::removeMember);
        h.on("config", "no cluster enable", c -> {
            c.dev.running.remove("cluster member");
            return c.store();
        });
    }

    private static Reply showCluster(Handlers.Ctx c) {
        Network net = c.net;
        String name = net.clusterName();
        int number = net.memberNumber(c.dev);
        if (name == null || number < 0) {
            return ClusterWindowHandlers.memberOfOther(c);
        }
        SimDevice cmd = net.commandSwitch();
        List<String> out = new ArrayList<>();
        if (number == 0) {
            Map<SimDevice, Place> tree = tree(net);
            long down = net.members().values().stream().filter(d -> !tree.containsKey(d)).count();
            out.add("Command switch for cluster \"" + name + "\"");
            out.add("        Total number of members:        " + net.members().size());
            out.add("        Status:                         " + down + " members are unreachable");
            // This is a fixed value in this stub, whereas a switch reports the actual time since a
            // member last changed status.
            out.add("        Time since last status change:  0 days, 0 hours, 5 minutes");
            String group = cmd.running.value("cluster standby-group");
            out.add("        Redundancy:                     " + (group == null ? "Disabled" : "Enabled"));
            if (group != null) {
                out.add("        Standby Group:                  " + group);
            }
        } else {
            out.addAll(member(name, String.valueOf(number), cmd));
        }
        // Heartbeat 8 and hold-time 80 are the cluster defaults. This stub prints them even when
        // other timers are configured, whereas a switch shows the configured values.
        out.add("        Heartbeat interval:             8");
        out.add("        Heartbeat hold-time:            80");
        out.add("        Extended discovery hop count:   " + hopCount(cmd));
        return Reply.lines(out);
    }

    /** The lines "show cluster" opens with on a member switch of the cluster that cmd commands. */
    static List<String> member(String name, String number, SimDevice cmd) {
        return List.of("Member switch for cluster \"" + name + "\"",
            "        Member number:                  " + number,
            "        Management IP address:          " + cmd.ip(),
            "        Command switch mac address:     " + cmd.dottedMac());
    }

    private static String hopCount(SimDevice cmd) {
        String h = cmd.running.value("cluster discovery hop-count");
        return h != null ? h : "3";
    }

    /** Members reachable over live links from the command switch, by a breadth-first walk. */
    private static Map<SimDevice, Place> tree(Network net) {
        Map<SimDevice, Place> tree = new LinkedHashMap<>();
        List<SimDevice> members = new ArrayList<>(net.members().values());
        if (members.isEmpty()) {
            return tree;
        }
        Deque<SimDevice> queue = new ArrayDeque<>();
        tree.put(net.commandSwitch(), new Place(0, null, "", ""));
        queue.add(net.commandSwitch());
        while (!queue.isEmpty()) {
            SimDevice d = queue.remove();
            for (Map.Entry<String, Network.End> e : net.neighbours(d).entrySet()) {
                SimDevice far = e.getValue().device;
                if (members.contains(far) && !tree.containsKey(far)) {
                    tree.put(far, new Place(tree.get(d).hops + 1, d, e.getValue().port, e.getKey()));
                    queue.add(far);
                }
            }
        }
        return tree;
    }

    /** One 20-field record per member, as ClusterAdapter.addMembers reads it. */
    private static Reply members(Handlers.Ctx c) {
        Map<SimDevice, Place> tree = tree(c.net);
        List<String> out = new ArrayList<>();
        for (Map.Entry<Integer, SimDevice> m : c.net.members().entrySet()) {
            SimDevice d = m.getValue();
            Place p = tree.get(d);
            boolean top = p == null || p.up == null;
            out.add(String.join(",", String.valueOf(m.getKey()), "es" + m.getKey(), p == null ? "Down" : "Up",
                d.hostname(), d.model, "SI", "0", d.dottedMac(),
                top ? "" : p.port, top ? "" : d.linkType(p.port), p == null ? "0" : String.valueOf(p.hops),
                String.valueOf(m.getKey()), top ? "" : p.up.dottedMac(), top ? "" : p.upPort,
                top ? "" : p.up.linkType(p.upPort), "0", "", "", ClusterWindowHandlers.role(c.net, d, m.getKey()), "0"));
        }
        return Reply.values(out);
    }

    /** The member numbers in cluster order: "cluster order" when it names every member, else ascending. */
    private static Reply order(Handlers.Ctx c) {
        List<String> numbers = new ArrayList<>();
        for (Integer n : c.net.members().keySet()) {
            numbers.add(String.valueOf(n));
        }
        String configured = c.net.commandSwitch().running.value("cluster order");
        if (configured != null) {
            List<String> listed = List.of(configured.split("[, ]+"));
            if (listed.size() == numbers.size() && listed.containsAll(numbers)) {
                numbers = listed;
            }
        }
        return Reply.values(String.join(",", numbers));
    }

    /** Cluster-capable switches beside a member that are no member: 15 fields each. */
    private static Reply candidates(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        List<SimDevice> seen = new ArrayList<>(c.net.members().values());
        for (SimDevice m : tree(c.net).keySet()) {
            for (Map.Entry<String, Network.End> e : c.net.neighbours(m).entrySet()) {
                SimDevice d = e.getValue().device;
                String port = e.getValue().port;
                if (d.clusterCapable && !seen.contains(d)) {
                    seen.add(d);
                    out.add(String.join(",", d.hostname(), d.model, "SI", "0", d.dottedMac(), port,
                        d.linkType(port), "", "E", m.dottedMac(), e.getKey(), m.linkType(e.getKey()), "", d.ip(), ""));
                }
            }
        }
        return Reply.values(out);
    }

    /** Devices beside a member that are no cluster-capable switch: 14 fields each. */
    private static Reply neighbours(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (SimDevice m : tree(c.net).keySet()) {
            for (Map.Entry<String, Network.End> e : c.net.neighbours(m).entrySet()) {
                SimDevice d = e.getValue().device;
                String port = e.getValue().port;
                if (!d.clusterCapable) {
                    out.add(String.join(",", "NQ", d.hostname(), d.model, "R", "0", d.dottedMac(), port,
                        d.linkType(port), String.valueOf(c.net.memberNumber(m)), m.dottedMac(), e.getKey(),
                        m.linkType(e.getKey()), "0", d.ip()));
                }
            }
        }
        return Reply.values(out);
    }

    /** Live links between two members: 10 fields each; the mode says trunk or routed. */
    private static Reply portNeighbours(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (Network.Link l : c.net.links()) {
            int a = c.net.memberNumber(l.a);
            int b = c.net.memberNumber(l.b);
            if (a >= 0 && b >= 0 && c.net.peer(l.a, l.portA) != null) {
                String va = l.a.vlan(l.portA);
                String vb = l.b.vlan(l.portB);
                String mode = va.equals("trunk") || vb.equals("trunk") ? "trunk"
                    : va.equals("routed") || vb.equals("routed") ? "routed" : "access";
                out.add(String.join(",", String.valueOf(a), l.portA, l.a.linkType(l.portA), "0",
                    String.valueOf(b), l.portB, l.b.linkType(l.portB), "0",
                    blocking(l.a, l.portA) || blocking(l.b, l.portB) ? "BLK" : "FWD", mode));
            }
        }
        return Reply.values(out);
    }

    /** Whether spanning tree (VLAN 1) blocks the port, as "show spanning-tree vlan 1" tells. */
    private static boolean blocking(SimDevice d, String port) {
        return StpHandlers.detail(d, 1).contains("Interface " + SimDevice.shortName(port) + " (port "
            + (d.ports.indexOf(port) + 1) + ") in Spanning tree 1 is BLOCKING");
    }

    /**
     * The cluster settings row in double quotes (raw form): 0 name, 1 command switch number,
     * 2 member count, 3 command switch name, 4 its IP, 5 its MAC, 6 heartbeat, 7 hold-time,
     * 8 standby group name, 9 HSRP virtual IP, 10 HSRP group, 11 discovery hop count.
     */
    private static Reply clusterRow(Handlers.Ctx c) {
        SimDevice cmd = c.net.commandSwitch();
        String name = c.net.clusterName();
        if (name == null) {
            return Reply.text("%Cluster not enabled");
        }
        String group = cmd.running.value("cluster standby-group");
        String vip = "";
        String hsrp = "";
        for (String i : cmd.interfaces()) {
            for (String line : cmd.running.lines(SimDevice.block(i))) {
                String[] w = line.split(" ");
                if (w.length == 4 && w[0].equals("standby") && w[2].equals("ip")) {
                    hsrp = w[1];
                    vip = w[3];
                }
            }
        }
        return Reply.text("info = \"" + String.join(",", name, "0", String.valueOf(c.net.members().size()),
            cmd.hostname(), cmd.ip(), cmd.dottedMac(), "8", "80", group == null ? "" : group, vip, hsrp,
            hopCount(cmd)) + "\"");
    }

    /** cluster member [n] mac-address &lt;mac&gt; [password &lt;pw&gt;]: adds a candidate as member n (or the next free one). */
    private static Reply addMember(Handlers.Ctx c) {
        Map<Integer, SimDevice> members = c.net.members();
        int i = 0;
        int number = 1;
        if (c.arg(0).matches("\\d+")) {
            number = Integer.parseInt(c.arg(i++));
        } else {
            while (members.containsKey(number)) {
                number++;
            }
        }
        if (!c.arg(i).startsWith("mac")) {
            return Reply.invalid();
        }
        SimDevice d = c.net.byMac(c.arg(i + 1));
        if (c.net.clusterName() == null || c.dev != c.net.commandSwitch()) {
            return Reply.text("%ERROR: This switch is not a command switch.");
        }
        if (d == null || !d.clusterCapable) {
            return Reply.text("%ERROR: No cluster candidate has MAC address " + c.arg(i + 1) + ".");
        }
        if (members.containsValue(d) || members.containsKey(number)) {
            return Reply.text("%ERROR: " + d.hostname() + " or member number " + number + " is in use.");
        }
        c.dev.running.set("cluster member " + number + " mac-address " + d.dottedMac());
        return Reply.ok();
    }

    /** no cluster member &lt;n&gt;. */
    private static Reply removeMember(Handlers.Ctx c) {
        if (!c.dev.running.remove("cluster member " + c.arg(0))) {
            return Reply.text("%ERROR: Member " + c.arg(0) + " does not exist.");
        }
        return Reply.ok();
    }
}
