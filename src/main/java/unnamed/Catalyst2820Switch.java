package unnamed;

import java.awt.Image;

/**
 * Catalyst2820Switch represents a Catalyst WS-C2820 switch 
 * with only one slot.
 */
public class Catalyst2820Switch extends Series1900Switch {

  /**
   * This field is static, so every 2820 instance shares the first session created, including its
   * host, password and model.
   */
  private static CiscoCatalyst1900Device sharedCliSession = null;

  public Catalyst2820Switch(Cluster cluster, CmsApplet context) {
    super(cluster, context);

    modelName = "WS-C2820";
    label = "Catalyst WS-C2820";

    Slot slot = Slot.create("Fixed", 0, this);
    // The fixed slot gets 24 ports, numbered 1 to 24 in slot 0.
    for (int i=0; i<24; i++) {
      slot.addPort(new EthernetPort(this, 0, i+1));
    }
    // Inserted at index 0 so that the fixed slot stays first, ahead of slots added later by
    // addSlot.
    slots.add(0, slot);
  }

  /**
   * add a slot.
   * 
   * @param slotNumber slot number. 
   * @param slotName slot type name.
   * @throws SlotTypeException if <code>slotName</code> is not recognized
   */
  public void addSlot(int slotNumber, String slotName) throws SlotTypeException {
    Slot slot = Slot.create(slotName, slotNumber, this);

    if (slot!=null) {
      // List insertion at slotNumber shifts later slots and throws if slotNumber is past the
      // current size.
      slots.add(slotNumber, slot);
    }
    else {
      throw new SlotTypeException(new StringBuffer("Slot type [").append(slotName).append("] is not recognized.").toString());
    }
  }

  /**
   * @return CliSession CLI connection to a cisco switch.
   * @see CliSession
   */
  public CliDevice getCli() {
    if (sharedCliSession==null) {
      if (host==null || host.equals("")) {
        return null;
      }
      sharedCliSession = new CiscoCatalyst1900Device(host, port, file);
    }
    return sharedCliSession;

  }

  /**
   * return a ClusterCommands session.
   * @see ClusterCommands
   */
  public ClusterCommands getConnection() {
    if (connection==null) {
      if (host==null || host.equals("")) {
        return null;
      }
      connection = new ClusterCommands(host, port, file);
    }
    return connection;
  }

  /**
   * get the image for the chassis.
   */
  public Image getImage() {
    Image chassisImage = session.getHook().getImage("c2900m.gif");
    return chassisImage;
  }

  /**
   * get the panel associated with this chassis. if a panel does not exist,
   * this constructs a new panel object and returns it.
   */
  public BasePortPanel getAppearance() {
    // The panel is built once and reused on later calls.
    if (appearance==null) {
      appearance = new ButtonPanel(this);
    }
    return appearance;
  }

}
