package unnamed;

import java.util.StringTokenizer;

/**
 * Checks strings for internet protocol address values.
 */
public class IpAddressValidator {
	
	/**
	 * Checks whether an address can take the text form xxx.xxx.xxx.xxx.
	 * 
	 * @param rawIp
	 *            String to check.
	 * @return boolean value, true when the string is a valid IP address.
	 */
	public static boolean isValidIpAddress(String rawIp) {
		// Delimiters are returned as tokens, so a dotted quad gives exactly 7 tokens: 4 numbers
		// and 3 dots.
		StringTokenizer parser = new StringTokenizer(rawIp, ".", true);
		if (parser.countTokens() != 7) {
			return false;
		}
		while (parser.hasMoreTokens()) {
			try {
				String token = parser.nextToken();
				// The length check runs before parsing, so values such as 0255 are refused.
				if (token.length() > 3) {
					return false;
				}
				// A dot in a number position, as from "1..2.3.4", fails to parse and is rejected
				// here.
				int value = Integer.parseInt(token);
				if (value < 0 || value > 255) {
					return false;
				}
				if (parser.hasMoreTokens()) {
					// This skips the dot that follows each number.
					parser.nextToken();
				}
			} catch (NumberFormatException exception) {
				return false;
			}
		}
		return true;
	}
}
