/*
 * Holds six string properties of a spanning-tree bridge, set together by the six-argument
 * constructor; getters expose the address, name, forward delay and type.
 */
package unnamed;

public class StpBridgeInfo
{
    private String name;
    private String type;
    private String address;
    private String maxAge;
    private String helloTime;
    private String forwardDelay;

    /**
     * Leaves every field null.
     */
    public StpBridgeInfo ()
    {
        
    }

    public StpBridgeInfo (
        String theName,
        String theType,
        String theAddress,
        String theMaxAge,
        String theHelloTime,
        String theForwardDelay
    )
    {
        name = theName;
        type = theType;
        address = theAddress;
        maxAge = theMaxAge;
        helloTime = theHelloTime;
        forwardDelay = theForwardDelay;
    }

    public String getAddress ()
    {
        return address;
    }

    public String getName ()
    {
        return name;
    }

    public String getForwardDelay ()
    {
        return forwardDelay;
    }

    public String getType ()
    {
        return type;
    }
}
