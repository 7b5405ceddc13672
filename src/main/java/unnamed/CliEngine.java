/*
 * Sends command strings to a device over HTTP and parses the page it returns, or only records the
 * commands when a ConfigSource is registered for the calling thread. send registers one record per
 * thread and close removes it, with the registry shared by all threads of an instance. fetchOutput
 * builds the path from basePath, parent and command, retries on timeouts, and hands the page text
 * to getModuleLedColor, which splits it into one string array per "</html>"-ended block.
 * executeCommand, runCommand and executeCommandCounted are thin entry points that choose the
 * parent and how many blocks to expect.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

public abstract class CliEngine implements ConfigSender
{
    protected String host;
    protected int port;
    protected String basePath;
    protected FileLogger trace;
    protected static Logger log = Logger.forLevel(2);
    /**
     * Maps each Thread to its ConfigSource; weak keys let entries of discarded threads drop out,
     * and the synchronized wrapper lets several threads register and look up at once.
     */
    protected Map threadRecords;

    public CliEngine(String aHost, int aPort, String aBasePath)
    {
        host = aHost;
        port = aPort;
        basePath = aBasePath;
        trace = new FileLogger();
        threadRecords = Collections.synchronizedMap(new WeakHashMap());
    }

    /**
     * Each thread may hold only one record; if a later thread in the array is already registered,
     * the exception leaves the earlier ones registered.
     */
    public void send(Thread[] someTs, ConfigSource aCR) throws CommandRecordException
    {
        for(int i = 0; i < someTs.length; i++)
        {
            //keep the command record of each thread; a thread may only have one
            if(threadRecords.containsKey(someTs[i]))
            {
                throw new CommandRecordException
                    ("Cannot add multiple ICommandRecords for thread " 
                     + someTs[i]);
            }

            threadRecords.put(someTs[i], aCR);
        } //end for loop
    } //end send()

    protected boolean checkAccess(String aParent, String aCMD, int aFlags)
    {
        ConfigSource cr = (ConfigSource) null;

        // A thread with no record gets false, so fetchOutput really sends the command.
        if((cr = (ConfigSource) threadRecords.get(Thread.currentThread())) == null)
        {
            return false;
        }

        //Add each command to the command record. Also add the parent
        //to the command string, so we know which node the command is for.
        if(aParent != null)
        {
            // The parent is joined with "/" so the recorded command names the node it is for, e.g.
            // parent "vlan" and command "name x" give "vlan/name x".
            cr.addCommand(new CliCommand(aParent + "/" + aCMD));
        }
        else
        {
            cr.addCommand(new CliCommand(aCMD));
        }

        //if get config cmd, allow access
        if((1 & cr.getFlags()) > 0)
        {
            // Returning true makes fetchOutput return an empty result without contacting the
            // device, so the command is only recorded.
            return true;
        }

        //display config cmd... show cannot be for /show/technical... 
        if((2 & cr.getFlags()) > 0)
        {
            // With flag 2, as MulticastWizard sets it, commands containing "/show/" return false
            // and are really sent, while all others are only recorded.
            if(aCMD.indexOf("/show/") != -1)
                return false;
            else
                return true;
        }

        //display technical... cant show anything else
        if((4 & cr.getFlags()) > 0)
        {
            // Flags are tested from bit 1 upward, so bit 4 only takes effect when bits 1 and 2 are
            // clear.
            return false;
        }

        return true;
    }

    public static String encodeUrl(String aCommand)
    {
        // Delimiters are returned as tokens, so each listed character arrives alone and is
        // replaced; everything between them is copied unchanged, e.g. "show ip" becomes
        // "show%20ip".
        StringTokenizer stk = new StringTokenizer(aCommand, "/<> #%{}|^~[]`\"\\", true);
        String strret = "";
        String currtoken;
        while(stk.hasMoreTokens() == true)
        {
            currtoken = stk.nextToken();
            if(currtoken.equals("/") == true)
            {
                // A slash keeps its place but gets the backslash escape in front, so "a/b" becomes
                // "a%5c/b".
                strret = strret + "%5c/";
            }
            else if(currtoken.equals("<") == true)
            {
                strret = strret + "%3c";
            }
            else if(currtoken.equals(">") == true)
            {
                strret = strret + "%3e";
            }
            else if(currtoken.equals(" ") == true)
            {
                strret = strret + "%20";
            }
            else if(currtoken.equals("#") == true)
            {
                strret = strret + "%23";
            }
            else if(currtoken.equals("%") == true)
            {
                strret = strret + "%25";
            }
            else if(currtoken.equals("{") == true)
            {
                strret = strret + "%7b";
            }
            else if(currtoken.equals("}") == true)
            {
                strret = strret + "%7d";
            }
            else if(currtoken.equals("|") == true)
            {
                strret = strret + "%7c";
            }
            else if(currtoken.equals("^") == true)
            {
                strret = strret + "%5e";
            }
            else if(currtoken.equals("~") == true)
            {
                strret = strret + "%7e";
            }
            else if(currtoken.equals("[") == true)
            {
                strret = strret + "%5b";
            }
            else if(currtoken.equals("]") == true)
            {
                strret = strret + "%5d";
            }
            else if(currtoken.equals("`") == true)
            {
                strret = strret + "%60";
            }
            else if(currtoken.equals("\"") == true)
            {
                strret = strret + "%22";
            }
            else if(currtoken.equals("\\") == true)
            {
                strret = strret + "%5c";
            }
            else
            {
                strret = strret + currtoken;
            }
        }
        return strret;
    } //end encodeUrl()

    /**
     * An empty parent makes the path basePath followed by the command.
     */
    public String[] runCommand(String aCmd)
    {
        return executeCommand("", aCmd);
    }

    public String[] executeCommand(String aParent, String aCmd)
    {
        if(FileLogger.enabled)
        {
            trace.write(aCmd);
        }
        String[][] strarr = fetchOutput(aParent, aCmd, 1);
        // Only the first string of the first block is written to the trace, and only when it is
        // not null.
        if(FileLogger.enabled && strarr[0][0] != null)
        {
            trace.writeBlock(strarr[0][0]);
        }
        return strarr[0];
    }

    /**
     * anIndx is the number of "</html>"-ended blocks expected in the reply and is the length of
     * the returned array on success.
     */
    public String[][] fetchOutput(String aParent, String aCmd, int anIndx)
    {
        InputStream ins = (InputStream) null;
        String instr = (String) null;
        int j = 0;
        boolean gp = true;
        int tlimit = 3;
        String s, url;
        String[][] ret = null;

        // True means the command was taken by this thread's record, so a one-element empty result
        // stands in for device output.
        if(checkAccess(aParent, aCmd, anIndx) == true)
        {
            return new String[][] {{""}};
        }

        // Path rules: no parent gives basePath; a basePath of null or "/" gives "/" plus parent;
        // otherwise basePath and parent are joined with no separator, e.g. "/exec" and "x" give
        // "/execx".
        if(aParent == null || aParent.equals("") == true)
        {
            s = basePath;
        }
        else
        {
            if(basePath == null || basePath.equals("/"))
            {
                s = "/" + aParent;
            }
            else
            {
                s = basePath + aParent;
            }
        }

        url = s;

        url += aCmd;

        while(gp == true)
        {
            try
            {
                // The command text is appended to the path as given, so callers pass it already
                // encoded, for example through encodeUrl.
                URL myURL = new URL("http", host, port, url);

                ins = myURL.openStream();

                InputStreamReader isr = new InputStreamReader(ins);
                BufferedReader in = new BufferedReader(isr);
                StringBuffer buf = new StringBuffer();
                String str = null;

                while((str = in.readLine()) != null)
                {
                    buf.append(str).append('\n');
                }

                instr = buf.toString();

                gp = false;
                ins.close();
                isr.close();
                in.close();

                // Lines are rejoined with '\n' before parsing, so extractFirstMatch-style line
                // splitting still works on the result.
                return getModuleLedColor(instr, anIndx);
            }
            catch(IOException ex)
            {
                // Only a timeout is retried; any other IOException fails at once with its message
                // as the result.
                if(ex.getMessage().equals("Operation timed out"))
                {
                    if(j < tlimit)
                    {
                        j++;
                        try
                        {
                            // The wait grows with each retry: 10, 20 and 30 seconds, so a command
                            // that keeps timing out is tried four times over about a minute before
                            // failing.
                            Thread.sleep(j * 10000);
                        }
                        catch(InterruptedException wex2)
                        {
                           //nothing 
                        }
                    }
                    else
                    {
                        // On failure the result is a single block holding the exception message,
                        // which the logging below reads.
                        ret = new String[1][];
                        ret[0] = new String[1];
                        ret[0][0] = ex.getMessage();

                        gp = false;
                    }
                }
                else
                {
                    ret = new String[1][];
                    ret[0] = new String[1];
                    ret[0][0] = ex.getMessage();

                    gp = false;
                }
            }
        }

        log.error("CLIEngine: executeCLI failed - " + ret[0][0]);
        log.write("CLIEngine: command was [" + s + aCmd + "]");
        log.error("CLIEngine: Data read was [" + instr + "]");

        return ret;
    }

    public String[][] executeCommandCounted(String aParent, String aCmd)
    {
        int tokAmount = 1;

        String token = "*";

        // Counts the "*"-separated parts, so "a*b*c" expects three reply blocks; a command with no
        // text between stars gives zero and an empty result array.
        StringTokenizer st2 = new StringTokenizer(aCmd, token);
        tokAmount = st2.countTokens();

        return fetchOutput(aParent, aCmd, tokAmount);
    }

    /**
     * With null input every block is a one-element array holding "".
     */
    private String[][] getModuleLedColor(String anInstr, int aTodo)
    {
        String[][] tmparr = new String[aTodo][];
        String inStr = anInstr;

        if(inStr == null)
        {
            log.write("CLIEngine: genericCLIParser invoked with null argument.");

            for(int p = 0; p < tmparr.length; p++)
            {
                tmparr[p] = new String[1];
                tmparr[p][0] = "";
            }

            return tmparr;
        }

        for(int i = 0; i < aTodo; i++)
        {
            int ix = 0, ix2 = 0;
            String inStr2;
            Vector varr = new Vector(30);
            // Only assignments before this block's "</html>" belong to it; without that tag the
            // whole remaining text is one block.
            int blockEnd = inStr.toLowerCase().indexOf("</html>");
            if(blockEnd == -1)
            {
                blockEnd = inStr.length();
            }

            while(true)
            {
                // The nearer of "this[" and "this." is taken, since entries may use either form.
                ix = inStr.indexOf("this[", ix2);
                int ixDot = inStr.indexOf("this.", ix2);
                if(ix == -1 || (ixDot != -1 && ixDot < ix))
                {
                    ix = ixDot;
                }
                if(ix == -1 || ix >= blockEnd)
                {
                    break;
                }
                // Both markers are five characters long, so ix2 points just past either one and
                // the next search starts there.
                ix2 = ix + 5;

                inStr2 = new String(inStr.substring(ix));

                // Entries that set "length" are skipped, so only values are collected.
                if(inStr.startsWith("length", ix2) == false)
                {
                    // The quote is searched from ix2 across the rest of the text; if one exists
                    // the first quoted string from the marker is taken, e.g. this[0] = "up"; gives
                    // "up", otherwise the text between "= " and ";", e.g. this.n = 4; gives "4".
                    if(inStr.indexOf("\"", ix2) != -1)
                    {
                        String tmp = extractBetween(inStr2, "\"", "\"");
                        varr.addElement(tmp);
                    }
                    else
                    {
                        String tmp = extractBetween(inStr2, "= ", ";");
                        varr.addElement(tmp);
                    }
                }
            }

            if(varr == null)
            {
                log.write("CLIEngine: genericCLIParser computed a result of null.");

                tmparr[i] = new String[1];
                tmparr[i][0] = "";
            }

            // A block with no assignments falls back to the text before "</FORM", first after CR">
            // and then after any ">; it is null when neither is found.
            if(varr.isEmpty() == true)
            {
                tmparr[i] = new String[1];
                tmparr[i][0] = extractBetween(inStr, "CR\">", "</FORM");
                if(tmparr[i][0] == null)
                {
                    tmparr[i][0] = extractBetween(inStr, "\">", "</FORM");
                }
            }
            else
            {
                varr.trimToSize();
                // After trimToSize the capacity equals the number of collected values, so the
                // array has no empty slots.
                tmparr[i] = new String[varr.capacity()];
                varr.copyInto(tmparr[i]);
            }

            // The next block starts one character into the "</html>" just used, so the following
            // search finds the next closing tag; with no tag left the rest becomes "" and later
            // blocks get null.
            ix = inStr.toLowerCase().indexOf("</html>");
            if(ix > -1)
            {
                inStr = inStr.substring(ix + 1);
            }
            else
            {
                inStr = "";
            }
        }

        return tmparr;
    }

    /**
     * Gets the <CODE>ICommandRecord</CODE>for the given <CODE>Thread</CODE>.
     *
     * @param aT Thread
     * @return ICommandRecord
     * @throws CommandRecordException
     */
    public ConfigSource getCommandRecord(Thread aT) throws CommandRecordException
    {
        ConfigSource cr = (ConfigSource) null;

        if((cr = (ConfigSource) threadRecords.get(aT)) == null)
        {
            throw new CommandRecordException
                ("Cannot get the non-existent ICommandRecord for thread " 
                 + aT);
        }

        return cr;
    }

    /**
     * Returns the trimmed text between the first <i>aF1</i> in <i>aStr</i>
     * and the following <i>aF2</i>.
     *
     * @param aStr String
     * @param aF1 String
     * @param aF2 String
     * @return String
     */
    protected String extractBetween(String aStr, String aF1, String aF2)
    {
        String tmp = null;

        if(aStr == null)
        {
            return null;
        }

        //Get index of the first String argument
        int ix1 = aStr.indexOf(aF1);
        if(ix1 == -1)
        {
            return null;
        }

        //Search for the other argument
        int ix2;

        // The end marker is searched only after the start marker, so identical markers such as
        // quotes give the text between the first pair.
        ix2 = aStr.indexOf(aF2, ix1 + aF1.length());

        //Not found: take the rest of the string
        if(ix2 == -1)
        {
            ix2 = aStr.length();
        }

        //get the string
        tmp = new String(aStr.substring(ix1 + aF1.length(), ix2));

        //if it starts with a quote, keep only the quoted text
        if(tmp.startsWith("\""))
        {
            // A leading quote trims the text to the last quote, e.g. "\"ab\" " becomes ab after
            // trimming.
            tmp = new String(tmp.substring(1, tmp.lastIndexOf('\"')));
        }

        return tmp.trim();
    }

    /**
     * Works line by line and returns the text between the markers on the first line holding both,
     * untrimmed; a null aF1 means line start and a null aF2 means line end, e.g. aF1 "b: " on "a:
     * 1\nb: 2" gives "2".
     */
    protected String extractFirstMatch(String aStr, String aF1, String aF2)
    {
        String tmp = null;

        if(aStr == null)
        {
            return null;
        }

        StringTokenizer st = new StringTokenizer(aStr, "\n");
        String token = null;
        int ix1, ix2;

        while(st.hasMoreTokens())
        {
            token = st.nextToken();

            // A line missing either marker is skipped, so a later line can still match.
            if(aF1 == null)
            {
                ix1 = 0;
            }
            else
            {
                ix1 = token.indexOf(aF1);

                if(ix1 == -1)
                {
                    continue;
                }
            }

            if(aF1 != null)
            {
                ix1 += aF1.length();
            }

            if(aF2 == null)
            {
                ix2 = token.length();
            }
            else
            {
                ix2 = token.indexOf(aF2, ix1);

                if(ix2 == -1)
                {
                    continue;
                }
            }

            tmp = new String(token.substring(ix1, ix2));
            if(tmp != null)
            {
                return tmp;
            }
        }

        return null;
    }

    /**
     * Removes the ICommandRecords of the given <CODE>Thread</CODE>s.<br>
     *
     * @param someTs Thread[]
     * @throws CommandRecordException
     */
    public void close(Thread[] someTs) throws CommandRecordException
    {
        // Stops at the first thread without a record; threads earlier in the array have already
        // been removed.
        for(int i = 0; i < someTs.length; i++)
        {
            if(threadRecords.containsKey(someTs[i]) == false)
            {
                throw new CommandRecordException("Cannot remove a non-existent ICommandRecord for thread " +
                                          someTs[i]);
            }

            threadRecords.remove(someTs[i]);
        } //end for loop
    }
} //end class CliEngine
