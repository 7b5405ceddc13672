package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): what the port windows
 * need beyond the other areas — the single-value interface settings they write (EtherChannel
 * groups, LACP priority, load balance, flow control, port security, suppression levels and the
 * storm control of the XL images) and show port storm-control [broadcast|multicast|unicast], the
 * XL storm control table: one 9-word row per port, "Fa0/1 &lt;Disabled|Filter|Shutdown&gt;
 * &lt;Forwarding|Blocking&gt; rising falling current &lt;Enabled|Disabled&gt; Below rising 0",
 * thresholds in packets per second, from the interface lines "port storm-control t action
 * filter|shutdown", "port storm-control t trap" and "port storm-control t threshold rising r
 * falling f".
 */
final class PortWindowHandlers {

    private PortWindowHandlers() {
    }

    static void register(Handlers h) {
        for (String key : new String[] {"channel-group", "port group", "lacp port-priority", "port-channel load-balance",
                "flowcontrol", "switchport port-security maximum", "switchport port-security violation",
                "port security max-mac-count", "port security action", "port storm-control * action",
                "port storm-control * threshold", "switchport * level"}) {
            RunningConfig.addKey(key);
        }
        h.on("exec", "show port storm-control", c -> {
            String type = c.arg(0).isEmpty() ? "broadcast" : c.arg(0);
            if (!type.matches("broadcast|multicast|unicast")) {
                return Reply.invalid();
            }
            List<String> out = new ArrayList<>();
            out.add("Interface Action   Status     Rising Falling Current Trap     Trap status  Sent");
            for (String p : c.dev.ports) {
                String b = SimDevice.block(p);
                String action = c.dev.running.value("port storm-control " + type + " action", b);
                String[] threshold = String.valueOf(c.dev.running.value("port storm-control " + type + " threshold", b))
                    .replace("null", "rising 0 falling 0").split(" ");
                long rising = Long.parseLong(threshold[1]);
                // Current is fixed in this stub at 3 packets per second on a connected port and 0
                // otherwise, so only a rising threshold below 3 shows Blocking; a real switch
                // reports the measured rate.
                long current = c.dev.isConnected(p) ? 3 : 0;
                boolean above = action != null && current > rising;
                out.add(String.format("%-9s %-8s %-10s %6d %7s %7d %-8s %s rising 0", SimDevice.shortName(p),
                    action == null ? "Disabled" : action.equals("shutdown") ? "Shutdown" : "Filter",
                    above ? "Blocking" : "Forwarding", rising, threshold.length > 3 ? threshold[3] : "0", current,
                    c.dev.running.has("port storm-control " + type + " trap", b) ? "Enabled" : "Disabled",
                    above ? "Above" : "Below"));
            }
            return Reply.lines(out);
        });
    }
}
