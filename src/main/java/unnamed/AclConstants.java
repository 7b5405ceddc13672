package unnamed;

/**
 * The choices the access list pages offer: list types, IP wildcards with the subnet masks they
 * stand for, MAC keywords, ethertypes, CoS values and the TCP and UDP port names.
 */
public class AclConstants {

    /** Indexed by AccessList.type; also the "ACL Type" choices. */
    public static final String[] typeNames = { "Standard IP", "Extended IP", "Extended MAC" };

    /** IP address wildcards; maskValues holds the subnet mask of each, at the same index. */
    public static final String[] WILDCARD_OPTIONS = { "any", "host", "0.0.0.255", "0.0.255.255", "0.255.255.255" };

    public static final String[] maskValues = { "any", "host", "255.255.255.0", "255.255.0.0", "255.0.0.0" };

    public static final String[] keywords = { "permit", "deny" };

    /** MAC address wildcards. */
    public static final String[] wildcards = { "any", "host" };

    public static final String[] ethertypes = { "none", "appletalk", "dec-spanning", "decnet-iv", "diagnostic",
        "etype-6000", "etype-8042", "lat", "lavc-sca", "mop-console", "mop-dump", "msdos", "mumps", "netbios",
        "vines-echo", "vines-ip", "xns-idp", "other" };

    /**
     * "none" sits at index 0, so CoS value n is at index n + 1. For example, "5" is at index 6.
     */
    public static final String[] cosValues = { "none", "0", "1", "2", "3", "4", "5", "6", "7" };

    /** TCP port names, "other" last; tcpPorts holds the number of each. */
    public static final String[] tcpNames = { "bgp", "chargen", "daytime", "discard", "domain", "echo", "finger",
        "ftp", "ftp-data", "gopher", "hostname", "irc", "klogin", "kshell", "lpd", "nntp", "pop2", "pop3", "smtp",
        "sunrpc", "tacacs", "talk", "telnet", "time", "uucp", "whois", "www", "other" };

    /**
     * One entry shorter than tcpNames, because "other" has no number. tcpPorts[i] is the port of
     * tcpNames[i] only below the last index. For example, index 0 pairs "bgp" with 179.
     */
    public static final int[] tcpPorts = { 179, 19, 13, 9, 53, 7, 79, 21, 20, 70, 101, 194, 543, 544, 515, 119, 109,
        110, 25, 111, 49, 517, 23, 37, 540, 43, 80 };

    /** The TCP ports a mask-restricted device offers (its operator is always "eq"). */
    public static final String[] STANDARD = { "none", "domain", "ftp", "ftp-data", "pop3", "smtp", "telnet", "www", "other" };

    /** UDP port names, "other" last; udpPorts holds the number of each. */
    public static final String[] udpNames = { "biff", "bootpc", "bootps", "discard", "dnsix", "domain", "echo",
        "mobile-ip", "nameserver", "netbios-dgm", "netbios-ns", "ntp", "rip", "snmp", "snmptrap", "sunrpc", "syslog",
        "tacacs", "talk", "tftp", "time", "who", "xdmcp", "other" };

    /**
     * One entry shorter than udpNames, because "other" has no number. Index 0 pairs "biff" with
     * 512.
     */
    public static final int[] udpPorts = { 512, 68, 67, 9, 195, 53, 7, 434, 42, 138, 137, 123, 520, 161, 162, 111,
        514, 49, 517, 69, 37, 513, 177 };
}
