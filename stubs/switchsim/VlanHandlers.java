/*
 * Answers the VLAN, VTP and trunk commands of a simulated switch, and keeps all of their state in
 * the device's running configuration plus its vtpRevision and vtpModified fields. Each VLAN is a
 * "vlan <id>" block of settings, and vlans() adds 1 and 1002-1005 to the blocks it finds. The show
 * handlers rebuild their tables from that state every time they are called. The vlan and no vlan
 * handlers first check VTP client mode, then edit the blocks and bump the revision through
 * changed(). The trunk allowed list is stored as one compressed line, which list() and ids()
 * convert to and from an integer set.
 */
package switchsim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): VLANs, VTP and trunking —
 * show vlan [brief] (the VlanTable format), show vtp status (VtpStatus), show interfaces [&lt;if&gt;]
 * switchport (SwitchportInfo), show vlan vlan-membership &lt;if&gt;; vlan &lt;id&gt; [name &lt;n&gt;]
 * [state active|suspend], no vlan &lt;id&gt;, switchport trunk allowed vlan [add|remove|except|all].
 *
 * VLANs are the "vlan &lt;id&gt;" blocks of the running configuration (lines "name x", "state
 * suspend"); VLAN 1 and 1002-1005 always exist. VTP settings are plain "vtp ..." lines.
 */
final class VlanHandlers {

    private static final String[] DEFAULT_NAMES = {"fddi-default", "token-ring-default", "fddinet-default",
        "trnet-default"};
    private static final String[] DEFAULT_TYPES = {"fddi", "tr", "fdnet", "trnet"};
    /** The "show vlan" type of each "media" keyword of the vlan command. */
    private static final Map<String, String> MEDIA = Map.of("ethernet", "enet", "fddi", "fddi",
        "tokenring", "tr", "fd-net", "fdnet", "tr-net", "trnet");

    /** A value set in a VLAN's block (said, mtu, ...), or absent. */
    private static String setting(SimDevice d, String block, String key, String absent) {
        String v = d.running.value(key, block);
        return v == null ? absent : v;
    }

    private VlanHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"state", "vtp version", "switchport multi vlan", "vmps retry",
                "vmps reconfirm"}) {
            RunningConfig.addKey(k);
        }
        // In this stub, "show vlan" followed by any further word gives the invalid-input reply,
        // while IOS also accepts forms such as "show vlan id <n>" and "show vlan name <n>".
        h.on("exec", "show vlan", c -> c.arg(0).isEmpty() ? table(c.dev, true) : Reply.invalid());
        h.on("exec", "show vlan brief", c -> table(c.dev, false));
        h.on("exec", "show vtp status", c -> vtp(c.dev));
        h.on("exec", "show vlan vlan-membership", c -> Reply.text(membership(c.dev, iface(c.rest(0)))));
        h.on("config", "vlan", VlanHandlers::vlan);
        h.on("config", "no vlan", c -> {
            if (!c.arg(0).matches("\\d+") || c.args.size() > 1) {
                return c.store();
            }
            int id = Integer.parseInt(c.arg(0));
            if (id == 1 || id >= 1002 && id <= 1005) {
                return Reply.text("%Default VLAN " + id + " may not be deleted.");
            }
            Reply refused = refused(c.dev);
            if (refused == null) {
                c.dev.running.remove("vlan " + id);
                changed(c.dev);
            }
            return refused != null ? refused : Reply.ok();
        });
        h.on("interface", "switchport trunk allowed vlan", VlanHandlers::allowed);
    }

    /** "FastEthernet0/1" from words such as "fastEthernet0/1", "FastEthernet 0/1" or, sent unencoded, "FastEthernet0 1". */
    static String iface(String words) {
        return SimDevice.canonicalInterface(words.replaceAll("(\\d) (\\d)", "$1/$2").replace(" ", ""));
    }

    /** The VLAN ids in a list such as "1,5-7" ("ALL" and "all" are 1-4094). */
    static TreeSet<Integer> ids(String list) {
        TreeSet<Integer> out = new TreeSet<>();
        if (list.equalsIgnoreCase("all")) {
            list = "1-4094";
        }
        for (String part : list.split(",")) {
            String[] r = part.trim().split("-");
            if (r[0].matches("\\d+")) {
                for (int i = Integer.parseInt(r[0]); i <= Integer.parseInt(r[r.length - 1]); i++) {
                    out.add(i);
                }
            }
        }
        return out;
    }

    /** The shortest list for a set of ids, e.g. "1,5-7". */
    static String list(TreeSet<Integer> ids) {
        StringBuilder b = new StringBuilder();
        Integer start = null;
        Integer last = null;
        for (Integer i : ids) {
            if (last != null && i == last + 1) {
                last = i;
                continue;
            }
            if (start != null) {
                b.append(b.length() > 0 ? "," : "").append(start.equals(last) ? "" + start : start + "-" + last);
            }
            start = i;
            last = i;
        }
        if (start != null) {
            b.append(b.length() > 0 ? "," : "").append(start.equals(last) ? "" + start : start + "-" + last);
        }
        return b.toString();
    }

    /** The VLANs that exist on a device. */
    static TreeSet<Integer> vlans(SimDevice d) {
        TreeSet<Integer> out = new TreeSet<>(List.of(1, 1002, 1003, 1004, 1005));
        for (String b : d.running.children()) {
            if (b.matches("vlan \\d+")) {
                out.add(Integer.valueOf(b.substring(5)));
            }
        }
        return out;
    }

    static String name(SimDevice d, int id) {
        String n = d.running.value("name", "vlan " + id);
        return n != null ? n : id == 1 ? "default" : id >= 1002 && id <= 1005 ? DEFAULT_NAMES[id - 1002]
            : String.format("VLAN%04d", id);
    }

    /** The VLANs a trunk carries: its allowed list ("switchport trunk allowed vlan"), ALL by default. */
    static TreeSet<Integer> allowed(SimDevice d, String port) {
        String a = d.config(port, "switchport trunk allowed vlan");
        return ids(a == null ? "all" : a);
    }

    /** True if a port is in a VLAN: its access VLAN, or a VLAN its trunk carries. */
    static boolean carries(SimDevice d, String port, int vlan) {
        String v = d.vlan(port);
        return v.equals("trunk") ? allowed(d, port).contains(vlan) && vlans(d).contains(vlan)
            : v.equals(String.valueOf(vlan));
    }

    /** show vlan: the name/status/ports table, then (unless brief) the type table; blank line between. */
    private static Reply table(SimDevice d, boolean full) {
        List<String> out = new ArrayList<>();
        out.add("VLAN Name                             Status    Ports");
        out.add("---- -------------------------------- --------- -------------------------------");
        for (int id : vlans(d)) {
            List<String> ports = new ArrayList<>();
            for (String p : d.ports) {
                if (d.vlan(p).equals(String.valueOf(id))) {
                    ports.add(SimDevice.shortName(p));
                }
            }
            String state = id >= 1002 ? "act/unsup" : "suspend".equals(d.running.value("state", "vlan " + id))
                ? "suspended" : "active";
            String name = name(d, id);
            for (int i = 0; i == 0 || i < ports.size(); i += 4) {
                String row = String.join(", ", ports.subList(Math.min(i, ports.size()), Math.min(i + 4, ports.size())));
                out.add(i == 0 ? String.format("%-4d %-32s %-9s %s", id, name.length() > 32 ? name.substring(0, 32) : name,
                    state, row).trim() : String.format("%48s%s", "", row));
            }
        }
        if (full) {
            out.add("");
            out.add("VLAN Type  SAID       MTU   Parent RingNo BridgeNo Stp  BrdgMode Trans1 Trans2");
            out.add("---- ----- ---------- ----- ------ ------ -------- ---- -------- ------ ------");
            for (int id : vlans(d)) {
                String b = "vlan " + id;
                String media = d.running.value("media", b);
                out.add(String.format("%-4d %-5s %-10s %-5s %-6s %-6s %-8s %-4s %-8s %-6s %s", id,
                    media != null ? MEDIA.getOrDefault(media, "enet") : id >= 1002 && id <= 1005 ? DEFAULT_TYPES[id - 1002]
                    : "enet", setting(d, b, "said", "" + (100000 + id)), setting(d, b, "mtu", "1500"), setting(d, b, "parent", "-"),
                    setting(d, b, "ring", "-"), setting(d, b, "bridge", "-"), setting(d, b, "stp-type", "-"),
                    setting(d, b, "bridge-type", "-"), setting(d, b, "tb-vlan1", "0"), setting(d, b, "tb-vlan2", "0")));
            }
        }
        return Reply.lines(out);
    }

    /** A VTP client takes its VLANs from the server: VLAN changes are refused (null: allowed). */
    private static Reply refused(SimDevice d) {
        return "client".equals(d.running.value("vtp mode"))
            ? Reply.text("VTP VLAN configuration not allowed when device is in CLIENT mode.") : null;
    }

    private static void changed(SimDevice d) {
        d.vtpRevision++;
        d.vtpModified = d.now();
    }

    /** vlan &lt;id&gt; [name &lt;n&gt;] [state &lt;s&gt;] [mtu ..]: creates or changes the VLAN's block. */
    private static Reply vlan(Handlers.Ctx c) {
        if (!c.arg(0).matches("\\d+")) {
            return c.store();
        }
        int id = Integer.parseInt(c.arg(0));
        if (id < 1 || id > 4094) {
            return Reply.invalid();
        }
        Reply refused = refused(c.dev);
        if (refused != null) {
            return refused;
        }
        String block = "vlan " + id;
        c.dev.running.block(List.of(block), true);
        List<String> a = new ArrayList<>(c.args);
        for (int i = 1; i + 1 < a.size(); i++) {
            if ((a.get(i).equals("stp") || a.get(i).equals("bridge")) && a.get(i + 1).equals("type")) {
                a.set(i, a.get(i) + "-type");
                a.remove(i + 1);
            }
        }
        for (int i = 1; i + 1 < a.size(); i += 2) {
            String value = a.get(i + 1);
            c.dev.running.remove(a.get(i), block);
            if (!a.get(i).equals("state") || !value.equals("active")) {
                c.dev.running.set(a.get(i) + " " + value, block);
            }
        }
        changed(c.dev);
        return Reply.ok();
    }

    /** switchport trunk allowed vlan &lt;list&gt; | add | remove | except | all: kept as one plain list. */
    private static Reply allowed(Handlers.Ctx c) {
        String port = c.iface();
        TreeSet<Integer> now = allowed(c.dev, port);
        String how = c.arg(0);
        TreeSet<Integer> given = ids(c.rest(how.matches("add|remove|except") ? 1 : 0));
        if (how.equals("add")) {
            now.addAll(given);
        } else if (how.equals("remove")) {
            now.removeAll(given);
        } else if (how.equals("except")) {
            now = ids("all");
            now.removeAll(given);
        } else {
            now = given;
        }
        if (now.equals(ids("all"))) {
            c.dev.running.remove("switchport trunk allowed vlan", SimDevice.block(port));
        } else {
            c.dev.running.set("switchport trunk allowed vlan " + (now.isEmpty() ? "none" : list(now)), SimDevice.block(port));
        }
        return Reply.ok();
    }

    /** The VLANs of a port as "1,5-7": its access VLAN, multi-VLAN list, or the VLANs its trunk carries. */
    static String membership(SimDevice d, String port) {
        if (!d.ports.contains(port)) {
            return Reply.INVALID;
        }
        String multi = d.config(port, "switchport multi vlan");
        if ("multi".equals(d.config(port, "switchport mode")) && multi != null) {
            return multi;
        }
        if (!d.vlan(port).equals("trunk")) {
            return d.vlan(port);
        }
        TreeSet<Integer> carried = allowed(d, port);
        carried.retainAll(vlans(d));
        return list(carried);
    }

    /** show vtp status: "label : value" lines, no blank lines. */
    private static Reply vtp(SimDevice d) {
        String mode = d.running.value("vtp mode");
        String domain = d.running.value("vtp domain");
        String platform = d.spec().platform;
        List<String> out = new ArrayList<>();
        String[][] rows = {{"VTP Version", "2"}, {"Configuration Revision", String.valueOf(d.vtpRevision)},
            {"Maximum VLANs supported locally", platform.equals("C3550") ? "1005" : d.family().equals("XL") ? "64" : "250"},
            {"Number of existing VLANs", String.valueOf(vlans(d).size())},
            {"VTP Operating Mode", mode == null ? "Server" : mode.substring(0, 1).toUpperCase(Locale.ROOT) + mode.substring(1)},
            {"VTP Domain Name", domain == null ? "" : domain},
            {"VTP Pruning Mode", d.running.has("vtp pruning") ? "Enabled" : "Disabled"},
            {"VTP V2 Mode", "2".equals(d.running.value("vtp version")) ? "Enabled" : "Disabled"},
            {"VTP Traps Generation", d.running.has("snmp-server enable traps vtp") ? "Enabled" : "Disabled"}};
        for (String[] r : rows) {
            out.add(String.format("%-32s: %s", r[0], r[1]));
        }
        out.add("Configuration last modified by " + d.ip() + " at "
            + new SimpleDateFormat("M-d-yy HH:mm:ss", Locale.US).format(new Date(d.vtpModified)));
        return Reply.lines(out);
    }

    /** show interfaces [&lt;if&gt;] switchport: one "Name: Fa0/1" record per port, blank line between. */
    static Reply switchport(SimDevice d, List<String> ports) {
        List<String> out = new ArrayList<>();
        for (String p : ports) {
            if (!d.ports.contains(p) || p.startsWith("Ethernet")) {
                continue;
            }
            String b = SimDevice.block(p);
            out.add("Name: " + SimDevice.shortName(p));
            if (d.running.has("no switchport", b)) {
                out.add("Switchport: Disabled");
                out.add("");
                continue;
            }
            String mode = d.running.value("switchport mode", b);
            String access = d.running.value("switchport access vlan", b);
            String admin = mode != null && (mode.equals("trunk") || mode.equals("multi") || mode.startsWith("dynamic"))
                ? mode : "dynamic".equals(access) ? "dynamic access" : "static access";
            boolean trunk = admin.equals("trunk") || admin.equals("dynamic desirable") && d.isConnected(p)
                && "trunk".equals(peerMode(d, p));
            String encap = d.running.value("switchport trunk encapsulation", b);
            if (encap == null) {
                encap = d.spec().platform.equals("C2950") ? "dot1q" : d.family().equals("XL") ? "isl" : "negotiate";
            }
            String nat = d.running.value("switchport trunk native vlan", b);
            int nativeVlan = nat == null ? 1 : Integer.parseInt(nat);
            int accessVlan = access == null || access.equals("dynamic") ? 1 : Integer.parseInt(access);
            String voice = d.running.value("switchport voice vlan", b);
            String allowedList = d.running.value("switchport trunk allowed vlan", b);
            String pruning = d.running.value("switchport trunk pruning vlan", b);
            out.add("Switchport: Enabled");
            out.add("Administrative Mode: " + admin);
            out.add("Operational Mode: " + (!d.isConnected(p) ? "down" : trunk ? "trunk" : admin.equals("dynamic access")
                || admin.equals("multi") ? admin : "static access"));
            out.add("Administrative Trunking Encapsulation: " + encap);
            out.add("Operational Trunking Encapsulation: " + (trunk ? encap.equals("negotiate") ? "isl" : encap : "native"));
            out.add("Negotiation of Trunking: " + (d.running.has("switchport nonegotiate", b) ? "Off" : "On"));
            out.add("Access Mode VLAN: " + accessVlan + " (" + name(d, accessVlan) + ")");
            out.add("Trunking Native Mode VLAN: " + nativeVlan + " (" + name(d, nativeVlan) + ")");
            out.add("Voice VLAN: " + (voice == null ? "none" : voice));
            out.add("Trunking VLANs Enabled: " + (allowedList == null ? "ALL" : allowedList.toUpperCase(Locale.ROOT)));
            out.add("Pruning VLANs Enabled: " + (pruning == null ? "2-1001" : pruning));
            out.add("Protected: " + d.running.has("port protected", b));
            out.add("");
        }
        return Reply.lines(out);
    }

    /** The switchport mode configured at the far end of a port's link, or null. */
    private static String peerMode(SimDevice d, String p) {
        Network.End far = d.net.peer(d, p);
        return far == null || !far.device.clusterCapable ? null : far.device.config(far.port, "switchport mode");
    }
}
