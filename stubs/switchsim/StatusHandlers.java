package switchsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): the front-panel status
 * commands — LEDs (show hardware led [port &lt;kind&gt;|module &lt;slot&gt;]), RPS, environment,
 * GigaStack link LEDs, the connector types of the ports and the slot types (show slot &lt;n&gt; type:
 * "Fixed" on switches with GBIC slots, else "NA"). LED colours follow the interface state: STATUS
 * green on a live link, DUPLEX green at full duplex, SPEED green at 100 Mb/s and more.
 */
final class StatusHandlers {

    private StatusHandlers() {
    }

    static void register(Handlers h) {
        h.on("exec", "show hardware led", StatusHandlers::leds);
        h.on("exec", "show hardware led port", StatusHandlers::portLeds);
        // RPS, fans and temperature always give this fixed text here, while a real switch reports
        // what its supply and sensors actually show.
        h.on("exec", "show rps", c -> Reply.text("RPS is not present"));
        h.on("exec", "show env", c -> Reply.text((c.dev.model.contains("PWR")
            ? "FAN 1 is OK\nFAN 2 is OK\nFAN 3 is OK\nFAN 4 is OK\nFAN 5 is OK" : "FAN is OK") + "\nTEMPERATURE is OK"));
        h.on("exec", "show controllers razor", StatusHandlers::razor);
        h.on("exec", "show slot * connector-type", StatusHandlers::connectorTypes);
        h.on("exec", "show slot * type", c -> Reply.values(c.dev.spec().gig > 0 ? "Fixed" : "NA"));
        h.on("exec", "show html lre", c -> Reply.ok()); // no long reach ports on the models played
        h.on("exec", "show hardware led module", c -> {
            String port = "GigabitEthernet0/" + c.arg(0);
            return Reply.text(color(c.dev.ports.contains(port) && c.dev.isConnected(port)));
        });
    }

    private static String color(boolean on) {
        return on ? "GREEN" : "BLACK";
    }

    /** The colours of one kind of LED (status, duplex, speed, inline-power), one per port. */
    static List<String> colors(SimDevice d, String kind) {
        List<String> out = new ArrayList<>();
        for (String p : d.ports) {
            boolean up = d.isConnected(p);
            switch (kind) {
                case "status":
                    out.add(color(up));
                    break;
                case "duplex":
                    out.add(color(up && d.duplex(p).endsWith("full")));
                    break;
                case "speed":
                    out.add(color(up && !d.speed(p).endsWith("10")));
                    break;
                default:
                    out.add("BLACK");
                    break;
            }
        }
        return out;
    }

    /**
     * show hardware led: "LABEL: colours" lines. EA images (3550, 2950) give 6 lines (SYSTEM, RPS,
     * STATUS, UTILIZATION, DUPLEX, SPEED); XL images add MODULE1 and MODULE2 after RPS (8 lines).
     */
    private static Reply leds(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        out.add("SYSTEM: GREEN");
        out.add("RPS: BLACK");
        if (c.dev.family().equals("XL")) {
            out.add("MODULE1: BLACK");
            out.add("MODULE2: BLACK");
        }
        out.add("STATUS: " + String.join(" ", colors(c.dev, "status")));
        out.add("UTILIZATION: GREEN");
        out.add("DUPLEX: " + String.join(" ", colors(c.dev, "duplex")));
        out.add("SPEED: " + String.join(" ", colors(c.dev, "speed")));
        return Reply.lines(out);
    }

    /**
     * show hardware led port &lt;kind&gt;: one colour per port for status, duplex, speed or
     * inline-power; show hardware led port &lt;if&gt;: that port's STATUS, DUPLEX and SPEED colours.
     */
    private static Reply portLeds(Handlers.Ctx c) {
        for (String kind : new String[] {"status", "duplex", "speed", "inline-power"}) {
            if (!c.arg(0).isEmpty() && kind.startsWith(c.arg(0))) {
                return Reply.text(String.join(" ", colors(c.dev, kind)));
            }
        }
        int i = c.dev.ports.indexOf(SimDevice.canonicalInterface(c.rest(0)));
        if (i < 0) {
            return Reply.invalid();
        }
        return Reply.text(colors(c.dev, "status").get(i) + " " + colors(c.dev, "duplex").get(i) + " "
            + colors(c.dev, "speed").get(i));
    }

    /** sh controller razor gig&lt;slot&gt;/&lt;port&gt; link: "up up" on a live GigaStack port, else "down down". */
    private static Reply razor(Handlers.Ctx c) {
        String port = "GigabitEthernet" + c.arg(0).replaceAll("^\\D+", "");
        boolean up = c.dev.ports.contains(port) && c.dev.isConnected(port)
            && c.dev.type(port).equals("1000BaseCX");
        return Reply.text(up ? "up up" : "down down");
    }

    /**
     * show slot &lt;n&gt; connector-type, as values: the type of each port ("10/100BaseTX", or the
     * GBIC of a Gigabit port: GBIC-SX, GBIC-LX, GBIC-ZX, GBIC-T for 1000BaseTX, GBIC-CX_GIGASTACK). XL images put
     * the slot number first, so value k is port k; EA images list the ports from value 0.
     */
    private static Reply connectorTypes(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        if (c.dev.family().equals("XL")) {
            out.add(c.cmd.words.get(2));
        }
        for (String p : c.dev.ports) {
            String t = c.dev.type(p);
            out.add(!c.dev.isGigabit(p) ? t : t.equals("1000BaseCX") ? "GBIC-CX_GIGASTACK"
                : t.equals("1000BaseTX") ? "GBIC-T" : "GBIC-" + t.replace("1000Base", ""));
        }
        return Reply.values(out);
    }
}
