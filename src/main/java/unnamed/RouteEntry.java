/*
 * Plain holder for a named route's address, mask, state and mode, all set by the constructor.
 */
package unnamed;

public class RouteEntry
{
	public String name;
	public String address;
	public String mask;
	public String state;
	public String mode;

	public RouteEntry(String name, String address, String mask, String state, String mode)
	{
		this.name = name;
		this.address = address;
		this.mask = mask;
		this.state = state;
		this.mode = mode;
	}
}
