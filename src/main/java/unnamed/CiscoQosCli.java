/*
 * Drives a switch's command-line interface through slash-separated command paths passed to the
 * inherited executeCommand, where each path segment is one CLI word and "CR" ends the command.
 * Read methods run a show command and parse its text output by token or by offset into arrays,
 * counters, trust entries or policy maps. Write methods build configure, class-map, policy-map and
 * interface paths, and most treat any non-empty first response line as a device error to throw.
 * Policy maps depend on class maps: createPolicyMap creates each class flagged as inverted before
 * it attaches that class, and createClassMap clears the flag once the class exists. The
 * lastResponse field holds the raw output of the last command run by several methods.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  CLI driver for Cisco switches, using QoS classmap and policymap
 */

public final class CiscoQosCli extends BaseCliDriver
{
	private String[] lastResult;
	/**
	 * Holds the raw response of the most recent command run by the methods that assign it;
	 * applyAccessGroup sets it to null for line ports so that its null-or-error check reports
	 * nothing for them.
	 */
	String[] lastResponse;

	/**
	 * Connection details go unchanged to BaseCliDriver, and the one-slot result array is allocated
	 * here.
	 */
	public CiscoQosCli(String host, int port, String protocol)
	{
        super(host, port, protocol);
        lastResult = new String[1];
    }

	/** Removes every match statement currently defined in the given class map. */
	private void checkNoMatchStatements(String deviceIp, MatchCriteria trustClass) {
		// Lists the class map's current contents with show class-map; every non-blank line after
		// the header is taken as one match statement to negate.
		String[] response = executeCommand(deviceIp, new StringBuffer("/exec/show/class-map/")
				.append(CliEngine.encodeUrl(trustClass.getKeyName())).append("/CR").toString());
		StringTokenizer st = new StringTokenizer(response[0]);
		st.nextToken("\n"); // skip the class map header line
		while (st.hasMoreTokens()) {
			String line = st.nextToken("\n").trim();
			if (!line.equals("")) {
				// Drops the leading "Match" and turns spaces into path separators, so "Match
				// access-group 101" becomes "/access-group/101" and the command is
				// ".../no/match/access-group/101/CR".
				String match = line.substring("Match".length(), line.length()).replace(' ', '/');
				String stmt = new StringBuffer("/calqosclassmap/").append(CliEngine.encodeUrl(trustClass.getKeyName()))
						.append("/no/match").append(match).append("/CR").toString();
				CliEngine.log.debug(new StringBuffer("No Match stmt : ").append(stmt).toString());
				executeCommand(deviceIp, stmt);
			}
		}
	}

	/**
	 * Extracts a tar archive from a TFTP server into flash. When newFile is null the segment after
	 * "flash:" is empty; otherwise newFile is wrapped between two copies of the same escaped
	 * separator. Returns the first response line as the device printed it.
	 */
	public String archiveTarFromTftp(String deviceIp, String tftpIp, String filePath, String newFile) {
		String filenameEncoded = "";
		if (newFile == null) 
			filenameEncoded = "";	
		else
			filenameEncoded = new StringBuffer("%5c/").append(newFile).append("%5c/").toString();
		
		String cmd = new StringBuffer("/exec/archive/tar/%5c/x/tftp:%5c/%5c/")
                .append(tftpIp).append("%5c/").append(filePath).append("/flash:")
				.append(filenameEncoded).append("/CR").toString();
		return executeCommand(deviceIp,cmd)[0];
	}
	
	/**
	 * Same extraction as archiveTarFromTftp, except that the flash target gets a trailing "/" and
	 * the filename segment is appended after the optional newFile segment.
	 */
	public String archiveTarToFlash(String deviceIp, String tftpIp, String filePath, String newFile, String filename) {
		String filenameEncoded = "";
		if (newFile == null) 
			filenameEncoded = "";	
		else
			filenameEncoded = new StringBuffer("%5c/").append(newFile).append("%5c/").toString();
		
		String cmd = new StringBuffer("/exec/archive/tar/%5c/x/tftp:%5c/%5c/")
                .append(tftpIp).append("%5c/").append(filePath).append("/flash:/")
				.append(filenameEncoded).append("/").append(filename).append("/CR").toString();
		return executeCommand(deviceIp,cmd)[0];
	}
	
	/**
	 * Splits the ethernet-controller output into one block per controller and wraps each trimmed
	 * block in an EthernetCounters. A null response gives an empty array, not null.
	 */
	public SwitchInfo[] getEthernetControllers(String deviceIp) {
		String[] response;
		response = executeCommand(deviceIp,"/exec/show/controllers/ethernet-controller/CR");
		
		Vector controllers = new Vector();
		int offset = 0, nextOffset = 0, endDirection = 0;
		EthernetCounters counter = null;
		String txDirection = null;
		if (response != null && response[0] != null) {
			while (offset != -1) {
	            // Each block is expected to contain a "Transmit and Receive" header; if none is
	            // found after offset, the scan stops and any text left is ignored.
	            endDirection = response[0].indexOf("Transmit and Receive",offset);
				if (endDirection == -1) break;
				// Searching from endDirection + 8 skips past the "Transmit" that starts the
				// current header, so the match found is the first "Transmit" of the next block.
				nextOffset = response[0].indexOf("Transmit",endDirection + 8);
				// The block ends one character before the next block starts; the last block runs
				// to the end of the output.
				if (nextOffset != -1) txDirection = response[0].substring(offset,nextOffset-1);
				else txDirection = response[0].substring(offset);
				
				counter = new EthernetCounters(txDirection.trim());
				controllers.add(counter);			
				// When no next block was found, nextOffset is -1, and copying it to offset ends
				// the loop.
				offset = nextOffset;
				nextOffset = -1;		
			}
		}
		SwitchInfo[] ethernetControllers = new SwitchInfo[controllers.size()];
		for (int i = 0; i < controllers.size(); i++)
			ethernetControllers[i] = (EthernetCounters)controllers.get(i);

		return ethernetControllers;
	}
	
	/** Gets the interfaces configuration from the device.
	 * @param deviceIp The device to retrieve the interfaces from.
	 * @param type 0 to get both ACLs and lines, 
	 * 1 for ACLs only and 2 to get the lines only.
	 * @return The array of interfaces retrieved from the device.
	 * @throws NamedSection In case of error in the communication with the device.
	 */
	public List getInterfaceInfo(String deviceIp, int type) throws DeviceException{    
		// Fills one RouterOutputParser across up to three show commands. Type 0 runs all three, 1
		// runs the IP and MAC access-group commands, 2 runs the line command, and any other value
		// runs none and returns what the parser holds empty.
		String[] response;
		RouterOutputParser parser = new RouterOutputParser();
	    
		
	    if (type == 0 || type == 1)
	    {
			String cmd = "/exec/show/ip/interface/CR";
			response = executeCommand(deviceIp,cmd);
			
			// A null response or null first line skips parsing for that command but does not stop
			// the later ones.
			if (response != null && response[0] != null)
				parser.parseIpInterfaces(response[0]);
			
			cmd = "/exec/show/mac/access-group/CR";
			response = executeCommand(deviceIp,cmd);
	
			if (response != null && response[0] != null)
				parser.parseMacInterfaces(response[0]);
	    }
		
		if (type == 0 || type == 2)
		{
			String cmd = "/exec/show/line/CR";
			response = executeCommand(deviceIp,cmd);
			
			if (response != null && response[0] != null)
				parser.parseLines(response[0]);
	      }
	    
		return parser.getInterfaces();
    }
	public GraphCounters getEthernetController(String deviceIp, String controller){
		// Also keeps the raw output in lastResponse before the factory turns it into counters.
		lastResponse = executeCommand(deviceIp, new StringBuffer("/exec/show/controller/ethernet-controller/").append(CliEngine.encodeUrl(controller)).append("/CR").toString());
		return ControllerStatusFactory.create(3, lastResponse[0]);
	}
	/** Get UP VLAN Name
	 */
	public String getUpVlanName(String deviceIp)
	{
		String nameUpVlan = "";
		
		// Execute UI command
		String cmd = new StringBuffer("/exec/show/ip/interface/brief/CR").toString();
		String[] res = executeCommand(deviceIp,cmd);
	
		// Each output line is split on whitespace; the first token is the interface name and the
		// fifth is compared with "up".
		StringTokenizer st = new StringTokenizer(res[0],"\n");
		String name,status;
		
		while(st.hasMoreTokens())
		{
			// parse line
			StringTokenizer st1 = new StringTokenizer(st.nextToken());
	
			// Every line, the header included, must have at least five tokens, or nextToken throws
			// NoSuchElementException.
			name = st1.nextToken();
			// The interface name is returned. The result is the first Vlan
			// interface whose status is "up".
			nameUpVlan = st1.nextToken();
			st1.nextToken();
			st1.nextToken();
			status = st1.nextToken();
			
			// Returns the name of the first line whose name starts with "Vlan" and whose status is
			// "up", such as "Vlan10"; if none matches, the result is the empty string.
			if((name.startsWith("Vlan")) && (status.equals("up")))
			{
				return name;
			}
		}
		return "";
	}
	
    /**
     * Get UP VLAN Number
     */
    public String getUpVlanNumber(String deviceName) 
    { 
        // Execute UI command
        String cmd = new StringBuffer("/exec/show/ip/interface/brief/CR").toString();
        String[] res = executeCommand(deviceName,cmd);
        
        // Same scan as getUpVlanName, but returns only the VLAN number.
        StringTokenizer st = new StringTokenizer(res[0],"\n");
		String name,status;
        while (st.hasMoreTokens()) {
            // parse line
            StringTokenizer st1 = new StringTokenizer(st.nextToken());            
            name = st1.nextToken();       
            st1.nextToken();
            st1.nextToken();
            st1.nextToken();
            status = st1.nextToken();
            
            // Strips the four-letter "Vlan" prefix, so "Vlan10" yields "10".
            if ((name.startsWith("Vlan")) && (status.equals("up")))
            	return name.substring(4);
        }
        return "";
    }
    
    public List getMlsMasks(String deviceIp) 
    {
		// Returns the parsed mask entries, or null when the first response line is null.
		lastResponse = executeCommand(deviceIp,"/exec/show/mls/masks/CR");
		if (lastResponse[0] != null) {
			MlsMaskParser aclParser = new MlsMaskParser(lastResponse[0]);
			return aclParser.getEntries();
		}
        return null;
    }
	
	public int getQueueCount()
	{
		// Fixed queue count reported by this driver, whatever the device.
		return 6;
	}
	
	/** Gets the LEDS status of the specified device. 
	 * This calls directly /exec/show/hardware/led/[PORT]/CR
	 * @param deviceIp The IP or device name to get the status from.
	 * @param port The LED to retrieve the status from. If it is "all", then the status of all the LEDS in the switch are parsed.
	 * @param interfaceName The interface name that triggered the request.
	 * @return An array of LEDS currently on.
	 */
	public String[] getPortLedStatus(String deviceIp, String port, String interfaceName){
		String[] response;
		StringTokenizer tkz;
		// For "all", every output line becomes one array element; for a single port, every
		// whitespace-separated token does.
		if (port.equals("all")){
			response = executeCommand(deviceIp,"/exec/show/hardware/led/CR");
			tkz = new StringTokenizer(response[0],"\n");
		}
		else {
			response = executeCommand(deviceIp,new StringBuffer("/exec/show/hardware/led/port/")
								  .append(port).append("/CR").toString()); 
			tkz = new StringTokenizer(response[0]);
		}
		String [] ledName = new String[tkz.countTokens()];
		
		for (int i=0;i < ledName.length; i++)
			ledName[i] = tkz.nextToken();
		return ledName;
	}
	
	public String getStormControlCommand(String mode, boolean isBroadcast) {
		// An empty mode with isBroadcast set becomes "/broadcast"; any other mode is appended as
		// given, followed by "/$port".
		if (isBroadcast && mode.equals(""))
			mode = "/broadcast";
		return new StringBuffer("/exec/show/html/port/l2/command/show/storm-control").
			   append(mode).append("/$port").toString();
	}
	
	/** Gets current storm control levels.
	 * 
	 * @return A table with the storm control levels of all plugged ports for the specified mode (unicast, broadcast, multicast).
	 */
	public String[][] getStormControlTable(String deviceIp, String interfaceName) {
		// Parses show storm-control output into a table indexed as ret[column][line], so callers
		// read one column across all ports.
		String[] response = executeCommand(deviceIp,new StringBuffer("/exec/show/storm-control/").append(interfaceName).append("/CR").toString());
		StringTokenizer tkz = new StringTokenizer(response[0],"\n"); // one storm control statement per line
		int nLines = tkz.countTokens();
		StringTokenizer elements;
		int j=0; // Column counter (elements within a statenment)
		String aux;
		// Room for nine columns per line; a line with more than nine tokens after joining throws
		// ArrayIndexOutOfBoundsException.
		String [][] ret = new String [9][nLines];
		
		for (int i=0; i<nLines; i++) {
			elements = new StringTokenizer(tkz.nextToken());
			j=0;
			while (elements.hasMoreTokens()) {
				// "Below" or "Above" is merged with the token that follows, so "Below 20%" fills
				// one column, not two.
				aux = elements.nextToken();
				// join 'Below' or 'Above' with the token that follows it
				if (aux.equals("Below") || aux.equals("Above"))
					aux = new StringBuffer(aux).append(" ").append(elements.nextToken()).toString(); 
				
				if (aux.indexOf("\046")==0) // if a token starts with &, just get the number ({&&25%})
					ret[j][i] = aux.substring(4, aux.length()-1);
				else
					ret[j][i] = aux;
				
				// Column 0 is the port name, reformatted by formatPortName; columns 3 to 5 lose
				// their last character, so a value printed as "25.00%" is stored as "25.00".
				if (j==0) ret[j][i] = formatPortName(ret[j][i]);
				
				else if (j>=3 && j<=5)
					ret[j][i] = ret[j][i].substring(0, ret[j][i].length()-1);
					
				j++;
			}
		}
		return ret;
	}
	
	/** Returns true if the QoS class & policy maps configuration is supported by this device. */
	public boolean isQosSupported(String deviceIp) {
		return true;
	}

	/**
	 * Builds an EntryList from one policy-map block of show output: a name, an optional
	 * description, then a "class " section per class, each linked to a class map already in
	 * classMaps.
	 */
	protected EntryList parsePolicyMaps(String att, Vector classMaps) {
		PolicyMapClass trustEntry;
		Tokenizer tk = new Tokenizer(att);
		String policyMapName = tk.nextToken().trim();
		EntryList policyMap = new EntryList(policyMapName);
		
		// A block holding only the name yields an empty policy map.
		if (!tk.hasMoreTokens()) return policyMap;
		if (att.indexOf("Description: ") != -1) {
			String descTokens = tk.nextTokenWithDelimiter("\n");
			// substring(13) removes the 13-character "Description: " label from the trimmed line.
			policyMap.setDescription(descTokens.trim().substring(13));
			tk.nextTokenWithDelimiter(" ");
		}

		MatchCriteria trust;
		String trustClass, token;
		PolicerEntry policer;

		while(tk.hasMoreTokens()) {
			// Takes the text up to the next "class " delimiter as one class section; its first
			// token is the class name.
			String classAtt = tk.nextTokenWithDelimiter("class ");
			Tokenizer tkClass = new Tokenizer(classAtt);
			trustClass = tkClass.nextToken().trim();
			// find if the class already exists
			trust = null;
			// Looks up the class map with the same key name; the first match wins.
			for (Iterator iterator = classMaps.iterator(); iterator.hasNext();) {
				MatchCriteria classMap = (MatchCriteria) iterator.next();
				if (classMap.getKeyName().equals(trustClass)) {
					trust = classMap;
					break;
				}
			}
			// A class that is not in classMaps makes the whole parse return null, discarding the
			// entries already built.
			if (trust == null) return null;
			trustEntry = new PolicyMapClass(trustClass);
			trustEntry.trust = trust;
			while (tkClass.hasMoreTokens()){
				token = tkClass.nextToken().trim();
				// "set" is followed by one skipped word, the mark type name and a byte mark value;
				// Byte.valueOf throws on a value outside -128 to 127.
				if (token.equals("set")){
					tkClass.nextToken();
					trustEntry.setMarkTypeFromName(tkClass.nextToken().trim());
					trustEntry.setMarkValue(Byte.valueOf(tkClass.nextToken().trim()).byteValue());
				}
				else if (token.equals("trust"))
					trustEntry.setTrustFromName(tkClass.nextToken().trim(), true);
				// "police" is followed either by "aggregate" and a policer name, or by rate,
				// burst, one skipped word and an action, plus a DSCP number when the action is
				// "dscp".
				if (token.equals("police")){
					policer = null;
					token = tkClass.nextToken().trim();
					if (token.equals("aggregate")) {
						token = tkClass.nextToken().trim();
						policer = new PolicerEntry(token);
						trustEntry.policer = policer;
					}
					else {
						// Integer division truncates: a rate of 1000000 bps becomes 1000 Kbps, and
						// 1500 bps becomes 1; a burst of 8192 bytes becomes 8 KB.
						long rate = Long.parseLong(token)/1000; // in bps -> Kbps
						long burst = Long.parseLong(tkClass.nextToken().trim())/1024; // in bytes -> Kbytes
						tkClass.nextToken();
						String act = tkClass.nextToken().trim();
						policer = new PolicerEntry(null, rate, burst, act);
						trustEntry.policer = policer;
						if (act.equals("dscp")) {
							int index = Integer.parseInt(tkClass.nextToken().trim());
							policer.setPolicedDscp(index);
						}
					}
				}
			}
			policyMap.addEntry(trustEntry);
		}
		
		return policyMap;
	}
	
	/** Creates a class map based on the information provided.
	 * @param deviceIp Device to create the class map (IP or device name).
	 * @param trustClass The information about the class map (match class, access list...
	 * @throws NamedSection in case of problem in the creation of the class.
	 */
	public void createClassMap(String deviceIp, MatchCriteria trustClass) throws DeviceException {
        String matchType = "/";
        String matchStmt = "/";
		String stmt;
		
		// Only match type 3 (access-group) fills the match segments. For any other type both stay
		// "/", and the match command ends in "/match//CR".
		switch(trustClass.getMatchType()){
			case 3 :
				matchType += "access-group";
                String list = (String) trustClass.getMatchValue();

                if (list != null){
					try {
						// A numeric list is written as is, giving "/match/access-group/101/CR"; a
						// name such as "web" gives "/match/access-group/name/web/CR". A null list
						// leaves both segments empty.
						int listNo = Integer.parseInt(list); // check if it is a list number
						matchStmt += listNo;
						matchStmt += "/";
					}
					catch (NumberFormatException nfe) { // if it is not a number, it is a list name
	                    matchStmt += "name/";
                        matchStmt += CliEngine.encodeUrl(list);
                        matchStmt += "/";
					}
				}
			break;
		}
		
		String classMapName = CliEngine.encodeUrl(trustClass.getKeyName());
		stmt = new StringBuffer("/configure/class-map/").append(classMapName).append("/CR").toString();
		String[] response;
		CliEngine.log.debug(new StringBuffer("Create class: ").append(stmt).toString());
		response = executeCommand(deviceIp,stmt);
        // Each step treats any non-empty response as an error and throws before the next command
        // runs, so a failure can leave a partly configured class map.
        if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
		
		// An empty description value sends "no description", which clears any earlier one.
		if (!trustClass.getValue().equals(""))
			stmt = new StringBuffer("/calqosclassmap/").append(classMapName).append("/description/")
					.append(CliEngine.encodeUrl(trustClass.getValue())).append("/CR").toString();
		else stmt = new StringBuffer("/calqosclassmap/").append(classMapName).append("/no/description/CR").toString();
		CliEngine.log.debug(new StringBuffer("Description: ").append(stmt).toString());
		response = executeCommand(deviceIp,stmt);
        if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
        
        // matchStmt already ends with "/", so "CR" is appended without a separator.
        stmt = new StringBuffer("/calqosclassmap/").append(classMapName).append("/match").append(matchType)
        		.append(matchStmt).append("CR").toString();
        CliEngine.log.debug(new StringBuffer("Match stmt: ").append(stmt).toString());
        response = executeCommand(deviceIp,stmt);
        if (response[0] != null && !response[0].equals("")){
        	// An error mentioning "log" makes the class map be removed before the exception, so no
        	// empty class map remains on the device.
        	if (response[0].indexOf("log") != -1) {
                stmt = new StringBuffer("/configure/no/class-map/").append(classMapName).append("/CR").toString();
        		CliEngine.log.debug(new StringBuffer("Removing invalid class: ").append(stmt).toString());
        		executeCommand(deviceIp,stmt);
        		throw new DeviceException(new StringBuffer("The class ").append(trustClass.getKeyName()).append(" could not be created:\n")
        				.append("ACLs with logging enabled are not supported.").toString());
        	}      		
        	throw new DeviceException(response[0]);
        }
		// Clearing the flag marks the class as existing, so createPolicyMap will not create it
		// again.
		trustClass.setInverted(false);
	}
	
	/** Creates a policy map based on the information provided.
	 * @param deviceIp The device to create the class map.
	 * @param policyMap The information about the policy map (class maps, description, name)
	 * @throws NamedSection in case of error in the creation of the policy map.
	 */
	public void createPolicyMap(String deviceIp, EntryList policyMap) throws DeviceException {
		String stmt;
		// Creates or enters the policy map, sets or clears its description, then for each entry in
		// order attaches its class, its optional marking and its optional policer. The first error
		// response throws and leaves later entries unapplied.
		String policyMapName = CliEngine.encodeUrl(policyMap.getName());
		
		stmt = new StringBuffer("/configure/policy-map/").append(policyMapName).append("/CR").toString();
		String[] response;
		CliEngine.log.debug(new StringBuffer("Create Policy: ").append(stmt).toString());
		response = executeCommand(deviceIp,stmt);
        if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
        
		if (!policyMap.getDescription().equals(""))
			stmt = new StringBuffer("/calqospolicymap/").append(policyMapName).append("/description/")
					.append(CliEngine.encodeUrl(policyMap.getDescription())).append("/CR").toString();
		else stmt = new StringBuffer("/calqospolicymap/").append(policyMapName).append("/no/description/CR").toString();
		CliEngine.log.debug(new StringBuffer("Description: ").append(stmt).toString());
		response = executeCommand(deviceIp,stmt);
        if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);

		String classMapName;
		PolicyMapClass trustEntry;
        Vector classMaps = policyMap.getEntries();
		for (int i=0; i<classMaps.size(); i++){
			trustEntry = (PolicyMapClass)classMaps.elementAt(i);
            MatchCriteria trustClass = trustEntry.trust;
			// An inverted class is one still to be created on the device; createClassMap runs
			// first so that the class exists before it is attached.
			if (trustClass.isInverted()) // if true, the class has been added 
				createClassMap(deviceIp, trustClass);
			classMapName = trustClass.getKeyName();
			// add class to policy map
			String stmtAux;
			stmtAux = new StringBuffer("/calqospolicymap/").append(
					CliEngine.encodeUrl(policyMap.getName())).append("/class/").toString();
			stmt = new StringBuffer(stmtAux).append(CliEngine.encodeUrl(classMapName))
					.append("/CR").toString();
			response = executeCommand(deviceIp,stmt);
			if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
			// A mark type of -1 means no marking; type 1 adds "dscp/" before the value, and other
			// types add nothing after "/set/ip/".
			if (trustEntry.getMarkType() != -1) {
				stmtAux = new StringBuffer("/calqospolicymapclass/").append(	CliEngine.encodeUrl(
					policyMap.getName())).append("/").append(CliEngine.encodeUrl(classMapName)).append("/set/ip/").toString();
				switch (trustEntry.getMarkType()){
					case 1:
						stmtAux = new StringBuffer(stmtAux).append("dscp/").toString();
						break;
				}
				stmt = new StringBuffer(stmtAux).append(String.valueOf(trustEntry.getMarkValue())).toString();
				stmt = new StringBuffer(stmt).append("/CR").toString();
				CliEngine.log.debug(new StringBuffer("Classify : ").append(stmt).toString());
				response = executeCommand(deviceIp,stmt);
				if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
			}
			
			// Policers are written in the units that parsePolicyMaps divided by: rate times 1000
			// and burst times 1024, so 1000 Kbps and 8 KB give
			// "/police/1000000/8192/exceed-action".
			PolicerEntry policer = trustEntry.policer;
			if (policer != null) {
				String aggregateName = policer.getName(); 
				// A null name or the "Define Policer" label means an individual policer, built
				// from rate, burst and action; any other name refers to a named aggregate policer.
				if (aggregateName == null || aggregateName.equals("Define Policer")) {
					if (policer.getRate() != -1 && policer.getBurst() != -1) {
						stmt = new StringBuffer("/calqospolicymapclass/").append(	CliEngine.encodeUrl(
								policyMap.getName())).append("/").append(CliEngine.encodeUrl(classMapName))
								.append("/police/").append(policer.getRate()*1000).append("/")
								.append(policer.getBurst()*1024).append("/exceed-action").toString();
						// Action 1 drops; action 2 uses policed-dscp-transmit when no policed DSCP
						// is set (negative) and an explicit "/dscp/n" otherwise.
						switch(policer.getAction()) {
						case 1:
							stmt = new StringBuffer(stmt).append("/drop/CR").toString();
							break;
						case 2:
							if (policer.getPolicedDscp() < 0)
								stmt = new StringBuffer(stmt).append("/policed-dscp-transmit/CR").toString();
							else 
								stmt = new StringBuffer(stmt).append("/dscp/").append(policer.getPolicedDscp()).append("/CR").toString();
							break;
						}
					}
				}
				else 
					stmt = new StringBuffer("/calqospolicymapclass/").append(	CliEngine.encodeUrl(
								policyMap.getName())).append("/").append(CliEngine.encodeUrl(classMapName))
								.append("/police/aggregate/").append(CliEngine.encodeUrl(policer.getName())).append("/CR").toString();
				// When the rate or burst is -1 or the action is neither 1 nor 2, stmt still holds
				// an earlier command, and that command is sent here.
				CliEngine.log.debug(new StringBuffer("Policer: ").append(stmt).toString());
				response = executeCommand(deviceIp,stmt);
				if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
			}
		}
	}
	
	/**
	 * Fills an eight-slot CoS map with the integers that follow the "Priority Queue :" heading; if
	 * the heading is missing or at offset 0, the map stays all zeros.
	 */
	public int[] getWrrCosMap(String deviceIp, String controller){
		String[] response;
		int offset;
		int cosMap[] = new int[8];
		response = executeCommand(deviceIp,"/exec/show/wrr-queue/cos-map/CR");		
		offset = response[0].indexOf("Priority Queue :"); // Start Queue mapping statements
		if (offset > 0){
			String wrrMapping = response[0].substring(offset);
			StringTokenizer st = new StringTokenizer(wrrMapping);
			// Skips the three heading tokens "Priority", "Queue" and ":".
			st.nextToken();
			st.nextToken();
			st.nextToken();
			int i = 0;
			// Each remaining token must be an integer, and no more than eight may follow, or
			// parsing throws.
			while (st.hasMoreTokens())
				cosMap[i++] = Integer.parseInt(st.nextToken());
		}
		return cosMap;
	}
	/**
	 * Reads exactly thirteen integers after the "cos:" label, which must be present with at least
	 * that many values after it.
	 */
	public int[] getDscpToCosMap(String deviceIp) {
		String[] response = executeCommand(deviceIp,"/exec/show/mls/qos/maps/dscp-cos/CR");		
		int offset = response[0].indexOf("cos:");
		String mapping = response[0].substring(offset);
		StringTokenizer st = new StringTokenizer(mapping.trim());
		st.nextToken(); // cos
		int[] cosMap = new int[13];
		for (int i = 0; i < cosMap.length; i++)
			cosMap[i] = Integer.parseInt(st.nextToken());
		return cosMap;
	}
	/**
	 * Walks the show mls qos interface output token by token, and from each token containing
	 * "state" reads the trust level, the override flag and the default CoS into a TrustEntry named
	 * after the port.
	 */
	public TrustEntry getPortTrustState(String deviceIp, String switchName){
		String switchEncoded = CliEngine.encodeUrl(switchName);
		String cmd = new StringBuffer("/exec/show/mls/qos/interface/").append(switchEncoded).append("/CR").toString();
		CliEngine.log.debug(new StringBuffer("QoS Port trust state: ").append(cmd).toString());
		String[] response = executeCommand(deviceIp,cmd);
		StringTokenizer st = new StringTokenizer(response[0]);
		TrustEntry trustEntry = new TrustEntry(switchName);
		while (st.hasMoreTokens()) {
			// The fields read here follow a fixed token order: trust state, an optional "COS"
			// override pair, an optional "Attached" group of four skipped tokens, then "default"
			// and its value.
			if (st.nextToken().indexOf("state") != -1) {
				String trust = st.nextToken();
				if (trust.equals("not")) {
					trustEntry.setTrustLevel("Not Trusted");
					st.nextToken();
				}
				else if (trust.equals("trust")){
					trust = st.nextToken();
					if (trust.equals("cos"))
						trustEntry.setTrustLevel("Trust CoS");
					else if (trust.equals("dscp"))
						trustEntry.setTrustLevel("Trust DSCP");
				}
				// After "COS" one token is skipped, and the next is "dis" when the override is
				// disabled; any other word enables it.
				if (st.nextToken().equals("COS")) {
					st.nextToken();
					if (st.nextToken().equals("dis"))
						trustEntry.setEnabled(false);
					else trustEntry.setEnabled(true);
				}
				trust = st.nextToken();
				if (trust.equals("Attached")){
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					trust = st.nextToken();
				}
				// "default" is followed by one skipped token and the CoS level, parsed as a byte.
				if (trust.equals("default")) {
					st.nextToken();
					trustEntry.setLevel(Byte.parseByte(st.nextToken()));
				}
			}
		}
		return trustEntry;
	}
	/**
	 * Returns four queue weights. Output ending in "disabled" gives the fixed 25/25/25/25 split
	 * without parsing.
	 */
	public int[] getWrrBandwidth(String deviceIp, String controller) throws DeviceException {
		int bandwidth[] = new int[4];
		String search = "Bandwidth  :";
		String[] response;
		int offset;
		response = executeCommand(deviceIp,"/exec/show/wrr-queue/bandwidth/CR");
		if (response[0].trim().endsWith("disabled")){
			bandwidth[0] = 25;bandwidth[1] = 25;bandwidth[2] = 25;bandwidth[3] = 25;
			return bandwidth;
		}
		
		offset = response[0].indexOf(search);
		// The search text has two spaces before the colon and must match the output exactly;
		// parsing starts just after it.
		response[0] = response[0].substring(offset+search.length());
		StringTokenizer st = new StringTokenizer(response[0]);
		int i = 0;
		while (st.hasMoreTokens())
			try {
				bandwidth[i++] = Integer.parseInt(st.nextToken());
			}
			catch (NumberFormatException nfe){
				// The first non-numeric token stops parsing and marks the fourth weight as -1.
				bandwidth[3] = -1;
				break;	
			}
		return bandwidth;
	}

	/**
	 * Runs the same show command as getWrrBandwidth and checks only its "disabled" ending.
	 */
	public boolean isWrrBandwidthDisabled(String deviceIp, String controller) throws DeviceException {
		String[] response;
		response = executeCommand(deviceIp,"/exec/show/wrr-queue/bandwidth/CR");
		return response[0].trim().endsWith("disabled");
	}
	
	public void modifyClassMap(String deviceIp, MatchCriteria oldClass, MatchCriteria newClass)
		throws DeviceException {
		String stmt;
		//first of all, check if there are no match class statements and remove them
		checkNoMatchStatements(deviceIp,oldClass);
		
		// Every match statement is removed from the old class before the new one is added, so the
		// class never holds two matches at once.
		String matchType = "/";
        String matchStmt = "/";
		
		// The description is sent only when it changed; an empty new value clears it.
		if (!oldClass.getValue().equals(newClass.getValue())){
			if (!newClass.getValue().equals(""))
				stmt = new StringBuffer("/calqosclassmap/").append(CliEngine.encodeUrl(
						newClass.getKeyName())).append("/description/")
						.append(CliEngine.encodeUrl(newClass.getValue())).append("/CR").toString();
			else
				stmt = new StringBuffer("/calqosclassmap/").append(CliEngine.encodeUrl(
							newClass.getKeyName())).append("/no/description/CR").toString();			
			String[] response;
			response = executeCommand(deviceIp,stmt);
	        if (response[0] != null && !response[0].equals("")) throw new DeviceException(response[0]);
		}

		// Builds the match segments in the same way as createClassMap, except that a numeric list
		// is written as given rather than re-printed from the parsed number.
		switch(newClass.getMatchType()){
			case 3:
				matchType += "access-group";
                String list = (String) newClass.getMatchValue();
                if (list != null){
					try {
						Integer.parseInt(list);
						matchStmt += list;
						matchStmt += "/";
					}
					catch (NumberFormatException nfe) {
                        matchStmt += "name/";
                        matchStmt += CliEngine.encodeUrl(list);
                        matchStmt += "/";
					}
				}
			break;
		}
		
		stmt = new StringBuffer("/calqosclassmap/").append(CliEngine.encodeUrl(newClass.getKeyName()))
					.append("/match").append(matchType).append(matchStmt).append("CR").toString();
				CliEngine.log.debug(new StringBuffer("New Match stmt : ").append(stmt).toString());
				String[] response;
				response = executeCommand(deviceIp,stmt);
                if (response[0] != null && !response[0].equals("")){
                	// For a "log" error the old class is re-applied to itself, restoring its match
                	// statement, before the error is thrown.
                	if (response[0].indexOf("log") != -1){
                		modifyClassMap(deviceIp, oldClass, oldClass);
                		throw new DeviceException(new StringBuffer("The class ").append(oldClass.getKeyName()).append(" could not be modified:\n")
                				.append("ACLs with logging enabled are not supported.").toString());
                	}
                	throw new DeviceException(response[0]);
                }
	}
	
	/**
	 * Detaches every old class from the old policy map, ignoring the responses, then rebuilds it
	 * through createPolicyMap from the new entries.
	 */
	public void modifyPolicyMap(String deviceIp, EntryList policyOld, EntryList policyNew)
		throws DeviceException {
		// remove all the existing class maps from the policy map and re-create it from the new one
		PolicyMapClass trustEntry;
		String stmt;
        Vector classMaps = policyOld.getEntries();
		for (int i=0; i<classMaps.size(); i++){
			trustEntry = (PolicyMapClass)classMaps.elementAt(i);
                        MatchCriteria trustClass = trustEntry.trust;
			String policyMapName = CliEngine.encodeUrl(policyOld.getName());
			stmt = new StringBuffer("/calqospolicymap/").append(policyMapName)
					.append("/").toString();
			executeCommand(deviceIp,new StringBuffer(stmt).append("no/class/")
					.append(CliEngine.encodeUrl(trustClass.getKeyName())).append("/CR").toString());
			// Clearing the flag on the old class objects stops them from counting as new classes
			// if the same objects appear in policyNew.
			trustClass.setInverted(false);
		}
		// Classes flagged as inverted in policyNew are created here, before they are attached.
		createPolicyMap(deviceIp, policyNew);
	}

	/**
	 * Each non-null element sends one command, with the element as the queue and its index as the
	 * CoS value; nulls are skipped, and the result is true whatever the responses were.
	 */
	public boolean setWrrCosMap(String deviceIp, Integer[] newCosMap, List classes) throws DeviceException {
		String stmt = "/configure/wrr-queue/cos-map/";
		for (int i=0; i<newCosMap.length; i++) {
			if (newCosMap[i] != null) {
				// For newCosMap[2] = 3 this sends "/configure/wrr-queue/cos-map/3/2/CR".
				stmt += newCosMap[i].toString() + "/" + String.valueOf(i) + "/CR";
				executeCommand(deviceIp,stmt);
				stmt = "/configure/wrr-queue/cos-map/";
			}
		}
		return true;
	}
	public void setWrrBandwidthDefaults(String deviceIp, boolean disable, List classes) throws DeviceException{
		String stmt;
		
		if (disable) stmt = "/configure/no/wrr-queue/bandwidth/CR";
		else stmt = "/configure/wrr-queue/bandwidth/25/25/25/25/CR";
		// Disabling removes the bandwidth setting; enabling restores an even 25/25/25/25 split.
		executeCommand(deviceIp,stmt);
	}
	/**
	 * Applies the new trust level, default CoS and override flag to the interface in three
	 * separate commands, without checking the responses.
	 */
	public void modifyPortTrustState(String deviceIp, TrustEntry trustOld, TrustEntry trustNew){
		String interfaceEncoded;
		String name = trustNew.getName();
		String trust = trustNew.getTrustLevel();
		String stmt = "";
		interfaceEncoded = CliEngine.encodeUrl(name);
		
		// A trust level other than the three known labels sends no trust command, but the CoS and
		// override commands still run.
		if (trust.equals("Not Trusted"))
			executeCommand(deviceIp,new StringBuffer("/interface/").append(interfaceEncoded).append("/no/mls/qos/trust/CR").toString());
		else if (trust.equals("Trust CoS"))
			executeCommand(deviceIp,new StringBuffer("/interface/").append(interfaceEncoded).append("/mls/qos/trust/cos/CR").toString());
		else if (trust.equals("Trust DSCP"))
			executeCommand(deviceIp,new StringBuffer("/interface/").append(interfaceEncoded).append("/mls/qos/trust/dscp/CR").toString());
		executeCommand(deviceIp,new StringBuffer("/interface/").append(interfaceEncoded).append("/mls/qos/cos/")
					.append(trustNew.getLevel()).append("/CR").toString());
		
		stmt = new StringBuffer("/interface/").append(interfaceEncoded).toString();
		// A disabled entry gives "/interface/x/no/mls/qos/cos/override/CR"; an enabled one omits
		// "/no".
		if (!trustNew.isEnabled())
			stmt = new StringBuffer(stmt).append("/no").toString();
		executeCommand(deviceIp,new StringBuffer(stmt).append("/mls/qos/cos/override/CR").toString());
	}
	
	/**
	 * The first four array elements become the four queue weights in order; the response is not
	 * checked.
	 */
	public void setWrrBandwidth(String deviceIp, int[] bandwidth, List classes, boolean reset) throws DeviceException {
		executeCommand(deviceIp,new StringBuffer("/configure/wrr-queue/bandwidth/")
				.append(bandwidth[0]).append("/")
				.append(bandwidth[1]).append("/")
				.append(bandwidth[2]).append("/")
				.append(bandwidth[3]).append("/CR").toString());
	}

	/** Applies the specified access list (groupName) to the given interface. 
	 * @param deviceIp The device to find the switch to apply the mac list.
	 * @param portName The interface name to apply the list to.
	 * @param portType The interface type: VLAN or PORT.
	 * @param groupName The access list to be applied.
	 * @param aclType The type of the access list: ip or mac.
	 * @param direction The direction:'in' or 'out'.
	 * @return null if there is no problem in the command
	 * executed, otherwise the error string.
	 */
	public String applyAccessGroup(String deviceIp, String firmware, String portName, String portType, String groupName, 
		String aclType, String direction){
		String cmd; 
		// Interface ports get an IP or a MAC access-group command depending on aclType; any other
		// port type is treated as a line.
		if (portType.equals("interface")){
			if (aclType.equals("IP")) // IP ACL
				cmd = new StringBuffer("/interface/").append(CliEngine.encodeUrl(portName))
						.append("/ip/access-group/").append(CliEngine.encodeUrl(groupName))
						.append("/").append(direction).append("/CR").toString();
			else //MAC ACL
				cmd = new StringBuffer("/interface/").append(CliEngine.encodeUrl(portName))
						.append("/mac/access-group/").append(CliEngine.encodeUrl(groupName))
						.append("/").append(direction).append("/CR").toString();
			
			lastResponse = executeCommand(deviceIp,cmd);
		}
		else { // Line Interface 
			if (firmware.startsWith("12.1(4)EA1")) {
                cmd = new StringBuffer("/line/").append(CliEngine.encodeUrl(portName))
						.append("/access-class/").append(CliEngine.encodeUrl(groupName))
						.append("/").append(direction).append("/CR/*")
                        .append("/configure/line/").append(CliEngine.encodeUrl(portName))
                        .append("/CR/").toString();								
			}
			else {
				cmd = "/line/" +CliEngine.encodeUrl(portName)+
					  "/" + CliEngine.encodeUrl(portName) +
					  "/access-class/"+CliEngine.encodeUrl(groupName) +
					  "/" + direction + "/CR/*" +
                      "/configure/line/" +
					  CliEngine.encodeUrl(portName) + "/" +CliEngine.encodeUrl(portName)+
					  "/CR/";
            }
			
			executeCommandCounted(deviceIp,cmd);
            // Line commands are sent through executeCommandCounted and their output is not kept,
            // so line ports return null.
            lastResponse = null;
		}
		// For interfaces, a non-null first response line is returned as the error text.
		if (lastResponse != null && lastResponse[0] != null) return lastResponse[0];
		return null;				
	}
    
    /** 
     * Removes the access group from the device.
     * @param deviceIp The device to remove the group from
     * @param portName The port where the ACL is applied (interface or line number)
     * @param portType The interface type
     * @param aclName The ACL name
     * @param aclType The ACL type (IP or MAC)
     */
    public void removeAccessGroup(String deviceIp, String firmware, String portName, String portType, String aclName, String aclType, String direction){
		// Builds the "no" form of the commands used by applyAccessGroup, for the same port types
		// and firmware split, and sends it without reading a response.
		String cmd = null, aux; 
		if (portType.equals("interface")){
			aux = new StringBuffer("/interface/").append(CliEngine.encodeUrl(portName)).append("/no").toString();
			if (aclType.equals("IP")) // IP ACL
				cmd = new StringBuffer(aux).append("/ip/access-group/").append(CliEngine.encodeUrl(aclName))
					.append("/").append(direction).append("/CR").toString();
			else // MAC ACL
				cmd = new StringBuffer(aux).append("/mac/access-group/").append(CliEngine.encodeUrl(aclName))
					.append("/").append(direction).append("/CR").toString();
		}
		else {// Line Interface 
			if (firmware.startsWith("12.1(4)EA1")) {
				cmd = new StringBuffer("/line/").append(CliEngine.encodeUrl(portName))
						.append("/no/access-class/").append(CliEngine.encodeUrl(aclName))
						.append("/").append(direction).append("/CR/*")
						.append("/configure/line/").append(CliEngine.encodeUrl(portName))
						.append("/CR/").toString();										
			}
			else {
				cmd = "/line/" + CliEngine.encodeUrl(portName) +	"/" + CliEngine.encodeUrl(portName) +
					  "/no/access-class/" + CliEngine.encodeUrl(aclName) +
					  "/" + direction + "/CR/*" +
	                  "/configure/line/" +
					  CliEngine.encodeUrl(portName) + "/" + CliEngine.encodeUrl(portName) + "/CR/";
           }
		}
		executeCommandCounted(deviceIp,cmd);
    }

	public String noShutdownVlan(String deviceIp, String vlan){
		// The VLAN id is appended directly to "vlan", so "10" gives
		// "/interface/vlan10/no/shutdown/CR".
		String cmd = new StringBuffer("/interface/vlan").append(vlan).append("/no/shutdown/CR").toString();
		return executeCommand(deviceIp,cmd)[0];
	}

	public String setSwitchportMode(String deviceIp, String ifcId, byte ifcType, String vlan) throws DeviceException{
		String interfaceId = CliEngine.encodeUrl(ifcId),stmt;
		String[] response = new String[] {""};
		stmt = new StringBuffer("/interface/").append(interfaceId).toString();
		// Types 7 and 8 both set trunk mode and, only when that succeeds silently, turn
		// negotiation on (7) or off (8); other types except 13 are handled by the base driver.
		if (ifcType == 7){
			response =	executeCommand(deviceIp,new StringBuffer(stmt).append("/switchport/mode/trunk/CR").toString());
            if (response[0].equals(""))
                response = executeCommand(deviceIp,new StringBuffer(stmt).append("/no/switchport/nonegotiate/CR").toString());
        }
		else if (ifcType == 8){
             response =	executeCommand(deviceIp,new StringBuffer(stmt).append("/switchport/mode/trunk/CR").toString());                    
             if (response[0].equals(""))
                response = executeCommand(deviceIp,new StringBuffer(stmt).append("/switchport/nonegotiate/CR").toString());
        }
        else if (ifcType != 13)
			return super.setSwitchportMode(deviceIp,ifcId,ifcType,vlan);
		// Type 13 leaves response empty, so nothing is reported for it.
		if (!response[0].equals("")) throw new DeviceException(response[0]);
		// Reached only when response[0] is empty, so an empty string is returned.
		return response[0];
	}
	

	
	public void setMonitorDestination(String deviceIp, int session, String destPort, String encap) throws DeviceException
	{
		// An empty destination port sends nothing; any non-empty response throws.
		if (destPort.equals("")) return;
		String[] response = executeCommand(deviceIp,new StringBuffer("/configure/monitor/session/")
								.append(Integer.toString(session))
								.append("/dest/int/")
								.append(CliEngine.encodeUrl(destPort)).append("/CR").toString());
		if (!response[0].equals("")) throw new DeviceException(response[0]);
	}
	
	public String setStormControlAction(String deviceIp, String mode, boolean isBroadcast, String interfaceName, String action, String oldAction){
		String no = "", aux = "";
		
		// "Disabled" is sent as "no storm-control action shutdown"; any other action is sent as
		// given.
		if (action.equals("Disabled"))
		{
			action = "shutdown";
			no = "/no";
		}

		if (mode.equals(""))
			aux = "/broadcast";
		return executeCommand(deviceIp,new StringBuffer("/interface/").append(CliEngine.encodeUrl(interfaceName)).append(no).append("/storm-control/action/")
						  .append(action).append("/CR").toString())[0];	
	}
	public String setStormControlLevel(String deviceId, String mode, String interfaceName, String newLevel, String oldLevel) {
		// An empty mode defaults to "/broadcast"; both the new and the old level are appended to
		// the command.
		if ((mode.equals("") ))
			mode = "/broadcast"; 	
		lastResponse = executeCommand(deviceId,new StringBuffer("/interface/").append(CliEngine.encodeUrl(interfaceName)).append("/storm-control/").
								  append(mode).append("/level")
						          .append("/").append(newLevel).append("/").append(oldLevel).append("/CR").toString());
		// The device's "Invalid input detected" reply is replaced by a fixed message; any other
		// reply is returned unchanged.
		if (lastResponse[0].indexOf("Invalid input detected") >= 0) return "Invalid rising threshold.";
		return lastResponse[0];	
	}
	public String setStormControlTrap(String deviceId, String mode, String interfaceName, boolean isTrapEnabled){
		String no = "";
		// Turning the trap off prefixes "/no"; mode is appended as given, so it must carry its own
		// leading "/".
		if (!isTrapEnabled) no = "/no";
		return executeCommand(deviceId,new StringBuffer("/interface/")
			.append(CliEngine.encodeUrl(interfaceName))
			.append(no)
			.append("/storm-control").
			append(mode).append("/action/trap/CR").toString())[0];
	}
}
