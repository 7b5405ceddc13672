package switchsim;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): every device the
 * stand-in plays and the cables between them. The first device is the one whose web server the
 * program talks to (the command switch); the others are reached through it as "es&lt;N&gt;".
 *
 * Cluster membership is the command switch's configuration ("cluster enable &lt;name&gt; 0",
 * "cluster member &lt;n&gt; mac-address &lt;mac&gt;"), so configuration commands change it.
 * Read from a cluster file, see cluster.txt for its format.
 */
public final class Network {

    /** A cable between two device ports. */
    public static final class Link {
        public final SimDevice a;
        public final String portA;
        public final SimDevice b;
        public final String portB;

        Link(SimDevice a, String portA, SimDevice b, String portB) {
            this.a = a;
            this.portA = portA;
            this.b = b;
            this.portB = portB;
        }
    }

    /** The far end of a live link: device and port. */
    public static final class End {
        public final SimDevice device;
        public final String port;

        End(SimDevice device, String port) {
            this.device = device;
            this.port = port;
        }
    }

    private final List<SimDevice> devices = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();

    public List<SimDevice> devices() {
        return devices;
    }

    public List<Link> links() {
        return links;
    }

    /** The device the program talks to: the first one of the cluster file. */
    public SimDevice commandSwitch() {
        return devices.get(0);
    }

    /** A device by its cluster-file name or its current host name, or null. */
    public SimDevice device(String name) {
        for (SimDevice d : devices) {
            if (d.id.equals(name) || d.hostname().equals(name)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The device a request's prefix words select: "es&lt;N&gt;" is member N, an IP address or host
     * name the device that has it; with none of these, the command switch. Null for an "es&lt;N&gt;"
     * that is no member.
     */
    public SimDevice select(List<String> prefix) {
        for (String w : prefix) {
            if (w.matches("es\\d+")) {
                return members().get(Integer.parseInt(w.substring(2)));
            }
        }
        for (String w : prefix) {
            for (SimDevice d : devices) {
                if (w.equals(d.ip()) || w.equals(d.hostname())) {
                    return d;
                }
            }
        }
        return commandSwitch();
    }

    /** The cluster name, or null when the command switch has no cluster enabled. */
    public String clusterName() {
        String c = commandSwitch().running.value("cluster enable");
        return c == null || c.isEmpty() ? null : c.split(" ")[0];
    }

    /** Member number to device, the command switch being 0; empty without a cluster. */
    public Map<Integer, SimDevice> members() {
        Map<Integer, SimDevice> m = new TreeMap<>();
        if (clusterName() == null) {
            return m;
        }
        m.put(0, commandSwitch());
        for (String line : commandSwitch().running.lines()) {
            String[] w = line.split(" ");
            if (w.length >= 5 && w[0].equals("cluster") && w[1].equals("member") && w[3].startsWith("mac")) {
                SimDevice d = byMac(w[4]);
                if (d != null) {
                    m.put(Integer.valueOf(w[2]), d);
                }
            }
        }
        return m;
    }

    /** The member number of a device, or -1. */
    public int memberNumber(SimDevice d) {
        for (Map.Entry<Integer, SimDevice> e : members().entrySet()) {
            if (e.getValue() == d) {
                return e.getKey();
            }
        }
        return -1;
    }

    public SimDevice byMac(String mac) {
        for (SimDevice d : devices) {
            if (d.dottedMac().equalsIgnoreCase(SimDevice.dotted(mac))) {
                return d;
            }
        }
        return null;
    }

    /** The other end of the link on a port, when neither end is shut down; else null. */
    public End peer(SimDevice d, String port) {
        for (Link l : links) {
            if (l.a == d && l.portA.equals(port) || l.b == d && l.portB.equals(port)) {
                boolean fromA = l.a == d && l.portA.equals(port);
                End far = fromA ? new End(l.b, l.portB) : new End(l.a, l.portA);
                boolean farShut = far.device.clusterCapable && far.device.isShutdown(far.port);
                return d.isShutdown(port) || farShut ? null : far;
            }
        }
        return null;
    }

    /** The live links of a device, as (own port, far end). */
    public Map<String, End> neighbours(SimDevice d) {
        Map<String, End> out = new LinkedHashMap<>();
        for (Link l : links) {
            String port = l.a == d ? l.portA : l.b == d ? l.portB : null;
            End far = port == null ? null : peer(d, port);
            if (far != null) {
                out.put(port, far);
            }
        }
        return out;
    }

    /**
     * Reads a cluster file. Directives, one a line ("#" starts a comment):
     * device, neighbor, cluster, member, link, up, media, config (see cluster.txt).
     */
    public static Network load(Reader in) throws IOException {
        Network net = new Network();
        BufferedReader r = new BufferedReader(in);
        Map<String, SimDevice> byId = new HashMap<>();
        String line;
        int n = 0;
        while ((line = r.readLine()) != null) {
            n++;
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] w = line.split("\\s+");
            try {
                net.directive(w, line, byId);
            } catch (RuntimeException e) {
                throw new IOException("cluster file line " + n + ": " + line + " (" + e + ")", e);
            }
        }
        for (SimDevice d : net.devices) {
            d.startup = d.running.copy();
        }
        return net;
    }

    private void directive(String[] w, String line, Map<String, SimDevice> byId) {
        switch (w[0]) {
            case "device":
            case "neighbor": {
                Map<String, String> opt = new HashMap<>();
                for (String o : Arrays.copyOfRange(w, 2, w.length)) {
                    opt.put(o.substring(0, o.indexOf('=')), o.substring(o.indexOf('=') + 1).replace('_', ' '));
                }
                SimDevice d = new SimDevice(this, w[1], opt.get("model"), opt.get("ip"), opt.get("mac"),
                    opt.getOrDefault("serial", "FOC0000X000"), opt.get("version"), w[0].equals("device"));
                d.enterprise = opt.containsKey("enterprise") ? opt.get("enterprise").equals("yes")
                    : d.spec().platform.equals("C3550");
                devices.add(d);
                byId.put(w[1], d);
                break;
            }
            case "cluster":
                commandSwitch().running.set("cluster enable " + w[1] + " 0");
                break;
            case "member":
                commandSwitch().running.set("cluster member " + w[1] + " mac-address " + byId.get(w[2]).dottedMac());
                break;
            case "link": {
                SimDevice a = byId.get(w[1]);
                SimDevice b = byId.get(w[3]);
                links.add(new Link(a, portOf(a, w[2]), b, portOf(b, w[4])));
                break;
            }
            case "up":
                byId.get(w[1]).hostPorts.add(SimDevice.canonicalInterface(w[2]));
                break;
            case "media":
                byId.get(w[1]).media.put(SimDevice.canonicalInterface(w[2]), w[3]);
                break;
            case "config": {
                String rest = line.substring(line.indexOf(w[1]) + w[1].length()).trim();
                int bar = rest.indexOf('|');
                SimDevice d = byId.get(w[1]);
                if (bar < 0) {
                    d.running.set(rest);
                } else {
                    d.running.set(rest.substring(bar + 1).trim(),
                        RunningConfig.header(Arrays.asList(rest.substring(0, bar).trim().split(" "))));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown directive " + w[0]);
        }
    }

    private static String portOf(SimDevice d, String port) {
        String p = SimDevice.canonicalInterface(port);
        if (!d.ports.contains(p)) {
            if (d.clusterCapable) {
                throw new IllegalArgumentException(d.id + " has no port " + port);
            }
            d.ports.add(p);
        }
        return p;
    }
}
