/*
 * Converts switch interface-status output into InterfaceStatus objects. Both parse methods pass
 * the text to TableParser.parseSpacedTable and walk each row left to right with a running index:
 * name, description words up to a link-state word, the state, a column checked for "routed",
 * duplex, speed and media type. Text values become small integer codes, where a mode of 1 marks an
 * auto-negotiated setting and the paired field holds the result. parse drops port-channel rows and
 * joins description words with spaces; parseAll keeps those rows, skips only their type column,
 * and joins words with no separator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class InterfaceStatus
{
    public String name;
    public String description;
    public boolean routed;
    public boolean gigabitMedia;
    /**
     * One of five GBIC labels taken from the type column, or null when none matches.
     */
    public String mediaType;

    /**
     * 0 for disabled or err-disabled, 1 for connected or monitoring, 2 otherwise; since the
     * description loop stops only on the five state words, only notconnect reaches 2.
     */
    public int linkState;
    /**
     * duplexMode is 1 auto, 2 full, 3 half; duplex is 0 unresolved, 2 full, 3 half; unrecognised
     * text leaves both at 0.
     */
    public int duplexMode;
    public int duplex;
    /**
     * speedMode is 1 auto or 4, 5, 6 for fixed 10, 100, 1000; speed is 0 unresolved or 4, 5, 6 for
     * 10, 100, 1000; unrecognised text leaves both at 0.
     */
    public int speedMode;
    public int speed;

    private InterfaceStatus()
    {
    }

    public static List parse(String input)
        throws DeviceException
    {
        // Same as parse with errorRecord false.
        return parse(input, false);
    }

    /**
     * Parse the interface status table.
     *
     * @param input       the command output from the switch.
     * @param errorRecord flag passed on to the table parser.
     * @return the parsed interfaces, or a list holding "Invalid input" when the
     *         output reports invalid input.
     */
    public static List parse(String input, boolean errorRecord)
        throws DeviceException
    {
        List list = new ArrayList();

        // The output reports the command as invalid.
        if (input.indexOf("Invalid input") != -1)
        {
            // The list then holds a String instead of InterfaceStatus objects, so callers must
            // check the element type before casting.
            list.add("Invalid input");
            return list;
        }

        // Each row must hold at least the name, a state word and four more columns; a shorter row
        // throws ArrayIndexOutOfBoundsException, which is not wrapped as DeviceException.
        String[][] table = TableParser.parseSpacedTable(input, errorRecord);
        for (int i = 0; i < table.length; i++)
        {
            // A fresh object per row, so any field not matched below keeps 0, false or null.
            InterfaceStatus ifcStatus = new InterfaceStatus();
            int index = 0;

            // Port-channel interfaces are skipped.
            if (!table[i][0].startsWith("Po"))
            {
                // index advances past every consumed column, so each later read depends on how
                // many description words came first.
                ifcStatus.name = table[i][index++];

                // Handle descriptions that might be split across multiple fields.
                StringBuffer desc = new StringBuffer();
                // For ["Gi0/1","uplink","to","core","connected",...] the loop builds "uplink to
                // core" and stops with index 4 on the state word; if no state word appears, it
                // runs past the row's end and throws.
                while (!table[i][index].equals("disabled") &&
                    !table[i][index].equals("connected") &&
                    !table[i][index].equals("notconnect") &&
                    !table[i][index].equals("err-disabled") &&
                    !table[i][index].equals("monitoring"))
                {
                    if (desc.length() != 0)
                    {
                        desc.append(" ");
                    }
                    desc.append(table[i][index++]);
                }
                ifcStatus.description = desc.toString();

                String state = table[i][index++];
                if (state.equals("disabled") ||
                    state.equals("err-disabled"))
                {
                    ifcStatus.linkState = 0;
                }
                else if (state.equals("connected") ||
                    state.equals("monitoring"))
                {
                    ifcStatus.linkState = 1;
                }
                else
                {
                    ifcStatus.linkState = 2;
                }

                // Column that reads "routed" for routed ports.
                String routed = table[i][index++].trim();
                if (routed.equalsIgnoreCase("routed"))
                {
                    ifcStatus.routed = true;
                }
                else
                {
                    ifcStatus.routed = false;
                }

                // Matching ignores case; the "a-" forms set duplexMode to 1 and keep the
                // negotiated value, so "a-full" gives duplexMode 1 and duplex 2.
                String duplex = table[i][index++];
                if (duplex.equalsIgnoreCase("full"))
                {
                    ifcStatus.duplexMode = 2;
                    ifcStatus.duplex = 2;
                }
                else if (duplex.equalsIgnoreCase("a-full"))
                {
                    ifcStatus.duplexMode = 1;
                    ifcStatus.duplex = 2;
                }
                else if (duplex.equalsIgnoreCase("half"))
                {
                    ifcStatus.duplexMode = 3;
                    ifcStatus.duplex = 3;
                }
                else if (duplex.equalsIgnoreCase("a-half"))
                {
                    ifcStatus.duplexMode = 1;
                    ifcStatus.duplex = 3;
                }
                else if (duplex.equalsIgnoreCase("auto"))
                {
                    ifcStatus.duplexMode = 1;
                    ifcStatus.duplex = 0;
                }

                // "10", "100" and "1000" must match exactly, while the "a-" forms and "auto"
                // ignore case; "a-1000" gives speedMode 1 and speed 6.
                String speed = table[i][index++];
                if (speed.equals("10"))
                {
                    ifcStatus.speedMode = 4;
                    ifcStatus.speed = 4;
                }
                else if (speed.equalsIgnoreCase("a-10"))
                {
                    ifcStatus.speedMode = 1;
                    ifcStatus.speed = 4;
                }
                else if (speed.equals("100"))
                {
                    ifcStatus.speedMode = 5;
                    ifcStatus.speed = 5;
                }
                else if (speed.equals("1000"))
                {
                    ifcStatus.speedMode = 6;
                    ifcStatus.speed = 6;
                }
                else if (speed.equalsIgnoreCase("a-100"))
                {
                    ifcStatus.speedMode = 1;
                    ifcStatus.speed = 5;
                }
                else if (speed.equalsIgnoreCase("a-1000"))
                {
                    ifcStatus.speedMode = 1;
                    ifcStatus.speed = 6;
                }
                else if (speed.equalsIgnoreCase("auto"))
                {
                    ifcStatus.speedMode = 1;
                    ifcStatus.speed = 0;
                }

                // mediaType looks for five 1000Base names anywhere in the column, while
                // gigabitMedia needs the column to start with "1000Base" or "unknown";
                // "1000BaseSX" gives "GBIC-SX" and true, "10/100BaseTX" gives null and false.
                String tmp = table[i][index++];
                if (tmp.indexOf("1000BaseCX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-CX_GIGASTACK";
                }
                else if (tmp.indexOf("1000BaseTX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-T";
                }
                else if (tmp.indexOf("1000BaseSX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-SX";
                }
                else if (tmp.indexOf("1000BaseLX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-LX";
                }
                else if (tmp.indexOf("1000BaseZX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-ZX";
                }
                else
                {
                    ifcStatus.mediaType = null;
                }
                if (tmp.startsWith("1000Base") ||
                    tmp.startsWith("unknown"))
                {
                    ifcStatus.gigabitMedia = true;
                }
                else
                {
                    ifcStatus.gigabitMedia = false;
                }

                list.add(ifcStatus);
            }
        }
        return list;
    }

    public static List parseAll(String input)
        throws DeviceException
    {
        List list = new ArrayList();
        // Unlike parse, there is no "Invalid input" check and the table parser always gets false.
        String[][] table = TableParser.parseSpacedTable(input, false);
        for (int len = table.length, i = 0; i < len; i++)
        {
            InterfaceStatus ifcStatus = new InterfaceStatus();
            int index = 0;

            // Port-channel rows are kept here, unlike in parse.
            ifcStatus.name = table[i][index++];

            // Handle descriptions that might be split across multiple fields.

            String desc = "";
            while ((!table[i][index].equals("disabled"))
                &&
                (!table[i][index].equals("connected"))
                &&
                (!table[i][index].equals("notconnect"))
                &&
                (!table[i][index].equals("err-disabled"))
                &&
                (!table[i][index].equals("monitoring")))
            {
                // Words are appended with no separator, so "uplink" and "core" become
                // "uplinkcore".
                desc = new StringBuffer(String.valueOf(desc)).append(table[
                    i][index++]).toString();
            }

            ifcStatus.description = desc;

            // Same codes as parse: 0 for disabled or err-disabled, 1 for connected or monitoring,
            // 2 for notconnect.
            String state = table[i][index++];
            if (state.equals("disabled"))
            {
                ifcStatus.linkState = 0;
            }
            else if (state.equals("err-disabled"))
            {
                ifcStatus.linkState = 0;
            }
            else if (state.equals("connected"))
            {
                ifcStatus.linkState = 1;
            }
            else if (state.equals("monitoring"))
            {
                ifcStatus.linkState = 1;
            }
            else
            {
                ifcStatus.linkState = 2;
            }

            // Column that reads "routed" for routed ports.

            String routed = table[i][index++].trim();
            if (routed.equalsIgnoreCase("routed"))
            {
                ifcStatus.routed = true;
            }
            else
            {
                ifcStatus.routed = false;
            }

            // Duplex and speed are compared case-sensitively here, so "A-Full" leaves both duplex
            // fields at 0, although parse would accept it.
            String duplex = table[i][index++];
            if (duplex.equals("full"))
            {
                ifcStatus.duplexMode = 2;
                ifcStatus.duplex = 2;
            }
            else if (duplex.equals("a-full"))
            {
                ifcStatus.duplexMode = 1;
                ifcStatus.duplex = 2;
            }
            else if (duplex.equals("half"))
            {
                ifcStatus.duplexMode = 3;
                ifcStatus.duplex = 3;
            }
            else if (duplex.equals("a-half"))
            {
                ifcStatus.duplexMode = 1;
                ifcStatus.duplex = 3;
            }
            else if (duplex.equals("auto"))
            {
                ifcStatus.duplexMode = 1;
                ifcStatus.duplex = 0;
            }

            String speed = table[i][index++];
            if (speed.equals("10"))
            {
                ifcStatus.speedMode = 4;
                ifcStatus.speed = 4;
            }
            else if (speed.equals("a-10"))
            {
                ifcStatus.speedMode = 1;
                ifcStatus.speed = 4;
            }
            else if (speed.equals("100"))
            {
                ifcStatus.speedMode = 5;
                ifcStatus.speed = 5;
            }
            else if (speed.equals("1000"))
            {
                ifcStatus.speedMode = 6;
                ifcStatus.speed = 6;
            }
            else if (speed.equals("a-100"))
            {
                ifcStatus.speedMode = 1;
                ifcStatus.speed = 5;
            }
            else if (speed.equals("a-1000"))
            {
                ifcStatus.speedMode = 1;
                ifcStatus.speed = 6;
            }
            else if (speed.equals("auto"))
            {
                ifcStatus.speedMode = 1;
                ifcStatus.speed = 0;
            }

            // For rows whose name starts with "Po" the type column is not read, so mediaType stays
            // null and gigabitMedia false.
            if (!table[i][0].startsWith("Po"))
            {
                String tmp = table[i][index++];
                if (tmp.indexOf("1000BaseCX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-CX_GIGASTACK";
                }
                else if (tmp.indexOf("1000BaseTX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-T";
                }
                else if (tmp.indexOf("1000BaseSX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-SX";
                }
                else if (tmp.indexOf("1000BaseLX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-LX";
                }
                else if (tmp.indexOf("1000BaseZX") != -1)
                {
                    ifcStatus.mediaType = "GBIC-ZX";
                }
                else
                {
                    ifcStatus.mediaType = null;
                }
                if ((tmp.startsWith("1000Base")) ||
                    (tmp.startsWith("unknown")))
                {
                    ifcStatus.gigabitMedia = true;
                }
                else
                {
                    ifcStatus.gigabitMedia = false;
                }
            }
            list.add(ifcStatus);
        }
        return list;
    }
}
