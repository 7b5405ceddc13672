/*
 * Holds one module slot of a device as an ordered list of ports, and maps module type names to
 * concrete slot classes. Callers get a slot through create, which picks the subclass, runs
 * initialize and then returns it. Device classes add ports with addPort and read them back by list
 * position through getPort or the read-only getPorts view. Each subclass supplies its own view
 * through getPanel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class Slot {

    String typeName;
    int slot;
    Device device;

    /**
     * X2872Module and X2931XlModule fill this on the first getPanel call and return it on later
     * calls.
     */
    protected BasePortPanel panel = null;
    /**
     * Ports are kept in insertion order, and getPort reads by that order, so a position can differ
     * from the port's own number, as with the GBIC ports of the switch classes.
     */
    protected List ports = new ArrayList();

    protected static Logger logger = Logger.forLevel(2);

    public Slot(String typeName, int slot, Device device) {
        this.typeName = typeName;
        this.slot = slot;
        this.device = device;
    }

    void addPort(SwitchPort port) {
        ports.add(port);
    }

    /**
     * Called by create() after construction; modules that load further
     * port information override this.
     */
    void initialize() {
    }
    public Device getDevice() {
        return device;
    }

    public abstract BasePortPanel getPanel();

    public String getTypeName() {
        return typeName;
    }

    public int getPortCount() {
        return ports.size();
    }

    /**
     * The list is read directly, so an index outside 0 to getPortCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public SwitchPort getPort(int index) {
        return (SwitchPort)ports.get(index);
    }

    /**
     * The view shows ports added later by addPort but rejects changes, so addPort is the only way
     * to add a port.
     */
    public List getPorts() {
        return Collections.unmodifiableList(ports);
    }

    /**
     * Type names are matched exactly and case-sensitively, and some classes answer to two names,
     * such as WS-X2914-XL and 100BTX.
     */
    public static Slot create(String typeName, int slot, Device device) {
        Slot module;

        // Fixed and Empty both become an EmptyModule that keeps the name it was given.
        if (typeName.equals("Fixed") || typeName.equals("Empty")) {
            module = new EmptyModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2931-XL")) {
            module = new X2931XlModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2932-XL")) {
            module = new X2932XlModule(typeName, slot, device);
       } else if (typeName.equals("WS-X2914-XL-V")) {
            module = new FourPortSlot(typeName, slot, device);
       } else if (typeName.equals("WS-X2922-XL-V")) {
            module = new TwoPortModule(typeName, slot, device);
       } else if (typeName.equals("WS-X2924-XL-V")) {
            module = new FourPortFastEthernetModule(typeName, slot, device);
       } else if (typeName.equals("WS-X2914-XL") || typeName.equals("100BTX")) {
            module = new X2914XlModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2922-XL") || typeName.equals("100BFX")) {
            module = new TwoPortFastEthernetModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2951-XL")) {
            module = new X2951XlModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2961-XL")) {
            module = new AtmModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2971-XL")) {
            module = new X2971XlModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2972-XL")) {
            module = new SinglePortModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2811")) {
            module = new X2811Module(typeName, slot, device);
        } else if (typeName.equals("WS-X2818")) {
            module = new EightPortModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2821")) {
            module = new UplinkModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2824")) {
            module = new EthernetModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2831")) {
            module = new X2831FddiModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2841")) {
            module = new X2841FddiModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2842")) {
            module = new X2842FddiModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2851")) {
            module = new AtmUtpModule(typeName, slot, device);
        } else if (typeName.equals("WS-X2861")) {
            module = new X2861AtmModule(typeName, slot, device);
        }else if (typeName.equals("WS-X2871")) {
            module = new UplinkSlot(typeName, slot, device);
        } else if (typeName.equals("WS-X2872")) {
            module = new X2872Module(typeName, slot, device);
        } else {
            // An unrecognised type is logged and replaced by an EmptyModule named Unknown, so
            // create never returns null.
            logger.write("CommonSlot: Module type [" + typeName + "] is not recognized.");
            module = new EmptyModule("Unknown", slot, device);
        }

        // initialize runs after the subclass constructor has added its ports, so a module such as
        // X2931XlModule can fill those ports from the CLI at this point.
        module.initialize();

        return module;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * For example, a Fixed slot with two ports yields "Module Type - Fixed { a, b }", where a and
     * b are the ports' own toString text.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Module Type - " + getTypeName());
        buffer.append(" { ");
        Iterator i = ports.iterator();
        while(i.hasNext()) {
            buffer.append(((SwitchPort)i.next()).toString());
            if (i.hasNext())
                buffer.append(", ");
        }
        buffer.append(" }");
        return buffer.toString();
    }
}
