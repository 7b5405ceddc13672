/*
 * Models a 24-port switch. The constructor lays out twenty-four Fast Ethernet ports and two GBIC
 * ports in one fixed slot. Once the device is up, updateMenuItems loads the GBIC types, trims or
 * marks the menu according to the software image the CLI reports, and stores the environment
 * status. That status feeds getExtraStatus, while the is_layer_3 marker added to the menu decides
 * which images the two icon methods pick. CLI access goes through one static command object.
 */
package unnamed;

import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public final class Cat3550Switch extends AbstractCatalystDevice {

    /**
     * The field is static, so the first getCli call with a non-empty host creates it and every
     * Cat3550Switch instance then receives that same object.
     */
    private static VegasCliCommands cli = null;

    /**
     * Constructor
     */
    public Cat3550Switch(Cluster parent, CmsApplet p) {
        super(parent, p);

        modelName = "WS-C3550-24";
        label = "WS-C3550-24";

        Slot fixedSlot = Slot.create("Fixed", 0, this);
        // Copper ports are added in pairs numbered i+1 and i+2, even positions in state 0 and odd
        // ones in state 1, so positions 0 to 23 hold ports 1 to 24.
        for (int i = 0; i < 24; i += 2) {
            fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 1));
            fixedSlot.getPort(i).setState(0);
            fixedSlot.addPort(new TypedFastEthernetPort(this, 0, i + 2));
            fixedSlot.getPort(i + 1).setState(1);
        }
        for (int i = 0; i < 2; i++) {
            // The two GBIC ports are numbered 1 and 2 within their kind but take indices 24 and
            // 25, after the copper ports.
            SwitchPort port = new GbicGigabitEthernetPort(this, 0, i + 1);
            port.setIndex(24 + i);
            fixedSlot.addPort(port);
        }
        slots.add(0, fixedSlot);
    }

    public void updateMenuItems() {
        super.updateMenuItems();

        // Stops when the device is down, or when its type is unsupported and switchType is not 8;
        // the menu then keeps only what the superclass added and powerStatus keeps its previous
        // value.
        if (isUp() == false || (isSupportedType() == false && switchType != 8))
            return;

         loadPortTypes();

        String version = null;
        version = getCli().getRawVersion(this.getSwitchId());

        menuItems.add("Minimum Reserve");

        // A null version counts as a layer 2 image, as does any text lacking the Layer2/3 image
        // phrase, so the routing and multicast entries are removed in both cases.
        if (version == null || version.indexOf("Running Layer2/3 Switching Image") == -1) {
            menuItems.remove(">Device>IP Routing>Protocols...");
            menuItems.remove(">Device>IP Routing>Static Routing...");
            menuItems.remove(">Device>IP Routing>Equal- and Unequal-Cost Routing...");
            menuItems.remove(">Reports>Router Reports...");
            menuItems.remove(">Device>Router Redundancy...");
            menuItems.remove(">Reports>Router Redundancy...");
            menuItems.remove(">Reports>Multicast Report...");
            menuItems.remove(">Device>IP Multicast Routing...");
            menuItems.remove(">Device>IP Multicast Wizard...");
        } else {
            // This is a marker entry rather than a command: getDefaultIcon and getStatusIcon test
            // it with hasFeature to choose the multilayer images.
            menuItems.add("is_layer_3");
        }

        // The status is fetched here so that getExtraStatus has a string to parse.
        powerStatus = getCli().getEnvironmentStatus(getSwitchId());

        checkPowerStatus();
    }

   public void loadPortTypes() {
        String[] ptypes = getCli().getSlotConnectorTypes(switchId, 0);
        // The list must reach index 25 so that both GBIC entries exist; a shorter list is logged
        // and no transceiver is changed.
        if (ptypes.length < 26) {
            log.error("WSC3550_24_Switch: expected "
                    + 12 + " port types, received "
                    + ptypes.length + " types.");
                return;
        }

        Slot fixedSlot = (Slot)slots.get(0);

        // Positions 24 and 25 are the GBIC ports, and a null entry leaves that port's transceiver
        // untouched.
        for (int i = 24; i < 26; i++) {
            GbicGigabitEthernetPort p = (GbicGigabitEthernetPort)fixedSlot.getPort(i);
            if (ptypes[i] != null)
                p.setGbic(Transceiver.create(ptypes[i], p));
            }
    }

    /**
     * Returns an empty string when no status has been fetched, null when every token reads OK, and
     * otherwise a sentence naming the faulty parts.
     */
    public String getExtraStatus() {
        String summary = "";

        if (powerStatus == null)
            return summary;

        // every token that is not "OK" marks the matching part as faulty;
        // the last part is the temperature, the others are fans
        StringTokenizer tokens = new StringTokenizer(powerStatus, ",\n ");
        // Holds one flag per token, each starting healthy at 1; each token indexes this array in
        // turn, so the status is read as two tokens, fan then temperature.
        int[] parts = { 1, 1 };
        int i = 0;
        int count = 0;
        while (tokens.hasMoreTokens()) {
            String status = tokens.nextToken();
            if (status.trim().equalsIgnoreCase("OK") == false) parts[i] = 0;
            i++;
        }

        // The first faulty part is capitalised and later ones follow a comma in lower case. For
        // example, "OK, FAULT" clears only parts[1] and gives "Temperature is faulty", while
        // "BAD,BAD" gives "Fan 1, temperature are faulty".
        for (i = 0; i < parts.length; i++) {
            if (parts[i] != 1) {
                count++;
                if (count == 1) {
                    if (i == parts.length - 1)
                        summary += "Temperature";
                    else
                        summary += "Fan " + (i + 1);
                } else {
                    if (i == parts.length - 1)
                        summary += ", temperature";
                    else
                        summary += ", fan " + (i + 1);
                }
            }
        }

        // The verb follows the count: one faulty part takes "is" and two take "are".
        if (count == 0) {
            summary = null;
        } else if (count == 1) {
            summary += " is faulty";
        } else
            summary += " are faulty";

        return summary;
    }

    /**
     * Returns null without caching anything while host is unset or empty, so a later call made
     * after the host is set can still create the shared object.
     */
    public CliDevice getCli() {
        if (cli == null) {
            if (host == null || host.equals("")) {
                return null;
            }
            cli = new VegasCliCommands(host, port, file);
        }
        return cli;
    }

    /**
     * Uses the same lazy pattern as getCli, but the result is kept in the inherited connection
     * field instead of a static.
     */
    public ClusterCommands getConnection() {
        if (connection == null) {
            if (host == null || host.equals("")) {
                return null;
            }
            connection = new ClusterCommands(host, port, file);
        }
        return connection;
    }

    public Image getImage() {
        return session.getHook().getImage("c3500.gif");
    }

    public BasePortPanel getAppearance() {
        if (appearance == null)
            appearance = new ButtonBoardPanel(this);
        return appearance;
    }

    /**
     * Checks three roles in order: command switch, then standby, then ordinary member. Within each
     * role, busy gives yellow and otherwise green, and the is_layer_3 marker picks the multilayer
     * image set over the layer 2 one.
     */
    public ImageIcon getDefaultIcon() {
        boolean layer3 = hasFeature("is_layer_3");
        ImageIcon imageIcon = null;

        // This branch never checks isUp, so a command switch is shown yellow or green but never
        // red.
        if (isCommandSwitch()) {
            if (layer3) {
                if (isBusy())
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/32x32-VegasCommand_yellow.gif");
                else
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/32x32-VegasCommand_green.gif");
            } else {
                if (isBusy())
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchYellow.gif");
                else
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/34x22-CommandSwitchGreen.gif");
            }
        } else if (isStandby()) {
            // A standby switch that is down is shown red whether or not it is busy, and the member
            // branch below does the same.
            if (isUp()) {
                if (isBusy()) {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_yellow.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_yellow.gif");
                } else {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_green.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_green.gif");
                }
           } else  {
               if (layer3)
                   imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32_MLS_StandbyCommand_red.gif");
               else imageIcon = (ImageIcon)session.getHook().getIcon("/images/32x32_Standby_CommandSwitch_red.gif");
           }
        } else {
           if (isUp()) {
               if (isBusy()) {
                   if (layer3)
                       imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_yellow.gif");
                   else imageIcon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchYellow.gif");
               } else {
                   if (layer3)
                       imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_green.gif");
                   else imageIcon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchGreen.gif");
               }
           } else {
               if (layer3)
                   imageIcon =  (ImageIcon)session.getHook().getIcon("/images/32x32-Vegas_red.gif");
               else imageIcon = (ImageIcon)session.getHook().getIcon("/images/34x22-WorkgroupSwitchRed.gif");
           }
       }
       return imageIcon;
    }

     /**
      * Follows the same decision tree as getDefaultIcon, including the lack of a red case for a
      * command switch, but returns the 16x16 images.
      */
     public ImageIcon getStatusIcon() {
        boolean layer3 = hasFeature("is_layer_3");
        ImageIcon imageIcon = null;

        if (isCommandSwitch()) {
            if (layer3) {
                if (isBusy())
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3CommanderYellow.gif");
                else
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L3CommanderGreen.gif");
            } else {
                if (isBusy())
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L2CommanderYellow.gif");
                else
                    imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L2CommanderGreen.gif");
            }
        }  else if (isStandby()) {
            if (isUp()) {
                if (isBusy()) {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_yellow.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_yellow.gif");
                } else {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_green.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_green.gif");
                }
           } else  {
               if (layer3)
                   imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_MLS_StandbyCommand_red.gif");
               else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_Standby_CommandSwitch_red.gif");
           }
        }  else {
            if (isUp()) {
                if (isBusy()) {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberYellow.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L2MemberYellow.gif");
                } else {
                    if (layer3)
                        imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberGreen.gif");
                    else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L2MemberGreen.gif");
                }
            } else {
                if (layer3)
                    imageIcon =  (ImageIcon)session.getHook().getIcon("/images/16x16_L3MemberRed.gif");
                else imageIcon = (ImageIcon)session.getHook().getIcon("/images/16x16_L2MemberRed.gif");
            }
        }
        return imageIcon;
    }

 }
