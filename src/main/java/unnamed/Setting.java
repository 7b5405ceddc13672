/*
 * One named network setting; its value field is private and is reached only through the
 * package-level static getValue and setValue.
 */
package unnamed;

public class Setting {

	public String	name;
	public String	type;
	public String	address;
	public String	mask;
	public String	gateway;
	public boolean	enabled;

	private String value;

	static String getValue(Setting s) {
		return s.value;
	}

	static void setValue(Setting s, String value) {
		s.value = value;
	}

}
