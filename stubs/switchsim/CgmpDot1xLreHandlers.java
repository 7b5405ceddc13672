package switchsim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): CGMP (show cgmp, clear
 * cgmp [vlan n] [group|router [mac]], [no] cgmp [leave-processing|holdtime n]), the multicast
 * groups IGMP snooping learnt and the static ones, type USER (show mac-address-table multicast),
 * show spanning-tree backbonefast,
 * 802.1X (show html dot1x values, dot1x default|timeout|max-req|re-authentication, per interface
 * dot1x port-control|multiple-hosts, dot1x re-authenticate interface) and the LRE profiles of the
 * LRE models (show controllers lre profile names|mapping, lre profile global, per port lre profile).
 *
 * Learnt entries: a host port gets group 0100.5e01.0101 in its VLAN; a port towards a router or a
 * multicast routing switch is a CGMP router port. "clear cgmp" drops entries until a restart.
 */
final class CgmpDot1xLreHandlers {

    static final String GROUP = "0100.5e01.0101";
    /** The LRE profiles: name, upstream and downstream rate in Mbps. */
    static final String[][] PROFILES = {{"LRE-5", "6.25", "6.25"}, {"LRE-10", "6.25", "12.50"},
        {"LRE-15", "6.25", "18.75"}, {"LRE-10-5", "4.17", "12.50"}};
    /** CGMP entries cleared per device: "group vlan mac" or "router vlan mac". */
    private static final Map<SimDevice, Set<String>> CLEARED = new WeakHashMap<>();

    private CgmpDot1xLreHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"cgmp holdtime", "dot1x timeout quiet-period", "dot1x timeout tx-period",
                "dot1x timeout re-authperiod", "dot1x max-req", "dot1x port-control", "lre profile", "lre profile global"}) {
            RunningConfig.addKey(k);
        }
        h.on("config", "cgmp", c -> {
            if (!c.args.isEmpty()) {
                return c.store();
            }
            return c.enable("cgmp");
        });
        h.on("config", "no cgmp", c -> {
            if (!c.args.isEmpty()) {
                return c.store();
            }
            c.dev.running.set("no cgmp");
            return Reply.ok();
        });
        h.on("exec", "show cgmp", CgmpDot1xLreHandlers::cgmp);
        h.on("exec", "clear cgmp", c -> {
            String vlan = c.args.contains("vlan") ? c.arg(c.args.indexOf("vlan") + 1) : null;
            for (String kind : new String[] {"group", "router"}) {
                boolean all = !c.args.contains("group") && !c.args.contains("router");
                String mac = c.args.contains(kind) ? c.arg(c.args.indexOf(kind) + 1) : "";
                for (String[] e : kind.equals("group") ? groups(c.dev) : routers(c.dev)) {
                    if ((all || c.args.contains(kind)) && (vlan == null || vlan.equals(e[0]))
                            && (mac.isEmpty() || mac.equals(e[1]))) {
                        cleared(c.dev).add(kind + " " + e[0] + " " + e[1]);
                    }
                }
            }
            return Reply.ok();
        });
        h.on("exec", "show mac-address-table multicast", c -> {
            List<String> out = new ArrayList<>();
            out.add("Vlan    Mac Address       Type       Ports");
            out.add("----    -----------       ----       -----");
            for (String[] g : groups(c.dev)) {
                if (!c.dev.running.has("no ip igmp snooping") && !c.dev.running.has("no ip igmp snooping vlan " + g[0])) {
                    out.add(String.format("%4s    %-17s IGMP       %s", g[0], g[1], g[2]));
                }
            }
            for (Map.Entry<String, List<String>> g : staticGroups(c.dev).entrySet()) {
                String vlan = g.getKey().split(" ")[0];
                if (!c.dev.running.has("no ip igmp snooping") && !c.dev.running.has("no ip igmp snooping vlan " + vlan)) {
                    out.add(String.format("%4s    %-17s USER       %s", vlan, g.getKey().split(" ")[1], String.join(", ", g.getValue())));
                }
            }
            return Reply.lines(out);
        });
        h.on("exec", "show spanning-tree backbonefast", c -> {
            List<String> out = new ArrayList<>();
            out.add("BackboneFast is " + (c.dev.running.has("spanning-tree backbonefast") ? "enabled" : "disabled"));
            out.add("");
            out.add("BackboneFast statistics");
            out.add("-----------------------");
            for (String s : new String[] {"transition via backboneFast", "inferior BPDUs received",
                    "RLQ request PDUs received", "RLQ response PDUs received", "RLQ request PDUs sent", "RLQ response PDUs sent"}) {
                // Every counter is 0 in this stub, whereas a switch counts the BackboneFast
                // transitions and PDUs it has handled.
                out.add(String.format("%-60s: 0", "Number of " + s + " (all VLANs)"));
            }
            return Reply.lines(out);
        });
        h.on("exec", "show html dot1x", CgmpDot1xLreHandlers::dot1x);
        h.on("config", "dot1x default", c -> {
            for (String line : c.dev.running.lines()) {
                if (line.startsWith("dot1x ")) {
                    c.dev.running.remove(line);
                }
            }
            return Reply.ok();
        });
        h.on("interface", "dot1x port-control", c -> "trunk".equals(c.dev.running.value("switchport mode", c.block()))
            ? Reply.text("% Error: 802.1X cannot be enabled on the trunk port " + c.iface() + ".") : c.store());
        h.on("exec", "dot1x re-authenticate interface", c -> "auto".equals(c.dev.config(c.rest(0), "dot1x port-control"))
            ? Reply.ok() : Reply.text("% Error: 802.1X is not enabled on " + c.rest(0) + "."));
        h.on("exec", "show controllers lre profile names", c -> {
            if (lrePorts(c.dev).isEmpty()) {
                return Reply.invalid();
            }
            List<String> out = new ArrayList<>();
            out.add("Profile Name     Type      Upstream  Downstream");
            out.add("------------     ----      --------  ----------");
            for (String[] p : PROFILES) {
                out.add(String.format("%-16s system    %-9s %s", p[0], p[1], p[2]));
            }
            return Reply.lines(out);
        });
        h.on("exec", "show controllers lre profile mapping", c -> {
            if (lrePorts(c.dev).isEmpty()) {
                return Reply.invalid();
            }
            String global = c.dev.running.value("lre profile global");
            List<String> out = new ArrayList<>();
            out.add("Global profile: " + (global == null ? "none" : global));
            out.add("");
            out.add("Port        Profile Name");
            out.add("----        ------------");
            for (String p : lrePorts(c.dev)) {
                String own = c.dev.config(p, "lre profile");
                out.add(String.format("%-11s %s", SimDevice.shortName(p), global != null ? global : own != null ? own : "LRE-10"));
            }
            return Reply.lines(out);
        });
        h.on("config,interface", "lre profile", c -> {
            String name = c.args.isEmpty() ? "" : c.args.get(c.args.size() - 1);
            for (String[] p : PROFILES) {
                if (p[0].equals(name) && !lrePorts(c.dev).isEmpty()) {
                    return c.store();
                }
            }
            return Reply.text("% Invalid LRE profile " + name);
        });
    }

    private static Set<String> cleared(SimDevice d) {
        synchronized (CLEARED) {
            return CLEARED.computeIfAbsent(d, k -> Collections.synchronizedSet(new HashSet<>()));
        }
    }

    /** {vlan, group mac, ports} per VLAN with hosts. */
    private static List<String[]> groups(SimDevice d) {
        List<String[]> out = new ArrayList<>();
        for (int v : VlanHandlers.vlans(d)) {
            List<String> ports = new ArrayList<>();
            for (String p : d.ports) {
                if (d.hostPorts.contains(p) && d.isConnected(p) && d.vlan(p).equals(String.valueOf(v))) {
                    ports.add(SimDevice.shortName(p));
                }
            }
            if (!ports.isEmpty() && !cleared(d).contains("group " + v + " " + GROUP)) {
                out.add(new String[] {String.valueOf(v), GROUP, String.join(", ", ports)});
            }
        }
        return out;
    }

    /** The ports of each static group ("ip igmp snooping vlan v static mac interface if" lines) by "vlan mac". */
    private static Map<String, List<String>> staticGroups(SimDevice d) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String line : d.running.lines()) {
            String[] w = line.split(" ");
            if (line.startsWith("ip igmp snooping vlan ") && w.length == 9 && w[5].equals("static") && w[7].equals("interface")) {
                out.computeIfAbsent(w[4] + " " + w[6], k -> new ArrayList<>()).add(SimDevice.shortName(line.substring(line.lastIndexOf(' ') + 1)));
            }
        }
        return out;
    }

    /** {vlan, router mac, port} per port towards a router or a multicast routing switch. */
    private static List<String[]> routers(SimDevice d) {
        List<String[]> out = new ArrayList<>();
        for (String p : d.ports) {
            Network.End far = d.net.peer(d, p);
            String vlan = d.vlan(p).equals("trunk") ? "1" : d.vlan(p);
            if (far != null && (!far.device.clusterCapable || far.device.running.has("ip multicast-routing"))
                    && !cleared(d).contains("router " + vlan + " " + far.device.dottedMac())) {
                out.add(new String[] {vlan, far.device.dottedMac(), SimDevice.shortName(p)});
            }
        }
        return out;
    }

    private static Reply cgmp(Handlers.Ctx c) {
        SimDevice d = c.dev;
        boolean on = !d.running.has("no cgmp");
        String hold = d.running.value("cgmp holdtime");
        List<String> out = new ArrayList<>();
        out.add("CGMP is " + (on ? "" : "not ") + "running.");
        out.add("CGMP Fast Leave is " + (d.running.has("cgmp leave-processing") ? "" : "not ") + "running.");
        out.add("Default router timeout is " + (hold == null ? "300" : hold) + " sec.");
        out.add("");
        out.add("vLAN   IGMP MAC Address  Interfaces");
        out.add("------ ----------------- -----------");
        for (String[] g : on ? groups(d) : new ArrayList<String[]>()) {
            out.add(String.format("%-6s %-17s %s", g[0], g[1], g[2]));
        }
        out.add("");
        out.add("vLAN   IGMP Router       Expire    Interface");
        out.add("------ ----------------- --------  ----------");
        for (String[] r : on ? routers(d) : new ArrayList<String[]>()) {
            // The expiry is a fixed 277 in this stub, whereas a switch shows the time left before
            // the router entry ages out.
            out.add(String.format("%-6s %-17s %-9s %s", r[0], r[1], "277", r[2]));
        }
        return Reply.lines(out);
    }

    /** Line 0 the global settings, then "port,state,control,user,multiple hosts" per port. */
    private static Reply dot1x(Handlers.Ctx c) {
        RunningConfig r = c.dev.running;
        List<String> out = new ArrayList<>();
        out.add((r.has("dot1x re-authentication") ? "yes" : "no") + "," + value(r, "dot1x timeout re-authperiod", "3600")
            + "," + value(r, "dot1x timeout quiet-period", "60") + "," + value(r, "dot1x timeout tx-period", "30")
            + "," + value(r, "dot1x max-req", "2"));
        for (String p : c.dev.ports) {
            String control = c.dev.config(p, "dot1x port-control");
            control = control == null ? "force-authorized" : control;
            out.add(p + "," + (control.equals("force-authorized") ? "Authorized" : "Unauthorized") + "," + control
                + ",Not set," + (r.has("dot1x multiple-hosts", SimDevice.block(p)) ? "Allowed" : "Disallowed"));
        }
        return Reply.values(out);
    }

    private static String value(RunningConfig r, String key, String dflt) {
        String v = r.value(key);
        return v == null ? dflt : v;
    }

    private static List<String> lrePorts(SimDevice d) {
        List<String> out = new ArrayList<>();
        for (String p : d.ports) {
            if (p.startsWith("LongReach")) {
                out.add(p);
            }
        }
        return out;
    }
}
