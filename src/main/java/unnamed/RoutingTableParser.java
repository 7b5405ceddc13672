package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * this parses "show ip route" output into connected routes and their
 * classful networks, and "show ip protocols" output into the networks
 * of rip, igrp, eigrp, and ospf.
 */
public class RoutingTableParser {

  final String gatewayPrefix = "Gateway of last resort is";
  final String gatewayNone = "Gateway of last resort is not set";

  final String defaultGatewayPrefix = "Default gateway is";
  final String defaultGatewayNone = "Default gateway is not set";

  final String subnettedMarker = "is subnetted";
  final String variablySubnettedMarker = "is variably subnetted";

  public ArrayList connectedRoutes = new ArrayList();
  public ArrayList routeNetworks = new ArrayList();
  public ArrayList ripNetworks = new ArrayList();
  public ArrayList igrpNetworks = new ArrayList();
  public ArrayList eigrpNetworks = new ArrayList();
  public ArrayList ospfNetworks = new ArrayList();
  public boolean codesLegendPresent;
  public String gateway = "";

  /** Finds the class by looking at the first octet.
   */
  private String classfulNetworkOf(String str) {
    // Needs at least three dotted octets; fewer throws NoSuchElementException. A "/len" suffix
    // stays on the fourth part and only matters for class D and E addresses, which are returned as
    // given.
    int firstDot = str.indexOf('.');
    StringTokenizer st = new StringTokenizer(str, ".");
    String oct1 = st.nextToken();
    String oct2 = st.nextToken();
    String oct3 = st.nextToken();

    int octet = Integer.parseInt(oct1);
    octet = (octet&0x00FF);
    if ((octet&0x80)==0) return oct1+".0.0.0"; //A
    if (((octet&0x80)>0)&&((octet&0x40)==0)) return oct1+"."+oct2+".0.0"; //B
    if (((octet&0x80)>0)&&((octet&0x40)>0)&&((octet&0x20)==0)) return oct1+"."+oct2+"."+oct3+".0"; //C
    return str;
  }

  /** Invert the mask for Cisco. */
  String invertMask(String input) {
    StringBuffer buf = new StringBuffer();
    int ci;
    StringTokenizer st = new StringTokenizer(input, ".");
    try {
      ci = Integer.parseInt(st.nextToken());
        buf.append((~ci)&0xFF).append(".");
      ci = Integer.parseInt(st.nextToken());
        buf.append((~ci)&0xFF).append(".");
      ci = Integer.parseInt(st.nextToken());
        buf.append((~ci)&0xFF).append(".");
      ci = Integer.parseInt(st.nextToken());
        buf.append((~ci)&0xFF);
    } catch (NumberFormatException nfe) {
      //Assumption:  We don't add anything to the buffer for our dotted quad
      //if the splitter fails, hence in-valid mask.
    }
    return buf.toString();
  }

  /**
   * Parses the output of "show ip protocols" and stores the protocol networks.
   * @param text This begins with lines like "Routing Protocol is "ospf 1""
   */
  public void parseProtocols(String text) {
    // The lists are cleared first so that repeated calls replace results rather than adding to
    // them.
    ripNetworks.clear();
    igrpNetworks.clear();
    eigrpNetworks.clear();
    ospfNetworks.clear();

    parseProtocolSection(text, "rip");
    // The "igrp" marker does not match "eigrp", because the marker text begins with the opening
    // quote.
    parseProtocolSection(text, "igrp");
    parseProtocolSection(text, "eigrp");
    parseProtocolSection(text, "ospf");
  }

  /**
   * Parses the text, and extract the routing table information.
   *
   * @param text This is the output of "show ip route".
   * Assigns values to codesLegendPresent, connectedRoutes,
   * routeNetworks (the classful networks of the connected routes), gateway
   */
   public void parseRoutingTable(String text) {
    String pen=null;

    codesLegendPresent = text.indexOf("Codes: C - connected, S - static, I - IGRP, R - RIP, M - mobile, B - BGP")>=0;

    connectedRoutes.clear();
    routeNetworks.clear();
    Hashtable temp = new Hashtable(); //use a hash to avoid duplicates, then dump to list

    StringTokenizer ruleTokens = new StringTokenizer(text,"\n");

    while (ruleTokens.hasMoreTokens()) {
      String rule = ruleTokens.nextToken().trim();
      if (rule.indexOf(subnettedMarker)>=0) {
        pen = rule.substring(0,rule.indexOf(subnettedMarker)).trim();
        pen = pen.substring(pen.indexOf('/')+1);
      }
      if (rule.indexOf(variablySubnettedMarker)>=0) {
        pen = rule.substring(0,rule.indexOf(variablySubnettedMarker)).trim();
        pen = pen.substring(pen.indexOf('/')+1);
      } else if (rule.length()>0 && rule.charAt(0)=='C' && !rule.startsWith("Codes")) {
        StringTokenizer anotherToke = new StringTokenizer(rule, " \t");
        anotherToke.nextToken(); //skip connected indicator 'C'
        String network = anotherToke.nextToken();
        // If no subnetted header came before this line, pen is null and the route becomes
        // "x/null".
        if (network.indexOf('/')<0) network = network+"/"+pen;
        connectedRoutes.add(network);
        // Keys are classful networks, so routes sharing a class network are stored once; Hashtable
        // order makes the order of routeNetworks unspecified.
        temp.put(classfulNetworkOf(network), "");
      } else if (!rule.startsWith(gatewayNone) && rule.startsWith(gatewayPrefix)) {
        // The gateway is the first token after the prefix; the delimiters are space, '/' and 't'.
        gateway = new StringTokenizer(rule.substring(gatewayPrefix.length()), " /t").nextToken();
      }
      else if (!rule.startsWith(defaultGatewayNone) && rule.startsWith(defaultGatewayPrefix)) {
        gateway = new StringTokenizer(rule.substring(defaultGatewayPrefix.length()), " /t").nextToken();
      }
    }

    Enumeration keys = temp.keys();
    while (keys.hasMoreElements()) {
      routeNetworks.add(keys.nextElement()); 
    }
  }

  /**
   * Parses the given section of "show ip protocols" output
   * for routes advertised by the given protocol.
   * @param text This is the output of "show ip protocols".
   * @param protocol This is the protocol to look for.
   * Assigns values to ripNetworks, igrpNetworks, eigrpNetworks, ospfNetworks
   */
  private void parseProtocolSection(String text, String protocol) {
    String marker = "Routing Protocol is \""+protocol;
    int p1 = text.indexOf(marker);
    while (p1>=0) {
      int start = p1; //remember where it started
      // Searches on past this marker so that the next section is found and the loop ends once no
      // further section exists.
      p1 = text.indexOf(marker, p1+marker.length()); //search FORWARD from this protocol's name (or it will be RE-found, and move)
      
      String ASsystem = null; //used by IGRP, EIGRP, OSPF
      if (protocol.equals("igrp") || protocol.equals("eigrp") || protocol.equals("ospf")) {
        int endOfQuote = text.indexOf("\"", start+marker.length());
        // For example, Routing Protocol is "ospf 1" gives the AS or process id "1".
        ASsystem = text.substring(start+marker.length(),endOfQuote).trim(); //used by ospf, eigrp, igrp
      }

      // The section runs up to the next "Routing Protocol is" of any protocol, or to the end of
      // the text.
      int p2 = text.indexOf("Routing Protocol is", start+marker.length()); //search from start of this protocol ENDPLUSONE (or it will be found!)
      String protSection = null;
      if (p2>=0) {
        protSection = text.substring(start,p2);
      } else {
        protSection = text.substring(start); //!!! text.substring(int) is INCLUSIVE of the int char
      }
      if (protSection!=null) {
        int p3 = protSection.indexOf("Routing for Networks");
        if (p3>=0) {
          p3 = protSection.indexOf('\n', p3);
          //Eat the rest of the line after "Routing for Networks"

          if (p3>=0) {
            // The network list ends at "Passive Interface(s):" if present, otherwise at "Routing
            // Information Sources"; without either, the section adds nothing.
            p2 = protSection.indexOf("Passive Interface(s):", p3+1);    //Optional Passive interface
            if (p2<0) p2 = protSection.indexOf("Routing Information Sources",p3+1);    //Next Total Section      
            if (p2>=0) {
              //At this point, we have the whole blob representing the routing networks
              String networks = protSection.substring(p3+1, p2).trim();
              StringTokenizer tok = new StringTokenizer(networks, "\n");
              while (tok.hasMoreTokens()) {
                String network = tok.nextToken().trim();

                if (protocol.equals("rip")) {
                  ripNetworks.add(network);

                } else if (protocol.equals("igrp")) { //create 2 element array.
                  String[] both = {network, ASsystem};
                  igrpNetworks.add(both);

                } else if (protocol.equals("eigrp")) {
                  //network or network/prefix
                  String[] networkSec = IpAddressUtil.splitAddressAndMask(network);
                  // The list stores a wildcard, for example /24 gives 0.0.0.255.
                  networkSec[1] = invertMask(networkSec[1]); //indexes used below, not symbols
                  String[] both = {networkSec[0], networkSec[1], ASsystem};
                  eigrpNetworks.add(both);

                } else if (protocol.equals("ospf")) {
                  //network [mask] area id
                  StringTokenizer ospfTok = new StringTokenizer(network, " ");
                  String[] networkSec = IpAddressUtil.splitAddressAndMask(ospfTok.nextToken());
                  networkSec[1] = invertMask(networkSec[1]); //indexes used below, not symbols
                  // An OSPF line needs a token after the network, then an area; a missing token
                  // throws NoSuchElementException.
                  String protOrMask = ospfTok.nextToken(); //could be explicit mask, or the next word
                  if (IpAddressValidator.isValidIpAddress(protOrMask)) { //it's a mask
                    // An explicit mask is stored as written, not inverted.
                    networkSec[1] = protOrMask;
                    protOrMask = ospfTok.nextToken();
                  }
                  String area = ospfTok.nextToken();
                  String[] both = {networkSec[0], networkSec[1], area, ASsystem};
                  ospfNetworks.add(both);
                }
              }
            }
          }
        }
      }
    }
  }
}
