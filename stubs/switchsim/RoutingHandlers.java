/*
 * Renders the IOS routing show commands from each simulated switch's running configuration and its
 * live, addressed interfaces, and registers the router-mode commands that edit that configuration.
 * Every call rebuilds routes, protocol sections and interface tables from the configuration and
 * the other devices on the network, so nothing carries over between commands.
 */
package switchsim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): IP routing, in the forms
 * the 3550 driver (VegasCliCommands) and its parsers read — show ip route [static|connected|ospf|
 * rip|eigrp] (RoutingTableParser, RouteTableParser), show ip protocols [summary] (RipInfo,
 * OspfProcessParser, EigrpInfo, RoutingProtocolInfo), show ip ospf interface, show ip eigrp
 * interfaces; the settings are configuration lines: ip routing, ip route, ip default-gateway,
 * router ospf|rip|eigrp|igrp blocks (network, passive-interface, maximum-paths, variance,
 * [no] auto-summary, version), and per interface ip rip send|receive version, ip summary-address.
 *
 * Routes: the networks of the live interfaces that have an address (connected), the static routes,
 * and, one hop away, the connected networks of the other routing switches that run the same
 * protocol on a shared network.
 */
final class RoutingHandlers {

    private static final String[] PROTOCOLS = {"ospf", "rip", "eigrp", "igrp"};

    private RoutingHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"maximum-paths", "variance", "version", "ip rip send version",
                "ip rip receive version", "distance"}) {
            RunningConfig.addKey(k);
        }
        h.on("exec", "show ip route", RoutingHandlers::route);
        h.on("exec", "show ip protocols", c -> Reply.text(protocols(c.dev)));
        h.on("exec", "show ip protocols summary", RoutingHandlers::summary);
        h.on("exec", "show ip ospf interface", RoutingHandlers::ospfInterfaces);
        h.on("exec", "show ip eigrp interfaces", RoutingHandlers::eigrpInterfaces);
        h.on("router", "auto-summary", c -> c.enable("auto-summary"));
        h.on("router", "no auto-summary", c -> c.disable("auto-summary"));
        h.on("router", "passive-interface", c -> {
            c.dev.running.set("passive-interface " + VlanHandlers.iface(c.rest(0)), c.block());
            return Reply.ok();
        });
        h.on("router", "no passive-interface", c -> {
            c.dev.running.remove("passive-interface " + VlanHandlers.iface(c.rest(0)), c.block());
            return Reply.ok();
        });
    }

    static long ip(String a) {
        long v = 0;
        for (String o : a.split("\\.")) {
            v = v << 8 | Integer.parseInt(o);
        }
        return v;
    }

    static String dotted(long v) {
        return (v >> 24 & 255) + "." + (v >> 16 & 255) + "." + (v >> 8 & 255) + "." + (v & 255);
    }

    static long mask(int length) {
        return length == 0 ? 0 : 0xffffffffL << (32 - length) & 0xffffffffL;
    }

    /** The classful mask of an address (A /8, B /16, C /24). */
    private static long classful(long a) {
        return mask(a >>> 31 == 0 ? 8 : a >>> 30 == 2 ? 16 : 24);
    }

    /** The live interfaces with an address: name to {address, mask}. */
    static Map<String, long[]> addresses(SimDevice d) {
        Map<String, long[]> out = new LinkedHashMap<>();
        for (String i : d.interfaces()) {
            String a = d.config(i, "ip address");
            if (a != null && a.split(" ").length >= 2 && d.isConnected(i)) {
                out.put(i, new long[] {ip(a.split(" ")[0]), ip(a.split(" ")[1])});
            }
        }
        return out;
    }

    static String network(long[] a) {
        return dotted(a[0] & a[1]) + "/" + Long.bitCount(a[1]);
    }

    /** The routing processes: "router ospf 1", "router rip" ... */
    static List<String> processes(SimDevice d) {
        List<String> out = new ArrayList<>();
        for (String b : d.running.children()) {
            if (b.startsWith("router ")) {
                out.add(b);
            }
        }
        return out;
    }

    /** True if one of a process's network statements covers an interface address. */
    static boolean covers(SimDevice d, String process, long address) {
        for (String line : d.running.lines(process)) {
            String[] w = line.split(" ");
            if (w[0].equals("network") && w.length > 1) {
                long net = ip(w[1]);
                long m = w.length > 2 && w[2].contains(".") ? ~ip(w[2]) & 0xffffffffL : classful(net);
                if ((address & m) == (net & m)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The interfaces a process runs on: covered and not passive (passive too when withPassive). */
    static List<String> interfaces(SimDevice d, String process, boolean withPassive) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : addresses(d).entrySet()) {
            if (covers(d, process, e.getValue()[0])
                    && (withPassive || !d.running.has("passive-interface " + e.getKey(), process))) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** Other switches running the same kind of process on a shared network: {device, its address, my interface}. */
    private static List<Object[]> peers(SimDevice d, String process) {
        List<Object[]> out = new ArrayList<>();
        String kind = process.split(" ")[1];
        for (String mine : interfaces(d, process, false)) {
            long[] a = addresses(d).get(mine);
            for (SimDevice r : d.net.devices()) {
                if (r == d || !r.running.has("ip routing")) {
                    continue;
                }
                for (String other : processes(r)) {
                    if (!other.split(" ")[1].equals(kind) || !kind.equals("ospf") && !other.equals(process)) {
                        continue;
                    }
                    for (String theirs : interfaces(r, other, false)) {
                        long[] b = addresses(r).get(theirs);
                        if ((b[0] & a[1]) == (a[0] & a[1]) && b[0] != a[0]) {
                            out.add(new Object[] {r, dotted(b[0]), mine, other});
                        }
                    }
                }
            }
        }
        return out;
    }

    /** show ip route: the legend, the gateway of last resort and the routes (or, without ip routing, the default gateway). */
    private static Reply route(Handlers.Ctx c) {
        SimDevice d = c.dev;
        String only = c.arg(0);
        if (!d.running.has("ip routing")) {
            String gw = d.running.value("ip default-gateway");
            return Reply.text("Default gateway is " + (gw == null ? "not set" : gw) + "\n\n"
                + "Host               Gateway           Last Use    Total Uses  Interface\nICMP redirect cache is empty");
        }
        List<String> routes = new ArrayList<>();
        List<String> connected = new ArrayList<>();
        for (Map.Entry<String, long[]> e : addresses(d).entrySet()) {
            String net = network(e.getValue());
            if (!connected.contains(net) && "connected".startsWith(only)) {
                routes.add(String.format("%-5s%s is directly connected, %s", "C", net, e.getKey()));
            }
            connected.add(net);
        }
        String last = null;
        for (String line : d.running.lines()) {
            String[] w = line.split(" ");
            if (w.length >= 5 && w[0].equals("ip") && w[1].equals("route") && w[2].contains(".")) {
                String net = w[2] + "/" + Long.bitCount(ip(w[3]));
                boolean dflt = net.equals("0.0.0.0/0");
                last = dflt && w[4].contains(".") ? w[4] : last;
                if ("static".startsWith(only)) {
                    routes.add(String.format("%-5s%s ", dflt ? "S*" : "S", net) + (w[4].contains(".") ? "[1/0] via " + w[4]
                        : "is directly connected, " + SimDevice.canonicalInterface(w[4])));
                }
            }
        }
        for (String process : processes(d)) {
            String kind = process.split(" ")[1];
            String code = kind.equals("ospf") ? "O" : kind.equals("rip") ? "R" : kind.equals("eigrp") ? "D" : "I";
            // Each learned route gets one fixed distance/metric pair per protocol and, below, a
            // fixed age of 00:05:12, unlike IOS, where the metric follows the path cost and the
            // age counts up from when the route was learned.
            String distance = kind.equals("ospf") ? "110/2" : kind.equals("rip") ? "120/1" : kind.equals("eigrp")
                ? "90/28416" : "100/1200";
            for (Object[] p : peers(d, process)) {
                SimDevice r = (SimDevice) p[0];
                for (Map.Entry<String, long[]> e : addresses(r).entrySet()) {
                    String net = network(e.getValue());
                    // Auto-summary and ip summary-address settings never change these routes,
                    // whereas IOS advertises a summary in place of the subnets where they apply.
                    if (!connected.contains(net) && covers(r, (String) p[3], e.getValue()[0]) && kind.startsWith(only)) {
                        connected.add(net);
                        routes.add(String.format("%-5s%s [%s] via %s, 00:05:12, %s", code, net, distance, p[1], p[2]));
                    }
                }
            }
        }
        List<String> out = new ArrayList<>(List.of(
            "Codes: C - connected, S - static, I - IGRP, R - RIP, M - mobile, B - BGP",
            "       D - EIGRP, EX - EIGRP external, O - OSPF, IA - OSPF inter area",
            "       N1 - OSPF NSSA external type 1, N2 - OSPF NSSA external type 2",
            "       E1 - OSPF external type 1, E2 - OSPF external type 2, E - EGP",
            "       i - IS-IS, L1 - IS-IS level-1, L2 - IS-IS level-2, ia - IS-IS inter area",
            "       * - candidate default, U - per-user static route, o - ODR",
            "       P - periodic downloaded static route", "",
            last == null ? "Gateway of last resort is not set" : "Gateway of last resort is " + last + " to network 0.0.0.0",
            ""));
        out.addAll(routes);
        return Reply.lines(out);
    }

    /** show ip protocols: one section per routing process, as the protocol parsers read them. */
    static String protocols(SimDevice d) {
        List<String> out = new ArrayList<>();
        for (String process : processes(d)) {
            String[] w = process.split(" ");
            String kind = w[1];
            List<String> passive = new ArrayList<>();
            for (String line : d.running.lines(process)) {
                if (line.startsWith("passive-interface ")) {
                    passive.add(line.substring(18));
                }
            }
            String paths = d.running.value("maximum-paths", process);
            boolean summary = !d.running.has("no auto-summary", process) && !kind.equals("ospf");
            if (!out.isEmpty()) {
                out.add("");
            }
            out.add("Routing Protocol is \"" + process.substring(7) + "\"");
            if (kind.equals("rip")) {
                // The update timer is a fixed 12 seconds, while on IOS it counts down between
                // updates.
                out.add("  Sending updates every 30 seconds, next due in 12 seconds");
                out.add("  Invalid after 180 seconds, hold down 180, flushed after 240");
            }
            out.add("  Outgoing update filter list for all interfaces is not set");
            out.add("  Incoming update filter list for all interfaces is not set");
            if (kind.equals("ospf")) {
                // The router ID is simply the highest live interface address; a router-id command
                // or a loopback address, which IOS prefers, is never looked at.
                long id = 0;
                for (long[] a : addresses(d).values()) {
                    id = Math.max(id, a[0]);
                }
                out.add("  Router ID " + dotted(id));
                // One normal area is reported whatever areas the network statements name.
                out.add("  Number of areas in this router is 1. 1 normal 0 stub 0 nssa");
            }
            if (kind.equals("eigrp") || kind.equals("igrp")) {
                String variance = d.running.value("variance", process);
                out.add("  " + kind.toUpperCase() + " metric weight K1=1, K2=0, K3=1, K4=0, K5=0");
                out.add("  " + kind.toUpperCase() + " maximum hopcount 100");
                out.add("  " + kind.toUpperCase() + " maximum metric variance " + (variance == null ? "1" : variance));
            }
            if (kind.equals("rip")) {
                String version = d.running.value("version", process);
                out.add("  Default version control: " + (version == null ? "send version 1, receive any version"
                    : "send version " + version + ", receive version " + version));
                out.add("    Interface             Send  Recv  Triggered RIP  Key-chain");
                for (String i : interfaces(d, process, false)) {
                    String send = d.config(i, "ip rip send version");
                    String recv = d.config(i, "ip rip receive version");
                    out.add("    " + String.format("%-22s%-6s%s", i, send != null ? send : version != null ? version : "1",
                        recv != null ? recv : version != null ? version : "1 2"));
                }
            }
            if (!kind.equals("ospf")) {
                out.add("  Automatic network summarization is " + (summary ? "" : "not ") + "in effect");
            }
            List<String> summaries = new ArrayList<>();
            for (String i : d.interfaces()) {
                for (String line : d.running.lines(SimDevice.block(i))) {
                    String[] s = line.split(" ");
                    if (line.startsWith("ip summary-address " + kind + " ") && s.length >= 6
                            && (w.length < 3 || s[3].equals(w[2]))) {
                        summaries.add("    " + s[4] + "/" + Long.bitCount(ip(s[5])) + " for " + i);
                    }
                }
            }
            if (!summaries.isEmpty()) {
                out.add("  Address Summarization:");
                out.addAll(summaries);
            }
            out.add("  Maximum path: " + (paths == null ? "4" : paths));
            out.add("  Routing for Networks:");
            for (String line : d.running.lines(process)) {
                String[] n = line.split(" ");
                if (n[0].equals("network") && n.length > 1) {
                    out.add("    " + (kind.equals("ospf") ? line.substring(8) : n.length > 2 && n[2].contains(".")
                        ? n[1] + "/" + Long.bitCount(~ip(n[2]) & 0xffffffffL) : n[1]));
                }
            }
            if (!passive.isEmpty()) {
                out.add("  Passive Interface(s):");
                for (String p : passive) {
                    out.add("    " + p);
                }
            }
            out.add("  Routing Information Sources:");
            out.add("    Gateway         Distance      Last Update");
            for (Object[] p : peers(d, process)) {
                out.add(String.format("    %-15s %-13s 00:00:12", p[1], kind.equals("ospf") ? "110" : kind.equals("rip") ? "120"
                    : "90"));
            }
            out.add("  Distance: " + (kind.equals("ospf") ? "(default is 110)" : kind.equals("rip") ? "(default is 120)"
                : "internal 90 external 170"));
        }
        return String.join("\n", out);
    }

    /** show ip protocols summary: "Index Process Name", then connected, static and the processes. */
    private static Reply summary(Handlers.Ctx c) {
        List<String> out = new ArrayList<>(List.of("Index Process Name", "0     connected", "1     static"));
        for (String process : processes(c.dev)) {
            out.add(String.format("%-5d %s", out.size() - 1, process.substring(7)));
        }
        return Reply.lines(out);
    }

    /** show ip ospf interface: per OSPF interface its state line, area and process. */
    private static Reply ospfInterfaces(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String process : processes(c.dev)) {
            if (!process.startsWith("router ospf ")) {
                continue;
            }
            for (String i : interfaces(c.dev, process, true)) {
                long[] a = addresses(c.dev).get(i);
                String area = "0";
                for (String line : c.dev.running.lines(process)) {
                    String[] n = line.split(" ");
                    if (n.length == 5 && n[0].equals("network")
                            && (a[0] & ~ip(n[2]) & 0xffffffffL) == (ip(n[1]) & ~ip(n[2]) & 0xffffffffL)) {
                        area = n[4];
                    }
                }
                out.add(i + " is up, line protocol is up");
                out.add("  Internet Address " + dotted(a[0]) + "/" + Long.bitCount(a[1]) + ", Area " + area);
                // Here the router ID is the interface's own address, so it can differ from the one
                // show ip protocols gives, while IOS reports a single router ID per process.
                out.add("  Process ID " + process.substring(12) + ", Router ID " + dotted(a[0])
                    + ", Network Type BROADCAST, Cost: 1");
                // Cost, DR state and priority are fixed, whereas IOS derives the cost from
                // bandwidth and elects the DR.
                out.add("  Transmit Delay is 1 sec, State DR, Priority 1");
            }
        }
        return Reply.lines(out);
    }

    /** show ip eigrp interfaces: per process its heading, two header lines and one row per interface. */
    private static Reply eigrpInterfaces(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String process : processes(c.dev)) {
            if (!process.startsWith("router eigrp ")) {
                continue;
            }
            out.add("IP-EIGRP interfaces for process " + process.substring(13));
            out.add("");
            out.add("                    Xmit Queue   Mean   Pacing Time   Multicast    Pending");
            out.add("Interface    Peers  Un/Reliable  SRTT   Un/Reliable   Flow Timer   Routes");
            List<Object[]> peers = peers(c.dev, process);
            for (String i : interfaces(c.dev, process, false)) {
                int n = 0;
                for (Object[] p : peers) {
                    n += p[2].equals(i) ? 1 : 0;
                }
                // Only the peer count is computed; every queue and timer column is a constant.
                out.add(String.format("%-12s %5d %8s %9d %10s %11d %11d", SimDevice.shortName(i), n, "0/0", 0, "0/10", 0, 0));
            }
            out.add("");
        }
        return Reply.lines(out);
    }
}
