/*
 * Reads show ip route output into RouteEntry lists. parse walks the block line by line and keeps
 * the current line in the currentLine field. parseRouteLine reads that field, maps the leading
 * code through codeToProtocol, and cuts the line down so it begins at the destination address.
 * State carries from line to line: a subnetted header sets the mask for later nets written without
 * a /length. Continuation lines starting with [ or with is directly connected reuse the last route
 * line's protocol and address. Every entry goes to routes; entries from connected route lines also
 * go to connectedRoutes, and static ones also go to staticRoutes. The lists grow across calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class is used to parse the output of the
 * <code>show ip route</code> command.
 *
 */
public class RouteTableParser
{
    /**
     * Text in a net description line that introduces a block of
     * subnetted nets.
     */
    private final String subnettedText = "is subnetted";
    /**
     * Also opens a subnetted block; either text makes parse take the mask from the line's first
     * token.
     */
    private final String variablySubnettedText = "is variably subnetted";

    /**
     * A line that starts with this text adds another interface to the previous route; inside a
     * route line it marks a connected route.
     */
    private final String connectedRouteText = "is directly connected";

    /**
     * Returned when a route source code is not recognized.
     */
    private final String emptyText = "";

    /**
     * This string tracks the current line of text from the
     * cli for parsing. The engine makes extensive use of this variable.
     */
    private String currentLine;

    // Routing protocols names
    private final String connectedKeyword = "connected";
    /**
     * Protocol names produced by codeToProtocol and compared in parseRouteLine and parse. The
     * static and connected names decide which extra list an entry joins.
     */
    private final String staticKeyword = "static";
    private final String eigrpExternalText = "eigrp external";
    private final String eigrpText = "eigrp";
    private final String igrpText = "igrp";
    private final String ripText = "rip";
    private final String ospfText = "ospf";
    private final String ospfInterAreaText = "OSPF inter area";
    private final String ospfExternal1Text = "OSPF external type 1";
    private final String ospfExternal2Text = "OSPF external type 2";
    private final String ospfNssa1Text = "OSPF NSSA external type 1";
    private final String ospfNssa2Text = "OSPF NSSA external type 2";

    // default routing protocols
    private final String connectedDefaultText = "connected (default)";
    /**
     * Names for codes that carry a *, such as S*, which maps to static (default).
     */
    private final String staticDefaultText = "static (default)";
    private final String eigrpExternalDefaultText = "eigrp external (default)";
    private final String eigrpDefaultText = "eigrp (default)";
    private final String igrpDefaultText = "igrp (default)";
    private final String ripDefaultText = "rip (default)";
    private final String ospfDefaultText = "ospf (default)";
    private final String ospfInterAreaDefaultText = "OSPF inter area (default)";
    private final String ospfExternal1DefaultText = "OSPF external type 1 (default)";
    private final String ospfExternal2DefaultText = "OSPF external type 2 (default)";
    private final String ospfNssa1DefaultText = "OSPF NSSA external type 1 (default)";
    private final String ospfNssa2DefaultText = "OSPF NSSA external type 2 (default)";

    // parsed route entries
    public ArrayList routes = new ArrayList();
    /**
     * Filled only from connected route lines, not from continuation lines.
     */
    public ArrayList connectedRoutes = new ArrayList();
    /**
     * Filled from static route lines and from continuation lines that follow one.
     */
    public ArrayList staticRoutes = new ArrayList();
    public ArrayList otherRoutes = new ArrayList();



    public RouteTableParser()
    {
    }


    /**
     * This method returns the generated table of all parsed route entries.
     */
    public List getRoutes()
    {
        // Returns the list itself rather than a view, so changes made by the caller show up here.
        return routes;
    }

    /**
     * This method is used to map the routing protocol source code to the
     * corresponding routing string.
     *
     * @param protocolCode the short form routing protocol code returned
     *  by the CLI
     */
    private String codeToProtocol(String protocolCode, String del)
    {
        // short form of routing protocols
        String connectedShortName = "C";
        String staticShortName = "S";
        String ripShortName = "R";
        String igrpShortName = "I";
        String eigrpExternalShortName = "EX";
        String eigrpShortName = "D";
        String ospfInterAreaShortName = "IA";
        String ospfExternal1ShortName = "E1";
        String ospfExternal2ShortName = "E2";
        String ospfNssa1ShortName = "N1";
        String ospfNssa2ShortName = "N2";
        String ospfShortName = "O";

        // protocolCode is the first token and del the second. Combined checks come before plain
        // ones, so O with IA gives OSPF inter area rather than ospf, and D with EX gives eigrp
        // external. Starred codes arrive as one token because * is not a tokenizer delimiter, so
        // O*E2 gives OSPF external type 2 (default). Any other code yields the empty string.
        String returnProtocol = protocolCode.equals(connectedShortName) ?
            connectedKeyword :
            protocolCode.equals(staticShortName) ? staticKeyword :
            protocolCode.equals(ripShortName) ? ripText :
            protocolCode.equals(igrpShortName) ? igrpText :
            (protocolCode.equals(eigrpShortName)) && del.equals(eigrpExternalShortName) ? eigrpExternalText :
            protocolCode.equals(eigrpShortName) ? eigrpText :
            (protocolCode.equals(ospfShortName)) && del.equals(ospfInterAreaShortName) ? ospfInterAreaText :
            (protocolCode.equals(ospfShortName)) && del.equals(ospfExternal1ShortName) ? ospfExternal1Text :
            (protocolCode.equals(ospfShortName)) && del.equals(ospfExternal2ShortName) ? ospfExternal2Text :
            (protocolCode.equals(ospfShortName)) && del.equals(ospfNssa1ShortName) ? ospfNssa1Text :
            (protocolCode.equals(ospfShortName)) && del.equals(ospfNssa2ShortName) ? ospfNssa2Text :
            protocolCode.equals(ospfShortName) ? ospfText :
            protocolCode.equals(connectedShortName + "*") ? connectedDefaultText :
            protocolCode.equals(staticShortName + "*") ? staticDefaultText :
            protocolCode.equals(ripShortName + "*") ? ripDefaultText :
            protocolCode.equals(igrpShortName + "*") ? igrpDefaultText :
            protocolCode.equals(eigrpShortName + "*" + "EX") ? eigrpExternalDefaultText :
            protocolCode.equals(eigrpShortName + "*") ? eigrpDefaultText :
            protocolCode.equals(ospfShortName + "*" + "IA") ? ospfInterAreaDefaultText :
            protocolCode.equals(ospfShortName + "*" + "E1") ? ospfExternal1DefaultText :
            protocolCode.equals(ospfShortName + "*" + "E2") ? ospfExternal2DefaultText :
            protocolCode.equals(ospfShortName + "*" + "N1") ? ospfNssa1DefaultText :
            protocolCode.equals(ospfShortName + "*" + "N2") ? ospfNssa2DefaultText :
            protocolCode.equals(ospfShortName + "*") ? ospfDefaultText : emptyText;
        return returnProtocol;
    }

    /**
     * This method parses the starting of the current route description line
     * and returns the protocol that originated route if the line is not blank.
     * It does not parse the second part of the line following the "via"
     * substring.
     */
    private String parseRouteLine()
    {
        StringTokenizer local_line = new StringTokenizer(currentLine, " /\t");
        String sourceCode = "";
        String del = "";
        String addRoute = "";
        if (local_line.hasMoreTokens())
            sourceCode = local_line.nextToken();
        if (local_line.hasMoreTokens())
            del = local_line.nextToken();
        if (local_line.hasMoreTokens())
            addRoute = local_line.nextToken();
        String sourceProtocol = codeToProtocol(sourceCode, del);
        if (sourceProtocol.equals(connectedKeyword) ||
              sourceProtocol.equals(connectedDefaultText) ||
              sourceProtocol.equals(staticKeyword) ||
              sourceProtocol.equals(staticDefaultText) ||
              sourceProtocol.equals(ripText) ||
              sourceProtocol.equals(ripDefaultText) ||
              sourceProtocol.equals(igrpText) ||
              sourceProtocol.equals(igrpDefaultText) ||
              sourceProtocol.equals(eigrpText) ||
              sourceProtocol.equals(eigrpDefaultText) ||
              sourceProtocol.equals(eigrpExternalDefaultText) ||
              sourceProtocol.equals(ospfInterAreaDefaultText) ||
              sourceProtocol.equals(ospfExternal1DefaultText) ||
              sourceProtocol.equals(ospfExternal2DefaultText) ||
              sourceProtocol.equals(ospfNssa1DefaultText) ||
              sourceProtocol.equals(ospfNssa2DefaultText) ||
              sourceProtocol.equals(ospfText) ||
              sourceProtocol.equals(ospfDefaultText)
              )
        {
            if (IpAddressValidator.isValidIpAddress(del))
            {
                currentLine = currentLine.substring(currentLine.indexOf(del));
                return sourceProtocol;
            }
            else
                return emptyText;
        }
        else
        {
            if (!(sourceProtocol.equals(eigrpExternalText) ||
                  sourceProtocol.equals(ospfInterAreaText) ||
                  sourceProtocol.equals(ospfExternal1Text) ||
                  sourceProtocol.equals(ospfExternal2Text) ||
                  sourceProtocol.equals(ospfNssa1Text) ||
                  sourceProtocol.equals(ospfNssa2Text)))
                return emptyText;
            else
            {
                if (IpAddressValidator.isValidIpAddress(addRoute))
                {
                    currentLine = currentLine.substring(currentLine.indexOf(addRoute));
                    return sourceProtocol;
                }
                else
                    return emptyText;
            }
        }
    }

    /**
     * This method returns the generated table of static route table entries.
     */
    public List getStaticRoutes()
    {
        return staticRoutes;
    }


    /**
     * Any exception inside is rethrown as a DeviceException carrying its message. One example is a
     * continuation line that comes before any route line, which leaves concat null.
     */
    public void parse(String block) throws DeviceException
    {
        try
        {
            String sourceProtocol = null;
            String fullName = null;
            String subnetMask = null;
            String[] concat = null;
            String gateway = null;
            String time = "";

            StringTokenizer st = new StringTokenizer(block, "\n");

            while (st.hasMoreTokens())
            {
                // Both reset on every line. gateway is never set afterwards, so connected entries
                // carry an empty gateway; time stays empty unless tokens follow the next hop.
                gateway = "";
                time = "";
                if (st.hasMoreTokens())
                {
                    currentLine = st.nextToken().trim();
                }
                else
                    break;

                if ((currentLine.indexOf(subnettedText) >= 0) || (currentLine.indexOf(variablySubnettedText) >= 0))
                {
                    StringTokenizer ableLine = new StringTokenizer(currentLine, " *\t");
                    String routeInfo = ableLine.nextToken();
                    subnetMask = IpAddressUtil.splitAddressAndMask(routeInfo)[1];
                }

                // further path of the previous route
                else if (currentLine.startsWith("[") &&
                         currentLine.indexOf(']') >= 0 &&
                         currentLine.indexOf("via") >= 0 )
                {

                    StringTokenizer token = new StringTokenizer(currentLine, " \t,");
                    // skip distance/metric and "via"
                    String temp = token.nextToken();
                    temp = token.nextToken();
                    // next hop
                    String router = token.nextToken();
                    while (token.hasMoreTokens())
                        time = token.nextToken();

                    RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], router, time);
                    if (sourceProtocol.equals("static") || sourceProtocol.equals(staticDefaultText))
                        staticRoutes.add(entry);

                    routes.add(entry);
                }
                // this line is for directly connected
                else if ( currentLine.startsWith(connectedRouteText) )
                {

                    // Skips is, directly and connected. The interface after them becomes another
                    // entry for the previous route, with an empty gateway; a line with nothing
                    // after connected adds no entry.
                    StringTokenizer token = new StringTokenizer(currentLine, " \t,");
                    // skip "is" "directly" "connected"
                    String temp = token.nextToken();
                    temp = token.nextToken();
                    temp = token.nextToken();

                    if ( token.hasMoreTokens() )
                    {
                        String iface  = token.nextToken();
                        RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], gateway, iface);
                        if (sourceProtocol.equals("static") || sourceProtocol.equals(staticDefaultText))
                            staticRoutes.add(entry);
                        routes.add(entry);
                    }

                }
                else if (! (( sourceProtocol = parseRouteLine()).equals(staticKeyword) || sourceProtocol.equals(staticDefaultText) )  )
                {

                    // Reached once parseRouteLine, called in the condition above, has returned a
                    // non-static protocol and trimmed currentLine to start at the address. The
                    // empty string from unrecognised lines falls through both branches and adds
                    // nothing. The call also overwrites sourceProtocol, which later continuation
                    // lines reuse.
                    if ( sourceProtocol.equals(connectedKeyword) || sourceProtocol.equals(connectedDefaultText) )
                    {
                        StringTokenizer token = new StringTokenizer(currentLine, " \t,");
                        String routeInfo = token.nextToken();

                        String temp = token.nextToken();
                        temp = token.nextToken();
                        temp = token.nextToken();
                        concat = IpAddressUtil.splitAddressAndMask(routeInfo);
                        // a net without mask uses the mask of its subnetted block
                        if (routeInfo.indexOf('/') < 0)
                            concat[1] = subnetMask;

                        // interface
                        String iface  = token.nextToken();

                        RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], gateway, iface);
                        connectedRoutes.add(entry);

                        routes.add(entry);

                    }
                    else if (!sourceProtocol.equals(emptyText))
                    {
                        StringTokenizer token = new StringTokenizer(currentLine, " \t,");
                        String routeInfo = token.nextToken();

                        concat = IpAddressUtil.splitAddressAndMask(routeInfo);
                        if (routeInfo.indexOf('/') < 0)
                            concat[1] = subnetMask;

                        if (token.hasMoreTokens())
                        {
                            String temp = token.nextToken();
                            temp = token.nextToken();
                            String router = token.nextToken();

                            while (token.hasMoreTokens())
                                time = token.nextToken();

                            RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], router, time);
                            routes.add(entry);
                        }
                    }
                }
                else
                {
                    // Static routes, plain or starred, land here. With via, the tokens are the
                    // address, [1/0], via and the next hop, and time stays empty because nothing
                    // further is read. These entries go into staticRoutes as well as routes.
                    if (currentLine.indexOf("via") >= 0)
                    {
                        StringTokenizer token = new StringTokenizer(currentLine, " \t");
                        String routeInfo = token.nextToken();
                        String temp = token.nextToken();
                        temp = token.nextToken();
                        String router = token.nextToken();

                        concat = IpAddressUtil.splitAddressAndMask(routeInfo);
                        if (routeInfo.indexOf('/') < 0)
                            concat[1] = subnetMask;
                        RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], router, time);
                        staticRoutes.add(entry);
                        routes.add(entry);

                    }
                    else if (currentLine.indexOf(connectedRouteText) >= 0 )
                    {
                        // A static route that is directly connected to an interface keeps an empty
                        // gateway and takes the interface token; nothing is added if the line ends
                        // at connected.
                        StringTokenizer token = new StringTokenizer(currentLine, " \t,");
                        String routeInfo = token.nextToken();

                        String temp = token.nextToken();
                        temp = token.nextToken();
                        temp = token.nextToken();
                        concat = IpAddressUtil.splitAddressAndMask(routeInfo);
                        if (routeInfo.indexOf('/') < 0)
                            concat[1] = subnetMask;

                        if (token.hasMoreTokens())
                        {
                            // interface
                            String iface  = token.nextToken();

                            RouteEntry entry = new RouteEntry(sourceProtocol, concat[0], concat[1], gateway, iface);
                            staticRoutes.add(entry);
                            routes.add(entry);
                        }

                    }

                }
            }
        }
        catch (Exception e)
        {
            throw new DeviceException("Invalid output from device for show ip route command - " + e.getMessage());
        }
    }

}
