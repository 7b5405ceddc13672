package switchsim;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): administration — system
 * messages (show logging, fed by {@link #configured} and reloads; service sequence-numbers and
 * service timestamps log datetime change their prefix), clock set, show arp / show ip arp, clear
 * arp-cache, show ip management address, show snmp, show boot, dir flash:, and the software
 * upgrade: archive tar /x tftp://&lt;server&gt;/&lt;file&gt; flash:[/&lt;dir&gt;/] (and the 1900's copy
 * tftp://&lt;server&gt;/&lt;file&gt; opcode) record the request in the device's downloads and print
 * the files the switch extracts. SNMP, NTP, host name, HTTP port, console speed ("line con 0" /
 * "speed n") are plain configuration lines (NTP and SNMP settings read back by show running-config).
 */
final class AdminHandlers {

    private AdminHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"snmp-server community *", "snmp-server host *", "ntp server *", "ntp peer *",
                "ntp authentication-key *", "ntp broadcastdelay", "ntp source", "boot system", "ip name-server",
                "logging buffered", "speed", "exec-timeout", "password", "logging trap"}) {
            RunningConfig.addKey(k);
        }
        h.on("exec", "show logging", AdminHandlers::logging);
        h.on("exec", "clock set", AdminHandlers::clockSet);
        h.on("exec", "show arp", AdminHandlers::arp);
        h.on("exec", "show ip arp", AdminHandlers::arp);
        h.on("exec", "clear arp-cache", c -> {
            c.dev.arpCleared = c.dev.now();
            return Reply.ok();
        });
        h.on("exec", "show ip management address", c -> Reply.text(c.dev.ip()));
        h.on("exec", "show snmp", c -> {
            String contact = c.dev.running.value("snmp-server contact");
            String location = c.dev.running.value("snmp-server location");
            boolean on = false;
            for (String line : c.dev.running.lines()) {
                on |= line.startsWith("snmp-server community ");
            }
            return Reply.text("Chassis: " + c.dev.serial + "\nContact: " + (contact == null ? "" : contact) + "\nLocation: "
                + (location == null ? "" : location) + "\nSNMP agent " + (on ? "enabled" : "disabled"));
        });
        h.on("exec", "show boot", c -> {
            String boot = c.dev.running.value("boot system");
            return Reply.text("BOOT path-list:       " + (boot == null ? "flash:" + image(c.dev) : boot)
                + "\nConfig file:          flash:/config.text\nEnable Break:         no\nManual Boot:          no");
        });
        h.on("exec", "dir", AdminHandlers::dir);
        h.on("exec", "archive tar", AdminHandlers::archive);
        h.on("exec", "copy", c -> {
            // Only a tftp: source is taken here, whereas IOS copy also reads from flash:, nvram:
            // and other file systems.
            if (!c.arg(0).startsWith("tftp:")) {
                return Reply.invalid();
            }
            String[] url = tftp(c.arg(0));
            if (url == null) {
                return Reply.text("%Error opening " + c.arg(0) + " (Timed out)");
            }
            c.dev.downloads.add(c.arg(0) + " -> " + c.rest(1));
            // Nothing is fetched. The byte count is fixed whatever the file, where a real switch
            // reports the size it transferred.
            return Reply.text("Loading " + url[1] + " from " + url[0] + ": !!!!!!!!!!\n[OK - 1130496 bytes]");
        });
    }

    /** Adds an event to the device's log, as "time|%FAC-SEV-MNEMONIC: text". */
    static void log(SimDevice d, String event) {
        // the prefix settings in force when the event is logged shape its line for good
        d.log.add(d.now() + "|" + (d.running.has("service sequence-numbers") ? "s" : "")
            + (d.running.has("service timestamps log datetime") ? "d" : "") + "|" + event);
    }

    /**
     * Logs what a successful configuration command tells: an interface's state changes on
     * shutdown / no shutdown, and "configured" (once per burst of commands).
     */
    static void configured(SimDevice d, Command cmd) {
        String text = cmd.text();
        if (cmd.mode.equals("interface") && text.matches("(no )?shutdown")) {
            String i = cmd.path.get(0).substring("interface ".length());
            boolean down = text.equals("shutdown");
            log(d, "%LINK-" + (down ? "5-CHANGED" : "3-UPDOWN") + ": Interface " + i + ", changed state to "
                + (down ? "administratively down" : d.isConnected(i) ? "up" : "down"));
            log(d, "%LINEPROTO-5-UPDOWN: Line protocol on Interface " + i + ", changed state to "
                + (d.isConnected(i) ? "up" : "down"));
        }
        String last = d.log.isEmpty() ? "" : d.log.get(d.log.size() - 1);
        if (!last.contains("%SYS-5-CONFIG_I") || d.now() - Long.parseLong(last.substring(0, last.indexOf('|'))) > 5000) {
            log(d, "%SYS-5-CONFIG_I: Configured from console by vty0 (127.0.0.1)");
        }
    }

    /** show logging: the logging settings, then the buffer: "[seq: ]time: %FAC-SEV-MNEMONIC: text" per event. */
    private static Reply logging(Handlers.Ctx c) {
        SimDevice d = c.dev;
        int n = d.log.size();
        List<String> out = new ArrayList<>();
        // The dropped, flush and overrun counts and the 4096-byte buffer are fixed here, not taken
        // from the logging settings or real traffic.
        out.add("Syslog logging: enabled (0 messages dropped, 0 flushes, 0 overruns)");
        out.add("    Console logging: level debugging, " + n + " messages logged");
        out.add("    Monitor logging: level debugging, 0 messages logged");
        out.add("    Buffer logging: level debugging, " + n + " messages logged");
        out.add("    File logging: disabled");
        out.add("    Trap logging: level informational, " + n + " message lines logged");
        out.add("");
        out.add("Log Buffer (4096 bytes):");
        out.add("");
        for (int i = 0; i < n; i++) {
            String[] e = d.log.get(i).split("\\|", 3);
            long t = Long.parseLong(e[0]);
            boolean seq = e[1].contains("s");
            boolean date = e[1].contains("d");
            long up = Math.max(0, t - d.bootTime - d.clockOffset) / 1000;
            String time = date ? SystemHandlers.format(d, "MMM dd HH:mm:ss", t)
                : String.format("%02d:%02d:%02d", up / 3600, up / 60 % 60, up % 60);
            out.add((seq ? String.format("%06d: ", i + 1) : "") + time + ": " + e[2]);
        }
        return Reply.lines(out);
    }

    /** clock set hh:mm:ss day month year (or month day year): moves the device's clock. */
    private static Reply clockSet(Handlers.Ctx c) {
        for (String pattern : new String[] {"HH:mm:ss d MMM yyyy", "HH:mm:ss MMM d yyyy"}) {
            try {
                long t = SystemHandlers.format(c.dev, pattern).parse(c.rest(0)).getTime();
                c.dev.clockOffset = t - System.currentTimeMillis();
                return Reply.ok();
            } catch (ParseException e) {
                // try the other order
            }
        }
        return Reply.invalid();
    }

    /** show arp: this device's addresses and those of the devices on its networks (cleared for a minute by clear arp-cache). */
    private static Reply arp(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Protocol  Address          Age (min)  Hardware Addr   Type   Interface");
        Map<String, long[]> mine = RoutingHandlers.addresses(c.dev);
        for (Map.Entry<String, long[]> m : mine.entrySet()) {
            out.add(String.format("Internet  %-15s %10s   %-14s  ARPA   %s", RoutingHandlers.dotted(m.getValue()[0]), "-",
                c.dev.dottedMac(), m.getKey()));
        }
        if (c.dev.now() - c.dev.arpCleared < 60000) {
            return Reply.lines(out);
        }
        for (SimDevice r : c.dev.net.devices()) {
            String a = r == c.dev ? null : r.config("Vlan1", "ip address");
            a = a == null && r != c.dev && !r.clusterCapable ? r.ip() : a;
            if (a == null) {
                continue;
            }
            long ip = RoutingHandlers.ip(a.split(" ")[0]);
            for (Map.Entry<String, long[]> m : mine.entrySet()) {
                if ((ip & m.getValue()[1]) == (m.getValue()[0] & m.getValue()[1])) {
                    out.add(String.format("Internet  %-15s %10s   %-14s  ARPA   %s", a.split(" ")[0], "0", r.dottedMac(),
                        m.getKey()));
                }
            }
        }
        return Reply.lines(out);
    }

    /** The running image's file name, e.g. c3550-i5q3l2-mz.121-11.EA1.bin. */
    static String image(SimDevice d) {
        return d.spec().image + "." + d.version.replaceAll("^(\\d+)\\.(\\d+)\\((\\d+)\\)(.*)$", "$1$2-$3.$4") + ".bin";
    }

    /** {server, file} of a URL tftp://server/file the switch reaches, or null (opening it times out). */
    static String[] tftp(String url) {
        String[] parts = url.replaceFirst("^tftp:/*", "").split("/", 2);
        return parts[0].matches("[\\d.]+") && parts.length == 2 ? parts : null;
    }

    /** The directory an upgrade tar extracts to: its file name without ".tar". */
    static String tarDir(String tar) {
        return tar.replaceAll(".*/", "").replaceAll("\\.tar$", "");
    }

    /** dir [flash:]: the image, the configuration, the flash text files and the extracted upgrades. */
    private static Reply dir(Handlers.Ctx c) {
        List<String[]> files = new ArrayList<>();
        files.add(new String[] {"-rwx", "3493764", image(c.dev)});
        files.add(new String[] {"-rwx", String.valueOf(c.dev.startup.render().length()), "config.text"});
        // vlan.dat has a fixed size here, while on a switch it changes with the VLANs stored in
        // it.
        files.add(new String[] {"-rwx", "616", "vlan.dat"});
        for (Map.Entry<String, String> f : c.dev.flash.entrySet()) {
            files.add(new String[] {"-rwx", String.valueOf(f.getValue().length()), f.getKey()});
        }
        for (String download : c.dev.downloads) {
            String file = tarDir(download.substring(0, download.indexOf(" -> ")));
            files.add(new String[] {"drwx", "192", file});
        }
        List<String> out = new ArrayList<>(List.of("Directory of flash:/", ""));
        long used = 0;
        for (int i = 0; i < files.size(); i++) {
            used += Long.parseLong(files.get(i)[1]);
            out.add(String.format("%5d  %s %11s   %s  %s", i + 2, files.get(i)[0], files.get(i)[1],
                SystemHandlers.format(c.dev, "MMM dd yyyy HH:mm:ss", c.dev.bootTime), files.get(i)[2]));
        }
        out.add("");
        out.add("15998976 bytes total (" + (15998976 - used - 3584000L * c.dev.downloads.size()) + " bytes free)");
        return Reply.lines(out);
    }

    /** archive tar /x tftp://server/file.tar flash:[/dir/]: records the request and lists the extracted files. */
    private static Reply archive(Handlers.Ctx c) {
        if (!c.arg(0).equals("/x") || !c.arg(1).startsWith("tftp:")) {
            return Reply.invalid();
        }
        String[] url = tftp(c.arg(1));
        if (url == null) {
            return Reply.text("%Error opening " + c.arg(1) + " (Timed out)");
        }
        if (c.arg(2).equals("flash:") && c.arg(3).equals("info")) { // only the tar's description
            FlashHandlers.write(c.dev, "info", AdminWindowHandlers.info(url[1]));
            return Reply.text("Loading " + url[1] + " from " + url[0] + " (via Vlan1): !\nextracting info (110 bytes)");
        }
        c.dev.downloads.add(c.arg(1) + " -> " + c.rest(2));
        String dir = tarDir(url[1]);
        List<String> out = new ArrayList<>();
        out.add("Loading " + url[1] + " from " + url[0] + " (via Vlan1): !!!!!!!!!!!!!!!!!!!!");
        out.add("extracting info (110 bytes)");
        out.add("extracting " + dir + "/info (417 bytes)");
        // The extracted names and sizes are fixed here, whereas a real switch lists what the tar
        // actually holds.
        out.add("extracting " + dir + "/" + dir.replace("-tar", "-mz") + ".bin (3493764 bytes)!!!!!!!!!!");
        out.add("extracting " + dir + "/html/homepage.htm (3992 bytes)");
        out.add("extracting " + dir + "/info.ver (417 bytes)");
        out.add("[OK - 3584000 bytes]");
        return Reply.lines(out);
    }
}
