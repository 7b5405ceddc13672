/*
 * Answers port, counter, MAC-table, storm-control and inline-power queries from configuration and
 * cabling alone. Counters grow at fixed per-port rates, and dynamic MAC entries are every device
 * and host reachable behind a live port. Storm levels and power draw are made-up per-port figures,
 * where a real switch measures them.
 */
package switchsim;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): port commands — the
 * one-value port queries (show interfaces &lt;if&gt; duplex|speed [actual]|enabled|state), traffic
 * counters (show controllers ethernet-controller [&lt;if&gt;], clear controllers ethernet-controller,
 * clear counters), protected ports (show port protected, show html port l2 names), the MAC address
 * table (show mac-address-table ..., show mac-addr &lt;type&gt; int &lt;if&gt; vlan &lt;v&gt;, clear
 * mac-address-table) and show power inline.
 *
 * Counters grow with the rates "show interfaces" prints while a link is up. Dynamic MAC addresses
 * are the devices and hosts behind each live port; static and secure ones are configuration lines
 * (mac-address-table static|secure ... with a MAC, "vlan n" and an interface, in any order, or an
 * interface's "switchport port-security mac-address &lt;mac&gt;").
 */
final class PortHandlers {

    private static final Pattern MAC = Pattern.compile("[0-9a-fA-F]{4}\\.[0-9a-fA-F]{4}\\.[0-9a-fA-F]{4}");

    private PortHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("power inline");
        h.on("exec", "show controllers ethernet-controller", PortHandlers::controllers);
        h.on("exec", "clear controllers ethernet-controller", PortHandlers::clearCounters);
        h.on("exec", "clear counters", PortHandlers::clearCounters);
        h.on("exec", "show port protected", c -> {
            List<String> out = new ArrayList<>();
            for (String p : c.dev.ports) {
                if (c.dev.running.has("port protected", SimDevice.block(p))) {
                    out.add(p + " is configured as a protected port");
                }
            }
            return Reply.lines(out);
        });
        h.on("exec", "show html port l2 names", c -> {
            List<String> out = new ArrayList<>();
            for (String p : c.dev.ports) {
                if (!c.dev.vlan(p).equals("routed")) {
                    out.add(p);
                }
            }
            return Reply.values(out);
        });
        h.on("exec", "show mac-addr", PortHandlers::macAddr); // before mac-address-table, which "mac-addr" abbreviates
        h.on("exec", "show mac-address-table", PortHandlers::macTable);
        h.on("exec", "show mac address-table", PortHandlers::macTable);
        h.on("exec", "clear mac-address-table", c -> {
            if (c.arg(0).isEmpty() || c.arg(0).startsWith("dyn")) {
                // Dynamic entries are hidden only by time: entries() leaves them out for 30
                // seconds after this and then lists them all again. A real switch relearns each
                // one only when traffic arrives.
                c.dev.macCleared = c.dev.now();
            }
            return Reply.ok();
        });
        h.on("exec", "show power inline", PortHandlers::powerInline);
        h.on("interface", "storm-control", c -> {
            boolean level = c.arg(1).equals("level");
            return level && !c.rest(2).matches("\\d+(\\.\\d+)?( \\d+(\\.\\d+)?)?") ? Reply.invalid() : c.store();
        });
        h.on("exec", "show storm-control", c -> {
            String last = c.args.isEmpty() ? "" : c.arg(c.args.size() - 1);
            String mode = last.matches("broadcast|multicast|unicast") ? last : "broadcast";
            String port = VlanHandlers.iface(c.rest(0).replaceAll(" ?(broadcast|multicast|unicast)$", ""));
            List<String> out = new ArrayList<>();
            for (String p : c.args.isEmpty() || c.rest(0).equals(mode) ? c.dev.ports : List.of(port)) {
                if (!c.dev.ports.contains(p)) {
                    return Reply.invalid();
                }
                out.add(storm(c.dev, p, mode));
            }
            return Reply.lines(out);
        });
        h.on("exec", "show html port l2 command show storm-control", c -> {
            List<String> out = new ArrayList<>();
            for (String p : c.dev.ports) {
                if (!c.dev.vlan(p).equals("routed")) {
                    out.add(storm(c.dev, p, c.arg(0).startsWith("$") ? "broadcast" : c.arg(0)));
                }
            }
            return Reply.values(out);
        });
    }

    /**
     * One storm-control row of nine words: port, action state (Disabled, Filter, Shutdown), action
     * status, rising, falling and current level, trap state, trap status ("Below rising"), traps sent.
     */
    static String storm(SimDevice d, String port, String mode) {
        String b = SimDevice.block(port);
        double[] level = {100, 100};
        String configured = d.running.value("storm-control " + mode + " level", b);
        if (configured != null) {
            String[] w = configured.split(" ");
            level[0] = Double.parseDouble(w[0]);
            level[1] = w.length > 1 ? Double.parseDouble(w[1]) : level[0];
        }
        String action = d.running.has("storm-control action shutdown", b) ? "Shutdown"
            : level[0] < 100 ? "Filter" : "Disabled";
        boolean trap = d.running.has("storm-control action trap", b)
            || d.running.has("storm-control " + mode + " action trap", b);
        // The current level is a fixed figure from the port's index and speed, not a measured
        // rate. Index 0 on a gigabit port gives 2000 / 1e7 = 0.0002 %, so a port blocks only when
        // its rising level is configured below that. Traps sent is always 0.
        double current = d.isConnected(port) ? (2000 + 100 * d.ports.indexOf(port)) / (d.isGigabit(port) ? 1e7 : 1e6) : 0;
        return String.format(Locale.US, "%s %s %s %.2f%% %.2f%% %.2f%% %s %s 0", SimDevice.shortName(port), action,
            current < level[0] ? "Forwarding" : "Blocking", level[0], level[1], current, trap ? "Enabled" : "Disabled",
            current < level[0] ? "Below rising" : "Above rising");
    }

    /** One value of a port for the html-style queries: Full/Half/Auto, 10/100/1000/Auto, checked/"", UP/DOWN. */
    static List<String> setting(SimDevice d, String port, String kind, boolean actual) {
        String v;
        switch (kind) {
            case "duplex":
                v = actual ? d.duplex(port).replace("a-", "") : String.valueOf(d.config(port, "duplex"));
                v = v.equals("full-flow-control") ? "Full with Flow Control"
                    : v.equals("full") ? "Full" : v.equals("half") ? "Half" : "Auto";
                break;
            case "speed":
                v = actual ? d.speed(port).replace("a-", "") : String.valueOf(d.config(port, "speed"));
                v = v.matches("\\d+") ? v : "Auto";
                break;
            case "enabled":
                v = d.isShutdown(port) ? "" : "checked";
                break;
            default:
                v = d.isConnected(port) ? "UP" : "DOWN";
                break;
        }
        return List.of(v);
    }

    private static Reply clearCounters(Handlers.Ctx c) {
        c.dev.countersCleared = c.dev.now();
        return Reply.ok();
    }

    /** {tx bytes, tx frames, rx bytes, rx frames} since the counters were cleared, from the "show interfaces" rates. */
    static long[] traffic(SimDevice d, String port) {
        if (!d.isConnected(port)) {
            return new long[4];
        }
        // Counting starts three minutes before boot time, shifted by the clock offset, or at the
        // last clear if that is later. Bytes are rate times elapsed time rather than real traffic.
        // For example, index 0 after 8000 ms gives rx 2000 bytes and 5 frames, and tx 1000 bytes
        // and 2 frames.
        long millis = d.now() - Math.max(d.bootTime + d.clockOffset - 180000, d.countersCleared);
        int index = Math.max(0, d.interfaces().indexOf(port));
        long rx = (2000 + 100 * index) * millis / 8000;
        long tx = (1000 + 50 * index) * millis / 8000;
        return new long[] {tx, tx / 400, rx, rx / 400};
    }

    /**
     * show controllers ethernet-controller [&lt;if&gt;]: per port a block opened by "Transmit and
     * Receive", then lines of "count label" pairs, the transmit column first (as EthernetCounters reads it).
     */
    private static Reply controllers(Handlers.Ctx c) {
        List<String> ports = c.dev.ports;
        if (!c.args.isEmpty()) {
            String p = VlanHandlers.iface(c.rest(0));
            if (!ports.contains(p)) {
                return Reply.invalid();
            }
            ports = List.of(p);
        }
        List<String> out = new ArrayList<>();
        for (String p : ports) {
            long[] t = traffic(c.dev, p);
            out.add("Transmit and Receive counters of " + p + ":");
            // Multicast and broadcast frames are fixed fractions (1/20 and 1/50) of all frames,
            // and every collision and error counter is zero.
            long[][] n = {{t[0], t[2]}, {t[1], t[3]}, {t[1] / 20, t[3] / 20}, {t[1] / 50, t[3] / 50}, {0, 0}, {0, 0},
                {0, 0}, {0, 0}, {0, 0}, {0, 0}};
            String[][] labels = {{"Bytes", "Bytes"}, {"Frames", "Frames"}, {"Multicast frames", "Multicast frames"},
                {"Broadcast frames", "Broadcast frames"}, {"Single collision frames", "FCS errors"},
                {"2-15 collisions", "Alignment errors"}, {"Late collisions", "Valid frames, too small"},
                {"Excessive collisions", "Valid frames, too large"}, {"Aborted Tx frames", "Discarded frames"},
                {"Too old frames", ""}};
            for (int i = 0; i < labels.length; i++) {
                out.add(String.format("%12d %-26s", n[i][0], labels[i][0])
                    + (labels[i][1].isEmpty() ? "" : String.format("%12d %s", n[i][1], labels[i][1])));
            }
        }
        return Reply.lines(out);
    }

    /** A MAC address for a host on a port: 0050.56dd.pppp (device and port index). */
    static String hostMac(SimDevice d, String port) {
        return String.format("0050.56%02x.%04x", d.net.devices().indexOf(d), d.ports.indexOf(port) + 1);
    }

    /** The table rows {vlan, mac, type, port}: dynamic (unless just cleared), static and secure. */
    static List<String[]> entries(SimDevice d) {
        List<String[]> out = new ArrayList<>();
        if (d.now() - d.macCleared > 30000) {
            for (String p : d.ports) {
                String vlan = d.vlan(p);
                if (!d.isConnected(p) || vlan.equals("routed")) {
                    continue;
                }
                // A trunk port lists all its dynamic entries under VLAN 1, whatever VLAN the far
                // devices and hosts are really on.
                vlan = vlan.equals("trunk") ? "1" : vlan;
                Set<String> macs = new LinkedHashSet<>();
                if (d.hostPorts.contains(p)) {
                    macs.add(hostMac(d, p));
                }
                Network.End far = d.net.peer(d, p);
                if (far != null) {
                    // The walk follows every live cable outward from the far device, ignoring
                    // VLANs and spanning-tree blocking. In a looped topology, the same MAC can
                    // therefore appear on several ports, which a real switch's table would not
                    // show.
                    Deque<SimDevice> todo = new ArrayDeque<>(List.of(far.device));
                    Set<SimDevice> seen = new LinkedHashSet<>(List.of(d, far.device));
                    while (!todo.isEmpty()) {
                        SimDevice r = todo.remove();
                        macs.add(r.dottedMac());
                        for (String hp : r.hostPorts) {
                            if (r.isConnected(hp)) {
                                macs.add(hostMac(r, hp));
                            }
                        }
                        for (Network.End e : d.net.neighbours(r).values()) {
                            if (seen.add(e.device)) {
                                todo.add(e.device);
                            }
                        }
                    }
                }
                for (String m : macs) {
                    out.add(new String[] {vlan, m, "DYNAMIC", p});
                }
            }
        }
        for (String line : d.running.lines()) {
            String[] w = line.split(" ");
            if (w.length > 3 && w[0].equals("mac-address-table") && w[1].matches("static|secure|permanent|restricted")) {
                String mac = null;
                String vlan = "1";
                String port = null;
                for (int i = 2; i < w.length; i++) {
                    if (MAC.matcher(w[i]).matches()) {
                        mac = w[i].toLowerCase(Locale.ROOT);
                    } else if (w[i].equals("vlan") && i + 1 < w.length) {
                        vlan = w[++i];
                    } else if (w[i].startsWith("int") && i + 1 < w.length) {
                        port = SimDevice.canonicalInterface(w[++i]);
                    } else if (d.ports.contains(SimDevice.canonicalInterface(w[i]))) {
                        port = SimDevice.canonicalInterface(w[i]);
                    }
                }
                if (mac != null) {
                    out.add(new String[] {vlan, mac, w[1].equals("secure") ? "SECURE" : "STATIC", port == null ? "CPU" : port});
                }
            }
        }
        for (String p : d.ports) {
            for (String line : d.running.lines(SimDevice.block(p))) {
                Matcher m = MAC.matcher(line);
                if (line.startsWith("switchport port-security mac-address") && m.find()) {
                    String vlan = d.vlan(p);
                    out.add(new String[] {vlan.matches("\\d+") ? vlan : "1", m.group().toLowerCase(Locale.ROOT), "SECURE", p});
                }
            }
        }
        return out;
    }

    /** show mac-address-table [dynamic|static|secure] [address m] [interface i] [vlan v]. */
    private static Reply macTable(Handlers.Ctx c) {
        String type = null;
        String port = null;
        String vlan = null;
        String address = null;
        for (int i = 0; i < c.args.size(); i++) {
            String a = c.arg(i).toLowerCase(Locale.ROOT);
            if (a.matches("dynamic|static|secure")) {
                type = a.toUpperCase(Locale.ROOT);
            } else if (a.startsWith("int")) {
                port = VlanHandlers.iface(c.arg(++i) + (c.arg(i).matches("[A-Za-z-]+") ? c.arg(++i) : ""));
            } else if (a.equals("vlan")) {
                vlan = c.arg(++i);
            } else if (a.startsWith("add")) {
                address = c.arg(++i).toLowerCase(Locale.ROOT);
            }
        }
        List<String> out = new ArrayList<>();
        out.add("Vlan    Mac Address       Type        Ports");
        out.add("----    -----------       --------    -----");
        int n = 0;
        for (String[] e : entries(c.dev)) {
            if ((type == null || type.equals(e[2])) && (port == null || port.equals(e[3]))
                    && (vlan == null || vlan.equals(e[0])) && (address == null || address.equals(e[1]))) {
                out.add(String.format("%4s    %-14s    %-8s    %s", e[0], e[1], e[2], SimDevice.shortName(e[3])));
                n++;
            }
        }
        out.add("Total Mac Addresses for this criterion: " + n);
        return Reply.lines(out);
    }

    /**
     * show mac-addr &lt;type&gt; int &lt;if&gt; vlan &lt;v&gt; (values): dynamic and secure give one
     * "&lt;TD&gt;mac Type" per entry; static gives one value of "mac vlan port" triples.
     */
    private static Reply macAddr(Handlers.Ctx c) {
        String type = c.arg(0).toUpperCase(Locale.ROOT);
        int at = c.args.indexOf("vlan");
        if (!type.matches("DYNAMIC|STATIC|SECURE") || at < 0) {
            return Reply.invalid();
        }
        String port = VlanHandlers.iface(String.join("", c.args.subList(2, at)));
        List<String> out = new ArrayList<>();
        StringBuilder triples = new StringBuilder();
        for (String[] e : entries(c.dev)) {
            if (e[2].equals(type) && e[3].equals(port) && e[0].equals(c.arg(at + 1))) {
                out.add("<TD>" + e[1] + " " + type.charAt(0) + type.substring(1).toLowerCase(Locale.ROOT));
                triples.append(triples.length() > 0 ? " " : "").append(e[1]).append(' ').append(e[0]).append(' ')
                    .append(SimDevice.shortName(e[3]));
            }
        }
        return type.equals("STATIC") ? Reply.values(triples.toString()) : out.isEmpty() ? Reply.ok() : Reply.values(out);
    }

    /** show power inline (InterfaceRecord format: three header lines, then one row per port). */
    private static Reply powerInline(Handlers.Ctx c) {
        if (!c.dev.model.contains("PWR")) {
            return Reply.invalid();
        }
        List<String> out = new ArrayList<>();
        out.add("Interface Admin Oper       Power   Device");
        out.add("                           (Watts)");
        out.add("--------- ----- ---------- ------- -------------------");
        for (String p : c.dev.ports) {
            if (c.dev.isGigabit(p)) {
                continue;
            }
            String admin = String.valueOf(c.dev.config(p, "power inline")).equals("never") ? "never" : "auto";
            boolean on = admin.equals("auto") && c.dev.hostPorts.contains(p) && c.dev.isConnected(p);
            // Each powered port draws a fixed 6.3 W and reports the same device name. No power
            // budget is kept, and no detection or class is performed.
            out.add(String.format("%-9s %-5s %-10s %-7s %s", SimDevice.shortName(p), admin, on ? "on" : "off",
                on ? "6.3" : "0", on ? "IP Phone 7960" : "n/a"));
        }
        return Reply.lines(out);
    }
}
