package unnamed;

import java.util.StringTokenizer;

/**
 * Utility functions for handling IP addresses.
 * @see IpAddressValidator
 */
public class IpAddressUtil {

  /**
   * Converts the 'a.b.c.d' format to a long.  No error handling for junk input.
   */
  public static long ipToLong(String ip) {
    long result = 0;
    StringTokenizer st = new StringTokenizer(ip,".");
    result += Long.parseLong(st.nextToken())<<24;
    result += Long.parseLong(st.nextToken())<<16;
    result += Long.parseLong(st.nextToken())<<8;
    result += Long.parseLong(st.nextToken());
    return result;
  }

  /**
   * Does the given address lie in the given network prefix
   * @param networkPrefix The (a.b.c.d/p) network address
   * @param ipAddress a.b.c.d IP address
   * @return <code>true</code> if the given IP address matches the given network
   */
  public static boolean matchesPrefix(String networkPrefix, String ipAddress) {
    int slashIndex = networkPrefix.indexOf('/');
    if (slashIndex>=0) {
      String baseIp = networkPrefix.substring(0, slashIndex);
      int prefixLen = 0;
      try {
        // A prefix that cannot be parsed is treated as /0, which matches every address.
        prefixLen = Integer.parseInt(networkPrefix.substring(slashIndex+1));
      } catch (NumberFormatException nfe) {}

      long baseIpLong = IpAddressUtil.ipToLong(baseIp);
      long checkIpLong = IpAddressUtil.ipToLong(ipAddress);
      // Compares the top prefixLen bits, from bit 31 down; /0 runs no iterations and returns true.
      for (int i=31; i>=(32-prefixLen); i--) {
        if ((baseIpLong>>i&1)!=(checkIpLong>>i&1)) return false;
      }
      return true;
    } else {
      return networkPrefix.equals(ipAddress);
    }
  }

  /**
   * Does the given address match the network under the given mask; the
   * leading one bits of the mask are compared.
   * @param network a.b.c.d network address
   * @param wildcard a.b.c.d mask
   * @param ipAddress a.b.c.d IP address
   * @return <code>true</code> if the given IP address matches the given network
   */
  public static boolean matchesWildcard(String network, String wildcard, String ipAddress) {
    boolean test = true;
    long network2 = IpAddressUtil.ipToLong(network);
    long testIpLong = IpAddressUtil.ipToLong(ipAddress);
    long testWildcardLong = IpAddressUtil.ipToLong(wildcard);

    for (int i=31; i>=0; i--) {
      if ( ((testWildcardLong>>i)&1) != 1 ) break;
      if ((network2>>i&1)!=(testIpLong>>i&1)) {
        test = false;
        break;
      }
    }
    return test;
  }

  /**
   * @param network This is either a network/prefix ("1.2.3.4/0"), or a plain network (assumes class A/B/C)
   * @return Array of IP address (element 0), and Mask (element 1) as a dotted quad string.
   */
  public static String[] splitAddressAndMask(String network) {
   String addr = "";
   String mask = "";
   int slashIndex = network.indexOf('/');
   if (slashIndex>=0) {
     addr = network.substring(0, slashIndex);
     int prefixLen = 0;
     try {
       prefixLen = Integer.parseInt(network.substring(slashIndex+1));
     } catch (NumberFormatException nfe) {/* 0 */;}

     long maskVal = 0;
     for (int i=32-prefixLen;i<32;i++) {
       maskVal += 1L<<i;
      }
      mask = new StringBuffer()
        .append((maskVal>>24)&255).append(".")
        .append((maskVal>>16)&255).append(".")
        .append((maskVal>>8)&255).append(".")
        .append(maskVal&255)
        .toString();

    } else {
      addr = network.trim();
      StringTokenizer octetTok = new StringTokenizer(addr, "."); 
      try {
           mask += (Integer.parseInt(octetTok.nextToken())==0) ? 0 : 255;   mask+= ".";
           mask += (Integer.parseInt(octetTok.nextToken())==0) ? 0 : 255;   mask+= ".";
           mask += (Integer.parseInt(octetTok.nextToken())==0) ? 0 : 255;   mask+= ".";
           mask += (Integer.parseInt(octetTok.nextToken())==0) ? 0 : 255;   
      } catch (NumberFormatException nfe) {
          /*
          * Return for an invalid mask (empty), the address is validated else where
          */
      }

    }

     String[] result = {addr, mask};
     return result;
  }
}
