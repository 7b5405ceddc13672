/*
 * Parses text listings of VLAN access map entries into VlanAccessMap objects, and separately
 * extracts the VLAN numbers listed after a "filtering VLANs:" marker. The constructor walks the
 * non-empty lines. A header line read by parseVlanLine starts a new entry, the line after it is
 * skipped, and the following lines go to parseAttributes. An "action:" line ends this, and its
 * next line becomes the entry's action. currentEntry and ipSeen carry state between these helpers
 * within one entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class VlanConfigParser
{
    private List entries;
    VlanAccessMap currentEntry;
    /**
     * True after an "ip" token in the current entry; a later "mac" token then marks the entry
     * enabled with description "ip, mac". Cleared at each header line.
     */
    boolean ipSeen;


    public VlanConfigParser( String vlanAccessEntry )
    {
        entries = new ArrayList();
        ipSeen = false;

        int vlanNumOrFiller;
        // Splitting on newlines drops empty lines, since StringTokenizer never returns empty
        // tokens.
        StringTokenizer stringtokenizer = new StringTokenizer( vlanAccessEntry, "\n" );

        while ( stringtokenizer.hasMoreTokens() ) {
            String currentToken = stringtokenizer.nextToken();
            boolean switchToAction = false;
            parseVlanLine( currentToken );
            if ( stringtokenizer.hasMoreTokens() ) {
                stringtokenizer.nextToken();
            }
            // Reads attribute lines until an "action:" line followed by another line. If the text
            // ends first, the entry is still added without an action.
            while ( stringtokenizer.hasMoreTokens() && !switchToAction ) {
                String details = stringtokenizer.nextToken();
                details = details.trim();
                if ( details.equalsIgnoreCase( "action:" ) ) {
                    if ( stringtokenizer.hasMoreTokens() ) {
                        currentEntry.action = stringtokenizer.nextToken().trim();
                        switchToAction = true;
                    }
                }
                else {
                    parseAttributes( details );
                }
            }
            entries.add( currentEntry );
        }
    }


    /**
     * Sets the description to a blank first, so a line without ip or mac resets it. Keywords are
     * checked at every other token. After a match, the next token is skipped and all remaining
     * tokens go into a fresh address list; for "ip x a b", ipAddresses becomes [a, b].
     */
    private void parseAttributes( String details )
    {
        boolean noAddresses = false;
        boolean moreAddresses = false;
        String tempToken = null;

        StringTokenizer secondLoop = new StringTokenizer( details );
        currentEntry.description = " ";
        while ( secondLoop.hasMoreTokens() ) {
            String parser = secondLoop.nextToken();
            parser = parser.trim();
            if ( parser.equalsIgnoreCase( "ip" ) ) {
                moreAddresses = true;
                ipSeen = true;
                currentEntry.description = parser;
                currentEntry.ipAddresses = new Vector();
            }
            else if ( parser.equalsIgnoreCase( "mac" ) ) {
                currentEntry.macAddresses = new Vector();
                noAddresses = true;

                if ( ipSeen ) {
                    currentEntry.enabled = true;
                    currentEntry.description = "ip, mac";
                    ipSeen = false;
                }
                else {
                    currentEntry.description = parser;
                }

            }

            if ( secondLoop.hasMoreTokens() ) {
                tempToken = secondLoop.nextToken();
            }

            if ( moreAddresses ) {
                while ( secondLoop.hasMoreTokens() ) {
                    currentEntry.ipAddresses.add( secondLoop.nextToken() );
                }
            }
            else {
                if ( noAddresses ) {
                    while ( secondLoop.hasMoreTokens() ) {
                        currentEntry.macAddresses.add( secondLoop.nextToken() );
                    }
                }
            }
        }

    }

    /**
     * A "vlan" token starts a new entry. The token after it is skipped, the next must hold the
     * quoted name, and the one after that a numeric sequence. For vlan x "map1" 10, the name is
     * map1 and the sequence is 10; missing or malformed parts leave the name or sequence unset.
     */
    private void parseVlanLine( String line )
    {
        String tempToken = null;
        int tokenIndex = 0;
        int beginQuote = 0;
        StringTokenizer firstLoop = new StringTokenizer( line );

        while ( firstLoop.hasMoreTokens() ) {
            tempToken = firstLoop.nextToken();
            if ( tempToken.equalsIgnoreCase( "vlan" ) ) {
                currentEntry = new VlanAccessMap();
                if ( firstLoop.hasMoreTokens() ) {
                    tempToken = firstLoop.nextToken();
                }
                if ( firstLoop.hasMoreTokens() ) {
                    tempToken = firstLoop.nextToken();
                    // the name is the quoted part of this token
                    beginQuote = tempToken.indexOf( '\"' );
                    tokenIndex = tempToken.indexOf( '\"', beginQuote + 1 );
                    if ( beginQuote >= 0 && tokenIndex >= 0 ) {
                        currentEntry.name = tempToken.substring( beginQuote + 1, tokenIndex );
                    }
                }
                if ( firstLoop.hasMoreTokens() ) {
                    String sequenceNumberString = firstLoop.nextToken();
                    // isNumeric accepts only values in int range, although the sequence is stored
                    // as a Long.
                    if ( isNumeric( sequenceNumberString ) ) {
                        currentEntry.sequence = new Long( Long.parseLong( sequenceNumberString ) );
                    }
                }
            }
        }

        ipSeen = false;
    }

    /**
     * Returns null when the marker is absent and an empty list when nothing follows it. The text
     * after the marker is split on commas, and the first piece loses its first three characters
     * before trimming. Each piece is either one number, kept as written, or a dash range that is
     * expanded, so ", 5-7, 9" adds "5", "6", "7", "9".
     */
    public static List parseFilteredVlans( String activeVlans )
    {
        new String();
        String searchToken = "filtering VLANs:";
        List vlanNumbers = new ArrayList();

        if ( activeVlans.indexOf( searchToken ) >= 0 ) {
            activeVlans = activeVlans.substring( activeVlans.indexOf( searchToken ) + searchToken.length() );
            StringTokenizer outerLoop = new StringTokenizer( activeVlans, "," );
            if ( outerLoop.hasMoreTokens() ) {
                String startVlan = outerLoop.nextToken().substring( 3 );
                startVlan = startVlan.trim();
                int dashIndex = startVlan.indexOf( '-' );
                if ( dashIndex >= 0 ) {
                    addVlanRange( vlanNumbers, startVlan.substring( 0, dashIndex ), startVlan.substring( dashIndex + 1 ) );
                }
                else {
                    vlanNumbers.add( startVlan );
                }
                String tempString = null;
                while ( outerLoop.hasMoreTokens() ) {
                    tempString = outerLoop.nextToken();
                    tempString = tempString.trim();
                    dashIndex = tempString.indexOf( '-' );
                    if ( dashIndex >= 0 ) {
                        addVlanRange( vlanNumbers, tempString.substring( 0, dashIndex ), tempString.substring( dashIndex + 1 ) );
                    }
                    else {
                        vlanNumbers.add( tempString );
                    }
                }
                return vlanNumbers;
            }
            else {
                return vlanNumbers;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Returns the parser's own list, with one entry added per pass of the constructor's outer
     * loop.
     */
    public List getEntries( )
    {
        return entries;
    }

    private static boolean isNumeric( String resultString )
    {
        try {
            Integer.parseInt( resultString );
            return true;
        }
        catch ( NumberFormatException excpt ) {
            return false;
        }

    }

    // adds every number of the range n1-n2; ignored if n1 or n2 is not a number
    private static void addVlanRange( List vector, String n1, String n2 )
    {
        // The range is inclusive, and a start above the end adds nothing. Both ends are parsed
        // before the loop, so a bad number adds no values at all.
        try {
            int startInt = Integer.parseInt( n1.trim() );
            int endInt = Integer.parseInt( n2.trim() );
            for ( int x = startInt; x <= endInt; x++ ) {
                vector.add( new Integer( x ).toString() );
            }
        }
        catch ( NumberFormatException exptn ) {
            return;
        }

    }

}
