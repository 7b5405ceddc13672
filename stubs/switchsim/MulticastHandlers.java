/*
 * Builds the multicast show output from the running configuration of this and the other simulated
 * devices, not from PIM hellos or IGMP traffic. A PIM neighbour is any PIM-enabled address, in
 * this interface's subnet, on a device with multicast routing, whether or not a cable joins them.
 * A real switch reports live protocol state instead.
 */
package switchsim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): multicast — show ip igmp
 * interface (IgmpIntParser), show ip pim interface|neighbor|rp mapping (PimInterfaceTable,
 * PimNeighborTable, RpInfoParser), show ip mroute (MulticastRouteParser), show ip igmp snooping
 * [vlan n] and show ip igmp snooping mrouter [vlan n] ("Gi0/1(static),Fa0/2(dynamic)" lists).
 * Settings are configuration lines: [no] ip multicast-routing, ip pim rp-address, per interface
 * ip pim dense-mode|sparse-mode|sparse-dense-mode (no ip pim [mode] removes it) and ip cgmp, and
 * [no] ip igmp snooping [vlan n [immediate-leave|mrouter interface &lt;if&gt;|mrouter learn cgmp|pim-dvmrp
 * |static &lt;mac&gt; interface &lt;if&gt;]].
 *
 * PIM neighbours are the other multicast routing switches with PIM on the same network.
 */
final class MulticastHandlers {

    private MulticastHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("ip pim");
        RunningConfig.addKey("ip igmp snooping vlan * mrouter learn");
        h.on("interface", "no ip pim", c -> {
            c.dev.running.remove("ip pim", c.block());
            return Reply.ok();
        });
        h.on("config", "no ip igmp snooping", c -> {
            if (!c.args.isEmpty() && !(c.args.size() == 2 && c.arg(0).equals("vlan"))) {
                return c.store();
            }
            return c.disable("ip igmp snooping" + (c.args.isEmpty() ? "" : " vlan " + c.arg(1)));
        });
        h.on("config", "ip igmp snooping", c -> {
            if (c.args.isEmpty() || c.args.size() == 2) {
                return c.enable("ip igmp snooping" + (c.args.isEmpty() ? "" : " vlan " + c.arg(1)));
            }
            return c.store();
        });
        h.on("exec", "show ip igmp interface", MulticastHandlers::igmpInterfaces);
        h.on("exec", "show ip pim interface", MulticastHandlers::pimInterfaces);
        h.on("exec", "show ip pim neighbor", MulticastHandlers::pimNeighbours);
        h.on("exec", "show ip pim rp mapping", MulticastHandlers::rpMapping);
        h.on("exec", "show ip mroute", MulticastHandlers::mroute);
        h.on("exec", "show ip igmp snooping", MulticastHandlers::snooping);
        h.on("exec", "show ip igmp snooping mrouter", MulticastHandlers::mrouters);
    }

    /** The PIM mode of an interface ("dense-mode" ...), or null. */
    private static String pim(SimDevice d, String i) {
        return d.config(i, "ip pim");
    }

    /** PIM neighbours on my interface i: {address, interface}. */
    private static List<String[]> neighbours(SimDevice d) {
        List<String[]> out = new ArrayList<>();
        Map<String, long[]> mine = RoutingHandlers.addresses(d);
        for (SimDevice r : d.net.devices()) {
            if (r == d || !r.running.has("ip multicast-routing")) {
                continue;
            }
            for (Map.Entry<String, long[]> theirs : RoutingHandlers.addresses(r).entrySet()) {
                for (Map.Entry<String, long[]> m : mine.entrySet()) {
                    long[] a = m.getValue();
                    long[] b = theirs.getValue();
                    if (pim(d, m.getKey()) != null && pim(r, theirs.getKey()) != null && (a[0] & a[1]) == (b[0] & a[1])) {
                        out.add(new String[] {RoutingHandlers.dotted(b[0]), m.getKey()});
                    }
                }
            }
        }
        return out;
    }

    /** The designated router of an interface's network: the highest PIM address on it. */
    private static String dr(SimDevice d, String i, List<String[]> neighbours) {
        long best = RoutingHandlers.addresses(d).get(i)[0];
        for (String[] n : neighbours) {
            best = n[1].equals(i) ? Math.max(best, RoutingHandlers.ip(n[0])) : best;
        }
        return RoutingHandlers.dotted(best);
    }

    private static Reply igmpInterfaces(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        boolean routing = c.dev.running.has("ip multicast-routing");
        for (Map.Entry<String, long[]> e : RoutingHandlers.addresses(c.dev).entrySet()) {
            String i = e.getKey();
            out.add(i + " is up, line protocol is up");
            out.add("  Internet address is " + RoutingHandlers.dotted(e.getValue()[0]) + "/" + Long.bitCount(e.getValue()[1]));
            out.add("  IGMP is " + (routing && pim(c.dev, i) != null ? "enabled" : "disabled") + " on interface");
            boolean cgmp = c.dev.running.has("ip cgmp", SimDevice.block(i));
            out.add("  CGMP is " + (cgmp ? "enabled" : "disabled") + " on interface");
        }
        return Reply.lines(out);
    }

    private static Reply pimInterfaces(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Address          Interface          Version/Mode    Nbr   Query     DR");
        out.add("                                                    Count Intvl");
        List<String[]> neighbours = neighbours(c.dev);
        for (Map.Entry<String, long[]> e : RoutingHandlers.addresses(c.dev).entrySet()) {
            String mode = pim(c.dev, e.getKey());
            if (mode == null) {
                continue;
            }
            int n = 0;
            for (String[] nb : neighbours) {
                n += nb[1].equals(e.getKey()) ? 1 : 0;
            }
            String m = mode.startsWith("sparse-dense") ? "Sparse-Dense" : mode.startsWith("sparse") ? "Sparse" : "Dense";
            // The query interval is always printed as 30 and the version as v2, so a configured
            // query interval or PIM version never shows here.
            out.add(String.format("%-16s %-18s v2/%-12s %-5d %-9d %s", RoutingHandlers.dotted(e.getValue()[0]), e.getKey(),
                m, n, 30, dr(c.dev, e.getKey(), neighbours)));
        }
        return Reply.lines(out);
    }

    private static Reply pimNeighbours(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("PIM Neighbor Table");
        out.add("Neighbor Address  Interface          Uptime    Expires   Ver  Mode");
        List<String[]> neighbours = neighbours(c.dev);
        for (String[] n : neighbours) {
            // Uptime and expiry are fixed strings rather than running timers. The DR mark comes
            // from the highest address alone, with no DR priority, unlike real PIM, which elects
            // by priority first.
            out.add(String.format("%-17s %-18s %-9s %-9s %-4s %s", n[0], n[1], "00:05:10", "00:01:25", "v2",
                dr(c.dev, n[1], neighbours).equals(n[0]) ? "(DR)" : "").trim());
        }
        return Reply.lines(out);
    }

    /** show ip pim rp mapping: a header and a blank line, then four lines per static RP. */
    private static Reply rpMapping(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("PIM Group-to-RP Mappings");
        out.add("");
        for (String line : c.dev.running.lines()) {
            String[] w = line.split(" ");
            if (line.startsWith("ip pim rp-address ")) {
                out.add("Group(s): " + (w.length > 4 ? "224.0.0.0/4, Static, ACL " + w[4] : "224.0.0.0/4, Static"));
                out.add("    RP: " + w[3] + " (?), v2v1");
                out.add("    Info source: local");
                out.add("         Uptime: 00:10:00, expires: never");
            }
        }
        return Reply.lines(out);
    }

    private static Reply mroute(Handlers.Ctx c) {
        if (!c.dev.running.has("ip multicast-routing")) {
            return Reply.text("IP Multicast Forwarding is not enabled.");
        }
        List<String> out = new ArrayList<>();
        out.add("IP Multicast Routing Table");
        out.add("Flags: D - Dense, S - Sparse, C - Connected, L - Local, P - Pruned");
        out.add("Timers: Uptime/Expires");
        out.add("Interface state: Interface, Next-Hop or VCD, State/Mode");
        out.add("");
        // Only this one fixed wildcard entry is printed, with fixed timers. Groups joined by hosts
        // and sources sending traffic never appear, unlike a real multicast routing table.
        out.add("(*, 224.0.1.40), 00:10:00/00:00:00, RP 0.0.0.0, flags: DCL");
        out.add("  Incoming interface: Null, RPF nbr 0.0.0.0");
        out.add("  Outgoing interface list:");
        for (String i : RoutingHandlers.addresses(c.dev).keySet()) {
            String mode = pim(c.dev, i);
            if (mode != null) {
                out.add("    " + i + ", Forward/" + (mode.startsWith("sparse-dense") ? "Sparse-Dense"
                    : mode.startsWith("sparse") ? "Sparse" : "Dense") + ", 00:10:00/00:00:00");
            }
        }
        return Reply.lines(out);
    }

    private static boolean snoopingOn(SimDevice d, int vlan) {
        return !d.running.has("no ip igmp snooping") && !d.running.has("no ip igmp snooping vlan " + vlan);
    }

    /** show ip igmp snooping [vlan n]: per VLAN whether snooping, immediate leave and which mrouter learning are on. */
    private static Reply snooping(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (int v : VlanHandlers.vlans(c.dev)) {
            if (v >= 1002 && v <= 1005 || c.arg(0).equals("vlan") && !c.arg(1).equals(String.valueOf(v))) {
                continue;
            }
            String learn = c.dev.running.value("ip igmp snooping vlan " + v + " mrouter learn");
            out.add("vlan " + v);
            out.add("----------");
            out.add("  IGMP snooping is globally " + (c.dev.running.has("no ip igmp snooping") ? "disabled" : "enabled"));
            out.add("  IGMP snooping is " + (snoopingOn(c.dev, v) ? "enabled" : "disabled") + " on this Vlan");
            boolean leave = c.dev.running.has("ip igmp snooping vlan " + v + " immediate-leave");
            out.add("  IGMP snooping immediate-leave is " + (leave ? "enabled" : "disabled") + " on this Vlan");
            out.add("  IGMP snooping mrouter learn mode is " + (learn == null ? "pim-dvmrp" : learn) + " on this Vlan");
        }
        return Reply.lines(out);
    }

    /** show ip igmp snooping mrouter [vlan n]: the router ports per VLAN, configured (static) or towards a multicast router. */
    private static Reply mrouters(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Vlan    ports");
        out.add("----    -----");
        for (int v : VlanHandlers.vlans(c.dev)) {
            if (c.arg(0).equals("vlan") && !c.arg(1).equals(String.valueOf(v)) || !snoopingOn(c.dev, v)) {
                continue;
            }
            List<String> ports = new ArrayList<>();
            for (String line : c.dev.running.lines()) {
                if (line.startsWith("ip igmp snooping vlan " + v + " mrouter interface ")) {
                    ports.add(SimDevice.shortName(line.substring(line.lastIndexOf(' ') + 1)) + "(static)");
                }
            }
            for (String p : c.dev.ports) {
                Network.End far = c.dev.net.peer(c.dev, p);
                if (far != null && far.device.running.has("ip multicast-routing") && VlanHandlers.carries(c.dev, p, v)
                        && !ports.contains(SimDevice.shortName(p) + "(static)")) {
                    ports.add(SimDevice.shortName(p) + "(dynamic)");
                }
            }
            if (!ports.isEmpty()) {
                out.add(String.format("%4d    %s", v, String.join(",", ports)));
            }
        }
        return Reply.lines(out);
    }
}
