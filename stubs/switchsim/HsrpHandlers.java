package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): HSRP — show standby
 * brief and show standby, in the order HsrpInfoParser reads them (interface, group, priority,
 * [P], active, standby and virtual address, state); the settings are an interface's lines
 * "standby &lt;g&gt; ip|priority|preempt|name|timers ..." (a missing group number is group 0).
 *
 * The routers of a group are the devices with the same group on the same interface (e.g. Vlan1)
 * and a live address there: the highest priority (then address) is Active, the next Standby.
 */
final class HsrpHandlers {

    private HsrpHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"standby * ip", "standby * priority", "standby * name", "standby * timers",
                "standby * preempt", "standby * authentication"}) {
            RunningConfig.addKey(k);
        }
        h.on("interface", "standby", c -> group(c, false));
        h.on("interface", "no standby", c -> group(c, true));
        h.on("exec", "show standby brief", c -> show(c.dev, true));
        // IOS also accepts an interface or group after show standby, but here any argument gives
        // invalid input.
        h.on("exec", "show standby", c -> c.args.isEmpty() ? show(c.dev, false) : Reply.invalid());
    }

    /** standby [g] ...: stored with the group number; "no standby g" drops the whole group. */
    private static Reply group(Handlers.Ctx c, boolean no) {
        String g = c.arg(0).matches("\\d+") ? c.arg(0) : "0";
        String rest = c.rest(c.arg(0).matches("\\d+") ? 1 : 0);
        String line = "standby " + g + (rest.isEmpty() ? "" : " " + rest);
        if (no) {
            c.dev.running.remove(line, c.block());
        } else {
            c.dev.running.set(line, c.block());
        }
        return Reply.ok();
    }

    private static int priority(SimDevice d, String i, String g) {
        String p = d.config(i, "standby " + g + " priority");
        return p == null ? 100 : Integer.parseInt(p);
    }

    /** The routers of a group, best first; a device appears when its interface is up and has an address. */
    static List<SimDevice> routers(SimDevice d, String i, String g) {
        List<SimDevice> out = new ArrayList<>();
        for (SimDevice r : d.net.devices()) {
            if (r.config(i, "standby " + g + " ip") != null && RoutingHandlers.addresses(r).containsKey(i)) {
                out.add(r);
            }
        }
        // Roles follow priority and address only, and preempt is ignored. A real HSRP router
        // without preempt keeps an active role it already holds.
        out.sort((a, b) -> priority(a, i, g) != priority(b, i, g) ? priority(b, i, g) - priority(a, i, g)
            : Long.compare(RoutingHandlers.addresses(b).get(i)[0], RoutingHandlers.addresses(a).get(i)[0]));
        return out;
    }

    private static String who(SimDevice d, SimDevice r, String i) {
        return r == null ? "unknown" : r == d ? "local" : RoutingHandlers.dotted(RoutingHandlers.addresses(r).get(i)[0]);
    }

    private static Reply show(SimDevice d, boolean brief) {
        List<String> out = new ArrayList<>();
        if (brief) {
            out.add("                     P indicates configured to preempt.");
            out.add("                     |");
            out.add("Interface   Grp Prio P Active addr     Standby addr    Group addr      State");
        }
        for (String i : d.interfaces()) {
            for (String line : d.running.lines(SimDevice.block(i))) {
                String[] w = line.split(" ");
                if (w.length < 3 || w.length > 4 || !w[0].equals("standby") || !w[2].equals("ip")) {
                    continue;
                }
                String g = w[1];
                String vip = w.length == 4 ? w[3] : "unknown"; // no address: learnt from the group
                List<SimDevice> routers = routers(d, i, g);
                int rank = routers.indexOf(d);
                String state = rank < 0 ? "Init" : rank == 0 ? "Active" : rank == 1 ? "Standby" : "Listen";
                SimDevice active = routers.isEmpty() ? null : routers.get(0);
                SimDevice standby = routers.size() > 1 ? routers.get(1) : null;
                boolean preempt = d.running.has("standby " + g + " preempt", SimDevice.block(i));
                if (brief) {
                    out.add(String.format("%-11s %-3s %-4d %-1s %-15s %-15s %-15s %s", SimDevice.shortName(i), g,
                        priority(d, i, g), preempt ? "P" : "", who(d, active, i), who(d, standby, i), vip, state));
                    continue;
                }
                String name = d.config(i, "standby " + g + " name");
                out.add(i + " - Group " + g);
                out.add("  Local state is " + state + ", priority " + priority(d, i, g) + (preempt ? ", may preempt" : ""));
                // Fixed at the HSRP defaults, even when a standby timers line is stored.
                out.add("  Hellotime 3 sec, holdtime 10 sec");
                out.add("  Virtual IP address is " + vip + (w.length == 4 ? " configured" : ""));
                out.add("  Active router is " + who(d, active, i));
                out.add("  Standby router is " + who(d, standby, i));
                if (name != null) {
                    out.add("  Name is " + name);
                }
            }
        }
        return Reply.lines(out);
    }
}
