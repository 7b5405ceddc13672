/*
 * Builds switch cluster commands as CLI paths ending in "/CR" and runs each through the inherited
 * executeCommand. The text replies become strings, arrays or DeviceExceptions. Query methods
 * return the reply or pull fields out of it. Configuration methods either throw on an error reply
 * or hand the reply back. Methods with a deviceIp parameter pass it on to executeCommand; the rest
 * pass null, and the class keeps no state of its own.
 */
package unnamed;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ClusterCommands extends CliEngine {
	
	public ClusterCommands(String hostName, int userId, String secret) {
		super(hostName, userId, secret);
	}
	
	/**
	 * An empty password leaves the password segment out; any other password is URL-encoded first.
	 * The call fails only when the first reply string contains "%ERROR".
	 */
	public void addMember(String macAddr, String password) throws DeviceException {
		String command = "/configure/cluster/member/mac/" + macAddr;
		if (password.compareTo("") != 0) {
			command += "/password/" + CliEngine.encodeUrl(password);
		}
		command += "/CR";

		String[] result = this.executeCommand(null, command);

		if (result[0].indexOf("%ERROR") != -1) {
			throw new DeviceException(result[0]);
		}
	}

	public String[] getDiscoveryNeighbors() {
		return executeCommand(null, "/exec/show/cluster/cdp-neighbors/html/CR");
	}
	
	public String[] getCandidates() {
		return executeCommand(null, "/exec/show/cluster/candidates/html/CR");
	}
	
	/**
	 * The name is the text between double quotes in the first reply string.
	 */
	public String getClusterName() {
		return extractBetween(executeCommand(null, "/exec/show/cluster/html/CR")[0], "\"", "\"");
	}	
	
	public String getClusterInfo(String deviceIp) throws DeviceException {
		StringBuffer info = new StringBuffer();

		String[] results = executeCommand(deviceIp, "/exec/show/cluster/CR");
		// A null, empty or timed-out reply aborts with DeviceException, which carries the reply
		// text when there is one.
		if ((results[0] == null) || (results[0].equals("")) || (results[0].indexOf("Operation timed out") != -1)) {
			String error = "Failed to gather cluster data from the command switch";
			if (results[0] != null) {
				error += " - " + results[0];
			}
			throw new DeviceException(error);
		}

		String token = extractFirstMatch(results[0], "switch for cluster \"", "\"");
		if (token == null) {
			info.append(",");
		} else {
			info.append(token + ",");
		}

		// The role comes from the words before " switch for cluster": "Command" maps to CC,
		// "Member" to CM, and anything else or no match maps to NC.
		token = extractFirstMatch(results[0], null, " switch for cluster");
		if (token == null) {
			info.append("NC,");
		} else if (token.indexOf("Command") != -1) {
			info.append("CC,");
		} else if (token.indexOf("Member") != -1) {
			info.append("CM,");
		} else {
			info.append("NC,");
		}

		// The label is matched in the lowercased reply, so the returned address is taken from that
		// lowercased text.
		token = extractFirstMatch(results[0].toLowerCase(), "management ip address:", null);
		if (token != null) {
			info.append(token.trim());
		} else {
			info.append("Cluster");
		}
		
		return info.toString();
	}
	
	public String[] getMembers() {
		return executeCommand(null, "/exec/show/cluster/members/html/CR");
	}
		
	public String getClusterOrder() {
		return executeCommand(null, "/exec/show/cluster/order/html/CR")[0];
	}
	
	public String[] getPortNeighbors() {
		return executeCommand(null, "/exec/show/cluster/port/neighbor/html/CR");
	}
		
	/**
	 * Splits the getClusterName result on commas and returns the field at index 11. With fewer
	 * fields, elementAt throws; this is logged and "" is returned. getHsrpGroup and getHsrpIp read
	 * indexes 10 and 9 the same way.
	 */
	public String getHopCount() {
		String row = getClusterName();
		String hopCount = "";
		
		Vector elements = TokenList.split(row, ",");
		try {
			hopCount = (String) elements.elementAt(11);
		} catch (ArrayIndexOutOfBoundsException exc) {
			CliEngine.log.write("CommandCLI: Unable to obtain discovery hop count because the CLI call returned malformed data.");
		}
		
		return hopCount;
	}
	
	public String getStandbyGroup() {
		String response[] = executeCommand(null, "/exec/show/cluster/CR");

		if (response == null || response[0] == null) {
			return null;
		}

		// Returns the trimmed rest of the first line holding "Standby Group:". It returns null
		// when the reply is missing or no line has the label.
		LineNumberReader in = new LineNumberReader(new StringReader(response[0]));
		String line;
		String token = new String("Standby Group:");
		int tokenPos;

		try {
			while ((line = in.readLine()) != null) {
				if ((tokenPos = line.indexOf(token)) != -1) {
					return line.substring(tokenPos + token.length()).trim();
				}
			}
		} catch (IOException exc) {
			// readLine declares IOException, so the error is logged and null is returned.
			CliEngine.log.error("CommandCLIs: Invalid result row for show cluster - " + exc.toString());
		}

		return null;
	}
	
	public String getHsrpGroup() {
		String row = getClusterName();
		String hsrpGroup = "";
		
		Vector elements = TokenList.split(row, ",");
		try {
			hsrpGroup = (String) elements.elementAt(10);
		} catch (ArrayIndexOutOfBoundsException exc) {
			CliEngine.log.write("CommandCLI: Unable to obtain HSRP group number for cluster redundancy because the CLI call returned malformed data.");
		}
		
		return hsrpGroup;
	}
	
	public String getHsrpIp() {
		String row = getClusterName();
		String hsrpIp = "";
		
		Vector elements = TokenList.split(row, ",");
		try {
			hsrpIp = (String) elements.elementAt(9);
		} catch (ArrayIndexOutOfBoundsException exc) {
			CliEngine.log.write("CommandCLI: Unable to obtain HSRP IP for cluster redundancy because the CLI call returned malformed data.");
		}
		
		return hsrpIp;
	}
	
	/**
	 * Returns nine comma-separated fields: model, uptime, an always-empty field, image file,
	 * serial, version, Y/N member-capable, Y/N Enterprise Edition, and MAC. A value that is not
	 * found leaves its field empty.
	 */
	public String getVersionInfo(String deviceIp) {
		StringBuffer info = new StringBuffer();
		String token = null;

		String[] response = executeCommand(deviceIp, "/exec/show/version/CR");
		token = extractFirstMatch(response[0], "cisco ", "processor");
		
		if (token != null) {
			info.append(token);
			// info was empty before token was appended, so indexes into token match indexes into
			// info; the model is cut at the first " (".
			info = info.delete(token.indexOf(" ("), info.length());
		}
		token = extractFirstMatch(response[0], null, " uptime is");
		if (token != null) {
			info.append(",");
			info.append(token);
		} else {
			info.append(",");
		}
		info.append(",");

		token = extractFirstMatch(response[0], "System image file is \"", "\"");
		if (token != null) {
			info.append(",");
			info.append(token);
		} else {
			info.append(",");
		}

		if (response[0] != null) {
			token = null;

			// "System serial number:" is 21 characters long, so +22 skips the label and one space
			// before taking 11 characters. For example, with the label at index 100 this is
			// substring(122, 133).
			if (response[0].indexOf("System serial number:") != -1) {
				token = response[0].substring(
					response[0].indexOf("System serial number:") + 22,
					response[0].indexOf("System serial number:") + 33);
			}
		} else {
			token = null;
		}

		if (token != null) {
			info.append(",");
			info.append(token);
		} else {
			info.append(",");
		}

		// The version normally ends at the next comma; without one, the match with no end marker
		// is used.
		token = extractFirstMatch(response[0], "Version ", ",");
		if (token != null) {
			info.append(",");
			info.append(token);
		} else {
			token = extractFirstMatch(response[0], "Version ", null);
			if (token != null) {
				info.append(",");
				info.append(token);
			} else {
				info.append(",");
			}
		}

		token = extractFirstMatch(response[0], "Cluster member ", "capable");
		if (token == null) {
			info.append(",N");
		} else {
			info.append(",Y");
		}

		if (response[0] == null) {
			info.append(",N");
		} else if (response[0].indexOf("Enterprise Edition") == -1) {
			info.append(",N");
		} else {
			info.append(",Y");
		}

		token = extractFirstMatch(response[0], "MAC Address:", null);
		if (token == null) {
			info.append(",");
		} else {
			info.append(",");
			StringTokenizer parser = new StringTokenizer(token, ":");

			// Only a six-part MAC is regrouped: 00:1A:2B:3C:4D:5E becomes 001a:2b3c:4d5e. Any
			// other form is appended unchanged.
			if (parser.countTokens() == 6) {
				token = parser.nextToken() + parser.nextToken() + ":"
					+ parser.nextToken() + parser.nextToken() + ":"
					+ parser.nextToken() + parser.nextToken();
				token = token.toLowerCase();
			}

			info.append(token);
		}
		
		return info.toString();
	}
	
	/**
	 * True only when the reply to the filtered members listing holds non-blank text.
	 */
	public boolean hasMembers() {
		String[] result = executeCommand(null, "/exec/show/cluster/members/html/|/i/,SC,/CR");
		if (result != null && result[0].trim().length() > 0) {
			return true;
		}
		return false;
	}
	
	public void removeMember(String mac) throws DeviceException {
		String[] result = executeCommand(null, "/configure/no/cluster/member/" + mac + "/CR");

		if (result[0].indexOf("%ERROR") != -1) {
			throw new DeviceException(result[0]);
		}
	}
		
	/**
	 * A blank reply means success; any text is thrown as a DeviceException. setHttpPort uses the
	 * same rule after logging the command and its reply.
	 */
	public void gatherStats() throws DeviceException {
		String[] result = this.executeCommand(null, "/exec/cluster/gatherstats/CR");
		if (!result[0].trim().equals("")) {
			throw new DeviceException(result[0]);
		}
	}
	
	/**
	 * The value goes into the path as given, without encoding, and the first reply string is
	 * returned for the caller to check; setHopCount works the same way.
	 */
	public String setClusterOrder(String clusterOrder) {
		return executeCommand(null, "/configure/cluster/order/" + clusterOrder + "/CR")[0];
	}
	
	public String setHopCount(String hopCount) {
		return executeCommand(null, "/configure/cluster/discovery/hop-count/" + hopCount + "/CR")[0];
	}

	/**
	 * Makes the switch the command switch (number) of a new cluster; "" on success, else the reply.
	 */
	public String createCluster(String deviceIp, String name, long number) {
		return executeCommand(deviceIp, "/configure/cluster/enable/" + encodeUrl(name) + "/" + number + "/CR")[0].trim();
	}

	/**
	 * Ends the cluster the switch commands; "" on success, else the reply.
	 */
	public String deleteCluster(String deviceIp, String name) {
		return executeCommand(deviceIp, "/configure/no/cluster/enable/CR")[0].trim();
	}

	public void setHttpPort(String port) throws DeviceException {
		String command = "/configure/ip/http/port/" + port + "/CR"; 
		String[] result = executeCommand(null, command);
		log.write("CommandCLIs: " + command + " response - " + result[0]);
		if (!result[0].trim().equals("")) {
			throw new DeviceException(result[0]);
		}
	}
}
