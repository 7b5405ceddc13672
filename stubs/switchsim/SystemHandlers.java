package switchsim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): system commands —
 * show version, the running and startup configuration, write memory, reload (which starts the
 * image "boot system" names), show clock,
 * show ip alias. The host name, like every plain setting, is a configuration line
 * ("configure hostname x" is stored by the generic rules).
 */
final class SystemHandlers {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "switchsim-reload");
        t.setDaemon(true);
        return t;
    });
    private static final Map<SimDevice, ScheduledFuture<?>> RELOADS = new HashMap<>();

    private SystemHandlers() {
    }

    static void register(Handlers h) {
        h.on("exec", "show version", c -> Reply.text(version(c.dev)));
        h.on("exec", "show running-config", c -> Reply.text(configText(c.dev.running)));
        h.on("exec", "show startup-config", c -> Reply.text(configText(c.dev.startup)));
        h.on("exec", "write memory", SystemHandlers::save);
        h.on("exec", "copy running-config startup-config", SystemHandlers::save);
        h.on("exec", "reload", SystemHandlers::reload);
        h.on("exec", "show reload", c -> Reply.text(RELOADS.containsKey(c.dev)
            ? "Reload scheduled in " + RELOADS.get(c.dev).getDelay(TimeUnit.MINUTES) + " minutes"
            : "No reload is scheduled."));
        h.on("exec", "show clock", c -> Reply.text(clock(c.dev)));
        h.on("exec", "show ip alias", SystemHandlers::ipAlias);
    }

    /** The text ClusterCommands.getVersionInfo reads (model, host name, image, serial, version, MAC ...). */
    static String version(SimDevice d) {
        SimDevice.Spec s = d.spec();
        List<String> out = new ArrayList<>();
        out.add("Internetwork Operating System Software ");
        out.add("IOS (tm) " + s.platform + " Software (" + s.image.toUpperCase(Locale.ROOT).replace("-MZ", "-M")
            + "), Version " + d.version + ", RELEASE SOFTWARE (fc1)");
        out.add("Copyright (c) 1986-2002 by the vendor");
        out.add("Compiled Wed 28-Aug-02 10:25 by builder");
        out.add("Image text-base: 0x00003000, data-base: 0x007FFCC4");
        out.add("");
        out.add("ROM: Bootstrap program is " + s.platform + " boot loader");
        out.add("");
        out.add(d.hostname() + " uptime is " + d.uptime());
        out.add("System returned to ROM by power-on");
        out.add("System image file is \"flash:" + AdminHandlers.image(d) + "\"");
        out.add("");
        out.add("cisco " + d.model + " (" + s.processor + ") processor (revision F0) with " + s.memory
            + " bytes of memory.");
        out.add("Processor board ID " + d.serial);
        if (s.platform.equals("C3550")) {
            out.add("Running Layer2/3 Switching Image");
        }
        out.add("Last reset from power-on");
        out.add(s.fast + " FastEthernet/IEEE 802.3 interface(s)");
        if (s.gig > 0) {
            out.add(s.gig + " Gigabit Ethernet/IEEE 802.3 interface(s)");
        }
        out.add("");
        out.add("Base ethernet MAC Address: " + d.mac.toUpperCase(Locale.ROOT));
        out.add("Model number: " + d.model);
        out.add("System serial number: " + d.serial);
        out.add("Cluster member capable");
        if (d.enterprise) {
            out.add("Enterprise Edition software");
        }
        out.add("Configuration register is 0xF");
        return String.join("\n", out);
    }

    static String configText(RunningConfig config) {
        String body = config.render();
        return "Building configuration...\n\nCurrent configuration : " + body.length() + " bytes\n" + body;
    }

    /** write memory / copy running-config startup-config: empty output on success. */
    private static Reply save(Handlers.Ctx c) {
        c.dev.startup = c.dev.running.copy();
        // Gives empty output. A real switch prints "Building configuration..." and "[OK]" for
        // write memory.
        return Reply.ok();
    }

    /** reload: at once; reload in &lt;minutes&gt;; reload cancel. The running configuration becomes the startup one. */
    private static Reply reload(Handlers.Ctx c) {
        ScheduledFuture<?> old = RELOADS.remove(c.dev);
        if (old != null) {
            old.cancel(false);
        }
        if (c.arg(0).equals("cancel")) {
            return Reply.ok();
        }
        if (c.arg(0).equals("in")) {
            long minutes = Long.parseLong(c.arg(1).replaceAll(":.*", ""));
            RELOADS.put(c.dev, TIMER.schedule(() -> {
                synchronized (c.net) {
                    RELOADS.remove(c.dev);
                    boot(c.dev);
                    c.dev.reload();
                }
            }, minutes, TimeUnit.MINUTES));
            return Reply.ok();
        }
        boot(c.dev);
        c.dev.reload();
        return Reply.ok();
    }

    /** A reload starts the image "boot system flash:&lt;image&gt;-mz.120-5.WC5.bin" names: its version runs from then on. */
    private static void boot(SimDevice d) {
        Matcher m = Pattern.compile("flash:/?" + Pattern.quote(d.spec().image) + "\\.(\\d\\d)(\\d)-(\\d+)\\.(\\w+)\\.bin")
            .matcher(String.valueOf(d.startup.value("boot system")));
        if (m.matches()) {
            d.version = m.group(1) + "." + m.group(2) + "(" + m.group(3) + ")" + m.group(4);
        }
    }

    /** "*10:20:30.123 UTC Mon Mar 1 1993", in the zone of "clock timezone &lt;name&gt; &lt;hours&gt;". */
    static String clock(SimDevice d) {
        return "*" + format(d, "HH:mm:ss.SSS '" + zone(d)[0] + "' EEE MMM d yyyy", d.now());
    }

    /** {name, hours} of "clock timezone", UTC 0 when not set. */
    private static String[] zone(SimDevice d) {
        return (d.running.value("clock timezone") + " UTC 0").replace("null ", "").split(" ");
    }

    /** A SimpleDateFormat pattern for the device's time zone. */
    static SimpleDateFormat format(SimDevice d, String pattern) {
        String[] tz = zone(d);
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT" + (tz[1].startsWith("-") ? tz[1] : "+" + tz[1])));
        return f;
    }

    /** A moment of the device's clock, formatted in its time zone. */
    static String format(SimDevice d, String pattern, long time) {
        return format(d, pattern).format(new Date(time));
    }

    /** show ip alias: a header line, then interface and address of each interface that has one. */
    private static Reply ipAlias(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("Interface       IP Address      IP Mask         Primary");
        for (String i : c.dev.interfaces()) {
            String a = c.dev.config(i, "ip address");
            if (a != null && a.split(" ").length >= 2) {
                String[] w = a.split(" ");
                out.add(String.format("%-15s %-15s %-15s %s", i, w[0], w[1], w.length > 2 ? "No" : "Yes"));
            }
        }
        return Reply.lines(out);
    }
}
