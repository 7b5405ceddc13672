package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Objects of this class represent NTP servers of the device. This class is a
 * container class. This class is not thread safe.
 * 
 * Use {@link #parse(String)} to generate instances from lines whose third
 * token is the server address, followed by optional settings.
 */
public class NtpServer {
    public String address;
    public int version = 3;
    public long key = 0L;
    public boolean prefer = false;
    
    private NtpServer() {
    }
    
    /**
     * Returns one NtpServer per line of s, in input order; an empty string gives an empty list and
     * blank lines are not skipped.
     */
    public static List parse(String s)
    throws DeviceException {
        List ret = new ArrayList();
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new StringReader(s));
            String line;
            while ((line = reader.readLine()) != null) {
                NtpServer serv = new NtpServer();
                StringTokenizer st = new StringTokenizer(line);
                // The first two tokens of each line are skipped unread; a line with fewer than
                // three tokens throws NoSuchElementException, reported as NamedSection.
                st.nextToken();
                st.nextToken();
                serv.address = st.nextToken();
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    if (token.equals("version")) {
                        // A "version" or "key" with no value after it throws, and a non-numeric
                        // value fails the whole parse, not just this line.
                        serv.version = Integer.parseInt(st.nextToken());
                    } else if (token.equals("key")) {
                        serv.key = Long.parseLong(st.nextToken());
                    } else if (token.equals("prefer")) {
                        serv.prefer = true;
                    } else {
                        // Every unknown option is assumed to carry one value; an unknown flag as
                        // the last token throws, and an unknown flag in mid-line silently consumes
                        // the next option name.
                        st.nextToken();  // skip the value of an unknown option
                    }
                }
                ret.add(serv);
            }
        } catch (IOException e) {
            // All three failure kinds are rethrown as NamedSection with only the message, so
            // callers see a single exception type.
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } catch (NumberFormatException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        } catch (NoSuchElementException e) {
            throw (DeviceException) new DeviceException(e.getMessage()).fillInStackTrace();
        }
        return ret;
    }
}
