/*
 * Queries and configures a managed switch by turning each request into a slash-separated command
 * path ending in "/CR", passing it to the inherited executeCommand, and reading the returned
 * String array (usually only its first element) into model names, per-port arrays, LED colours and
 * SNMP settings. Per-port queries start from getPortNameArray, which drops entry 24 of the
 * port-name response, and several other array responses are re-indexed around the same skipped
 * entry so results line up with that port list. Port names pass through encodePortName, and for
 * configuration commands also toUnderscoredName, before being placed in a path.
 * getInterfaceStatusLines records the two module types in module1Type and module2Type, and
 * getActualDuplex, getActualSpeed and queryVlanMembership read them to pick a path form, so those
 * results depend on an earlier detectModel or getModuleLedColor call. lastResponse is overwritten
 * by most calls and holds only the latest response.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CiscoCatalyst1900Device extends SwitchCommandClient
{
    
    /**
     * Nineteen port-state labels: index 0 holds "internal error" and indices 1 to 18 the named
     * states, in the order listed.
     */
    String[] statusLabels = {"internal error", 
		"Enabled", 
		"Disable-management", 
		"Suspended-no-linkbeat", 
		"Suspended-jabber", 
		"Suspended-violation", 
		"Disabled-violation", 
		"Module not installed", 
		"Module not recognied", 
		"In reset", 
		"Suspended-ring-down", 
		"Suspended-spanning-tree", 
		"Disabled-self-test", 
		"Auto-partitioned", 
                "Suspended-ATM-LANE-down", 
		"Suspended-no-vlan", 
		"Disabled-no-vlan", 
		"Suspended-ATM-network-down", 
		"Suspended-DISL"};    
    
    /**
     * Scratch slot for the most recent command response; each method that assigns it reads it back
     * before returning, and getModuleLedColor reassigns it between its two commands.
     */
    private String[] lastResponse;

    /**
     * The module types of slots 1 and 2 as the last interface summary reported them.
     */
    String module1Type = "";
    /**
     * Both start empty, so until getInterfaceStatusLines sees three usable lines the X2824/X2818
     * checks in the slot-aware methods fail and the name+slot path form is chosen.
     */
    String module2Type = "";
                                             
    public CiscoCatalyst1900Device(String sess, int sockfd, String comm)
    {
        super(sess, sockfd, comm);
    }
    
        public String detectModel(String sess)
    {
	String model = "Unknown";
	
        lastResponse = getInterfaceStatusLines(sess);
        // Only a response of exactly three lines is matched; a longer or shorter summary keeps the
        // model "Unknown".
        if (lastResponse.length == 3)
        {
	    if (lastResponse[0].equals("1900-27") && lastResponse[1].equals("FX-1") && lastResponse[2].equals("FX-1"))
                model = "WS-C1924F";
	    else if (lastResponse[0].equals("1900-27") && lastResponse[1].equals("TX-1") && lastResponse[2].equals("TX-1"))
                model = "WS-C1924";
	    else if (lastResponse[0].equals("1900-27") && lastResponse[1].equals("FX-1") && lastResponse[2].equals("TX-1"))
                model = "WS-C1924C";
	    else if (lastResponse[0].equals("1900-12") && lastResponse[1].equals("TX-1") && lastResponse[2].equals("TX-1"))
                model = "WS-C1912";
	    else if (lastResponse[0].equals("1900-12") && lastResponse[1].equals("FX-1") && lastResponse[2].equals("TX-1"))
                model = "WS-C1912C";
        }
	return model;
    }

    public String[] getInterfaceStatusLines(String session)
    {
	String[] lines = executeCommand( session, "/exec/show/html/interface/CR");    
	if (lines.length >= 3 && lines[1] != null && lines[2] != null)
	{
	    module1Type = lines[1];
	    module2Type = lines[2];
	}
	return lines;
    }
    

    // Inserts an underscore before the first digit of the name; names without digits are returned unchanged
    String toUnderscoredName(String name)
     {
        // Example: "Ethernet0%5c/3" has its first digit at index 8 and becomes "Ethernet_0%5c/3";
        // the digit inside "%5c" is never reached because the earlier digit returns first.
        char[] nameArray = name.toCharArray();
        for (int i = 0; i < nameArray.length; i++) {
            if(Character.isDigit(nameArray[i]))
            {
                String firstpart = name.substring(0,i);
                String secondpart = name.substring(i);
                return new StringBuffer(String.valueOf(firstpart)).append("_").append(secondpart).toString();
            }
        }        
        return name;

     }    
     
    /**
     * The flag selects the "enable" or "no ... enable" form of the trap command; rootkey is
     * appended as given, without encodeUrl, and the device response is discarded.
     */
    public void setSnmpTrap(String session, String rootkey, boolean flag)
    {
        if(flag)
        {
            executeCommand(session, new StringBuffer("/configure/snmp/enable/traps/").append(rootkey).append("/CR").toString());
            return;
        }
        else
        { 
            executeCommand(session, new StringBuffer("/configure/no/snmp/enable/traps/").append(rootkey).append("/CR").toString());
            return;
        }
    }
    
    /**
     * Returns null when there is no response or its first element is null; otherwise drops entry
     * 24 and shifts later entries down one place, matching the layout produced by
     * getPortNameArray. The first loop needs a response of at least 25 entries.
     */
    public String[] getPortDescription(String session)
    {
        lastResponse = executeCommand(session, "/exec/show/html/port-description/CR");
        if(lastResponse == null || lastResponse[0] == null)
        {
            return null;
         } else
        {
            // Example: a 27-entry response gives 26 entries, with response[25] landing at ret[24]
            // and response[26] at ret[25].
            String ret[] = new String[lastResponse.length - 1];
            int i;
            for(i = 0; i < 24; i++)
                {
                    ret[i] = lastResponse[i];
                 }
            for(i = 25; i < lastResponse.length; i++)
                {
                    ret[i - 1] = lastResponse[i];
                }
            // Entries from index 34 are copied again, to the same places the loop above wrote
            // them.
            for(i = 34; i < lastResponse.length; i++)
                {
                    ret[i - 1] = lastResponse[i];
                }
            return ret;
        }
    }
    
    /**
     * Issues one command per port and keeps only the first line of each answer, so the result is
     * index-aligned with getPortNameArray; names are encoded in place in the freshly returned port
     * array.
     */
    public String[] getPortDuplexAdmin(String session)
    {
        String ports[] = getPortNameArray(session);
        String duplex[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
         {
          ports[i] = encodePortName(ports[i]);
          lastResponse = executeCommand(session, new StringBuffer("/exec/show/interface/").append(ports[i]).append("/duplex/CR").toString());
          duplex[i] = lastResponse[0];
         }
        return duplex;
    }
    
    /**
     * Same per-port loop as getPortDuplexAdmin, but each path ends in "/duplex/actual" to read the
     * negotiated value instead of the configured one.
     */
    public String[] getPortDuplexActual(String session)
    {
        String ports[] = getPortNameArray(session);
        String duplex[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
        {
         ports[i] = encodePortName(ports[i]);
	 lastResponse = executeCommand(session, new StringBuffer("/exec/show/interface/").append(ports[i]).append("/duplex/actual/CR").toString());
         duplex[i] = lastResponse[0];
        }
        return duplex;
    }
    
     /**
      * Builds one portfast entry per port name: "checked" where the device reports "1", ""
      * otherwise. The port-fast response is read as 24 port flags, an entry at index 24 that is
      * skipped, then the two module flags at 25 and 26, so it needs at least 27 entries.
      */
     public String[] getPortfast(String sess)
    {
        String ports[] = getPortNameArray(sess);
        String ports0[] = executeCommand(sess, "/exec/show/html/port-fast/CR");
	// One slot shorter than the response because index 24 is dropped, so module 1's flag moves to
	// ports1[24] and module 2's to ports1[25].
	String ports1[] = new String[ports0.length - 1];
	for(int i = 0; i < 24; i++)
		ports1[i] = ports0[i].equals("1") ? "checked" : "";
	ports1[24] = ports0[25].equals("1") ? "checked" : "";
	ports1[25] = ports0[26].equals("1") ? "checked" : "";
	// Sized by the port-name list rather than the flag list, so each result index matches the
	// position of the same port in getPortNameArray.
	String remarshalled[] = new String[ports.length];
	for(int i = 0; i < 24; i++)
	{
		remarshalled[i] = ports1[i];
	}
	
	// Uplink ports take the flag of module 1 or module 2, depending on the digit in their name
	for(int i = 24; i < ports.length; i++)
	{
		// Every digit in the name reassigns the entry, so the last digit decides: a name ending in
		// 1 takes ports1[24], any other final digit ports1[25], and a name with no digit leaves
		// its entry null.
		char chars1[] = ports[i].toCharArray();
		for(int b = 0; b < chars1.length; b++)
			if(Character.isDigit(chars1[b]))
			
				if(Character.digit(chars1[b], 10) == 1)
				remarshalled[i] = ports1[24];
                else
				remarshalled[i] = ports1[25];
		
	}

	return remarshalled;        
    }   
     
    /**
     * Reports "NA" for every port; the port-name command is still sent only to size the result to
     * the port count.
     */
    public String[] getFlowControl(String session)
    {
           String sb[] = getPortNameArray(session);
	   String flow[] = new String[sb.length];
	   for(int i =0; i < sb.length; i++)
	   flow[i] = "NA";
           
           return flow;
    }
    
    /**
     * One configured-speed command per port, taking the first line of each response; result order
     * follows getPortNameArray.
     */
    public String[] getSpeed(String sess)
    {
        String ports[] = getPortNameArray(sess);
        String speed[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
         {
          String port = encodePortName(ports[i]);
	  lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(port).append("/speed/CR").toString());
          speed[i] = lastResponse[0];
         }
        return speed;
    }
    
    /**
     * Like getSpeed but the path ends in "/speed/actual", giving the current rather than the
     * configured speed for each port.
     */
    public String[] getActualSpeed(String sess)
    {
        String ports[] = getPortNameArray(sess);
        String speed[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
         {
          String port = encodePortName(ports[i]);
	  lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(port).append("/speed/actual/CR").toString());
          speed[i] = lastResponse[0];
         }
        return speed;
    }

    /**
     * One "enabled" query per port, keeping the first response line, index-aligned with the
     * port-name list.
     */
    public String[] getInterfaceEnabled(String sess)
    {
        String ports[] = getPortNameArray(sess);
        String port[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
         {
          ports[i] = encodePortName(ports[i]);
	  lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(ports[i]).append("/enabled/CR").toString());
          port[i] = lastResponse[0];
         }
        return port;
    }
    
     /**
      * Same per-port loop with the "state" query; each entry is the raw first line the device
      * returns for that port.
      */
     public String[] getInterfaceState(String sess)
    {
        String ports[] = getPortNameArray(sess);
        String port[] = new String[ports.length];
        for(int i = 0; i < ports.length; i++)
         {
          ports[i] = encodePortName(ports[i]);
	  lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(ports[i]).append("/state/CR").toString());
          port[i] = lastResponse[0];
         }
        return port;
    }    
    
    /**
     * Returns the trimmed text before "baud" on the first line of the 'show line' output that
     * contains it; for a line "abc 9600 baud" the result is "abc 9600". Returns null, after
     * printing a notice, when there is no response, and null when no line mentions "baud".
     */
    public String getConsoleLine(String sess)
    {
	String index = null;
        String[] response = executeCommand(sess, "/exec/show/line/CR");
        if (response == null || response[0] == null)
        {
            System.out.println("2800/1900: 'show line' command not supported.");
            return null;
        }
	// The whole multi-line output arrives in the first array element, so it is split on newlines
	// here.
	StringTokenizer st = new StringTokenizer(response[0], "\n");
       String substring;
	while(st.hasMoreTokens())
	{
		String substring1 = st.nextToken();
		int pos;
		if((pos = substring1.indexOf("baud")) != -1)
		{
			substring = substring1;
			index = substring.substring(0, pos).trim();
			break;
		}
	}

	return index;
    }
    
       public String getBootPath(String session)
    {
        // Returns a fixed "N/A" without contacting the device.
        return "N/A";
    }

        public boolean isSnmpTrapEnabled(String sess)
    {
	    // Returns true without querying the device.
	    return true;
    }
    
		
    /**
     * Slot 1 maps to module "a" and every other slot number to module "b". The colour is BLACK
     * when the module query has a null or "0" first line; otherwise the interface summary is
     * re-read and that slot's module line gives BLACK if null, AMBER if it contains "BAD" or
     * "unknown", else GREEN.
     */
    public  String getModuleLedColor(String sess, int slot)
    {
	String sockfd;
	if(slot == 1)sockfd = "a"; else sockfd = "b";
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/html/module/").append(sockfd).append("/CR").toString());
	if(lastResponse[0] == null)
		{
			return "BLACK";
		}
	else if(lastResponse[0].equals("0"))
		{
                	return "BLACK";
        	}
    	// This second command also refreshes module1Type and module2Type through
    	// getInterfaceStatusLines.
    	lastResponse = getInterfaceStatusLines(sess);
       	if(slot == 1)
	{
		if(lastResponse[1] == null)
			return "BLACK";
		if(lastResponse[1].indexOf("BAD") != -1 || lastResponse[1].indexOf("unknown") != -1)
			return "AMBER";
		else
			return "GREEN";
	} else
	{
		if(lastResponse[2] == null)
			return "BLACK";
		if(lastResponse[2].indexOf("BAD") != -1 || lastResponse[2].indexOf("unknown") != -1)
			return "AMBER";
		else
			return "GREEN";
	}    
    }
    
    /**
     * Raises DeviceException when the 'show ip' output has a null first element; otherwise
     * IpAddressList parses that text and its address list is returned.
     */
    public List getIpAddresses(String sess) throws DeviceException
    {
        String[] response = executeCommand(sess, "/exec/show/ip/CR");
	if(response[0] == null)
	throw new DeviceException("Unable to determine ip addresses.");

	IpAddressList list = new IpAddressList();
        list.parseShowIpOutput(response[0]);
	return list.getAddresses();
    }
    
    public String getManagementAddress(String sess)
    {
        // Returns whatever extractBetween yields for the text between "IP Address: " and "Subnet
        // Mask" in the first line of the 'show ip' output.
        return extractBetween(executeCommand(sess, "/exec/show/ip/CR")[0], "IP Address: ", "Subnet Mask");
    }
    
    
    /**
     * The type selects the LED set: "speed" and any unknown type give null, "status" and "duplex"
     * query the device. Model matching uses indexOf, so any string containing "1924" or "1912"
     * (such as a C suffix) takes that model's branch.
     */
    public String[] getPortLedStatus(String sess, String type, String model)
    {
        if(type.equals("speed"))
        {
            return null;
        }
        if(type.equals("status"))
        {
            String[] portLedsStat = executeCommand(sess, "/exec/show/html/port-led/CR");
                if(model.indexOf("1924") != -1)
                {   
                    // 1924-class status: 26 entries pre-filled with BLACK and returned as-is when
                    // the first response entry is null; otherwise the first 26 response entries
                    // are copied unchanged.
                    String[] portLedStatus = new String[26]; 
                    
                        for(int i = 0; i < portLedStatus.length; i++)
                        portLedStatus[i] = "BLACK";
                    
                    if(portLedsStat[0] == null)
                    {
                        return portLedStatus;
                    }
                    for(int i = 0; i < 26; i++)
                     portLedStatus[i] = portLedsStat[i];    
                    return portLedStatus;
                }else
                if(model.indexOf("1912") != -1)
                {
                   // 1912-class status works the same way with 14 entries.
                   String[] portLedStatus = new String[14]; 
                   
                       for(int i = 0; i < portLedStatus.length; i++)
                        portLedStatus[i] = "BLACK";
                    
                    if(portLedsStat[0] == null)
                    {
                        return portLedStatus;
                    }   
                    for(int i = 0; i < 14; i++)
                     portLedStatus[i] = portLedsStat[i]; 
                    return portLedStatus;
                } 
                else
                {
                    // For other models the raw response array is returned, or null when its first
                    // element is null.
                    if(portLedsStat[0] == null)
                    {
                        return null;
                    }else
                        return portLedsStat;
                }
        }else
        if(type.equals("duplex"))
        {
            String portDuplexStat[] = executeCommand(sess, "/exec/show/html/duplex-status/CR");
            if(portDuplexStat[0] == null)
            {
             return null;
            }
            // Duplex LEDs are GREEN for entries starting with "Full" and BLACK otherwise; models
            // containing "2820" share the 1924 layout.
            if(model.indexOf("2820") != -1 || model.indexOf("1924") != -1 )
            {    
                String[] portDuplexStatus = new String[26]; 
                for(int i = 0; i < portDuplexStatus.length; i++)
                portDuplexStatus[i] = "BLACK";
                    
                for(int i = 0; i < 24; i++)                
                    if(portDuplexStat[i].startsWith("Full"))
                       portDuplexStatus[i] = "GREEN";
                    else
                       portDuplexStatus[i] = "BLACK";
                // Response entry 24 is skipped: response[25] and response[26] become entries 24
                // and 25 of the 26-entry result.
                for(int i = 25; i < 27; i++)
                    if(portDuplexStat[i].startsWith("Full"))
                       portDuplexStatus[i - 1] = "GREEN";
                    else
                       portDuplexStatus[i - 1] = "BLACK";    
                 return portDuplexStatus;
            } else
            if(model.indexOf("1912") != -1)
            {
              String[] portDuplexStatus = new String[14]; 
                for(int i = 0; i < portDuplexStatus.length; i++)
                portDuplexStatus[i] = "BLACK";
                    
              for(int i = 0; i < 12; i++)               
                    if(portDuplexStat[i].startsWith("Full"))
                        portDuplexStatus[i] = "GREEN";  
                    else
                        portDuplexStatus[i] = "BLACK";
                    
              // The 1912 layout skips response entry 12 instead: response[13] and response[14]
              // become entries 12 and 13 of the 14-entry result.
              for(int i = 13; i < 15; i++)
                    if(portDuplexStat[i].startsWith("Full"))
                       portDuplexStatus[i - 1] = "GREEN";
                    else
                       portDuplexStatus[i - 1] = "BLACK";    
                return portDuplexStatus;              
            } else{
                // Other models map every response entry one-for-one with no skipped index.
                String[] portDuplexStatus = new String[portDuplexStat.length];
                for(int i = 0; i < portDuplexStatus.length; i++)
                portDuplexStatus[i] = "BLACK";
                    
                for(int i = 0; i < portDuplexStat.length; i++)
                    if(portDuplexStat[i].startsWith("Full"))
                           portDuplexStatus[i] = "GREEN"; 
                        else
                           portDuplexStatus[i] = "BLACK";
                    
        	return portDuplexStatus;
            }
        }else
        {
            return null;
        }
        
    }
    
     /**
      * The end marker for the description depends on the interface kind named in packetsreceived:
      * names containing "atm" (any case) stop at "--More", "fddi" at "Novell", all others at
      * "Duplex". Only the last branch encodes the name; atm and fddi names go into the path as
      * given.
      */
     public String getInterfaceDescription(String sess, String packetsreceived)
    {
        if(packetsreceived.toLowerCase().indexOf("atm") != -1)
        {
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(packetsreceived).append("/CR").toString());
        return extractBetween(lastResponse[0], "Description: ", "--More");
        }
	else
        if(packetsreceived.toLowerCase().indexOf("fddi") != -1)
        {
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(packetsreceived).append("/CR").toString());
        return extractBetween(lastResponse[0], "Description: ", "Novell");
        }
	else
        {
            packetsreceived = encodePortName(packetsreceived);
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(packetsreceived).append("/CR").toString());
        return extractBetween(lastResponse[0], "Description: ", "Duplex");
        }
        
    }
     
    public String getDuplex(String sess, String interfaceOpcode)
    {
        // Single-port form of getPortDuplexAdmin; the encoded name goes straight into the path and
        // the first response line is returned.
        interfaceOpcode = encodePortName(interfaceOpcode);
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(interfaceOpcode).append("/duplex/CR").toString());
	return lastResponse[0];
    }
    
      /**
       * Picks the path form from the interface name, slot and port: names starting "fddi" or "at"
       * get the slot number appended; "fastEthernet" uses the module check for non-zero slots;
       * slot 0 uses "fastEthernet/0%5c/port"; any other name uses "ethernet/slot%5c/port".
       * Example: "fastEthernet", slot 0, port 5 gives
       * "/exec/show/interface/fastEthernet/0%5c/5/duplex/actual/CR".
       */
      public String getActualDuplex(String sess, String remIdx, int numSlots, int remptpi)
    {
        if(remIdx.startsWith("fddi") || remIdx.startsWith("at"))
        {
            lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(remIdx).append(numSlots).append("/duplex/actual/CR").toString());
            return lastResponse[0];
        }else
        if(remIdx.startsWith("fastEthernet"))
        {
            if (numSlots != 0)
            {
                // In slot 1 the type of module 1 is checked and in slot 2 that of module 2. When it
                // names an X2824 or X2818 module, the port is addressed as
                // fastEthernet/slot%5c/port instead of name+slot.
                if((numSlots == 1 && (module1Type.indexOf("X2824") != -1 || module1Type.indexOf("X2818") != -1))||(numSlots == 2 && (module2Type.indexOf("X2824") != -1 || module2Type.indexOf("X2818") != -1)))
                    lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/fastEthernet/").append(numSlots).append("%5c/").append(remptpi).append("/duplex/actual/CR").toString());
                else
                    lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(remIdx).append(numSlots).append("/duplex/actual/CR").toString());
            } else
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/fastEthernet/").append(numSlots).append("%5c/").append(remptpi).append("/duplex/actual/CR").toString());
        } else
        lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/ethernet/").append(numSlots).append("%5c/").append(remptpi).append("/duplex/actual/CR").toString());
        // A non-zero slot other than 1 or 2 never passes the module check, so it uses the
        // name+slot form.
        return lastResponse[0];
        
    }  
     
      public String getPortFast(String session, String portName)
    {
        // Sends three commands in total: getPortfast issues port-name and port-fast queries, and
        // the port-name query runs again here; both arrays share one index order.
        String portfastFlags[] = getPortfast(session);
        String ports[] = getPortNameArray(session);
        for(int i = 0; i < ports.length; i++)
        {
            // The name must match exactly the space-stripped form returned by getPortNameArray. When
            // no name matches, "Internal Error" is returned instead of null.
            if (ports[i].equals(portName)) {
                return portfastFlags[i];
            }
        }

        return "Internal Error";

    }
      public String getFlowControl(String session, String portname)
    {
        // Returns "NA" for any port without sending a command.
        return "NA";

    }
      
      /**
       * Returns null when there is no response or its first entry is null. Otherwise entry 24 is
       * dropped, later entries shift down one, and each name has its spaces removed, so "Ethernet
       * 0/1" is returned as "Ethernet0/1".
       */
      public String[] getPortNameArray(String session)
    {
        lastResponse = executeCommand(session, "/exec/show/html/port-name/CR");
        if(lastResponse == null || lastResponse[0] == null)
        {
            return null;
        } else
        {
            // Entry 24 is skipped
            String tmp[] = new String[lastResponse.length - 1];
            int i;
            for(i = 0; i < 24; i++)
            {
                tmp[i] = lastResponse[i];
            }

            for(i = 25; i < lastResponse.length; i++)
            {
                tmp[i - 1] = lastResponse[i];
            }

            String tmp2[] = new String[tmp.length];
            for(i = 0; i < tmp.length; i++)
            {
                tmp2[i] = removeWhitespace(tmp[i]);
            }

            return tmp2;
        }
    }
      
    public String getSpeed(String session, String packetsreceived)
    {
        // Names containing "fastEthernet1/" or "fastEthernet2/" are cut at the first slash, so
        // "fastEthernet1/3" queries "fastEthernet1"; every other name is encoded with
        // encodePortName.
        packetsreceived = packetsreceived.indexOf("fastEthernet1/") != -1 || packetsreceived.indexOf("fastEthernet2/") != -1 ? packetsreceived.substring(0, packetsreceived.indexOf("/")) : encodePortName(packetsreceived);
        lastResponse = executeCommand(session, new StringBuffer("/exec/show/interface/").append(packetsreceived).append("/speed/CR").toString());
        return lastResponse[0];
    }     
    
     /**
      * Same path choice as getActualDuplex with the speed suffix, except the "fastEthernet" test
      * is made before the "fddi"/"at" test.
      */
     public String getActualSpeed(String sess, String remIdx, int numSlots, int remptpi)
    {
            if (remIdx.startsWith("fastEthernet"))
            if (numSlots != 0)
            {
              if((numSlots == 1 && (module1Type.indexOf("X2824") != -1 || module1Type.indexOf("X2818") != -1))||(numSlots == 2 && (module2Type.indexOf("X2824") != -1 || module2Type.indexOf("X2818") != -1)))
                    lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/fastEthernet/").append(numSlots).append("%5c/").append(remptpi).append("/speed/actual/CR").toString());
                else
                  lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(remIdx).append(numSlots).append("/speed/actual/CR").toString());
            } else
          lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/fastEthernet/").append(numSlots).append("%5c/").append(remptpi).append("/speed/actual/CR").toString());
      else
          if(remIdx.startsWith("fddi") || remIdx.startsWith("at"))
            lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/").append(remIdx).append(numSlots).append("/speed/actual/CR").toString());
          else
          lastResponse = executeCommand(sess, new StringBuffer("/exec/show/interface/ethernet/").append(numSlots).append("%5c/").append(remptpi).append("/speed/actual/CR").toString());
      // Each branch assigns lastResponse, so the first line of the chosen command's answer is
      // returned.
      return lastResponse[0];
    }
    

    public String getEnabledState(String session, String packetsreceived)
    {
        // Single-port form of getInterfaceEnabled: encode the name, query "enabled", return the
        // first response line.
        packetsreceived = encodePortName(packetsreceived);
        lastResponse = executeCommand(session, new StringBuffer("/exec/show/interface/").append(packetsreceived).append("/enabled/CR").toString());
        return lastResponse[0];
    }
    
    /**
     * Reads the first response line and checks for "1" first, then "2", then "3": "2" gives GREEN,
     * "3" gives AMBER, and "12" gives BLACK because the "1" test matches first. A null line or
     * none of the digits gives BLACK.
     */
    public String getRpsLedColor(String sess)
    {
        lastResponse = executeCommand(sess, "/exec/show/html/led/CR");
        if(lastResponse[0] == null)
        {
            return "BLACK";
        }
        if(lastResponse[0].indexOf("1") != -1)
        {
            return "BLACK";
        }
        if(lastResponse[0].indexOf("2") != -1)
        {
            return "GREEN";
        }
        return lastResponse[0].indexOf("3") != -1 ? "AMBER" : "BLACK";
    }

    public boolean isSnmpRunning(String session)
    {
        // Returns true without querying the device.
        return true;
    }
    
    /**
     * Reads exactly eight response entries, so the response needs at least eight non-null entries.
     * Blank entries, after trimming, are skipped, and null is returned when all eight are blank.
     */
    public String[] getSnmpCommunities(String session)
    {
        lastResponse = executeCommand(session, "/exec/sh/html/snmp-community/CR");
        int count = 0;
        int i;
        for(i = 0; i < 8; i++)
        {
            if(!lastResponse[i].trim().equals(""))
            {
                count++;
            }
        }

        if(count == 0)
        {
            return null;
        }
        // The first four entries are read-only communities, the last four read-write
        String tmp[] = new String[count];
        // Second pass fills the array sized by the first; e.g. {"public", "", "", "", "private",
        // "", "", ""} gives {"public RO", "private RW"}.
        count = 0;
        for(i = 0; i < 8; i++)
        {
            if(!lastResponse[i].trim().equals(""))
            {
                if(i < 4)
                {
                    tmp[count++] = new String(new StringBuffer(String.valueOf(lastResponse[i])).append(" RO").toString());
                } else
                {
                    tmp[count++] = new String(new StringBuffer(String.valueOf(lastResponse[i])).append(" RW").toString());
                }
            }
        }

        return tmp;
    }
    
    public Vector getSnmpTrapTypes(String session)
    {
	// A new Vector each call with five fixed trap names; no command is sent.
	Vector traps = new Vector();
	traps.add("authentication");
	traps.add("bsc");
	traps.add("link-up-down");
	traps.add("address-violation");
	traps.add("vtp");
	return traps;
    }    
    
    public String[] getSlotConnectorTypes(String session, int num)
    {
        // Returns the raw response array for the given slot number without checking it.
        return executeCommand(session, new StringBuffer("/exec/show/slot/").append(num).append("/connector-type/CR").toString());
    }
    
    public String getSoftwareVersion(String sess)
    {
        // Returns "unknown" when there is no response; otherwise the text between "Version " and "
        // written" in the first line.
        lastResponse = executeCommand(sess, "/exec/show/version/CR");
        if(lastResponse == null || lastResponse[0] == null)
        {
            return "unknown";
        }
        else
        {
            return extractBetween(lastResponse[0], "Version ", " written");
        }
    }
    
    public String getSystemImageFile(String session)
    {
        // Returns a fixed "N/A" without contacting the device.
        return "N/A";
    }
    
    public Vector getSnmpHosts(String sess)
    {
        // Reads the response as four pairs at indices (0,1), (2,3), (4,5) and (6,7); a pair whose
        // first entry is exactly "" is skipped, so up to four TrapManager objects are built and
        // the response needs at least eight entries.
        String hosts[] = executeCommand(sess, "/exec/sh/html/trap-hosts/CR");
        Vector v = new Vector();
        for(int i = 0; i < 7; i+=2)
        {
            if(!hosts[i].equals(""))
            {
                v.add(new TrapManager(hosts[i], hosts[i + 1]));
            }
        }
        return v;
           
    }
    public boolean[] getSnmpTrapFlags(String session)
    {
        boolean flags[] = new boolean[5];
        String response[] = executeCommand(session, "/exec/show/snmp/traps/CR");
        // The text before the first colon is discarded. Each later piece starts with the value of
        // the previous label, hence the startsWith test: "a: Enabled b: Disabled" yields pieces
        // "Enabled b" and "Disabled", giving true then false.
        StringTokenizer st = new StringTokenizer(response[0], ":");
        String substring = st.nextToken();
        int i = 0;
        do
        {
            // At most five flags are set; if fewer colon-separated pieces exist, the remaining
            // flags keep their default false.
            if(!st.hasMoreTokens() || i >= 5)
            {
                break;
            }
            substring = st.nextToken().trim();
            if(substring.startsWith("Enabled"))
            {
                flags[i] = true;
            } else
            {
                flags[i] = false;
            }
            i++;
        } while(true);
        return flags;
    }
    
    
    public String[] getVlanDetails(String session)
    {
        // Returns exactly the same array as getVlanIds.
        return getVlanIds(session);
    }
    public String[] getVlanIds(String session)
    {
        // Returns the raw VLAN id response, which may be null if executeCommand returns null.
        lastResponse = executeCommand(session, "/exec/show/vlan/vlanids/CR");
        return lastResponse;
    }
    
     public String queryVlanMembership(String session, String packetsreceived, int num, int playerIndex)
    {
            // Same name/slot/module rule as getActualDuplex for choosing the path form; the else
            // two lines below binds to the slot test, and the else after it to the "fastEthernet"
            // test.
            if(packetsreceived.startsWith("fddi") || packetsreceived.startsWith("at"))
                lastResponse = executeCommand(session, new StringBuffer("/exec/show/vlan/vlan-membership/").append(packetsreceived).append(num).append("/CR").toString());
            else
            if(packetsreceived.startsWith("fastEthernet"))
                if(num != 0)
                {
                    if((num == 1 && (module1Type.indexOf("X2824") != -1 || module1Type.indexOf("X2818") != -1))||(num == 2 && (module2Type.indexOf("X2824") != -1 || module2Type.indexOf("X2818") != -1)))
                        lastResponse = executeCommand(session, new StringBuffer("/exec/show/vlan/vlan-membership/fastEthernet/").append(num).append("%5c/").append(playerIndex).append("/CR").toString());
                    else
                        lastResponse = executeCommand(session, new StringBuffer("/exec/show/vlan/vlan-membership/").append(packetsreceived).append(num).append("/CR").toString());
                } else
                    lastResponse = executeCommand(session, new StringBuffer("/exec/show/vlan/vlan-membership/fastEthernet/").append(num).append("%5c/").append(playerIndex).append("/CR").toString());
            else
            lastResponse = executeCommand(session, new StringBuffer("/exec/show/vlan/vlan-membership/ethernet").append(num).append("%5c/").append(playerIndex).append("/CR").toString());
            // Only the first line of the membership response is returned.
            return lastResponse[0];

    }

    // Escapes the first slash as "%5c/" and strips all spaces so the name fits into a command path
    String encodePortName(String name)
    {
        // Only the first slash is escaped, so "a/b/c" becomes "a%5c/b/c". Example: "Ethernet 0/3"
        // becomes "Ethernet 0%5c/3" here and "Ethernet0%5c/3" after the space stripping below.
        int index = name.indexOf("/");
        if(index != -1)
        {
         String a1 = name.substring(0, index);
         String a2 = name.substring(index);
         name = new StringBuffer(String.valueOf(a1)).append("%5c").append(a2).toString();
        }
         // Splitting on spaces removes leading, trailing and repeated spaces alike; an empty or
         // all-space name yields "".
         StringTokenizer st = new StringTokenizer(name, " ");
         String result = "";
            while(st.hasMoreTokens())
            result = new StringBuffer(String.valueOf(result)).append(st.nextToken()).toString();
        return result;
    }
    
    public String reloadIn(String session, int deviceCode)
    {
      // The argument is multiplied by 60 before being sent: 5 sends "/exec/reload/in/300/CR".
      lastResponse = executeCommand(session, new StringBuffer("/exec/reload/in/").append(deviceCode * 60).append("/CR").toString());
      return lastResponse[0];
    }

    String removeWhitespace(String text)
    {
        // Removes only space characters; tabs and newlines stay in place.
        StringTokenizer strtok = new StringTokenizer(text, " ");
        String tmp = "";
        while(strtok.hasMoreTokens()) 
            tmp = new StringBuffer(String.valueOf(tmp)).append(strtok.nextToken()).toString();
        return tmp;
    }

     public String writeMemory(String session)
    {
        // Returns "" without sending any command.
        return "";
    }
     
    public String setLineSpeed(String session, String flag)
    {
        return executeCommand(session, new StringBuffer("/line/0/speed/").append(CliEngine.encodeUrl(flag)).append("/CR").toString())[0];
    }
    public String setHostname(String session, String flag)
    {
        // Returns "unknown" when the response array itself is null; otherwise its first line.
        lastResponse = executeCommand(session, new StringBuffer("/configure/hostname/").append(CliEngine.encodeUrl(flag)).append("/CR").toString());
        if(lastResponse == null)
        {
            return "unknown";
        } else
        {
            return lastResponse[0];
        }
    }
    
    public String setInterfaceDescription(String sess, String remIdx, String allowInternals)
    {
            // Port names are encoded and then underscored: "Ethernet 0/3" becomes
            // "Ethernet_0%5c/3". An empty description sends the "no description" form instead of
            // an empty description.
            String remIdx1 = encodePortName(remIdx);
            remIdx1 = toUnderscoredName(remIdx1);
            if (allowInternals.equals(""))
         lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/no/description/CR").toString());
            else
                lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/description/").append(CliEngine.encodeUrl(allowInternals)).append("/CR").toString());
            return lastResponse[0];
    }
     
       public String setDuplex(String sess, String ptrType, String dataLen)
    {
        String addr = encodePortName(ptrType);
        addr = toUnderscoredName(addr);
        // The label "Full with Flow Control" (any case) is mapped to "full-flow-control"; every
        // other value is sent as given after encodeUrl.
        if(dataLen.equalsIgnoreCase("Full with Flow Control"))
                dataLen = "full-flow-control";
        lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(addr).append("/duplex/").append(CliEngine.encodeUrl(dataLen)).append("/CR").toString());
        return lastResponse[0];
    }
       
     public String setPortfastMode(String sess, String remIdx, String dataLen)
    {
		String remIdx1 = encodePortName(remIdx);
		remIdx1 = toUnderscoredName(remIdx1);
        // Only "enabled" (any case) turns start-forwarding on; every other value sends the "no"
        // form.
        if (dataLen.toLowerCase().equals("enabled"))
		lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/spantree/start-forwarding/CR").toString());
         else
		lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/no/spantree/start-forwarding/CR").toString());
        return lastResponse[0];
    }  
     
    public String setSpeed(String sess, String remIdx, String speed)
    {
        // Returns null without sending any command.
        String addr = null;
        return addr;
    }
    
      public String setShutdown(String sess, String remIdx, String ptrType)
    {
                String remIdx1 = encodePortName(remIdx);
		remIdx1 = toUnderscoredName(remIdx1);
        // "enable" (any case) sends "no shutdown"; every other value shuts the interface down.
        if (ptrType.toLowerCase().equals("enable"))
		lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/no/shutdown/CR").toString());
         else
		lastResponse = executeCommand(sess, new StringBuffer("/interface/").append(remIdx1).append("/shutdown/CR").toString());
        return lastResponse[0];
    }    

    public String setSnmpCommunity(String session, boolean flag, String comm)
    {
        // Returns "Checked" without sending any command.
        return "Checked";
    }
    
    /**
     * The contact argument is passed to executeCommand as the session. The quoted text is split on
     * whitespace and every token is followed by "/": "Net Ops" becomes "\"Net/Ops\"/", giving
     * "/configure/snmp-server/contact/\"Net/Ops\"/CR".
     */
    public String setSnmpContact(String contact, String adminName)
    {
        adminName = new StringBuffer("\"").append(adminName).append("\"").toString();
        StringTokenizer st = new StringTokenizer(adminName);
        String result;
        for(result = ""; st.hasMoreTokens(); result = new StringBuffer(String.valueOf(result)).append(st.nextToken()).append("/").toString());
        if(result.equals(""))
        {
            result = "\"\"/";
        }
        lastResponse = executeCommand(contact, new StringBuffer("/configure/snmp-server/contact/").append(result).append("CR").toString());
	return lastResponse[0];
    }
    
    public String setSnmpLocation(String session, String adminName)
    {
        // Same quoting and slash-joining as setSnmpContact, for the location command; "" becomes
        // "\"\"/" from the single quoted token.
        adminName = new StringBuffer("\"").append(adminName).append("\"").toString();
        StringTokenizer st = new StringTokenizer(adminName);
        String result;
        for(result = ""; st.hasMoreTokens(); result = new StringBuffer(String.valueOf(result)).append(st.nextToken()).append("/").toString());
        if(result.equals(""))
        {
            result = "\"\"/";
        }
        lastResponse = executeCommand(session, new StringBuffer("/configure/snmp-server/location/").append(result).append("CR").toString());
        return lastResponse[0];
    }
    
    public String setSnmpHost(String session, String hostname, String secString, String aString[], boolean flag)
    {
        // Adding sends both the host and secString, URL-encoded; removing sends only the host.
        if(flag)
        {
            lastResponse = executeCommand(session, new StringBuffer("/configure/snmp/host/").append(CliEngine.encodeUrl(hostname)).append("/").append(CliEngine.encodeUrl(secString)).append("/CR").toString());
        } else
        {
            lastResponse = executeCommand(session, new StringBuffer("/configure/no/snmp/host/").append(CliEngine.encodeUrl(hostname)).append("/CR").toString());
        }
        String stat = lastResponse[0];
        // A response containing "hosts exceeded" is replaced by a readable message; any other
        // first line is returned unchanged.
        if(stat.indexOf("hosts exceeded") >= 0)
        {
            stat = "Maximum number of trap managers exceeded.";
        }
        return stat;
    }
   
    public String copyImageToFlash(String session, String neighbor, String sid)
    {
        // The neighbor and sid values are inserted unencoded, separated by the same "%5c/" escape
        // that encodePortName uses.
        lastResponse = executeCommand(session, new StringBuffer("/exec/copy/tftp:%5c/%5c/").append(neighbor).append("%5c/").append(sid).append("/opcode/CR").toString());
        return lastResponse[0];
    }
}
