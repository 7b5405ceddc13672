package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns HTTP-escaped CLI lines into plain text and finds the IOS submode a line starts with; all
 * tables are static and shared.
 */
public class CommandParser
{
    protected static Logger logger = Logger.forLevel(1);

    // The HTTP escape sequences and their character conversions
    public static Map httpEscapes = new TreeMap();
    /**
     * Maps a submode key to a LinkSpec template; getSubMode hands out clones, so callers may set
     * a label without altering the table.
     */
    public static Map submodes;

    static
    {
        // Keys are lower case only, so an upper-case escape such as "%2F" is not found and is
        // logged as unknown.
        httpEscapes.put("%2f", "/");
        httpEscapes.put("%3c", "<");
        httpEscapes.put("%3e", ">");
        httpEscapes.put("%20", " ");
        httpEscapes.put("%23", "#");
        httpEscapes.put("%25", "%");
        httpEscapes.put("%7b", "{");
        httpEscapes.put("%7d", "}");
        httpEscapes.put("%7c", "|");
        httpEscapes.put("%5e", "^");
        httpEscapes.put("%7e", "~");
        httpEscapes.put("%5b", "[");
        httpEscapes.put("%5d", "]");
        httpEscapes.put("%60", "`");
        httpEscapes.put("%22", "\"");
        httpEscapes.put("%5c", "\\");

        // Initialize the table containing the IOS submodes and their behaviors
        submodes = new TreeMap();
        // TreeMap iterates keys alphabetically, and getSubMode takes the first key the line
        // starts with, so "conf" is tested before "int" and "ipenacl" before "ipsnacl".
        submodes.put("conf", new LinkSpec("conf","(config)# ","configure terminal ",false));
        submodes.put("int", new LinkSpec("int","(config-if)# ","interface ",true));
        submodes.put("ipsnacl", new LinkSpec("ipsnacl","(config-std-nacl)# ","ip access-list standard ",true));
        submodes.put("ipenacl", new LinkSpec("ipenacl","(config-ext-nacl)# ","ip access-list extended ",true));
        submodes.put("vlanmap", new LinkSpec("vlanmap","(config-access-map)# ","vlan access-map ",true));
        submodes.put("qosclassmap", new LinkSpec("qosclassmap","(config-cmap)# ","class-map ",true));
        // The "cal" entries share prompts and paths with the plain ones; only the key differs.
        submodes.put("calqosclassmap", new LinkSpec("calqosclassmap","(config-cmap)# ","class-map ",true));
        submodes.put("qospolicymap", new LinkSpec("qospolicymap","(config-pmap)# ","policy-map ",true));
        submodes.put("calqospolicymap", new LinkSpec("calqospolicymap","(config-pmap)# ","policy-map ",true));
    }

    /**
     * Decodes the HTTP escapes in a command and converts its slashes to spaces.
     * 
     * @param command - A command that contains HTTP escapes.
     * @return String - The decoded command.
     */
    public static String decodeHttp(String command)
    {
        // Works in place, so each replacement shrinks the buffer and c then points just past the
        // inserted character.
        StringBuffer cmd = new StringBuffer(command);
        String escape = null;
        String replacement = null;

        for (int c=0; c < cmd.length(); c++)
        {
            // Detect the % that denotes a HTTP escape.
            if (cmd.charAt(c) == '%')
            {
                // Assumes two characters follow the '%'; a '%' within the last two characters
                // throws StringIndexOutOfBoundsException.
                escape = cmd.substring(c, c+3);
                replacement = (String)httpEscapes.get(escape);

                // Detect an unknown HTTP escape.
                if (replacement == null)
                {
                    logger.error(new StringBuffer("ParseUtil: HTTP escape code ")
                            .append(escape).append(" could not be converted.").toString());
                }
                else
                {
                    // An escaped backslash followed by a slash becomes a single slash.
                    if (escape.equals("%5c") && cmd.charAt(c+3) == '/')
                    {
                        cmd.replace(c, c+4, "/");
                    }
                    else
                    {
                        cmd.replace(c, c+3, replacement);
                    }
                    // Skips the slash test for the decoded character, so "%2f" yields a literal
                    // "/" rather than a space.
                    continue;
                }
            } // End if for HTTP escape detection

            // Convert slashes to spaces, collapsing a double slash into one.
            if (cmd.charAt(c) == '/')
            {
                // Avoid looking past the end of the string when looking ahead for an adjacent slash.
                if (c + 1 < cmd.length() && cmd.charAt(c+1) == '/')
                {
                    // Deleting the first slash and stepping back makes the next pass see the
                    // second one again, so "a//b" becomes "a/b" and then "a b"; any run of slashes
                    // ends as one space.
                    cmd.deleteCharAt(c);
                    c--;
                }
                else
                {
                    cmd.setCharAt(c, ' ');
                }
            }
        } // End of conversion loop

        return cmd.toString();

    } // End of decodeHttp()

    /**
     * Finds the submode that a command line begins with, together with its
     * operand when the submode takes one.
     * 
     * @param line - A single CLI line string.
     * @return SubMode, or null if none was found.
     */
    public static LinkSpec getSubMode(String line)
    {
        // Decodes before searching, so the line may still hold HTTP escapes and slashes.
        StringBuffer command = new StringBuffer(decodeHttp(line));
        int subModeStart;
        String submode = null;  // A string containing a submode.
        LinkSpec sb = null;  // A submode behavior.
        Iterator subList = submodes.keySet().iterator();

        // Trim the string of all the extra spaces and anything else that may prevent
        // the submode from being found.
        removeEsPrefix(command);
        trimSpaces(command);
        String commandString = command.toString();

        // Search the keys for the current submode.
        while (subList.hasNext())
        {
            // Look for a submode in the current line of commands.
            submode = (String)subList.next();
            // Needs a space somewhere in the line, so a bare submode word with nothing after it
            // never matches. subModeStart is the first space in the whole line, not the end of the
            // key.
            if (commandString.startsWith(submode) && (subModeStart = commandString.indexOf(" ")) != -1)
            {
                try
                {
                    // The clone keeps the shared template unchanged when label is set below.
                    sb = (LinkSpec)((LinkSpec)submodes.get(submode)).clone();
                }
                catch (CloneNotSupportedException cne)
                {
                    logger.error("ParseUtil: Unable to clone a SubMode object");
                    break;
                }

                // Detect a corrupted table of submodes.
                if (sb == null)
                {
                    logger.error("ParseUtil: The submode table has been corrupted.  " +
                            "Unable to convert HTTP submodes.");
                    break;
                }

                // Drop out of the loop for a submode that takes no operand.
                if (sb.enabled == false)
                {
                    break;
                }

                // Extract the submode operand.
                int operandEnd;
                // The operand must be followed by another space; "int fa0/1" alone has no second
                // space, so the error is logged and the search goes on with sb still holding the
                // clone.
                if ((operandEnd = commandString.indexOf(" ", subModeStart+1)) != -1)
                {
                    sb.label = commandString.substring(subModeStart+1, operandEnd).trim();
                    break;
                }
                else
                {
                    logger.error("ParseUtil: Submode did not have an operand as expected");
                }
            }
        } // End while for submode discovery

        // Reaching here with sb null means no key matched; the line is logged to help with
        // mismatches.
        if (sb == null)
        {
            logger.write(new StringBuffer("ParseUtil: getSubMode() did not find a submode - [")
                    .append(commandString).append("], ").append(commandString.indexOf(" ")).append(", ")
                    .append(line).toString());
        }

        return sb;

    } // End of getSubMode()

    // Remove the trailing "CR" if it exists at the end of the command.
    public static void removeTrailingCr(StringBuffer cmd)
    {
        // Trims first so that "CR" followed by trailing spaces is still found.
        trimSpaces(cmd);
        String command = cmd.toString();
        int crLoc;

        // Only the last "CR" is removed, and only when the command ends with it; "CRCR" loses one.
        if (command.endsWith("CR") && (crLoc = command.lastIndexOf("CR")) != -1)
        {
            cmd.delete(crLoc, crLoc +2);
        }

    } // End of removeTrailingCr

    /**
     * Remove the "es " preceding a command that begins with a submode.
     * 
     * @param cmd - A string buffer pointing to a String object containing a
     * command to be parsed for its submode.
     */
    public static void removeEsPrefix(StringBuffer cmd)
    {
        String command;  // A string containing a submode.
        int subModeStart;

        trimSpaces(cmd);
        command = cmd.toString();

        // Remove the es in front of any submode.
        if (command.startsWith("es") && (subModeStart = command.indexOf(" ")) != -1)
        {
            cmd.delete(0, subModeStart+1);
        }
    }

    /**
     * Remove the submode portion of a command, but leave intact the spaces that
     * separate it from the command name.
     * 
     * @param cmd - A string buffer pointing to a String object containing a
     * command to be parsed for its submode.
     * @param subMode - A submode that specifies what part of the command to remove.
     */
    public static void removeSubMode(StringBuffer cmd, LinkSpec subMode)
    {
        String command = cmd.toString();
        int subModeStart;
        int subModeEnd;

        // Find the submode name in the command.
        if ((subModeStart = command.indexOf(subMode.name)) != -1 
                && (subModeEnd = command.indexOf(" ", subModeStart+1)) != -1)
        {
            // Now remove the submode.  Also remove the operand of submodes 
            // that take one.
            if (subMode.enabled && command.indexOf(" ", subModeEnd+1) != -1)
            {
                subModeEnd = command.indexOf(" ", subModeEnd+1);
            }

            cmd.delete(subModeStart, subModeEnd);
        }

    } // End of removeSubMode

    /**
     * Trim the spaces at the beginning and end of a the StringBuffer
     * data.
     * 
     * @param sb A StringBuffer.
     */
    public static void trimSpaces(StringBuffer sb)
    {
        // Trim the beginning.
        while ((sb.length() > 0) && (sb.charAt(0) == ' '))
        {
            sb.deleteCharAt(0);
        }

        // Trim the end.
        while ((sb.length() > 0) && (sb.charAt(sb.length()-1) == ' '))
        {
            sb.deleteCharAt(sb.length()-1);
        }

    } // End of trimSpaces

}
