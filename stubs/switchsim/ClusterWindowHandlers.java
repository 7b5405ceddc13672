package switchsim;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): what the cluster windows
 * need beyond {@link ClusterHandlers}. The members' roles in "show cluster members html" follow
 * the standby command group: the cluster is bound to an HSRP group by name ("cluster
 * standby-group &lt;name&gt;"); that group's standby router is SC, its other routers PC, a member
 * of the command switch's kind (model family) outside it HC, any other member CM. A switch whose
 * configuration has "cluster commander-address &lt;mac&gt; member &lt;n&gt; name &lt;cluster&gt;" (a member
 * of a cluster commanded elsewhere) answers "show cluster" as that member.
 */
final class ClusterWindowHandlers {

    private ClusterWindowHandlers() {
    }

    static void register(Handlers h) {
        RunningConfig.addKey("cluster commander-address");
    }

    /** The discovery type of member number n. */
    static String role(Network net, SimDevice d, int n) {
        SimDevice cmd = net.commandSwitch();
        String group = cmd.running.value("cluster standby-group");
        if (n == 0) {
            return "CC";
        }
        for (String i : d.interfaces()) {
            for (String line : d.running.lines(SimDevice.block(i))) {
                String[] w = line.split(" ");
                if (w.length == 4 && w[0].equals("standby") && w[2].equals("name") && w[3].equals(group)) {
                    return HsrpHandlers.routers(d, i, w[1]).indexOf(d) == 1 ? "SC" : "PC";
                }
            }
        }
        return d.model.regionMatches(0, cmd.model, 0, 8) ? "HC" : "CM";
    }

    /** "show cluster" on a switch that is no member of the cluster played here. */
    static Reply memberOfOther(Handlers.Ctx c) {
        String[] w = String.valueOf(c.dev.running.value("cluster commander-address")).split(" ");
        SimDevice cmd = c.net.byMac(w[0]);
        if (w.length < 5 || cmd == null) {
            return Reply.text("%Cluster not enabled");
        }
        return Reply.lines(ClusterHandlers.member(w[4], w[2], cmd));
    }
}
