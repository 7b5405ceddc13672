package switchsim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): access lists and VLAN
 * maps — show access-lists / show ip access-lists [name], show ip interface and show mac
 * access-group (the bound lists, as RouterOutputParser reads them), show line (access classes),
 * show mls masks (MlsMaskParser; each mask with the access groups or policy maps using it and their
 * interfaces), show vlan access-map [name] (VlanConfigParser), show vlan filter
 * [access-map m] ("VLAN Map m is filtering VLANs:" lists). Lists are "access-list n ..." lines or
 * "ip|mac access-list standard|extended name" blocks; VLAN maps are "vlan access-map name seq"
 * blocks, whose "match ip|mac address" lines gather every list named and whose "default" drops the action.
 * A 2950 binding a list whose entries would need a fifth mask answers "% No free masks available".
 */
final class AclHandlers {

    /** The masks a 2950 has for access groups and class maps together. */
    private static final int MASKS = 4;

    private AclHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("action");
        for (String bind : new String[] {"ip access-group", "mac access-group", "access-class"}) {
            h.on("interface,line", bind, c -> {
                RunningConfig next = c.dev.running.copy();
                next.remove(bind + " * " + c.arg(c.args.size() - 1), c.block());
                next.apply(c.cmd.path, c.cmd.words);
                if (c.dev.model.startsWith("WS-C2950") && maskTable(c.dev, next).size() > MASKS
                        && maskTable(c.dev, next).size() > maskTable(c.dev, c.dev.running).size()) {
                    return Reply.text("% No free masks available");
                }
                c.dev.running.remove(bind + " * " + c.arg(c.args.size() - 1), c.block());
                return c.store();
            });
        }
        h.on("exec", "show access-lists", AclHandlers::lists);
        h.on("exec", "show ip access-lists", AclHandlers::lists);
        h.on("exec", "show ip interface", AclHandlers::ipInterfaces);
        h.on("exec", "show mac access-group", AclHandlers::macGroups);
        h.on("exec", "show line", AclHandlers::lines);
        h.on("exec", "show mls masks", AclHandlers::masks);
        h.on("exec", "show vlan access-map", AclHandlers::vlanMaps);
        h.on("exec", "show vlan filter", AclHandlers::filters);
        h.on("vlanmap", "match", c -> match(c, false));
        h.on("vlanmap", "no match", c -> match(c, true));
        h.on("vlanmap", "default", c -> {
            c.dev.running.block(c.cmd.path, true);
            c.dev.running.remove("action", c.block());
            return Reply.ok();
        });
    }

    /** match ip|mac address &lt;lists&gt;: adds the lists to the clause (no match: takes them away). */
    private static Reply match(Handlers.Ctx c, boolean no) {
        String key = "match " + c.arg(0) + " address";
        String old = c.dev.running.value(key, c.block());
        Set<String> names = new LinkedHashSet<>(List.of(old == null ? new String[0] : old.split(" ")));
        List<String> given = c.args.subList(Math.min(2, c.args.size()), c.args.size());
        if (no) {
            names.removeAll(given.isEmpty() ? names : given);
        } else {
            names.addAll(given);
        }
        c.dev.running.remove(key, c.block());
        if (!names.isEmpty()) {
            c.dev.running.set(key + " " + String.join(" ", names), c.block());
        }
        return Reply.ok();
    }

    /** The access lists: name to {kind, entries}, numbered lists first. */
    private static Map<String, List<String>> acls(RunningConfig rc) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String line : rc.lines()) {
            String[] w = line.split(" ", 3);
            if (w.length == 3 && w[0].equals("access-list") && w[1].matches("\\d+")) {
                int n = Integer.parseInt(w[1]);
                out.computeIfAbsent(w[1], k -> new ArrayList<>(List.of(n < 100 || n >= 1300 && n < 2000 ? "Standard IP"
                    : n >= 700 && n < 800 ? "Standard MAC" : "Extended IP"))).add(w[2]);
            }
        }
        for (String b : rc.children()) {
            String[] w = b.split(" ");
            if (w.length == 4 && w[1].equals("access-list")) {
                List<String> acl = new ArrayList<>();
                acl.add((w[2].equals("standard") ? "Standard " : "Extended ") + (w[0].equals("mac") ? "MAC" : "IP"));
                acl.addAll(rc.lines(b));
                out.put(w[3], acl);
            }
        }
        return out;
    }

    private static Reply lists(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : acls(c.dev.running).entrySet()) {
            if (!c.arg(0).isEmpty() && !c.arg(0).equals(e.getKey()) || c.cmd.words.get(1).startsWith("ip")
                    && e.getValue().get(0).endsWith("MAC")) {
                continue;
            }
            out.add(e.getValue().get(0) + " access list " + e.getKey());
            for (String ace : e.getValue().subList(1, e.getValue().size())) {
                String[] w = ace.split(" ");
                out.add("    " + (w.length == 3 && w[1].contains(".") && w[2].contains(".")
                    ? w[0] + " " + w[1] + ", wildcard bits " + w[2] : ace));
            }
        }
        return Reply.lines(out);
    }

    /** show ip interface: per interface its state, address and bound lists ("not set" when none). */
    private static Reply ipInterfaces(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String i : c.dev.interfaces()) {
            String b = SimDevice.block(i);
            String address = c.dev.config(i, "ip address");
            String in = null;
            String outbound = null;
            for (String line : c.dev.running.lines(b)) {
                String[] w = line.split(" ");
                if (line.startsWith("ip access-group ") && w.length == 4) {
                    in = w[3].equals("in") ? w[2] : in;
                    outbound = w[3].equals("out") ? w[2] : outbound;
                }
            }
            boolean up = c.dev.isConnected(i);
            // A real switch shows many more lines per interface (MTU, helper address and others);
            // this stub gives only these.
            out.add(i + " is " + InterfaceHandlers.state(c.dev, i)
                + ", line protocol is " + (up ? "up" : "down"));
            if (address != null && address.split(" ").length >= 2) {
                out.add("  Internet address is " + address.split(" ")[0] + "/"
                    + Long.bitCount(RoutingHandlers.ip(address.split(" ")[1])));
                out.add("  Broadcast address is 255.255.255.255");
            } else {
                out.add("  Internet protocol processing disabled");
            }
            out.add("  Outgoing access list is " + (outbound == null ? "not set" : outbound));
            out.add("  Inbound  access list is " + (in == null ? "not set" : in));
        }
        return Reply.lines(out);
    }

    private static Reply macGroups(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String p : c.dev.ports) {
            String in = null;
            String outbound = null;
            for (String line : c.dev.running.lines(SimDevice.block(p))) {
                String[] w = line.split(" ");
                if (line.startsWith("mac access-group ") && w.length == 4) {
                    in = w[3].equals("in") ? w[2] : in;
                    outbound = w[3].equals("out") ? w[2] : outbound;
                }
            }
            out.add("Interface " + p + ":");
            out.add("   Inbound access-list is " + (in == null ? "not set" : in));
            if (outbound != null) {
                out.add("   Outbound access-list is " + outbound);
            }
        }
        return Reply.lines(out);
    }

    /** Text set into a row at the given column. */
    private static void put(StringBuilder row, int column, String text) {
        while (row.length() < column) {
            row.append(' ');
        }
        row.append(text).append(' ');
    }

    /** show line: the console (CTY 0) and the virtual terminals, with their speed and access classes. */
    private static Reply lines(Handlers.Ctx c) {
        String header = "Tty Typ     Tx/Rx    A Modem  Roty AccO AccI   Uses   Noise  Overruns   Int";
        List<String> out = new ArrayList<>(List.of(header));
        List<String[]> ttys = new ArrayList<>();
        ttys.add(new String[] {"0", "CTY", "line con 0"});
        for (int v = 0; v < 16; v++) {
            for (String b : c.dev.running.children()) {
                String[] w = b.split(" ");
                if (w.length >= 3 && w[1].equals("vty") && v >= Integer.parseInt(w[2])
                        && v <= Integer.parseInt(w[w.length - 1])) {
                    ttys.add(new String[] {String.valueOf(v + 1), "VTY", b});
                }
            }
        }
        for (String[] t : ttys) {
            String speed = c.dev.running.value("speed", t[2]);
            String accIn = "-";
            String accOut = "-";
            for (String line : c.dev.running.lines(t[2])) {
                String[] w = line.split(" ");
                if (w[0].equals("access-class") && w.length == 3) {
                    accIn = w[2].equals("in") ? w[1] : accIn;
                    accOut = w[2].equals("out") ? w[1] : accOut;
                }
            }
            StringBuilder row = new StringBuilder((t[1].equals("CTY") ? "*" : " ") + String.format("%2s", t[0]));
            // Uses, Noise and Overruns are always 0 here; a real switch shows its counters.
            String[] cells = {"Typ", t[1], "Tx/Rx", t[1].equals("CTY") ? (speed == null ? "9600" : speed) + "/"
                + (speed == null ? "9600" : speed) : "-", "A ", "-", "Modem", "-", "Roty", "-", "AccO", accOut,
                "AccI", accIn, "Uses", "0", "Noise", "0", "Overruns", "0/0", "Int", "-"};
            for (int i = 0; i < cells.length; i += 2) {
                put(row, header.indexOf(cells[i]), cells[i + 1]);
            }
            out.add(row.toString().replaceAll(" +$", ""));
        }
        return Reply.lines(out);
    }

    /** The mask of one address in an entry ("host", a mask, or null for any) and how many words it took. */
    private static String[] address(String[] w, int at) {
        if (at >= w.length || w[at].equals("any")) {
            return new String[] {null, "1"};
        }
        if (w[at].equals("host")) {
            return new String[] {"host", "2"};
        }
        boolean masked = at + 1 < w.length && w[at + 1].matches("[\\d.]+");
        return new String[] {masked ? RoutingHandlers.dotted(~RoutingHandlers.ip(w[at + 1]) & 0xffffffffL) : "host",
            masked ? "2" : "1"};
    }

    /** The interfaces whose block in rc holds a line starting with prefix, as "Fa0/1". */
    private static List<String> boundTo(SimDevice d, RunningConfig rc, String prefix) {
        List<String> out = new ArrayList<>();
        for (String i : d.interfaces()) {
            if (rc.lines(SimDevice.block(i)).stream().anyMatch(l -> l.startsWith(prefix))) {
                out.add(i.replaceAll("^(..)[A-Za-z]*", "$1"));
            }
        }
        return out;
    }

    /** The mask fields of a MAC entry: mac-sa and mac-da (host or mask) and a trailing protocol. */
    private static List<String> macFields(String[] w) {
        List<String> fields = new ArrayList<>();
        int at = 1;
        for (String side : new String[] {"mac-sa", "mac-da"}) {
            if (at < w.length && !w[at].equals("any")) {
                fields.add(side + "(" + (w[at].equals("host") || at + 1 >= w.length ? "host" : w[at + 1]) + ")");
                at++;
            }
            at++;
        }
        if (at < w.length) {
            fields.add(w[at].equals("cos") ? "cos" : "ethertype");
        }
        return fields;
    }

    /** The fields of an IP entry (standard or extended) as "show mls masks" names them. */
    private static List<String> ipFields(String[] w, boolean extended) {
        int at = extended ? 2 : 1;
        List<String> fields = new ArrayList<>();
        String[] src = address(w, at);
        at += Integer.parseInt(src[1]);
        if (extended && at < w.length && w[at].matches("eq|gt|lt|neq|range")) {
            fields.add("src-port");
            at += w[at].equals("range") ? 3 : 2;
        }
        String[] dst = extended ? address(w, at) : new String[] {null, "0"};
        at += Integer.parseInt(dst[1]);
        if (src[0] != null) {
            fields.add(0, "ip-sa(" + src[0] + ")");
        }
        if (dst[0] != null) {
            fields.add("ip-da(" + dst[0] + ")");
        }
        if (extended && !w[1].equals("ip")) {
            fields.add(w[1]);
        }
        if (extended && at < w.length && w[at].matches("eq|gt|lt|neq|range")) {
            fields.add("dst-port");
        }
        return fields;
    }

    /**
     * The masks the configuration rc needs: one per distinct field set of the entries of bound
     * (security, "ip|mac access-group") and class-map (qos) lists, keyed "type|fields", each with
     * the lines naming its users: "access-group : acl" (or "policymap : p") and "interfaces : Fa0/1, Fa0/2".
     * An "any any" entry needs no mask.
     */
    private static Map<String, Set<String>> maskTable(SimDevice d, RunningConfig rc) {
        Map<String, String> used = new LinkedHashMap<>();
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (String i : d.interfaces()) {
            for (String line : rc.lines(SimDevice.block(i))) {
                String[] w = line.split(" ");
                if (line.matches("(ip|mac) access-group .*")) {
                    used.put(w[2], "security");
                    groups.put(w[2], List.of("access-group : " + w[2],
                        "interfaces : " + String.join(", ", boundTo(d, rc, w[0] + " access-group " + w[2] + " "))));
                }
            }
        }
        for (String b : rc.children()) {
            for (String line : b.startsWith("class-map ") ? rc.lines(b) : List.<String>of()) {
                String[] w = line.split(" ");
                if (line.startsWith("match access-group ")) {
                    used.putIfAbsent(w[w.length - 1], "qos");
                    List<String> uses = new ArrayList<>();
                    for (String p : rc.children()) {
                        if (p.startsWith("policy-map ") && rc.children(p).contains("class " + b.substring(10))) {
                            uses.add("policymap : " + p.substring(11));
                            uses.add("interfaces : " + String.join(", ", boundTo(d, rc, "service-policy input " + p.substring(11))));
                        }
                    }
                    groups.putIfAbsent(w[w.length - 1], uses);
                }
            }
        }
        Map<String, Set<String>> masks = new LinkedHashMap<>();
        Map<String, List<String>> acls = acls(rc);
        for (Map.Entry<String, String> u : used.entrySet()) {
            List<String> acl = acls.get(u.getKey());
            for (String ace : acl == null ? List.<String>of() : acl.subList(1, acl.size())) {
                String[] w = ace.split(" ");
                List<String> fields = acl.get(0).endsWith("MAC") ? macFields(w)
                    : ipFields(w, acl.get(0).startsWith("Extended"));
                if (fields.isEmpty()) {
                    continue;
                }
                masks.computeIfAbsent(u.getValue() + "|" + String.join(", ", fields), k -> new LinkedHashSet<>())
                    .addAll(groups.get(u.getKey()));
            }
        }
        return masks;
    }

    /** show mls masks: the masks of the running configuration (maskTable), numbered. */
    private static Reply masks(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Set<String>> m : maskTable(c.dev, c.dev.running).entrySet()) {
            out.add("Mask" + ++n);
            out.add("  mask type : " + m.getKey().substring(0, m.getKey().indexOf('|')));
            out.add("  fields : " + m.getKey().substring(m.getKey().indexOf('|') + 1));
            m.getValue().forEach(b -> out.add("  " + b));
        }
        return Reply.lines(out);
    }

    /** show vlan access-map [name]: per map entry its match clauses and action, as VlanConfigParser reads them. */
    private static Reply vlanMaps(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String b : c.dev.running.children()) {
            String[] w = b.split(" ");
            if (!b.startsWith("vlan access-map ") || w.length < 4 || !c.arg(0).isEmpty() && !c.arg(0).equals(w[2])) {
                continue;
            }
            String ip = c.dev.running.value("match ip address", b);
            String mac = c.dev.running.value("match mac address", b);
            String action = c.dev.running.value("action", b);
            out.add("Vlan access-map \"" + w[2] + "\" " + w[3]);
            out.add("  Match clauses:");
            if (ip != null) {
                out.add("    ip  address: " + ip);
            }
            if (mac != null) {
                out.add("    mac address: " + mac);
            }
            out.add("  Action:");
            out.add("    " + (action == null ? "forward" : action));
        }
        return Reply.lines(out);
    }

    /** show vlan filter [access-map m | vlan v]: the VLANs each map filters. */
    private static Reply filters(Handlers.Ctx c) {
        Map<String, TreeSet<Integer>> maps = new LinkedHashMap<>();
        for (String line : c.dev.running.lines()) {
            String[] w = line.split(" ");
            if (line.startsWith("vlan filter ") && w.length == 5) {
                maps.computeIfAbsent(w[2], k -> new TreeSet<>()).addAll(VlanHandlers.ids(w[4]));
            }
        }
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, TreeSet<Integer>> m : maps.entrySet()) {
            boolean wanted = c.arg(0).isEmpty() || c.arg(0).startsWith("access") && c.arg(1).equals(m.getKey())
                || c.arg(0).equals("vlan") && m.getValue().contains(Integer.valueOf(c.arg(1)));
            if (wanted) {
                out.add("VLAN Map " + m.getKey() + " is filtering VLANs:");
                out.add("  " + VlanHandlers.list(m.getValue()));
            }
        }
        return Reply.lines(out);
    }
}
