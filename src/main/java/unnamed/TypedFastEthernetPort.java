/*
 * FastEthernet port named "FastEthernet<slot>/<port>" whose panel kind depends on portType,
 * created on first use.
 */
package unnamed;

/**
 * FastEthernet port whose panel depends on its port type
 *
 */
public class TypedFastEthernetPort extends SwitchPort
{
    public TypedFastEthernetPort(Device owner, int slot, int port)
    {
        super(owner, slot, port);
        super.name = new StringBuffer("FastEthernet").append(slot).
                append("/").append(port).toString();
    }

    public BasePortPanel getPanel()
    {
        if (panel == null)
        {
            // Types 1 and 2 get an LedIndicator and type 0 a CoolUpIcon; any other type returns
            // null and is tried again on the next call.
            if (portType == 2)
            {
                panel = new LedIndicator(this);
            }
            else
            {
                if (portType == 0)
                {
                    panel = new CoolUpIcon(this);
                }
                else
                {
                    if (portType == 1)
                    {
                        panel = new LedIndicator(this);
                    }
                }
            }
        }
        return panel;
    }

    /**
     * Must run before the first getPanel, since the panel is cached once created.
     */
    public void setState(int ptype)
    {
        portType = ptype;
    }

    protected int portType;
}
