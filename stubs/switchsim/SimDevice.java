package switchsim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for a switch (a device, which can't be had here): one device's state. Its
 * hardware facts (model, version, MAC, serial, ports) are fixed; everything configurable lives in
 * its running configuration, and the per-interface values that show commands print (status,
 * speed, duplex, VLAN, description) are read from that configuration and from the links.
 */
public final class SimDevice {

    /** Hardware facts of a model: port counts, processor, memory, platform and image names. */
    static final class Spec {
        final int fast;
        final int gig;
        final String processor;
        final String memory;
        final String platform;
        final String image;
        /** "EA" (12.1 EA images: 3550, 2950) or "XL" (12.0 WC images: 29xx-XL, 35xx-XL). */
        final String family;

        Spec(int fast, int gig, String processor, String memory, String platform, String image, String family) {
            this.fast = fast;
            this.gig = gig;
            this.processor = processor;
            this.memory = memory;
            this.platform = platform;
            this.image = image;
            this.family = family;
        }
    }

    static final Map<String, Spec> SPECS = new HashMap<>();

    static {
        SPECS.put("WS-C3550-24", new Spec(24, 2, "PowerPC", "65526K/8192K", "C3550", "c3550-i5q3l2-mz", "EA"));
        SPECS.put("WS-C3550-48", new Spec(48, 2, "PowerPC", "65526K/8192K", "C3550", "c3550-i5q3l2-mz", "EA"));
        SPECS.put("WS-C2950-12", new Spec(12, 0, "RC32300", "20957K", "C2950", "c2950-i6q4l2-mz", "EA"));
        SPECS.put("WS-C2950-24", new Spec(24, 0, "RC32300", "20957K", "C2950", "c2950-i6q4l2-mz", "EA"));
        SPECS.put("WS-C2950G-12-EI", new Spec(12, 2, "RC32300", "20957K", "C2950", "c2950-i6q4l2-mz", "EA"));
        SPECS.put("WS-C2924-XL", new Spec(24, 0, "PowerPC403GA", "7168K/1024K", "C2900XL", "c2900XL-c3h2s-mz", "XL"));
        SPECS.put("WS-C3524-XL", new Spec(24, 2, "PowerPC403", "7168K/1024K", "C3500XL", "c3500XL-c3h2s-mz", "XL"));
        SPECS.put("WS-C3524-PWR-XL", new Spec(24, 2, "PowerPC403", "7168K/1024K", "C3500XL", "c3500XL-c3h2s-mz", "XL"));
        SPECS.put("WS-C3548-XL", new Spec(48, 2, "PowerPC403", "7168K/1024K", "C3500XL", "c3500XL-c3h2s-mz", "XL"));
        SPECS.put("WS-C2924-LRE-XL", new Spec(4, 0, "PowerPC403", "16384K/1024K", "C2900XL", "c2900XL-c3h2s-mz", "XL"));
    }

    private static final String[] IF_NAMES = {"FastEthernet", "GigabitEthernet", "Ethernet", "Vlan",
        "Port-channel", "Loopback", "Tunnel", "Null"};
    private static final Pattern IF_PATTERN = Pattern.compile("([A-Za-z-]+)(\\d.*)");

    /** The name the cluster file gives it (its first host name). */
    public final String id;
    public final String model;
    public String version;
    /** Base MAC address, "00:0B:46:30:89:00". */
    public final String mac;
    public final String serial;
    /** Runs an Enterprise Edition image (show version says so). */
    public boolean enterprise;
    /** False for a CDP neighbour that is no cluster-capable switch (e.g. a router). */
    public final boolean clusterCapable;
    final Spec spec;
    /** Physical ports, full names in front-panel order. */
    public final List<String> ports = new ArrayList<>();
    /** Ports with a host (not a cluster device) on them: their link is up. */
    public final Set<String> hostPorts = new HashSet<>();
    /** GBIC media per Gigabit port, e.g. "1000BaseSX"; "1000BaseSX" when not given. */
    public final Map<String, String> media = new HashMap<>();
    /** Text files on flash, by name (see FlashHandlers). */
    public final Map<String, String> flash = new HashMap<>();
    public RunningConfig running = new RunningConfig();
    public RunningConfig startup;
    long bootTime = System.currentTimeMillis();
    /** Events for "show logging", oldest first (see AdminHandlers). */
    public final List<String> log = new ArrayList<>();
    /** Images the switch was told to fetch ("archive tar /x tftp://..."), oldest first. */
    public final List<String> downloads = new ArrayList<>();
    /** How far "clock set" put the clock ahead of the host's, in milliseconds. */
    long clockOffset;
    /** When the counters, the ARP cache and the dynamic MAC addresses were last cleared. */
    long countersCleared;
    long arpCleared;
    long macCleared;
    /** VTP configuration revision and the time of the last VLAN change. */
    int vtpRevision;
    long vtpModified = bootTime;
    final Network net;

    SimDevice(Network net, String id, String model, String ip, String mac, String serial, String version,
              boolean clusterCapable) {
        this.net = net;
        this.id = id;
        this.model = model;
        this.mac = mac;
        this.serial = serial;
        this.clusterCapable = clusterCapable;
        this.spec = SPECS.getOrDefault(model, SPECS.get("WS-C2950-24"));
        this.version = version != null ? version : spec.family.equals("XL") ? "12.0(5)WC3" : "12.1(11)EA1";
        if (clusterCapable) {
            for (int i = 1; i <= spec.fast; i++) {
                ports.add("FastEthernet0/" + i);
            }
            for (int i = 1; i <= spec.gig; i++) {
                ports.add("GigabitEthernet0/" + i);
            }
            for (int i = 1; model.contains("-LRE-") && i <= 24; i++) {
                ports.add("LongReachEthernet0/" + i);
            }
        }
        running.set("version " + this.version.replaceAll("\\(.*", ""));
        running.set("hostname " + id);
        for (String p : ports) {
            running.block(List.of("interface " + p), true);
        }
        running.set("ip address " + ip + " 255.255.255.0", "interface Vlan1");
        running.set("ip http server");
        running.block(List.of("line con 0"), true);
        running.block(List.of("line vty 0 4"), true);
        startup = running.copy();
        AdminHandlers.log(this, "%SYS-5-RESTART: System restarted --");
    }

    public String hostname() {
        String h = running.value("hostname");
        return h != null ? h : "Switch";
    }

    /** The management address: the first address of a VLAN interface that is up (Vlan1 until moved). */
    public String ip() {
        for (String i : interfaces()) {
            String a = running.value("ip address", block(i));
            if (i.startsWith("Vlan") && a != null && !isShutdown(i)) {
                return a.split(" ")[0];
            }
        }
        return "0.0.0.0";
    }

    /** MAC address in dotted form, "000b.4630.8900". */
    public String dottedMac() {
        return dotted(mac);
    }

    static String dotted(String mac) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toLowerCase(Locale.ROOT);
        return hex.length() != 12 ? mac : hex.substring(0, 4) + "." + hex.substring(4, 8) + "." + hex.substring(8);
    }

    public String family() {
        return spec.family;
    }

    public Spec spec() {
        return spec;
    }

    /** Every interface: the physical ports, then the other interfaces the configuration has (Vlan1 ...). */
    public List<String> interfaces() {
        List<String> all = new ArrayList<>(ports);
        for (String h : running.children()) {
            if (h.startsWith("interface ") && !ports.contains(h.substring(10))) {
                all.add(h.substring(10));
            }
        }
        return all;
    }

    /** The configuration block header of an interface. */
    public static String block(String ifName) {
        return "interface " + canonicalInterface(ifName);
    }

    /** The value of a single-value interface setting, e.g. config(port, "description"), or null. */
    public String config(String ifName, String key) {
        return running.value(key, block(ifName));
    }

    public boolean isShutdown(String ifName) {
        return running.has("shutdown", block(ifName));
    }

    /** Link up: not shut down, and a host or an active link to another device is on the port. */
    public boolean isConnected(String ifName) {
        String p = canonicalInterface(ifName);
        if (isShutdown(p)) {
            return false;
        }
        if (p.startsWith("Vlan")) {
            return true;
        }
        return hostPorts.contains(p) || net.peer(this, p) != null;
    }

    /** The Status column of "show interfaces status": connected, notconnect or disabled. */
    public String status(String ifName) {
        return isShutdown(ifName) ? "disabled" : isConnected(ifName) ? "connected" : "notconnect";
    }

    public boolean isGigabit(String ifName) {
        return canonicalInterface(ifName).startsWith("Gigabit");
    }

    /** The Duplex column: full/half when set, a-full when negotiated on a live link, else auto. */
    public String duplex(String ifName) {
        String d = config(ifName, "duplex");
        if (d != null && !d.equals("auto")) {
            return d;
        }
        return isConnected(ifName) ? "a-full" : "auto";
    }

    /** The Speed column: 10/100/1000 when set, a-100 or a-1000 when negotiated on a live link, else auto. */
    public String speed(String ifName) {
        String s = config(ifName, "speed");
        if (s != null && !s.equals("auto")) {
            return s;
        }
        return isConnected(ifName) ? (isGigabit(ifName) ? "a-1000" : "a-100") : "auto";
    }

    /** The Vlan column: the access VLAN, "trunk" or "routed". */
    public String vlan(String ifName) {
        String b = block(ifName);
        if (running.has("no switchport", b)) {
            return "routed";
        }
        if ("trunk".equals(running.value("switchport mode", b))) {
            return "trunk";
        }
        String v = running.value("switchport access vlan", b);
        return v != null ? v : "1";
    }

    /** The Type column, e.g. "10/100BaseTX" or the GBIC media of a Gigabit port. */
    public String type(String ifName) {
        String p = canonicalInterface(ifName);
        return isGigabit(p) ? media.getOrDefault(p, "1000BaseSX") : "10/100BaseTX";
    }

    /** The port type the cluster lists give, e.g. "100BaseTX". */
    public String linkType(String ifName) {
        if (canonicalInterface(ifName).startsWith("Ethernet")) {
            return "10BaseT";
        }
        return isGigabit(ifName) ? media.getOrDefault(canonicalInterface(ifName), "1000BaseSX") : "100BaseTX";
    }

    public String description(String ifName) {
        String d = config(ifName, "description");
        return d != null ? d : "";
    }

    /** Uptime as IOS words, e.g. "1 day, 2 hours, 3 minutes". */
    public String uptime() {
        // Uptime counts three minutes more than have passed since bootTime, so a fresh device
        // already shows "0 hours, 3 minutes"; a real switch counts from its boot.
        long m = (System.currentTimeMillis() - bootTime) / 60000 + 3;
        long d = m / 1440;
        long h = m / 60 % 24;
        return (d > 0 ? d + (d == 1 ? " day, " : " days, ") : "") + h + (h == 1 ? " hour, " : " hours, ")
            + m % 60 + (m % 60 == 1 ? " minute" : " minutes");
    }

    /** The device's clock: the host's, moved by "clock set". */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Reloads: the running configuration becomes the startup configuration again. */
    public void reload() {
        running = startup.copy();
        bootTime = System.currentTimeMillis();
        AdminHandlers.log(this, "%SYS-5-RESTART: System restarted --");
    }

    /** "fa0/1", "Fa 0/1", "fastEthernet0/1" give "FastEthernet0/1"; "vlan1" gives "Vlan1". */
    public static String canonicalInterface(String name) {
        Matcher m = IF_PATTERN.matcher(name.replace(" ", "").replace("_", ""));
        if (m.matches()) {
            String p = m.group(1).toLowerCase(Locale.ROOT);
            for (String full : IF_NAMES) {
                if (full.toLowerCase(Locale.ROOT).startsWith(p)) {
                    return full + m.group(2);
                }
            }
        }
        return name;
    }

    /** "FastEthernet0/1" gives "Fa0/1", "Vlan1" gives "Vl1". */
    public static String shortName(String name) {
        Matcher m = IF_PATTERN.matcher(canonicalInterface(name));
        return m.matches() ? m.group(1).substring(0, 2) + m.group(2) : name;
    }
}
