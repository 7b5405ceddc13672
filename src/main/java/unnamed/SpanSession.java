/*
 * Turns the text describing one span session into a SpanSession by trimming each line and matching
 * it against a fixed set of labels. Session, destination, encapsulation and filter lines set
 * single fields. RX Only, TX Only and Both lines are expanded by parseVlanList into VLAN labels or
 * full port names, which are merged into portMap so that one entry per source collects the flags
 * from every line that names it.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Objects of this class represent a span session.
 * Use {@link #parse(String)} to generate instances
 * from the text describing a session.
 */
public final class SpanSession {
    /**
     * The first entry, Native, stays as the encapsulation when no Encapsulation line appears;
     * parse stores the text after that label without checking it against this array.
     */
    public static final String[] ENCAPSULATIONS = {
        "Native", "DOT1Q", "ISL",
    };

    /**
     * Stays -1 unless a line starting with Session supplies a number, as in Session 1.
     */
    public int sessionId            = -1;
    /**
     * Keys are the labels built by parseVlanList, such as Vlan 10 or FastEthernet0/1; each value
     * is created once and parse only ever switches its flags on.
     */
    public Map portMap              = new HashMap();  // source name -> DisplayOption
    /**
     * Null when no Destination Ports line appears or its value contains None; otherwise the value
     * after expandPortName.
     */
    public String destinationPorts;
    public String encapsulation     = ENCAPSULATIONS[0];
    public String filterVlans;
    
    private SpanSession() {
    }
    
    /**
     * Replaces a two-letter prefix, matched case-insensitively, with the long interface name and
     * keeps the rest, so Gi0/2 becomes GigabitEthernet0/2; any other prefix returns the input
     * unchanged. The name needs at least two characters, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String expandPortName(String portName) {
        String portPrefix = portName.substring(0, 2).toLowerCase();
        if (portPrefix.equalsIgnoreCase("fa")) {
            return new StringBuffer("FastEthernet").append(portName.substring(2)).toString();
        }
        if (portPrefix.equalsIgnoreCase("Gi")) {
            return new StringBuffer("GigabitEthernet").append(portName.substring(2)).toString();
        }
        if (portPrefix.equalsIgnoreCase("Po")) {
            return new StringBuffer("Port-channel").append(portName.substring(2)).toString();
        }
        return portName;
    }
    
    /**
     * Splits a comma list into labels and expands ranges: tokens starting with a digit become VLAN
     * labels and others become expanded port names. For example, 1,5-6 gives Vlan 1, Vlan 5 and
     * Vlan 6.
     */
    private static String[] parseVlanList(String s) {
        // None anywhere in the text yields an empty array, so no portMap entries are made.
        if (s.indexOf("None") != -1) {
            return new String[0];
        }
        
        int preHyph;
        int postHyph;
        List list = new ArrayList();
        StringTokenizer st = new StringTokenizer(s, ",");
        
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            int hyph = token.indexOf('-');
            
            if (Character.isDigit(token.charAt(0))) {
                if (hyph == -1) {
                    list.add(new StringBuffer("Vlan ").append(token).toString());
                } else {
                    preHyph = Integer.parseInt(token.substring(0, hyph));
                    postHyph = Integer.parseInt(token.substring(hyph + 1));
                    for (int i = preHyph; i <= postHyph; i++) {
                        list.add(new StringBuffer("Vlan ").append(Integer.toString(i)).toString());
                    }
                }
            } else {
                if (hyph == -1) {
                    list.add(expandPortName(token));
                } else {
                    String portPrefix;
                    // The number before the hyphen starts after the first slash, or after the
                    // two-letter prefix when there is no slash, and the text before it is repeated
                    // for each port. Fa0/1-3 gives FastEthernet0/1 to FastEthernet0/3, and Po2-4
                    // gives Port-channel2 to Port-channel4.
                    int slash = token.indexOf("/");
                    if (slash != -1) {
                        preHyph = Integer.parseInt(token.substring(slash+1, hyph));
                        portPrefix = token.substring(0, slash+1);
                    } else {
                        preHyph = Integer.parseInt(token.substring(2, hyph));
                        portPrefix = token.substring(0, 2);
                    }
                    postHyph = Integer.parseInt(token.substring(hyph + 1));
                    for (int i = preHyph; i <= postHyph; i++) {
                        list.add(expandPortName(
                            new StringBuffer(portPrefix)
                                .append(Integer.toString(i))
                                .toString()));
                    }
                }
            }
        }
        
        return (String[]) list.toArray(new String[list.size()]);
    }
    
    /**
     * Blank and unrecognised lines are skipped, and a later line with the same label overwrites
     * the field it sets. IOException and NumberFormatException are rethrown as DeviceException
     * with the original message.
     */
    public static SpanSession parse(String s)
    throws DeviceException {
        SpanSession ret = new SpanSession();
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new StringReader(s));
            String str = null;
            
            while ((str = reader.readLine()) != null) {
                str = str.trim();
                if (str.equals("")) {
                    continue;
                }
                
                if (str.startsWith("Session ")) {
                    ret.sessionId = Integer.parseInt(str.substring("Session ".length()));
                } else if (str.startsWith("Destination Ports:")) {
                    String dports = str.substring("Destination Ports:".length()).trim();
                    // The whole remainder goes to expandPortName as a single name, so only its
                    // first two characters are widened.
                    if (dports.indexOf("None") != -1) {
                        dports = null;
                    } else {
                        dports = expandPortName(dports);
                    }
                    ret.destinationPorts = dports;
                } else if (str.startsWith("Encapsulation:")) {
                    ret.encapsulation = str.substring("Encapsulation:".length()).trim();
                } else if (str.startsWith("Filter VLANs:")) {
                    String vlans = str.substring("Filter VLANs:".length()).trim();
                    if (vlans.indexOf("None") != -1) {
                        vlans = null;
                    }
                    ret.filterVlans = vlans;
                } else if (str.startsWith("RX Only:")) {
                    String[] vlans = parseVlanList(
                        str.substring("RX Only:".length()).trim());
                    for (int i = 0; i < vlans.length; i++) {
                        // Reusing an existing entry lets a source named on both an RX Only line
                        // and a TX Only line end with both flags, the same result as a Both line.
                        DisplayOption option = (DisplayOption) ret.portMap.get(vlans[i]);
                        if (option == null) {
                            option = new DisplayOption();
                            option.label = vlans[i];
                            ret.portMap.put(option.label, option);
                        }
                        option.selected = true;
                    }
                } else if (str.startsWith("TX Only:")) {
                    String[] vlans = parseVlanList(
                        str.substring("TX Only:".length()).trim());
                    for (int i = 0; i < vlans.length; i++) {
                        DisplayOption option = (DisplayOption) ret.portMap.get(vlans[i]);
                        if (option == null) {
                            option = new DisplayOption();
                            option.label = vlans[i];
                            ret.portMap.put(option.label, option);
                        }
                        // TX Only sets just enabledByDefault and leaves selected as it was.
                        option.enabledByDefault = true;
                    }
                } else if (str.startsWith("Both:")) {
                    String[] vlans = parseVlanList(
                        str.substring("Both:".length()).trim());
                    for (int i = 0; i < vlans.length; i++) {
                        DisplayOption option = (DisplayOption) ret.portMap.get(vlans[i]);
                        if (option == null) {
                            option = new DisplayOption();
                            option.label = vlans[i];
                            ret.portMap.put(option.label, option);
                        }
                        option.selected = true;
                        option.enabledByDefault = true;
                    }
                }
            }
        } catch (IOException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } catch (NumberFormatException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        
        return ret;
    }
}
