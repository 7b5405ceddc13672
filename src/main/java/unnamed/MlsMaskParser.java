/*
 * One pass over the lines builds the mask list, with the entry being read as the only state. Lines
 * before the first mask header are ignored, and each later line goes to the most recent entry.
 * getEntries returns the list the constructor filled, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads "show mls masks": every "Mask<n>" block names a mask, its type ("qos" or "security")
 * and its fields, for example ip-sa(255.255.255.0), ip-da(host), tcp, dst-port, then the lists
 * that use it: an "access-group:" or "policymap:" line, each followed by an "interfaces:" line
 * (MaskBinding options, with long interface names).
 */
public class MlsMaskParser
{
    private List entries = new ArrayList();

    public MlsMaskParser(String text)
    {
        MlsMaskEntry entry = null;
        StringTokenizer lines = new StringTokenizer(text, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();
            // A header starts with "Mask" and has no colon, so a "Mask type:" line is not taken
            // for a header.
            if (line.startsWith("Mask") && line.indexOf(':') == -1)
            {
                entry = new MlsMaskEntry();
                try
                {
                    entry.index = Integer.parseInt(line.substring(4).trim());
                }
                catch (NumberFormatException e)
                {
                    // When the text after "Mask" is not a number, the index falls back to the
                    // entry's 1-based position; for example, a third header "MaskX" gets 3.
                    entry.index = entries.size() + 1;
                }
                entries.add(entry);
            }
            else if (entry != null && line.toLowerCase().startsWith("mask type"))
            {
                entry.type = line.substring(line.indexOf(':') + 1).trim();
            }
            else if (entry != null && line.toLowerCase().startsWith("fields"))
            {
                StringTokenizer fields = new StringTokenizer(line.substring(line.indexOf(':') + 1), ",");
                while (fields.hasMoreTokens())
                    addField(entry, fields.nextToken().trim());
            }
            else if (entry != null && (line.startsWith("access-group") || line.startsWith("policymap")))
            {
                // The bindings list is made on the first access-group or policymap line, so
                // options stays null for a mask that has none.
                if (entry.options == null)
                    entry.options = new ArrayList();
                entry.options.add(new MaskBinding(line.substring(line.indexOf(':') + 1).trim()));
            }
            else if (entry != null && entry.options != null && line.startsWith("interfaces"))
            {
                // An interfaces line goes to the binding added last, and it is skipped while the
                // entry has no binding. Names are split on commas and spaces.
                StringTokenizer ports = new StringTokenizer(line.substring(line.indexOf(':') + 1), ", ");
                while (ports.hasMoreTokens())
                    ((MaskBinding) entry.options.get(entry.options.size() - 1)).items.add(InterfaceParser.normalizePortName(ports.nextToken(), true));
            }
        }
    }

    public List getEntries()
    {
        return entries;
    }

    private static void addField(MlsMaskEntry entry, String field)
    {
        String value = field.indexOf('(') != -1 && field.endsWith(")")
            ? field.substring(field.indexOf('(') + 1, field.length() - 1) : field;
        if (field.startsWith("ip-sa"))
            entry.srcIp = value;
        else if (field.startsWith("ip-da"))
            entry.dstIp = value;
        else if (field.startsWith("mac-sa"))
            entry.srcMac = value;
        else if (field.startsWith("mac-da"))
            entry.dstMac = value;
        else if (field.startsWith("src-port"))
            entry.srcPort = field;
        else if (field.startsWith("dst-port"))
            entry.dstPort = field;
        else if (entry.protocol == null)
            entry.protocol = field;
        else
            entry.extra = field;
    }
}
