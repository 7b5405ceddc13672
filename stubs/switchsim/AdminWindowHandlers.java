package switchsim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): what the Administration
 * windows send beyond AdminHandlers — "ip name-server" adds to (and "no ip name-server x" takes
 * from) one server list, as IOS keeps it; "clock summer-time" is one setting; show ip traffic
 * (its ARP statistics); clear mac-address-table static|secure; delete and rename of flash files;
 * archive download-sw (recorded in the device's downloads like archive tar); the "info" file an
 * upgrade tar carries.
 */
final class AdminWindowHandlers {

    private AdminWindowHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("clock summer-time");
        h.on("config", "ip name-server", c -> {
            List<String> servers = servers(c.dev);
            for (String s : c.args) {
                if (!servers.contains(s)) {
                    servers.add(s);
                }
            }
            c.dev.running.set("ip name-server " + String.join(" ", servers));
            return Reply.ok();
        });
        h.on("config", "no ip name-server", c -> {
            List<String> servers = servers(c.dev);
            servers.removeAll(c.args.isEmpty() ? new ArrayList<>(servers) : c.args);
            c.dev.running.remove("ip name-server");
            if (!servers.isEmpty()) {
                c.dev.running.set("ip name-server " + String.join(" ", servers));
            }
            return Reply.ok();
        });
        h.on("exec", "show ip traffic", c -> {
            int n = c.net.devices().size();
            // These counters are multiples of the number of devices, not counts of packets
            // exchanged as on a switch.
            return Reply.text("IP statistics:\n  Rcvd:  " + 40 * n + " total, 0 local destination\n\nARP statistics:\n"
                + "  Rcvd: " + 3 * n + " requests, " + 2 * n + " replies, 0 reverse, 0 other\n"
                + "  Sent: " + 2 * n + " requests, " + 3 * n + " replies (0 proxy), 0 reverse");
        });
        h.on("exec", "clear mac-address-table static", c -> clear(c, "static"));
        h.on("exec", "clear mac-address-table secure", c -> clear(c, "secure"));
        h.on("exec", "delete", c -> {
            String file = c.args.isEmpty() ? "" : c.args.get(c.args.size() - 1);
            if (!file.startsWith("flash:")) {
                return Reply.invalid();
            }
            c.dev.flash.keySet().removeIf(f -> f.equals(FlashHandlers.name(file))
                || file.endsWith("/*") && f.startsWith(FlashHandlers.name(file.substring(0, file.length() - 1))));
            return Reply.ok();
        });
        h.on("exec", "rename", c -> {
            String from = FlashHandlers.read(c.dev, c.arg(0));
            if (from != null) {
                c.dev.flash.remove(FlashHandlers.name(c.arg(0)));
                FlashHandlers.write(c.dev, c.arg(1), from);
            }
            // A missing source file still gives OK here, where IOS reports an error.
            return Reply.ok();
        });
        h.on("exec", "archive download-sw", c -> {
            String url = c.args.get(c.args.size() - 1);
            String[] parts = AdminHandlers.tftp(url);
            if (!url.startsWith("tftp:") || parts == null) {
                return Reply.text("%Error opening " + url + " (Timed out)");
            }
            c.dev.downloads.add(url + " -> flash:" + (c.args.contains("/overwrite") ? " (overwrite)" : ""));
            String dir = AdminHandlers.tarDir(parts[1]);
            return Reply.text("Loading " + parts[1] + " from " + parts[0] + " (via Vlan1): !!!!!!!!!!!!!!!!!!!!\n"
                + "extracting info (110 bytes)\nextracting " + dir + "/info.ver (417 bytes)\n[OK - 3584000 bytes]\n"
                + "New software image installed in flash:/" + dir);
        });
    }

    /** The "info" file of an upgrade tar: the image's name, size, the DRAM (MB) and the flash reserve (KB) it needs. */
    static String info(String tar) {
        return "image_name: " + AdminHandlers.tarDir(tar).replace("-tar", "-mz")
            + ".bin\nimage_size: 3584000\nmemory_size: 8\nreserve_size: 64\ninfo_end:";
    }

    private static List<String> servers(SimDevice d) {
        String list = d.running.value("ip name-server");
        return list == null || list.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list.split(" ")));
    }

    /** clear mac-address-table static|secure: drops the configured entries of that kind. */
    private static Reply clear(Handlers.Ctx c, String kind) {
        c.dev.running.remove("mac-address-table " + kind);
        c.dev.running.remove("mac-address-table restricted " + kind);
        if (kind.equals("secure")) {
            for (String p : c.dev.ports) {
                c.dev.running.remove("switchport port-security mac-address", SimDevice.block(p));
            }
        }
        return Reply.ok();
    }
}
