package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): interface commands —
 * show interfaces [&lt;if&gt;] [status|switchport|duplex|speed [actual]|enabled|state], show ip
 * interface brief, and the interface-mode commands that need more than the generic configuration
 * rules ([no] switchport). Plain interface settings (description, shutdown, speed, duplex,
 * switchport access vlan ...) are configuration lines that the show commands read back (see
 * {@link SimDevice}).
 */
final class InterfaceHandlers {

    private InterfaceHandlers() {
    }

    static void register(Handlers h) {
        h.on("exec", "show interfaces", InterfaceHandlers::showInterfaces);
        h.on("exec", "show interfaces status", c -> status(c.dev, c.dev.ports));
        h.on("exec", "show interfaces switchport", c -> VlanHandlers.switchport(c.dev, c.dev.ports));
        h.on("exec", "show ip interface brief", InterfaceHandlers::brief);
        h.on("interface", "switchport", c -> {
            if (!c.args.isEmpty()) {
                return c.store();
            }
            return c.enable("switchport");
        });
        h.on("interface", "no switchport", c -> {
            if (!c.args.isEmpty()) {
                return c.store();
            }
            return c.disable("switchport");
        });
    }

    /** show interfaces; show interfaces &lt;if&gt;; show interfaces &lt;if&gt; status. */
    private static Reply showInterfaces(Handlers.Ctx c) {
        if (c.args.isEmpty()) {
            List<String> out = new ArrayList<>();
            for (String i : c.dev.interfaces()) {
                out.add(detail(c.dev, i));
            }
            return Reply.text(String.join("\n", out));
        }
        String name = c.arg(0);
        int next = 1;
        if (name.matches("[A-Za-z-]+") && c.arg(1).matches("\\d.*")) {
            name += c.arg(next++);
        }
        String i = SimDevice.canonicalInterface(name);
        if (!c.dev.interfaces().contains(i)) {
            return Reply.invalid();
        }
        if (c.arg(next).isEmpty()) {
            return Reply.text(detail(c.dev, i));
        }
        if ("status".startsWith(c.arg(next))) {
            return status(c.dev, List.of(i));
        }
        if ("switchport".startsWith(c.arg(next))) {
            return VlanHandlers.switchport(c.dev, List.of(i));
        }
        if (c.arg(next).matches("duplex|speed|enabled|state")) {
            return Reply.values(PortHandlers.setting(c.dev, i, c.arg(next), c.arg(next + 1).startsWith("act")));
        }
        System.err.println("switchsim: unknown command on " + c.dev.hostname() + ": " + c.cmd);
        return Reply.invalid();
    }

    /** The table InterfaceStatus.parse reads: a header line, then one row per port, no blank lines. */
    static Reply status(SimDevice d, List<String> ports) {
        List<String> out = new ArrayList<>();
        out.add("Port      Name               Status       Vlan       Duplex  Speed Type");
        for (String p : ports) {
            String name = d.description(p);
            out.add(String.format("%-9s %-18s %-12s %-10s %6s %5s %s", SimDevice.shortName(p),
                name.length() > 18 ? name.substring(0, 18) : name, d.status(p), d.vlan(p), d.duplex(p),
                d.speed(p), d.type(p)));
        }
        return Reply.lines(out);
    }

    /** One interface of "show interfaces", with the lines InterfaceParser and the rate counters read. */
    static String detail(SimDevice d, String i) {
        boolean up = d.isConnected(i);
        List<String> out = new ArrayList<>();
        out.add(i + " is " + state(d, i) + ", line protocol is " + (up ? "up" : "down"));
        String hw = i.startsWith("Vlan") ? "EtherSVI" : d.isGigabit(i) ? "Gigabit Ethernet" : "Fast Ethernet";
        out.add("  Hardware is " + hw + ", address is " + d.dottedMac() + " (bia " + d.dottedMac() + ")");
        if (!d.description(i).isEmpty()) {
            out.add("  Description: " + d.description(i));
        }
        String address = d.config(i, "ip address");
        if (address != null && address.split(" ").length >= 2) {
            String[] w = address.split(" ");
            out.add("  Internet address is " + w[0] + "/" + Long.bitCount(RoutingHandlers.ip(w[1])));
        }
        boolean gig = d.isGigabit(i);
        // MTU, bandwidth, delay and load are fixed here, not taken from the configuration or from
        // traffic as on a real switch.
        out.add("  MTU 1500 bytes, BW " + (gig ? "1000000" : "100000") + " Kbit, DLY 100 usec, ");
        out.add("     reliability 255/255, txload 1/255, rxload 1/255");
        out.add("  Encapsulation ARPA, loopback not set");
        if (!i.startsWith("Vlan")) {
            String duplex = d.duplex(i).replace("a-", "");
            String speed = d.speed(i).replace("a-", "");
            out.add("  " + (duplex.equals("half") ? "Half" : duplex.equals("full") ? "Full" : "Auto") + "-duplex, "
                + (speed.equals("auto") ? "Auto-speed" : speed + "Mb/s"));
        }
        int index = Math.max(0, d.interfaces().indexOf(i));
        // Rates are made up, not measured: an up interface at index 2 shows 2200 bits/sec in and
        // 1100 out.
        out.add("  5 minute input rate " + (up ? 2000 + 100 * index : 0) + " bits/sec, " + (up ? 3 : 0) + " packets/sec");
        out.add("  5 minute output rate " + (up ? 1000 + 50 * index : 0) + " bits/sec, " + (up ? 2 : 0) + " packets/sec");
        out.add("     0 output buffer failures, 0 output buffers swapped out");
        return String.join("\n", out);
    }

    /** An interface's state as "show interfaces" words it: administratively down, up or down. */
    static String state(SimDevice d, String i) {
        return d.isShutdown(i) ? "administratively down" : d.isConnected(i) ? "up" : "down";
    }

    /** show ip interface brief: every line has at least five words. */
    private static Reply brief(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Interface              IP-Address      OK? Method Status                Protocol");
        for (String i : c.dev.interfaces()) {
            String address = c.dev.config(i, "ip address");
            out.add(String.format("%-22s %-15s YES %-6s %-21s %s", i,
                address == null ? "unassigned" : address.split(" ")[0], address == null ? "unset" : "NVRAM",
                state(c.dev, i), c.dev.isConnected(i) ? "up" : "down"));
        }
        return Reply.lines(out);
    }
}
