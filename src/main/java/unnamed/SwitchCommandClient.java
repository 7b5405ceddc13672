/*
 * Issues switch CLI queries through the inherited executeCommand and parses the text replies into
 * values for the front panel: traffic rates, port names, LED colour names, MAC entries, VLAN
 * membership and protected-port flags. Most queries send a slash-separated command path ending in
 * CR and read only the first element of the reply array. Several methods keep that array in
 * lastResult, which every later call overwrites. Some replies containing "Invalid input" are
 * handed back inside the result rather than raised.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SwitchCommandClient extends CliDevice
{

    private String[] lastResponse = new String[1];
    /**
     * Holds the raw reply of the most recent LED, counter or speed query.
     */
    String[] lastResult;
    /**
     * SwitchCommandClient: constructor.
     */
    public SwitchCommandClient(String addr, int engine, String pubKey)
    {
	super(addr, engine, pubKey);
    }

    /**
     * Sums the five minute input and output rates of all interfaces.
     *
     * @return the summed rates divided by 1000.
     */

    public int getTotalRate(String addr)
    {
	int offset = 0;

	int count = 0;

	String[] accounting = executeCommand(addr,
					 "/exec/show/interface/CR");
	if (accounting != null) {
	    String accountString = accounting[0];

	    offset = 0;
	    // Scans each "5 minute" occurrence until indexOf returns -1. Skipping 9 characters passes
	    // the phrase and a space to reach the direction word.
	    while (offset >= 0) {
		offset = accountString.indexOf("5 minute", offset);

		if (offset > 0) {
		    offset += 9;
		    int end = accountString.indexOf(' ', offset);
		    String direction = accountString.substring(offset, end).trim();
		    if (direction.equals("output")) {
			// Skips "output rate " (12 characters), or "input rate " (11) below, to reach the
			// number. Example: "5 minute input rate 2000 bits/sec" adds 2000.
			offset += 12;
		    }
		    else if (direction.equals("input")) {
			offset += 11;
		    }
		    else {
			// Any other word resumes the search just past the phrase.
			continue;
		    }
		    end = accountString.indexOf(' ', offset);

		    String number = accountString.substring(offset, end).trim();
		    count += Integer.parseInt(number);
		}
	    }
	}
	// Integer division after summing, so 2500 becomes 2.
	count = count/1000;

	return count;

    }


    public String getLinkUpPortNames(String addr)
    {
        String[] portNames = getPortNameArray(addr);
	String[] status = getInterfaceState(addr);
	StringBuffer names = new StringBuffer();

        // Assumes the name and state arrays are aligned by index. The state must be exactly "UP",
        // and each name is followed by one space, trailing one included.
        for (int i = 0; i < status.length; i++) {
            if (status[i].equals("UP"))
		names.append(portNames[i] + " ");
        }
	return names.toString();
    }

    public GraphCounters getPortTrafficCounters(String addr,String portName)
    {

        lastResult =  executeCommand(addr,"/exec/show/controller/ethernet-controller/"+CliEngine.encodeUrl(portName)+"/CR");
	return ControllerStatusFactory.parseStatus(0,lastResult[0]);

    }

    public String[] getGigaStackLedColors(String addr,int slot,int port){
      String[] results = new String[2];

      // %5c is the URL encoding of a backslash, so the interface path carries a slot\port
      // separator.
      lastResult = executeCommand(addr,"/exec/sh/controller/razor/gig"+slot+"%5c/"+port+"/link/CR");
      // A null reply makes both LEDs BLACK.
      if(lastResult[0]==null){
	 results[0] = "BLACK";
         results[1] = "BLACK";
      }else{
      lastResult[0] = lastResult[0].trim();
	 // The first word decides results[0] and the last word results[1]. Example: "up ... bad" gives
	 // GREEN and AMBER.
	 if(lastResult[0].startsWith("up")){
	    results[0] = "GREEN";
         }
         else if(lastResult[0].startsWith("bad") || lastResult[0].startsWith("disable")){
	    results[0] = "AMBER";
         }
         else{
            results[0] = "BLACK";
         }
         if(lastResult[0].endsWith("up")){
	    results[1] = "GREEN";
         }
         else if(lastResult[0].endsWith("bad") || lastResult[0].endsWith("disable")){
            results[1] = "AMBER";
         }
         else{
	    results[1] = "BLACK";
         }
      }
      return results;

    }

    /**
     * Gets the management address of the switch.
     *
     *  @return the management address
     */

    public String getManagementAddress(String addr)
    {
	String[] address = executeCommand(addr,
					 "/exec/show/ip/management/address/CR");
        clearInvalidAddress(address);
	return address[0];
    }

    public ArrayList getMacAddressTypes()
    {
	// A new list is built on each call.
	ArrayList list = new ArrayList();
	String str = new String("Dynamic");
	list.add(str);
	str = new String("Static");
	list.add(str);
	str = new String("Secure");
	list.add(str);
	return list;
    }

    public ArrayList listEntriesDetailed(String addr,String type,String portType,int module,int port, String vlanId)
    {
	int i = 0;
        int hits = 0;
	int index = 0;
	int index2 = 0;
	String[] returns2 = null;

	String[] response = executeCommand(addr,
				      "/exec/show/mac-addr/" +type + "/int/"
                                    + portType + module +"%5c/"+port+"/vlan/"+vlanId+"/CR");

	if(response[0]!=null){
        if(response[0].indexOf("Invalid input")!=-1){
	   ArrayList list = new ArrayList();
	   list.add(response[0]);
	   return list;
	}

	 // Counts '>' characters to size the entry array; each '>' opens one entry.
	 if(!type.equals("static")){
	    for(int k = 0; k < response.length ; k ++ ){
		index = response[k].indexOf('>',index+1);
		while(index>=0){
		      hits++;
		      index = response[k].indexOf('>',index+1);
		}
	     }
	  }else{
	   // A static reply is kept as raw lines and split into tokens below.
	   returns2 = response;
	  }
	 }
	if(hits > 0){
	 returns2 = new String[hits];
	 int temp =0;

	if(response[0] != null){
	    if(response.length >0){
		for(int i1 = 0; i1 < response.length;i1++){
		   response[i1].trim();
		   index2 = 0;
		   while(true){
			// Takes the text between each '>' and the next '<', or up to the end of the line when
			// no '<' follows.
			index = response[i1].indexOf('>',index2);
			index2 = response[i1].indexOf('<',index);
			if(index < 0)
			   break;
			if(index2 > 0){
			   returns2[temp]= response[i1].substring(index + 1,index2);
			   temp++;
			}else{
			   returns2[temp]= response[i1].substring(index + 1,response[i1].length());
			   temp++;
			   break;
			 }
		    }
		}
	     }
	  }
       }

	ArrayList mac = new ArrayList();
	if(returns2 != null){
	 if(type.equals("static")){
	    // Static entries are read in groups of three tokens, keeping the first as the MAC. A token
	    // count that is not a multiple of three throws NoSuchElementException.
	    StringTokenizer firststaticst = new StringTokenizer(returns2[0]," ");
            while(firststaticst.hasMoreTokens()){
			mac.add(firststaticst.nextToken());
			firststaticst.nextToken();
			firststaticst.nextToken();
	     }
	    }else
	      for(int i2 = 0;i2 < returns2.length;i2++){
		 int space = returns2[i2].indexOf(" ");
		 // Dynamic entries keep the text before the first space; an entry without a space throws
		 // StringIndexOutOfBoundsException.
		 mac.add(returns2[i2].substring(0,space));
	   }
	 }

     return mac;

   }


    public PortStatus getPortInfo(String addr,String interfaceType,int module,int interfaceid)
    {
        PortStatus status = new PortStatus();
	status.duplex = getActualDuplex(addr,interfaceType,module,interfaceid);
        // A missing duplex or speed becomes a single space.
        if(status.duplex==null)
	    status.duplex = " ";
	status.speed =  " ";
	if(interfaceType!="GigabitEthernet"){
	    status.speed = getActualSpeed(addr,interfaceType,module,interfaceid);
	    if(status.speed==null)
		status.speed = " ";
	}else status.speed = "1000";
        status.vlanIds = getVlanMembers(addr,interfaceType,module,interfaceid);
	return status;
    }


    public List getProtectedPorts(String addr)
    {
	String[] vlanNames = executeCommand(addr,
					    "/exec/show/html/port/l2/names");
	String[] protectedPorts = executeCommand(addr,
						 "/exec/show/port/protected/CR");
	// If either reply is rejected, the result is one pair holding "Invalid input" twice.
	if(vlanNames[0].indexOf("Invalid input")!=-1 || protectedPorts[0].indexOf("Invalid input")!=-1){
	Object[] staticElement = new Object[2];
	staticElement[0] = "Invalid input";
	staticElement[1] = "Invalid input";
	List routes = new Vector();
	routes.add(staticElement);
	return routes;
	}
	List routes = new Vector();
	Vector protectedSet = new Vector();
        if (protectedPorts.length > 0) {
	    StringTokenizer st = new StringTokenizer(protectedPorts[0]);
            int count = 0;
            while (st.hasMoreTokens()) {
		String buff = st.nextToken();
		// Takes every seventh token, starting from the first (tokens 0, 7, 14 and so on), so each
		// row is assumed to have seven whitespace-separated fields.
		if ((count ++) % 7 == 0) {
		    protectedSet.add(buff.trim());
		}
	    }
        }

	for (int i = 0; i < vlanNames.length; i++) {
	    Object[] staticElement = new Object[2];
	    staticElement[0] = vlanNames[i];
	    // Pairs each name with whether its trimmed form is in the protected set.
	    staticElement[1] = new Boolean(protectedSet.contains(vlanNames[i].trim()));
	    routes.add(staticElement);
	}
	return routes;
    }



    public String getPwrRpsLedColor(String addr){
      lastResult = executeCommand(addr,"/exec/show/rps/CR");
      if(lastResult[0]==null)
          return "BLACK";
	else
	  if(lastResult[0].toLowerCase().indexOf("activated")!=-1 && lastResult[0].toLowerCase().indexOf("deactivated")==-1){
	    return "BlinkAMBER";
	  }
          else
	    if(lastResult[0].toLowerCase().indexOf("faulty")!=-1){
               return "AMBER";
	    }
            else
	       if(lastResult[0].toLowerCase().indexOf("deactivated")!=-1){
                   return "GREEN";
               }
               else
                  if(lastResult[0].toLowerCase().indexOf("not available")!=-1){
                     return "blinkGREEN";
                  }
            else
          return "BLACK";

    }

     public String getRpsLedColor(String addr){
      lastResult = executeCommand(addr,"/exec/show/rps/CR");
      if(lastResult[0]==null)
          return "BLACK";
	    else
	      if(lastResult[0].toLowerCase().indexOf("activated")!=-1 && lastResult[0].toLowerCase().indexOf("deactivated")==-1){
		    return "GREEN";
              }else
		if(lastResult[0].toLowerCase().indexOf("faulty")!=-1){
                 return "AMBER";
		}else
		  if(lastResult[0].toLowerCase().indexOf("deactivated")!=-1){
                     return "blinkGREEN";
		   }else
          return "BLACK";

    }

     public int getPortSpeed(String addr,String portName){
       lastResult = executeCommand(addr,"/exec/show/interface/"+CliEngine.encodeUrl(portName)+"/speed/actual"+"/CR");
       return ControllerStatusFactory.parseCount(0,lastResult[0]);
     }

     protected ArrayList getVlanMembers(String addr,String interfaceType,int module,int interfaceid)
     {
      String[] vlans = executeCommand(addr,
            "/exec/show/vlan/vlan-membership/"+interfaceType + module +"%5c/"+interfaceid+"/CR");

      String vlanString = vlans[0];
      ArrayList vlanIds = new ArrayList();
      // A null reply skips this check and falls through to the null check below.
      if(vlans[0] != null && vlans[0].indexOf("Invalid input")!=-1){
      vlanIds.add(vlans[0]);
	 return vlanIds;
      }

      if (vlanString != null) {
	    vlanString = vlanString.trim();
	    // Splits a comma-separated list; single entries are kept as strings.
	    StringTokenizer st = new StringTokenizer(vlanString, ",");
	    while (st.hasMoreTokens()) {
		String vlan = st.nextToken().trim();
		if (vlan.indexOf("-") >= 0) {
		    StringTokenizer segment = new StringTokenizer(vlan, "-");
		    String minString = segment.nextToken();
		    String maxString = segment.nextToken();

		    int min = Integer.parseInt(minString);
		    int max = Integer.parseInt(maxString);

		    // A range such as "10-12" gives 10, 11 and 12. Entries are trimmed, so " 5" with a
		    // space parses as 5.
		    for (int j = min; j <= max; j++) {
			vlanIds.add(Integer.toString(j));
		    }
		}
		else {
		    vlanIds.add(vlan);
		}
	    }
	    return vlanIds;
        }
       return vlanIds;
      }

    public String setProtectedPort(String addr,
				   String routeId,
				   boolean distance)
    {
	// true sends the "port protected" form and false sends its "no" form. The reply is ignored,
	// and the method returns null in both cases.
	if (distance) {
	    executeCommand(addr,
			   "/interface/" + CliEngine.encodeUrl(routeId) + "/port/protected/CR");
	}
	else {
	    executeCommand(addr,
			   "/interface/" + CliEngine.encodeUrl(routeId)
			   + "/no/port/protected/CR");
	}
	return null;
    }

}
