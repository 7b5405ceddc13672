/*
 * Turns show interfaces output into lists of InfoRecord objects, and converts interface names
 * between short and long forms. parseShowInterfaces reads the block line by line. It opens a
 * record at each line-protocol header, then fills it from the description and address lines that
 * follow. A record is filed when its address line arrives, and is also filed as a general entry if
 * a swapped-out line follows it. The three lists are instance state that grows with every call and
 * is not cleared here; the getters return read-only views of them. normalizePortName and
 * expandShortName are static and share no state with the parser.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class InterfaceParser {
    /**
     * Marker substrings that parseShowInterfaces looks for anywhere in a line, not only at its
     * start, to decide what kind of line it is reading.
     */
    protected final String lineProtocol = new String("line protocol");
    protected final String upToken = new String("up,");
    protected final String lineProtocolUp = new String("line protocol is up");
    protected final String descriptionPrefix = new String("Description: ");
    protected final String addressPrefix = new String("Internet address is ");
    protected final String swappedOutText = new String("swapped out");
    protected final String routedText = new String("routed");

    /**
     * Index n holds the dotted mask with n leading one bits, so a prefix length of 24 maps
     * straight to 255.255.255.0. A length above 32 has no entry and raises an index exception out
     * of parseShowInterfaces.
     */
    protected final String subnetMasks[] = {
        "0.0.0.0", "128.0.0.0", "192.0.0.0", "224.0.0.0",
        "240.0.0.0", "248.0.0.0", "252.0.0.0", "254.0.0.0",
        "255.0.0.0", "255.128.0.0", "255.192.0.0", "255.224.0.0",
        "255.240.0.0", "255.248.0.0", "255.252.0.0",
        "255.254.0.0", "255.255.0.0", "255.255.128.0",
        "255.255.192.0", "255.255.224.0", "255.255.240.0",
        "255.255.248.0", "255.255.252.0", "255.255.254.0",
        "255.255.255.0", "255.255.255.128", "255.255.255.192",
        "255.255.255.224", "255.255.255.240", "255.255.255.248",
        "255.255.255.252", "255.255.255.254", "255.255.255.255"};

    protected static Logger log = Logger.forLevel(2);

    /**
     * Holds records followed by a swapped-out line; the same record object can also land in
     * entries if an address line comes after it.
     */
    protected List generalEntries = new ArrayList();

    /**
     * Holds every record whose address line was parsed, in input order.
     */
    protected List entries = new ArrayList();

    /**
     * Subset of entries whose header carried both up, and line protocol is up; it holds the same
     * objects as entries.
     */
    protected List upEntries = new ArrayList();

    /**
     * Handles names with no slash. A or B, in either case, map to FastEthernet0/26 or
     * FastEthernet0/27, or Fa0/26 and Fa0/27 in short form. A name with an underscore loses the
     * character two places before it and gains /1, so X12_3 becomes X2_3/1; this needs at least
     * two characters before the underscore. A numeric name becomes Ethernet0/n or Et0/n. Anything
     * else comes back unchanged.
     */
    static public String expandShortName(String iface, boolean longName) {
    if (iface.equalsIgnoreCase("A"))
        if (longName)
                return "FastEthernet0/26";
        else
                return "Fa0/26";
    else if (iface.equalsIgnoreCase("B"))
        if (longName)
                return "FastEthernet0/27";
        else
                return "Fa0/27";
        int io;
        if ((io = iface.indexOf("_"))  != -1)
                return iface.substring(0, io-2) + iface.substring(io-1) +
                "/1";
        // parseInt serves only as a numeric test; any exception sends the name back as given.
        try {
                Integer.parseInt(iface);
        if (longName)
                return "Ethernet0/" + iface;
        else
                return "Et0/" + iface;
        }
        catch (Exception e) { return iface; }
    }

    /**
     * This method returns a list of generic <code>InfoRecord</code>s.
     * These entries are interfaces reported as swapped out.
     */
    public List getGeneralEntries() { return Collections.unmodifiableList(generalEntries); }

    /**
     *
     * Normalizes a port name to its short (e.g. Fa0/0) or long
     * (e.g. FastEthernet0/0) form.
     *
     * @param portName the full name of the port as it appears in the
     *  output  of show port command, show interface command
     * @param longName indicates whether computed name should be
     *  short name (e.g. Fa0/0) or long name (FastEthernet0/0)
     *
     * @return the partially qualified port name for this port, or null
     *  if the slot number is invalid
     */
    static public String normalizePortName(String portName, boolean longName) {

        // Holds the chosen prefix. When no known prefix matches it stays empty, and the result is
        // only the slot/port part, so Serial0/0 yields 0/0.
        StringBuffer nName = new StringBuffer("");
        if (portName == null)
            return null;
        else
            portName = portName.trim();
        // The prefix tests run in this order and look only at the first letters. Ethernet and Et
        // both match Et, and Vlan matches Vl. FDDI and ATM keep their full word in both forms.
        if (portName.startsWith("Et")) {
            if (longName)
                nName.append("Ethernet");
            else
                nName.append("Et");
        }
        else if (portName.startsWith("Fa")) {
            if (longName)
                nName.append("FastEthernet");
            else
                nName.append("Fa");
        }
        else if (portName.startsWith("Gi")) {
            if (longName)
                nName.append("GigabitEthernet");
            else
                nName.append("Gi");
        }
        else if (portName.startsWith("FDDI"))
            nName.append("FDDI"); // fully qualified
        else if (portName.startsWith("Vl") || portName.startsWith("VL")) {
            if (longName)
                nName.append("VLAN");
            else
                nName.append("Vl");
        }
        else if (portName.startsWith("Lo")) {
            if (longName)
                nName.append("LongReachEthernet");
            else
                nName.append("Lo");
        }
        else if (portName.startsWith("ATM"))
        {
            nName.append("ATM");
        }
        // The slot/port part starts one character before the last slash. FastEthernet0/1 has its
        // slash at 13, so 0/1 is appended after Fa or FastEthernet.
        int startIndex = portName.lastIndexOf('/');
        if (startIndex == -1) { // no slot/port separator
            // Without a slash, VLAN names keep the text after the word. Vlan10 with startIndex 5
            // appends 10, and Vl10 with startIndex 3 also appends 10, because the offset is
            // reduced by one when the text is appended.
            if ((portName.startsWith("Vlan") || portName.startsWith("VLAN"))) // vlan
                startIndex = 5;
            else if ((portName.startsWith("Vl") || portName.startsWith("VL"))) // short name vlan
                startIndex = 3;
            else
                return expandShortName(portName, longName);
        }
        else {
            // The one character before the last slash must be a digit. A name such as Port/1 is
            // logged and rejected with null.
            try {
                // this intValue is not used, except to trigger a parse exception
                int intValue = Integer.parseInt(portName.substring(startIndex-1, startIndex));
            }
            catch (NumberFormatException e) {

                log.error("CommonSwitch: Could not find CommonPort because [" + portName
                        + "] is an invalid port name - invalid slot number.");
                return null;
            }
        }
        nName.append(portName.substring(startIndex-1)); //      slot/port
        return nName.toString();
    }


    /**
    * This method returns a list of <code>InfoRecord</code>s for the interfaces
    * that have an Internet address.
    */
    public List getEntries() { return Collections.unmodifiableList(entries); }

    /**
     * Returns a read-only view of records whose header showed both the interface and its line
     * protocol up.
     */
    public List getUpEntries() { return Collections.unmodifiableList(upEntries); }


    /**
     * Adds to the three lists without clearing them. A description or address line with no open
     * record throws DeviceException, and an IOException from the reader is rethrown as
     * DeviceException.
     */
    public void parseShowInterfaces(String block) throws DeviceException {
        LineNumberReader reader = new LineNumberReader(new StringReader(block));
        String line;
        InfoRecord record = null;
        try {
            while ((line = reader.readLine()) != null) {
                try {
                    // A header line opens a fresh record and drops any earlier one that never
                    // reached an address line. The label is the text before the first space, e.g.
                    // FastEthernet0/1 from FastEthernet0/1 is up, line protocol is up.
                    if (line.indexOf(lineProtocol) != -1) {
                        record = new InfoRecord();
                        int upIndex = line.indexOf(" ");
                        record.label = line.substring(0, upIndex);
                        // Both tokens are required, so a header with the line protocol down leaves
                        // enabled as the new InfoRecord set it.
                        if (line.indexOf(upToken) != -1 && line.indexOf(lineProtocolUp) != -1)
                            record.enabled = true;
                    }
                    else if (line.indexOf(descriptionPrefix) != -1) {
                        // value is taken from offset prefix length plus one, which assumes the
                        // prefix follows exactly one leading character, such as an indent.
                        if (record == null)
                            throw new DeviceException("Invalid result rows for show interfaces");
                        else
                            record.value = line.substring(descriptionPrefix.length()+1);
                    }
                    else if (line.indexOf(addressPrefix) != -1) {
                        if (record != null) {
                            record.type = line.substring(addressPrefix.length()+1, line.indexOf("/")).trim();

                            if (line.indexOf("/") > 0) {
                                // The digits after the slash index subnetMasks, so /24 gives a
                                // status of 255.255.255.0.
                                record.status = subnetMasks[Integer.parseInt(line.substring(line.indexOf("/")+1, line.length()))];
                            }

                            else
                                record.status = line.substring(line.indexOf(" ") + 1, line.length());

                            // Only an address line files a record. The record is then cleared, so
                            // a second address line before the next header throws DeviceException.
                            entries.add(record);
                            log.write("InterfaceInfo: Added Enty - [" + record.toString() + "]");
                            if (record.enabled == true)
                                upEntries.add(record);
                            record = null;
                        } else throw new DeviceException("Invalid result rows for show interfaces");
                    }
                    else if (line.indexOf(swappedOutText) != -1) {
                        // A swapped-out line files the open record as a general entry without
                        // clearing it, so a later address line can file the same object in entries
                        // too. With no open record, the line is ignored.
                        if (record != null) {
                            generalEntries.add(record);
                            log.write("InterfaceInfo: Added General Entry - [" + record.toString() + "]");
                        }
                    }
                } catch (NoSuchElementException e) {
                    // A NoSuchElementException is logged and parsing moves on to the next line;
                    // any other runtime exception leaves the method.
                    log.write("InterfaceInfo: Error processing line - " + e.toString());
                }
            }
        } // end try
        catch (IOException e) {
            throw new DeviceException("Invalid result row for show interfaces - " + e.toString());
        }
    }
}
