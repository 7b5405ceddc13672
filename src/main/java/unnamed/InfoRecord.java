/*
 * Mutable holder for a label, value, type and status with an enabled flag; toString joins label,
 * value and type with commas.
 */
package unnamed;

public class InfoRecord
{
	public String label = "";
	public String value = "";
	public String type = "";
	public String status = "";
	public boolean enabled = false;

	public InfoRecord()
	{
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(label);
		buf.append(", ");
		buf.append(value);
		buf.append(", ");
		buf.append(type);

		return buf.toString();
	}
}
