/*
 * Answers QoS show commands and applies QoS settings on a simulated switch, reading and writing
 * everything through the device's running configuration, so each show command rebuilds its table
 * from the stored lines at the moment it is asked. register adds the config keys and binds each
 * command's word sequence, per mode (exec, config, interface, policymap, policymapclass), to a
 * lambda or a private method. Each table-shaped map starts from a fixed default array: map replays
 * the stored lines over a copy of that default, and setMap applies the new command on top of the
 * result. setMap then deletes the map's old lines and writes one line per target value for the
 * entries whose default differs from that target, in groups of eight. The monitored DSCP values of
 * an interface are kept as a sorted set in one config line, which monitor and its no form merge
 * into or remove from.
 */
package switchsim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): QoS, in the forms the
 * 3550 driver (VegasCliCommands) and the 2950 driver (CiscoQosCli) read — show mls qos, show mls
 * qos interface &lt;if&gt; [statistics|queueing|buffers], show mls qos maps
 * ip-prec-dscp|cos-dscp|policed-dscp|dscp-cos|dscp-mutation, show mls qos aggregate-policer, show
 * wrr-queue cos-map|bandwidth, show class-map [c], show policy-map [p]; and the settings behind
 * them: mls qos, mls qos map ..., mls qos aggregate-policer, mls qos min-reserve, wrr-queue ...
 * (global and per interface), priority-queue out, mls qos trust|cos|monitor, class-map and
 * policy-map blocks (policy-map p / class c / set, police).
 *
 * Maps are kept as IOS keeps them, one line per target value ("mls qos map policed-dscp 10 12 to
 * 8", "wrr-queue cos-map 2 4 5"), rewritten after every change.
 */
final class QosHandlers {

    private static final int[] IDENTITY = new int[64];
    private static final int[] DSCP_COS = new int[64];
    private static final int[] COS_DSCP = {0, 8, 16, 24, 32, 40, 48, 56};
    private static final int[] COS_QUEUE = {1, 1, 2, 2, 3, 3, 4, 4};
    private static final int[] THRESHOLDS = new int[64];
    /** The DSCP values the 2950 dscp-cos table lists. */
    private static final int[] DSCP_COS_COLUMNS = {0, 8, 10, 16, 18, 24, 26, 32, 34, 40, 46, 48, 56};

    static {
        for (int i = 0; i < 64; i++) {
            IDENTITY[i] = i;
            DSCP_COS[i] = i / 8;
            THRESHOLDS[i] = 1;
        }
    }

    private QosHandlers() {
    }

    static void register(Handlers h) {
        for (String k : new String[] {"mls qos map ip-prec-dscp", "mls qos map cos-dscp", "mls qos aggregate-policer *",
                "mls qos min-reserve *", "wrr-queue bandwidth", "wrr-queue queue-limit", "wrr-queue min-reserve *",
                "wrr-queue threshold *", "wrr-queue random-detect max-threshold *", "service-policy input",
                "service-policy output", "police", "set ip", "mls qos monitor dscp"}) {
            RunningConfig.addKey(k);
        }
        h.on("exec", "show mls qos", c -> c.args.isEmpty()
            ? Reply.text("QoS is " + (c.dev.running.has("mls qos") ? "enabled" : "disabled")) : Reply.invalid());
        h.on("exec", "show mls qos interface", QosHandlers::showInterface);
        h.on("exec", "show mls qos maps", QosHandlers::showMap);
        h.on("exec", "show mls qos aggregate-policer", QosHandlers::showPolicers);
        h.on("exec", "show wrr-queue cos-map", c -> {
            int[] q = map(c.dev, null, "wrr-queue cos-map", COS_QUEUE, false);
            return Reply.text("CoS Value      :" + row(IDENTITY, 0, 8, "%3d") + "\nPriority Queue :" + row(q, 0, 8, "%3d"));
        });
        h.on("exec", "show wrr-queue bandwidth", c -> {
            String w = c.dev.running.value("wrr-queue bandwidth");
            if (c.dev.running.has("no wrr-queue bandwidth")) {
                return Reply.text("WRR bandwidth is disabled");
            }
            int[] weights = ints(w == null ? "25 25 25 25" : w);
            return Reply.text("WRR Queue  :   1   2   3   4\nBandwidth  :" + row(weights, 0, 4, "%4d"));
        });
        h.on("exec", "show class-map", QosHandlers::showClassMaps);
        h.on("exec", "show policy-map", QosHandlers::showPolicyMaps);
        h.on("config", "no wrr-queue bandwidth", c -> c.disable("wrr-queue bandwidth"));
        h.on("config", "no mls qos aggregate-policer", c -> {
            for (String p : c.dev.running.children()) {
                for (String cl : c.dev.running.children(p)) {
                    if (p.startsWith("policy-map ") && c.dev.running.has("police aggregate " + c.arg(0), p, cl)) {
                        return Reply.text("% Policer " + c.arg(0) + " is used by " + p);
                    }
                }
            }
            return c.store();
        });
        h.on("config", "mls qos map policed-dscp", c -> setMap(c, "mls qos map policed-dscp", IDENTITY, true));
        h.on("config", "mls qos map dscp-cos", c -> setMap(c, "mls qos map dscp-cos", DSCP_COS, true));
        h.on("config", "mls qos map dscp-mutation", c -> setMap(c, "mls qos map dscp-mutation " + c.arg(0), IDENTITY, true));
        h.on("config,interface", "wrr-queue cos-map", c -> setMap(c, "wrr-queue cos-map", COS_QUEUE, false));
        h.on("interface", "wrr-queue dscp-map", c -> setMap(c, "wrr-queue dscp-map", THRESHOLDS, false));
        h.on("interface", "mls qos monitor", QosHandlers::monitor);
        h.on("interface", "no mls qos monitor dscp", c -> {
            TreeSet<Integer> kept = monitored(c.dev, c.iface());
            kept.removeAll(Arrays.asList(box(ints(c.rest(0)))));
            writeMonitored(c, kept);
            return Reply.ok();
        });
        h.on("policymap", "class", c -> {
            c.dev.running.block(List.of(c.block(), "class " + c.arg(0)), true);
            return Reply.ok();
        });
        h.on("policymapclass", "set ip", c -> {
            String line = "set ip " + (c.arg(0).matches("\\d+") ? "precedence " : "") + c.rest(0);
            c.dev.running.set(line, c.cmd.path.toArray(new String[0]));
            return Reply.ok();
        });
    }

    /** The numbers in a text. */
    static int[] ints(String text) {
        return Arrays.stream(text.trim().split("\\s+")).filter(s -> s.matches("\\d+")).mapToInt(Integer::parseInt).toArray();
    }

    private static Integer[] box(int[] a) {
        return Arrays.stream(a).boxed().toArray(Integer[]::new);
    }

    /** Values from..to of a map as a table row, e.g. "  0  8 16". */
    private static String row(int[] values, int from, int to, String format) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < to && i < values.length; i++) {
            b.append(String.format(format, values[i]));
        }
        return b.toString();
    }

    /** 64 values in four rows of 16, as the 64-entry maps are listed. */
    private static String rows64(int[] map) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 64; i += 16) {
            b.append("\n     ").append(row(map, i, i + 16, "%3d"));
        }
        return b.toString();
    }

    /**
     * A map from its lines, applied in order over the default: "prefix in.. to out" (to form) or
     * "prefix out in.." (the wrr-queue forms, queue or threshold first). block: an interface, or null.
     */
    static int[] map(SimDevice d, String block, String prefix, int[] dflt, boolean toForm) {
        int[] m = dflt.clone();
        int skip = prefix.split(" ").length;
        for (String line : block == null ? d.running.lines() : d.running.lines(block)) {
            if (line.startsWith(prefix + " ")) {
                apply(m, Arrays.copyOfRange(line.split(" "), skip, line.split(" ").length), toForm);
            }
        }
        return m;
    }

    private static void apply(int[] m, String[] w, boolean toForm) {
        int to = Arrays.asList(w).indexOf("to");
        int target = Integer.parseInt(toForm ? w[to + 1] : w[0]);
        for (int i = toForm ? 0 : 1; i < (toForm ? to : w.length); i++) {
            int k = Integer.parseInt(w[i]);
            if (k >= 0 && k < m.length) {
                m[k] = target;
            }
        }
    }

    /** Applies a map command and rewrites the map's lines: one per changed target, at most 8 values each. */
    private static Reply setMap(Handlers.Ctx c, String prefix, int[] dflt, boolean toForm) {
        String block = c.block();
        String[] path = block == null ? new String[0] : new String[] {block};
        int[] m = map(c.dev, block, prefix, dflt, toForm);
        String[] w = c.cmd.words.subList(prefix.split(" ").length, c.cmd.words.size()).toArray(new String[0]);
        try {
            apply(m, w, toForm);
        } catch (RuntimeException e) {
            return Reply.invalid();
        }
        c.dev.running.remove(prefix, path);
        for (int target = 0; target < 64; target++) {
            List<String> keys = new ArrayList<>();
            for (int k = 0; k < m.length; k++) {
                if (m[k] == target && dflt[k] != target) {
                    keys.add(String.valueOf(k));
                }
            }
            for (int i = 0; i < keys.size(); i += 8) {
                String in = String.join(" ", keys.subList(i, Math.min(i + 8, keys.size())));
                c.dev.running.set(Arrays.asList(path), toForm ? prefix + " " + in + " to " + target
                    : prefix + " " + target + " " + in);
            }
        }
        return Reply.ok();
    }

    private static TreeSet<Integer> monitored(SimDevice d, String port) {
        String v = d.config(port, "mls qos monitor dscp");
        return new TreeSet<>(Arrays.asList(box(ints(v == null ? "" : v))));
    }

    private static void writeMonitored(Handlers.Ctx c, TreeSet<Integer> dscps) {
        c.dev.running.remove("mls qos monitor dscp", c.block());
        if (!dscps.isEmpty()) {
            c.dev.running.set("mls qos monitor dscp " + dscps.toString().replaceAll("[\\[\\],]", ""), c.block());
        }
    }

    /** mls qos monitor [packets|bytes|dscp d1 .. d8]: the counter unit, or more monitored DSCP values. */
    private static Reply monitor(Handlers.Ctx c) {
        if (c.arg(0).equals("dscp")) {
            TreeSet<Integer> dscps = monitored(c.dev, c.iface());
            dscps.addAll(Arrays.asList(box(ints(c.rest(1)))));
            writeMonitored(c, dscps);
            return Reply.ok();
        }
        c.dev.running.remove("mls qos monitor packets", c.block());
        c.dev.running.remove("mls qos monitor bytes", c.block());
        return c.store();
    }

    /** show mls qos interface &lt;if&gt; [statistics|queueing|buffers]. */
    private static Reply showInterface(Handlers.Ctx c) {
        int last = c.args.size() - 1;
        String kind = last > 0 && c.arg(last).matches("statistics|queueing|buffers") ? c.arg(last) : "";
        String port = VlanHandlers.iface(c.rest(0).replaceAll(" ?(statistics|queueing|buffers)$", ""));
        SimDevice d = c.dev;
        if (!d.ports.contains(port)) {
            return Reply.invalid();
        }
        String b = SimDevice.block(port);
        List<String> out = new ArrayList<>();
        out.add(port);
        switch (kind) {
            case "statistics":
                String unit = d.running.has("mls qos monitor bytes", b) ? "bytes" : "pkts";
                long[] t = PortHandlers.traffic(d, port);
                long in = unit.equals("bytes") ? t[2] : t[3];
                long eg = unit.equals("bytes") ? t[0] : t[1];
                TreeSet<Integer> dscps = monitored(d, port);
                for (String dir : new String[] {"Ingress", "Egress"}) {
                    long n = dir.equals("Ingress") ? in : eg;
                    out.add(dir);
                    out.add("  dscp: incoming   no_change  classified policed    dropped (in " + unit + ")");
                    // Only DSCP 0 receives the port's traffic count, and the policed and dropped
                    // columns are always 0, unlike a real switch, which counts each packet under
                    // the DSCP it carries and counts what it polices and drops.
                    for (int dscp : dscps) {
                        long k = dscp == 0 ? n : 0;
                        out.add(String.format("  %-6s %10d %10d %10d %10d %10d", dscp + ":", k, k, 0, 0, 0));
                    }
                    long others = dscps.contains(0) ? 0 : n;
                    out.add(String.format("Others: %10d %10d %10d %10d %10d", others, others, 0, 0, 0));
                }
                out.add("WRED drop counts:");
                break;
            case "queueing":
                String w = d.running.value("wrr-queue bandwidth", b);
                out.add("Egress  expedite queue: " + (d.running.has("priority-queue out", b) ? "ena" : "dis"));
                out.add("wrr bandwidth weights:");
                out.add("qid-weights");
                addPairs(out, ints(w == null ? "25 25 25 25" : w), 1);
                if (d.isGigabit(port)) {
                    out.add("Dscp-threshold map:" + rows64(map(d, b, "wrr-queue dscp-map", THRESHOLDS, false)));
                }
                out.add("Cos-queue map:");
                out.add("cos-qid");
                addPairs(out, map(d, b, "wrr-queue cos-map", COS_QUEUE, false), 0);
                break;
            case "buffers":
                if (d.isGigabit(port)) {
                    String limit = d.running.value("wrr-queue queue-limit", b);
                    out.add("Notify Q depth:");
                    out.add("qid-size");
                    addPairs(out, ints(limit == null ? "25 25 25 25" : limit), 1);
                    out.add("qid WRED thresh1 thresh2");
                    for (int q = 1; q <= 4; q++) {
                        String wred = d.running.value("wrr-queue random-detect max-threshold " + q, b);
                        String tail = d.running.value("wrr-queue threshold " + q, b);
                        int[] th = ints(wred != null ? wred : tail != null ? tail : "100 100");
                        out.add(String.format("%-3d %-4s %-7d %d", q, wred != null ? "ena" : "dis", th[0], th[1]));
                    }
                } else {
                    int[] sizes = new int[8];
                    for (int q = 1; q <= 8; q++) {
                        String v = d.running.value("mls qos min-reserve " + q);
                        sizes[q - 1] = v == null ? 100 : Integer.parseInt(v);
                    }
                    int[] select = {1, 2, 3, 4};
                    for (int q = 1; q <= 4; q++) {
                        String v = d.running.value("wrr-queue min-reserve " + q, b);
                        select[q - 1] = v == null ? q : Integer.parseInt(v);
                    }
                    out.add("Minimum reserve buffer size:");
                    out.add(row(sizes, 0, 8, " %d"));
                    out.add("Minimum reserve buffer level select:");
                    out.add(row(select, 0, 4, " %d") + " ");
                }
                break;
            default:
                String trust = d.running.value("mls qos trust", b);
                String cos = "0";
                for (String line : d.running.lines(b)) {
                    cos = line.matches("mls qos cos \\d+") ? line.substring(12) : cos;
                }
                String policy = d.running.value("service-policy input", b);
                out.add("trust state: " + (trust == null ? "not trusted" : "trust " + trust));
                out.add("COS override: " + (d.running.has("mls qos cos override", b) ? "ena" : "dis"));
                if (policy != null) {
                    out.add("Attached policy-map for Ingress: " + policy);
                }
                out.add("default COS: " + cos);
                String mutation = d.running.value("mls qos dscp-mutation", b);
                if (mutation != null) {
                    out.add("DSCP Mutation Map: " + mutation);
                }
                break;
        }
        return Reply.lines(out);
    }

    /** Lines " k - v " for k counted from first (the space after v ends the value for getQueueWeights). */
    private static void addPairs(List<String> out, int[] values, int first) {
        for (int i = 0; i < values.length; i++) {
            out.add(" " + (i + first) + " - " + values[i] + " ");
        }
    }

    /** show mls qos maps &lt;name&gt;: the map's header, then its values after "dscp:"/"cos:" labels. */
    private static Reply showMap(Handlers.Ctx c) {
        SimDevice d = c.dev;
        switch (c.arg(0)) {
            case "ip-prec-dscp": {
                String v = d.running.value("mls qos map ip-prec-dscp");
                return Reply.text("IpPrecedence-dscp map:\n  ipprec:" + row(IDENTITY, 0, 8, "%3d")
                    + "\n  --------------------------------\n  dscp:  " + row(v == null ? COS_DSCP : ints(v), 0, 8, "%3d"));
            }
            case "cos-dscp": {
                String v = d.running.value("mls qos map cos-dscp");
                return Reply.text("Cos-dscp map:\n  cos:   " + row(IDENTITY, 0, 8, "%3d")
                    + "\n  --------------------------------\n  dscp:  " + row(v == null ? COS_DSCP : ints(v), 0, 8, "%3d"));
            }
            case "policed-dscp":
                int[] policed = map(d, null, "mls qos map policed-dscp", IDENTITY, true);
                return Reply.text("Policed-dscp map:\n  dscp:" + rows64(policed));
            case "dscp-cos": {
                int[] m = map(d, null, "mls qos map dscp-cos", DSCP_COS, true);
                int[] columns = d.model.startsWith("WS-C3550") ? IDENTITY : DSCP_COS_COLUMNS;
                int[] cos = new int[columns.length];
                for (int i = 0; i < cos.length; i++) {
                    cos[i] = m[columns[i]];
                }
                return Reply.text("Dscp-cos map:\n       dscp:" + row(columns, 0, 64, "%3d")
                    + "\n     -----------------------------------------------\n        cos:" + row(cos, 0, 64, "%3d"));
            }
            case "dscp-mutation": {
                TreeSet<String> names = new TreeSet<>();
                for (String line : d.running.lines()) {
                    if (line.startsWith("mls qos map dscp-mutation ")) {
                        names.add(line.split(" ")[4]);
                    }
                }
                List<String> out = new ArrayList<>();
                for (String n : names) {
                    if (c.arg(1).isEmpty() || c.arg(1).equals(n)) {
                        out.add("Dscp-dscp mutation map:\n   " + n + ":\n  dscp:"
                            + rows64(map(d, null, "mls qos map dscp-mutation " + n, IDENTITY, true)));
                    }
                }
                return Reply.lines(out);
            }
            default:
                return Reply.invalid();
        }
    }

    /** show mls qos aggregate-policer: "aggregate-policer name rate burst exceed-action a" and its users. */
    private static Reply showPolicers(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String line : c.dev.running.lines()) {
            if (line.startsWith("mls qos aggregate-policer ")) {
                String name = line.split(" ")[3];
                if (!c.arg(0).isEmpty() && !c.arg(0).equals(name)) {
                    continue;
                }
                out.add(line.substring("mls qos ".length()));
                List<String> users = new ArrayList<>();
                for (String p : c.dev.running.children()) {
                    for (String cl : c.dev.running.children(p)) {
                        if (p.startsWith("policy-map ") && c.dev.running.has("police aggregate " + name, p, cl)) {
                            users.add(p.substring("policy-map ".length()));
                        }
                    }
                }
                out.add(users.isEmpty() ? "Not used by any policy map" : "Used by policy map " + String.join(", ", users));
            }
        }
        return Reply.lines(out);
    }

    /** show class-map [c]: a header line per class map, its description (listing all only), then its "Match ..." lines. */
    private static Reply showClassMaps(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        int id = 0;
        for (String b : c.dev.running.children()) {
            if (!b.startsWith("class-map ")) {
                continue;
            }
            id++;
            String[] w = b.split(" ");
            String name = w[w.length - 1];
            if (!c.arg(0).isEmpty() && !c.arg(0).equals(name)) {
                continue;
            }
            out.add(" Class Map " + (w.length > 2 ? w[1] : "match-all") + " " + name + " (id " + id + ")");
            String description = c.dev.running.value("description", b);
            if (description != null && c.arg(0).isEmpty()) {
                out.add("   Description: " + description);
            }
            for (String line : c.dev.running.lines(b)) {
                if (line.startsWith("match ")) {
                    out.add("   Match" + line.substring(5));
                }
            }
            out.add("");
        }
        return out.isEmpty() && !c.arg(0).isEmpty() ? Reply.text("Class-map " + c.arg(0) + " does not exist")
            : Reply.lines(out);
    }

    /** show policy-map [p]: per policy map its description and classes with their actions. */
    private static Reply showPolicyMaps(Handlers.Ctx c) {
        List<String> out = new ArrayList<>();
        for (String b : c.dev.running.children()) {
            String name = b.substring(b.indexOf(' ') + 1);
            if (!b.startsWith("policy-map ") || !c.arg(0).isEmpty() && !c.arg(0).equals(name)) {
                continue;
            }
            out.add(" Policy Map " + name);
            String description = c.dev.running.value("description", b);
            if (description != null) {
                out.add("  Description: " + description);
            }
            for (String cl : c.dev.running.children(b)) {
                out.add("  " + cl);
                for (String line : c.dev.running.lines(b, cl)) {
                    out.add("   " + line);
                }
            }
            out.add("");
        }
        return Reply.lines(out);
    }
}
