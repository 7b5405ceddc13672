/*
 * Builds a map from VLAN id text to VlanTable objects out of a VLAN listing made of up to three
 * blocks separated by blank lines. readTable pulls one block at a time from a shared
 * LineNumberReader, so the blocks must appear in order. The first block creates an entry per VLAN,
 * and the second and third add fields to entries that already exist. Parsing returns what it has
 * so far when the second or third block is missing.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Objects of this class represent rows in the VLAN table.
 * 
 * Use {@link #parse(String)} to generate instances
 * from the text of a VLAN table made of up to three
 * blank-line separated sections.
 */
public class VlanTable {
    /**
     * Holds the numeric form of vlanIdText and stays -1 until parse sets it.
     */
    public int vlanId       = -1;
    public String vlanIdText;
    public String name;
    public String state;
    public String type;
    public String mtu;
    public String said;
    public String ring;
    public String bridge;
    public String stpType;
    public String translation;
    public String parent;
    public String translationVlan1;
    public String translationVlan2;
    public String rxMode;
    public String txMode;
    public String mirrorState;
    
    private VlanTable() {
    }

    /**
     * Skips leading blank lines, then gathers lines up to the next blank line or the end of input
     * into one block and parses it with TableParser.parseTable after removing the trailing
     * newline. It returns null when only blank lines or nothing remain, and parse treats that as
     * the end of the listing.
     */
    private static String[][] readTable(LineNumberReader reader)
    throws IOException, DeviceException {
        String[][] table = null;
        String text = null;
        
        while ((text = reader.readLine()) != null) {
            if (text.trim().length() != 0) {
                break;
            }
        }
        if (text == null) {
            return null;
        }
        StringBuffer section = new StringBuffer();
        do {
            section.append(text).append('\n');
            text = reader.readLine();
        } while (text != null && text.trim().length() != 0);
        section.deleteCharAt(section.length() - 1);
        table = TableParser.parseTable(section.toString(), true);
        return table;
    }
    
    /**
     * Generates a map of VlanTable objects from the vlan table.
     * 
     * @param s The text of the VLAN table.
     * @return A map containing all VLANs as VlanTable objects.
     * @throws NamedSection For any error in parsing.
     */
    public static Map parse(String s)
    throws DeviceException {
        Map ret = new HashMap();
        LineNumberReader reader = null;
        StringReader sreader = null;
        try {
            sreader = new StringReader(s);
            reader = new LineNumberReader(sreader);
            String[][] vlanTable = null;
            
            // Parse the first table.
            vlanTable = readTable(reader);
            for (int i = 0; i < vlanTable.length; i++) {
                VlanTable vla = new VlanTable();
                // The id must be a whole number, or NumberFormatException becomes a
                // DeviceException; the text form is the map key that the later blocks look up.
                vla.vlanId = Integer.parseInt(vlanTable[i][0]);
                vla.vlanIdText = vlanTable[i][0];
                vla.name = vlanTable[i][1];
                // Any status text other than exactly active is recorded as Suspended.
                vla.state = vlanTable[i][2].equals("active")?
                    "Active" : "Suspended";
                ret.put(vla.vlanIdText, vla);
            }
            
            // Parse the second table.
            vlanTable = readTable(reader);
            if (vlanTable == null) {
                return ret;
            }
            for (int i = 0; i < vlanTable.length; i++) {
                // A row naming a VLAN that the first block did not list aborts the whole parse.
                VlanTable vla = (VlanTable) ret.get(vlanTable[i][0]);
                if (vla == null) {
                    throw new DeviceException("Inconsistent VLAN table.");
                }
                String extra = vlanTable[i][1];
                // Type codes are mapped to display names: tr and trcrf share one name, as do trnet
                // and trbrf, and an unknown code leaves type null.
                if (extra.equals("enet")) {
                    vla.type = "Ethernet";
                } else if (extra.equals("fddi")) {
                    vla.type = "FDDI";
                } else if (extra.equals("tr")) {
                    vla.type = "Token Ring/TRCRF";
                } else if (extra.equals("fdnet")) {
                    vla.type = "FDDI-Net";
                } else if (extra.equals("trnet")) {
                    vla.type = "Token-Ring-Net/TRBRF";
                } else if (extra.equals("trcrf")) {
                    vla.type = "Token Ring/TRCRF";
                } else if (extra.equals("trbrf")) {
                    vla.type = "Token-Ring-Net/TRBRF";
                }
                vla.mtu = vlanTable[i][2];
                vla.said = vlanTable[i][3];
                extra = vlanTable[i][4];
                // A dash means not set, so the field stays null.
                if (!extra.equals("-")) {
                    vla.ring = extra;
                }
                extra = vlanTable[i][5];
                if (!extra.equals("-")) {
                    vla.bridge = extra;
                }
                extra = vlanTable[i][6];
                if (!extra.equals("-")) {
                    vla.stpType = extra;
                }
                extra = vlanTable[i][7];
                if (!extra.equals("-")) {
                    // Only ibm, ieee and auto are translated; any other value leaves translation
                    // null.
                    if (extra.equals("ibm")) {
                        vla.translation = "IBM";
                    } else if (extra.equals("ieee")) {
                        vla.translation = "IEEE";
                    } else if (extra.equals("auto")) {
                        vla.translation = "AUTO";
                    }
                }
                extra = vlanTable[i][8];
                if (!extra.equals("-")) {
                    vla.parent = extra.toUpperCase();
                }
                // Both translation columns are stored as given, dashes included.
                vla.translationVlan1 = vlanTable[i][9];
                vla.translationVlan2 = vlanTable[i][10];
            }
            
            // Parse the third table.
            vlanTable = readTable(reader);
            if (vlanTable == null) {
                return ret;
            }
            for (int i = 0; i < vlanTable.length; i++) {
                VlanTable vla = (VlanTable) ret.get(vlanTable[i][0]);
                if (vla == null) {
                    throw new DeviceException("Inconsistent VLAN table.");
                }
                vla.rxMode = vlanTable[i][1];
                vla.txMode = vlanTable[i][2];
                // Only on maps to Enable; every other value gives Disable.
                vla.mirrorState = vlanTable[i][3].equals("on")?
                    "Enable" : "Disable";
            }
        } catch (IOException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } catch (NoSuchElementException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } catch (NumberFormatException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        }
        return ret;
    }

    /**
     * Joins the id text and name with a space, for example 1 default.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(vlanIdText).append(" ");
        buf.append(name);

        return buf.toString();
    }
}
