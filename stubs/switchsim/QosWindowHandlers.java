package switchsim;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): what the QoS windows and
 * the AVVID wizards need beyond QosHandlers — the single-value settings they write (a port's DSCP
 * mutation map, a policy class's trust) and the refusal to delete a class map that a policy map
 * uses: "% Class-map c is being used by policy-map p".
 */
final class QosWindowHandlers {

    private QosWindowHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("mls qos dscp-mutation");
        RunningConfig.addKey("trust");
        h.on("config", "no class-map", c -> {
            for (String p : c.dev.running.children()) {
                if (p.startsWith("policy-map ") && c.dev.running.children(p).contains("class " + c.arg(0))) {
                    return Reply.text("% Class-map " + c.arg(0) + " is being used by " + p);
                }
            }
            return c.store();
        });
    }
}
