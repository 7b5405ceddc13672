/*
 * Builds slash-separated path strings for a VLAN access map from its name, sequence, action and
 * address lists, escaping free text through encodePath. Identity rests on name and sequence alone:
 * equals compares them, matches delegates to equals, and copyFrom copies just those two.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class VlanAccessMap implements Copyable
{
    public boolean enabled;

    /**
     * Lists of String addresses; getAddressPaths turns each non-empty list into one match path,
     * with every address as its own escaped segment.
     */
    public List ipAddresses;
    public List macAddresses;

    public String description;
    public String name;
    public String action;
    /**
     * May be null, in which case every path builder leaves the sequence segment out.
     */
    public Long sequence;

    public VlanAccessMap()
    {
        ipAddresses = new Vector();
        macAddresses = new Vector();
    }

    /*
     * Shallow copy of this access map.
     */
    public Object clone()
    {
        Object theClone = null;

        try
        {
            // The field-by-field copy shares the address lists with the original, so changing a
            // list in one map shows in the other.
            theClone = super.clone();
        } 
        catch (CloneNotSupportedException ex)
        {
            // If cloning is refused, the stack trace is printed and null is returned.
            ex.printStackTrace();
        }
        
        return theClone;
    }

    /*
     * Copies the identifying properties (name and sequence) from another
     * access map.
     */
    public void copyFrom (
        Copyable device
    )
    {
        VlanAccessMap source = (VlanAccessMap)device;

        // Enabled, description, action and the address lists keep their current values.
        name = source.name;
        sequence = source.sequence;
    }
                
    /*
     * Two VLAN access maps are equal when their name and sequence match,
     * regardless of their other properties.
     */ 
    public boolean equals(
        Object obj
    )
    {
        VlanAccessMap source;


        if (obj == null)
            return false;

        source = (VlanAccessMap)obj;

        /*
         * The access maps are equal if the name has not changed.
         */
        if (name.equals(source.name) != true)
            return false;
       
        // Null-safe comparison: two null sequences are equal, while null against 10 is not.
        if (sequence == null ? source.sequence != null : !sequence.equals(source.sequence))
            return false;
       
        return true;
    }

    /*
     * Escapes the characters that are not valid inside a path segment.
     */
    public static String encodePath (
        String inputString
    )
    {
        String response = "";
        // With the third argument true, each listed character comes back as a one-character token
        // and each run of other characters as one token, e.g. "a b/c" gives "a", " ", "b", "/",
        // "c" and the result "a%20b%5c/c".
        StringTokenizer st = new StringTokenizer(inputString, "/<> #%{}|^~[]`\"\\", true);
        String token;

        while (st.hasMoreTokens() == true)
        {
            token = st.nextToken();
            if (token.equals("/")) 
            {
                // The slash is kept but preceded by an escaped backslash, so it stays literal
                // inside the segment.
                response += "%5c/";
            }
            else if (token.equals("<")) 
            {
                response += "%3c";
            }
            else if (token.equals(">")) 
            {
                response += "%3e";
            }
            else if (token.equals(" ")) 
            {
                response += "%20";
            }
            else if (token.equals("#")) 
            {
                response += "%23";
            }
            else if (token.equals("%")) 
            {
                response += "%25";
            }
            else if (token.equals("{")) 
            {
                response += "%7b";
            }
            else if (token.equals("}")) 
            {
                response += "%7d";
            }
            else if (token.equals("|")) 
            {
                response += "%7c";
            }
            else if (token.equals("^")) 
            {
                response += "%5e";
            }
            else if (token.equals("~")) 
            {
                response += "%7e";
            }
            else if (token.equals("[")) 
            {
                response += "%5b";
            }
            else if (token.equals("]")) 
            {
                response += "%5d";
            }
            else if (token.equals("`")) 
            {
                response += "%60";
            }
            else if (token.equals("\"")) 
            {
                response += "%22";
            }
            else if (token.equals("\\")) 
            {
                response += "%5c";
            }
            else 
            {
                // Runs of ordinary characters pass through unchanged; an empty input yields an
                // empty result.
                response += token;
            }
        }
        return response;
    }

    /*
     * Depending on the value of "allow", we create a "match/" or "no/match/" statement.
     * Each entry of "addresses" is appended as an encoded path segment.
     */
    public String buildMatchPath(
        String addressType,
        boolean allow,
        List addresses
    )
    {
        String response;
        String address;
        Iterator addresses_i;


        response = "";

        if (name != null) 
        {
            response += "/" + encodePath(name);
        }

        if (sequence != null) 
        {
            // The sequence is a Long, so its digits need no escaping.
            response += "/" + sequence.toString();
        }

        if (allow == true)
        {
            response += "/match/";
        }
        else
        {
            response += "/no/match/";
        }

        // The address type is appended without escaping.
        response += addressType;

        response += "/address";

        for (addresses_i = addresses.iterator();addresses_i.hasNext() == true;)
        {
            address = (String)addresses_i.next();
            response += "/" + encodePath(address);
        }

        return response;
    }

    public boolean matches(Copyable candidate)
    {
        return this.equals(candidate);
    }

    /*
     * Builds the path for the action of the VLAN access map. 
     */
    public String getActionPath()
    {
        String response;

        response = "";

        if (name != null) 
        {
            response += "/" + encodePath(name);
        }

        if (sequence != null) 
        {
            response += "/" + sequence.toString();
        }

        if (action != null) 
        {
            // "default" becomes a bare segment, e.g. "/M1/10/default", while any other action such
            // as "drop" gives "/M1/10/action/drop".
            if (action.equals("default") == true) 
            {
                response += "/" + action;
            }
            else 
            {
                response += "/action/" + action;
            }
        }

        return response;
    }

    /*
     * Builds the path made of the access map name and sequence.
     */
    public String getBasePath()
    {
        String response;

        response = "";

        if (name != null) 
        {
            response += "/" + encodePath(name);
        }

        if (sequence != null) 
        {
            response += "/" + sequence.toString();
        }
        return response;
    }

    public List getAddressPaths()
    {
        List response;
        String line;

        response = new Vector();

        line = null;
        // Null or empty lists are skipped, so the result holds zero, one or two paths, the ip path
        // before the mac one, and both use the "match" form.
        if (ipAddresses != null && ipAddresses.size() > 0) 
        {
            line = buildMatchPath("ip", true, ipAddresses);
            response.add(line);
        }

        if (macAddresses != null && macAddresses.size() > 0) 
        {
            line = buildMatchPath("mac", true, macAddresses);
            response.add(line);
        }

        return response;
    }

    public String toString()
    {
        String response;

        response = null;

        // A null name prints as "null".
        if (sequence != null)
            response = "Vlan access-map " + name + " " + sequence;
        else 
            response = "Vlan access-map " + name;

        return response;
    }
}
