package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): what the VLAN windows
 * need beyond VlanHandlers — show vmps and the VMPS servers (vmps server &lt;ip&gt; [primary]), the
 * management VLAN (interface vlan &lt;n&gt; / management, cluster management-vlan &lt;n&gt;: the
 * management address moves to that VLAN interface) and the voice port's appliance trust
 * (switchport priority extend, one setting per port).
 */
final class VlanWindowHandlers {

    private VlanWindowHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("switchport priority extend");
        h.on("exec", "show vmps", c -> vmps(c.dev));
        h.on("config", "vmps server", c -> {
            String address = c.arg(0);
            if (!address.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                return Reply.invalid();
            }
            c.dev.running.remove("vmps server " + address);
            if (c.arg(1).equals("primary")) {
                for (String line : new ArrayList<>(c.dev.running.lines())) {
                    if (line.startsWith("vmps server ") && line.endsWith(" primary")) {
                        c.dev.running.remove(line);
                        c.dev.running.set(line.substring(0, line.length() - " primary".length()));
                    }
                }
            }
            List<String> servers = servers(c.dev);
            c.dev.running.set("vmps server " + address + (c.arg(1).equals("primary") || servers.isEmpty() ? " primary" : ""));
            return Reply.ok();
        });
        h.on("interface", "management", c -> management(c.dev, c.iface()));
        h.on("config", "cluster management-vlan", c -> c.arg(0).matches("\\d+") ? management(c.dev, "Vlan" + c.arg(0))
            : Reply.invalid());
    }

    /** The configured VMPS servers, the primary one first. */
    private static List<String> servers(SimDevice d) {
        List<String> out = new ArrayList<>();
        for (String line : d.running.lines()) {
            if (line.startsWith("vmps server ")) {
                String address = line.split(" ")[2];
                if (line.endsWith(" primary")) {
                    out.add(0, address);
                } else {
                    out.add(address);
                }
            }
        }
        return out;
    }

    /** show vmps: the VQP client status (the primary server is the current one), then the reconfirmation status. */
    private static Reply vmps(SimDevice d) {
        String retry = d.running.value("vmps retry");
        String reconfirm = d.running.value("vmps reconfirm");
        List<String> out = new ArrayList<>();
        out.add("VQP Client Status:");
        out.add("--------------------");
        out.add("VMPS VQP Version:   1");
        out.add("Reconfirm Interval: " + (reconfirm == null ? "60" : reconfirm) + " min");
        out.add("Server Retry Count: " + (retry == null ? "3" : retry));
        List<String> servers = servers(d);
        for (int i = 0; i == 0 || i < servers.size(); i++) {
            String server = i < servers.size() ? servers.get(i) + (i == 0 ? " (primary, current)" : "") : "";
            out.add((i == 0 ? "VMPS domain server: " : "                    ") + server);
        }
        boolean dynamic = false;
        for (String p : d.ports) {
            dynamic |= "dynamic".equals(d.config(p, "switchport access vlan"));
        }
        out.add("");
        out.add("Reconfirmation status");
        out.add("---------------------");
        // This stub derives the VMPS action only from whether any port is set to dynamic and sends
        // no VQP queries, whereas a real switch reports the outcome of its last reconfirmation
        // with the VMPS server.
        out.add("VMPS Action:         " + (dynamic ? "No Host" : "No Dynamic Port"));
        return Reply.lines(out);
    }

    /** Moves the management address to interface target (VlanN) and shuts the VLAN interface it leaves. */
    private static Reply management(SimDevice d, String target) {
        if (target == null || !target.startsWith("Vlan")) {
            return Reply.invalid();
        }
        int vlan = Integer.parseInt(target.substring(4));
        if (!VlanHandlers.vlans(d).contains(vlan)) {
            return Reply.text("%VLAN " + vlan + " does not exist.");
        }
        for (String i : d.interfaces()) {
            String address = d.config(i, "ip address");
            if (i.startsWith("Vlan") && !i.equals(target) && address != null && !d.isShutdown(i)) {
                d.running.remove("ip address", SimDevice.block(i));
                d.running.set("shutdown", SimDevice.block(i));
                d.running.set("ip address " + address, SimDevice.block(target));
                break;
            }
        }
        d.running.remove("shutdown", SimDevice.block(target));
        return Reply.ok();
    }
}
