/*
 * Data for one RIP interface row; each version field holds its digit or an empty string.
 */
package unnamed;

public class RipInterfaceInfo
{
	public String interfaceName;
	public String receive1;
	public String receive2;
	public String send1;
	public String send2;
	public boolean hasKeyChain;
	public String keyChainName;

	public RipInterfaceInfo()
	{
	}

	public String toString()
	{
		return interfaceName;
	}
}
