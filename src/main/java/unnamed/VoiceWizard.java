/*
 * Walks the user through choosing a cluster topology, backbone devices, IP phone connection
 * devices with their interfaces, a phone connection type, a call-control interface, a voice VLAN
 * id and whether the commander is the management entry point, then turns those answers into switch
 * commands. apply loads cluster data and fills the device selectors, onDeselect rebuilds the pages
 * that depend on a page the user leaves, and accept validates the backbone choice against the
 * topology. collectResults replays the answers in a fixed order through the configure helpers.
 * Each helper joins the command record already open for the current thread, or opens one itself
 * and closes it afterwards.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class VoiceWizard extends ConfigurationPanel implements SelectionObserver {

   /**
    * Set by apply from the helper's cluster data; when loading fails it keeps the value from an
    * earlier call.
    */
   Cluster clusterData = null;

   /**
    * The cluster's command switch: configureTrunks starts its walk here and getConfigContext
    * returns it.
    */
   Device commander;
   /**
    * DeviceItem wrappers of each member accepted by isBackboneCapable, filled by apply; onDeselect
    * derives the phone connection candidates from it and syncs the per-device interface steps
    * against it.
    */
   List clusterDevices = new Vector();
   /**
    * Members that support a voice VLAN and have at least one IP phone linked directly; apply
    * preselects them as phone connection points and accept refuses them as backbones.
    */
   List ipPhoneDevices = new Vector();

   /**
    * isBackboneCapable drops these classes and their subclasses from the wizard, since
    * isAssignableFrom also matches subclasses.
    */
   public static final Class[] noBackboneTypes = {Series1900Switch.class};
   /**
    * Members that are instances of these classes are preselected as backbone devices in apply.
    */
   public static final Class[] backboneTypes = {Cat3550Switch.class,
                                                Ws3550Switch.class};
   /**
    * accept refuses any chosen backbone that is not an instance of one of these classes.
    */
   public static final Class[] edgeTypes = {Cat3508GXlSwitch.class,
                                            AbstractCatalyst2950Switch.class,
                                            AbstractCatalystDevice.class};

   // Interface selection step for each chosen IP phone connection device
   HashMap phoneConnections = new HashMap();

   /**
    * Icons are loaded from the class path once per wizard instance, at construction.
    */
   Image workgroupSwitchIcon = new ImageIcon(getClass().getResource("/images/34x22-WorkgroupSwitchGreen.gif")).getImage();
   Image vegasIcon = new ImageIcon(getClass().getResource("/images/32x32-Vegas_green.gif")).getImage();
   Image ipPhoneIcon = new ImageIcon(getClass().getResource("/images/32x32_IP_Phone_green.gif")).getImage();
   Image endStationIcon = new ImageIcon(getClass().getResource("/images/32x32-end_station_green.gif")).getImage();


   // IP phone connection type page fields
   FormSection phoneTypePage;
   RadioGroupField phoneTypeChooser;
   /**
    * Order matters: a selection identical to the first name makes phone ports carry the voice VLAN
    * id, any other choice makes them use dot1p.
    */
   public static final String[] phoneTypeNames = new String[] {"Cisco IP Phone (Single)", "PC Running Cisco SoftPhone"};

   FormSection topologyPage;
   RadioGroupField topologyChooser;
   /**
    * Indexes match the diagrams built in buildPages; index 0 allows at most one backbone, index 1
    * turns on the spanning-tree settings and port fast on phone ports, and index 2 needs exactly
    * two backbones.
    */
   public static final String[] topologyNames = new String[] {"Star Topology", "Redundant Uplink Topology", "U Topology"};


   // Page 2 - Backbone Devices fields
   FormSection segmentationPage;
   /**
    * accept and collectResults read the chosen backbones through getSourceValues, while apply and
    * onDeselect preset the other side through setTargetValues.
    */
   DualListPanel backboneSelector;


   // Page 3 - IP Phone Devices fields
   FormSection ipPhonePage;
   /**
    * Leaving this selector adds or removes one InterfaceSelectionStep per chosen device in
    * onDeselect.
    */
   DualListPanel phoneConnectionSelector;


   // IP phone connection interfaces page fields
   FormSection phoneDevicesPage;
   /**
    * Kept on the interfaces page only while no phone connection device is chosen; onDeselect adds
    * and removes it.
    */
   MessageField noPhoneDevicesLabel;


   // Page 7 - CallManager fields
   FormSection callManagerPage;
   DeviceInterfaceSelector callManagerSelector;


   // Page 8 - Voice VLAN fields
   FormSection voiceVlanPage;
   MessageField voiceVlanHintLabel;
   /**
    * Accepts 1 to 1005; its text becomes the VLAN name and, parsed as an integer, part of the
    * interface index in configureVoiceVlanAndPhones.
    */
   LongField voiceVlanIdField;


   // Page 9 - Commander fields
   FormSection commanderPage;
   /**
    * apply resets it to No; a Yes makes collectResults configure uplinks as trunks starting from
    * the commander.
    */
   RadioGroupField commanderChooser;
   public static final String[] yesNoNames = new String[] {"Yes", "No"};


   public VoiceWizard(CmsApplet context) {
      super(context);
   }

   /**
    * Static route to the private findIpPhones for callers that hold a wizard instance.
    */
   static List findIpPhonesOf(VoiceWizard vizard, Device dev, boolean returnAll) {
      return vizard.findIpPhones(dev, returnAll);
   }

   /**
    * getCommandRecord throws when the current thread has no open record; then send starts one from
    * the given context and shared stays false, so this method closes only a record it opened
    * itself. When a record already exists, the context parameter is replaced by it, so the section
    * title lands in that shared record. If no record can be opened, nothing is configured.
    */
   private void configureSpanningTree(Device backbone, ConfigSource context) {

      CliDevice cli = backbone.getCli();
      String workgroupHost = backbone.getSwitchId();

      Thread[] wrapper = new Thread[] {Thread.currentThread()};
      boolean shared = false;
      try {
         context = cli.getCommandRecord(wrapper[0]);
         shared = true;
      } catch (CommandRecordException ex) {
         // No record for this thread yet: start one with the given record, closed again below
         try { cli.send(wrapper, context); }
         catch (CommandRecordException ex2) { return; }
      }

      context.addSection("Configure spanning tree for backbone on " + backbone.getName());
      cli.setBackboneFast(workgroupHost, true);
      cli.setUplinkFast(workgroupHost, true);
      cli.setPortFastMode(workgroupHost, true);

      if (!shared) {
         try { cli.close(wrapper); }
         catch (CommandRecordException ex) { return; }
      }
   }

   /**
    * Same record handling as configureSpanningTree. The interface is put in switchport mode 1 with
    * the voice VLAN id as argument; a DeviceException is shown to the user, and the record is
    * still closed afterwards.
    */
   private void configureCallManagerInterface ( Device cmDevice, String intfName,
                                                ConfigSource context) {

      CliDevice cli = cmDevice.getCli();
      String workgroupHost = cmDevice.getSwitchId();

      Thread[] wrapper = new Thread[] {Thread.currentThread()};
      boolean shared = false;
      try {
         context = cli.getCommandRecord(wrapper[0]);
         shared = true;
      } catch (CommandRecordException ex) {
         // No record for this thread yet: start one with the given record, closed again below
         try { cli.send(wrapper, context); }
         catch (CommandRecordException ex2) { return; }
      }

      // Put the CallManager interface on the voice VLAN
      try {
         cli.setSwitchportMode( workgroupHost, intfName, (byte) 1,
                              voiceVlanIdField.getEditValue().toString() );
      } catch (DeviceException ex) {
         showError("Could not configure the CallManager interface.\n" + ex.getMessage());
      }

      if (!shared) {
         try { cli.close(wrapper); }
         catch (CommandRecordException ex) { return; }
      }
   }

   /**
    * Depth-first walk over the links of backbone, making each link whose far end is a supported
    * device still listed by name a trunk on both sides (switchport mode 7). Removing backbone from
    * the vector first stops cycles: a recursive call returns at once for a device no longer in the
    * vector it receives.
    */
   private void configureTrunks(Device backbone, Vector allBackbones) {
      if (!allBackbones.contains(backbone)) return;

      allBackbones.remove(backbone);
      CliDevice cli = backbone.getCli();
      String workgroupHost = backbone.getSwitchId();
      // Snapshot taken after the removal and shared by every recursive call from this level, so a
      // device reached again through another neighbour is not walked twice, though that link is
      // still trunked; allBackbones itself is only read by the name check below.
      Vector otherBackbones = new Vector(allBackbones);
      LinkEndpoint link = null;
      try {
         Iterator iter = backbone.getLinks().iterator();
         while (iter.hasNext()) {
            link = (LinkEndpoint) iter.next();
            Device otherBackbone = link.getLocalDevice();

            if (otherBackbone.isSupportedType()) {
               if (containsDeviceNamed(allBackbones,otherBackbone)) {
                  // Recursing before trunking this link means links deeper in the walk are
                  // configured first.
                  configureTrunks(otherBackbone, otherBackbones);

                  String remoteInt = link.getRemotePortName();
                  String localInt = link.getLocalPortName();
                  CliDevice obCli = otherBackbone.getCli();
                  String obHost = otherBackbone.getSwitchId();

                  // Each end of the link gets its own join-or-open of a command record on its own
                  // device, using the configSource field as the context when a record has to be
                  // opened.
                  Thread[] wrapper = new Thread[] {Thread.currentThread()};
                  boolean shared = false;
                  try {
                     obCli.getCommandRecord(wrapper[0]);
                     shared = true;
                  } catch (CommandRecordException ex) {
                     // No record for this thread yet: start one, closed again below
                     try { obCli.send(wrapper, configSource); }
                     catch (CommandRecordException ex2) { return; }
                  }
                  // The link's local port name is set on the neighbouring device and its remote
                  // port name on this backbone, as read from this backbone's link list.
                  obCli.setSwitchportMode(obHost, localInt, (byte) 7, null);
                  if (!shared) {
                     try { obCli.close(wrapper); }
                     catch (CommandRecordException ex) { return; }
                  }


                  shared = false;
                  wrapper = new Thread[] {Thread.currentThread()};
                  try {
                     cli.getCommandRecord(wrapper[0]);
                     shared = true;
                  } catch (CommandRecordException ex) {
                     // No record for this thread yet: start one, closed again below
                     try { cli.send(wrapper, configSource); }
                     catch (CommandRecordException ex2) { return; }
                  }
                  cli.setSwitchportMode(workgroupHost, remoteInt, (byte) 7, null);
                  if (!shared) {
                     try { cli.close(wrapper); }
                     catch (CommandRecordException ex) { return; }
                  }

               }
            }
         }
      } catch (DeviceException ex) {
         // A DeviceException from reading links or setting a port ends the walk at this level; the
         // message names the remote port of the last link read.
         if (link != null) {
            showError("Could not make " + link.getRemotePortName() + " a trunk.");
         }
      }
   }


   /**
    * Creates the voice VLAN on the device, then configures each chosen phone interface, with the
    * same record handling as configureSpanningTree. The VLAN id text must parse as an integer, or
    * parseInt throws before any interface is touched.
    */
   private void configureVoiceVlanAndPhones(Device backbone, List phoneIntList,
                                            String cluTopology, String connType, ConfigSource context) {

      CliDevice cli = backbone.getCli();
      String workgroupHost = backbone.getSwitchId();

      Thread[] wrapper = new Thread[] {Thread.currentThread()};
      boolean shared = false;
      try {
         context = cli.getCommandRecord(wrapper[0]);
         shared = true;
      } catch (CommandRecordException ex) {
         // No record for this thread yet: start one with the given record, closed again below
         try { cli.send(wrapper, context); }
         catch (CommandRecordException ex2) { return; }
      }

      String name = voiceVlanIdField.getText();
      context.addSection("Create voice VLAN " + name + " on " + backbone.getName());
      StringBuffer vlanExternName = new StringBuffer(name);
      // Example: id text 10 gives 4 - 2 = 2 zeros, so the external name is VLAN0010, and the
      // interface index is 100000 + 10 = 100010; text of four or more digits gets no padding.
      int leadingZeroes = 4 - name.length();
      for (; leadingZeroes>0; leadingZeroes--) vlanExternName.insert(0,'0');
      vlanExternName.insert(0,"VLAN");
      String vlanIfIndex = Integer.toString(100000+Integer.parseInt(name));
      try {
         // A DeviceException from createVlan is dropped, so interface setup still runs.
         cli.createVlan(workgroupHost, name, vlanExternName.toString(), vlanIfIndex,
                        "1500", "0", "0", "Active");
      } catch (DeviceException ex) { }

      // The first section title carries the device name; it is cleared after each successful
      // interface, so later sections hold only a tab and the interface name, while a failure
      // leaves it uncleared and the next section repeats the failed name too.
      String configureIntsMsg = "Configure phone connection interfaces on " +
                                backbone.getName() + ":\n";
      Iterator iter = phoneIntList.iterator();
      while (iter.hasNext()) {
         InterfaceRow row = (InterfaceRow) iter.next();
         String intName = row.interfaceName;
         configureIntsMsg += "\t" + intName;
         context.addSection(configureIntsMsg);
         try {
            cli.setSwitchportMode(workgroupHost, intName, (byte) 7, null);
            cli.setNativeVlan(workgroupHost, intName, Integer.toString(row.vlanId));
            // The voice VLAN is set only on devices with this feature; the phone type is compared
            // by reference with phoneTypeNames[0].
            if (backbone.hasFeature(">VLAN>Voice VLAN...")) {
               if (connType == phoneTypeNames[0]) {
                  cli.setVoiceVlan(workgroupHost, intName, voiceVlanIdField.getEditValue().toString());
               } else cli.setVoiceVlan(workgroupHost, intName, "dot1p");
            }
            if (backbone instanceof Catalyst3524PwrSwitch) cli.setPowerInline(workgroupHost, intName, "auto");
            if (cluTopology == topologyNames[1]) {
               cli.setSpanningTreePortfast(workgroupHost, intName, true);
            }
            configureIntsMsg = "";
         } catch (DeviceException ex) {
            // A failed interface is reported and the loop moves on to the next one.
            showError(ex.getMessage());
         }
      }

      if (!shared) {
         try { cli.close(wrapper); }
         catch (CommandRecordException ex) { return; }
      }
   }

   /**
    * Matches by device name rather than object identity, so a different Device object for the same
    * member still counts as present.
    */
   private boolean containsDeviceNamed(Vector deviceVector, Device testFor) {
      Iterator iter = deviceVector.iterator();
      String name = testFor.getName();
      while (iter.hasNext()) {
         Device testAgainst = (Device) iter.next();
         if (testAgainst.getName().equals(name))
            return true;
      }
      return false;
   }

   /**
    * Pages are registered in this order: topology, segmentation, phone connection devices, phone
    * type, per-device interfaces, call-control interface, voice VLAN, commander. The selectors and
    * the commander page are given this wizard as observer or listener, so leaving them reaches
    * onDeselect and backbone changes reach accept.
    */
   public void buildPages() {
      setTitle("Voice Wizard");
      setDescription("voicewiz");

      showMessage("Welcome to the AVVID Voice Wizard.");
      topologyPage = new FormSection();
      topologyPage.setTitleText("Choose Cluster Topology");
      topologyPage.setTitled(true);
      addVisitor(topologyPage);
      // The diagrams line up by index with topologyNames, so reordering one needs the other
      // reordered too.
      JPanel[] diagrams = new JPanel[3];
      BackboneDiagramPanel diag1 = new BackboneDiagramPanel(this);
      diag1.setPreferredSize(new Dimension(140,130));
      diagrams[0] = diag1;
      NetworkDiagramPanel diag2 = new NetworkDiagramPanel(this);
      diag2.setPreferredSize(new Dimension(140,130));
      diagrams[1] = diag2;
      UTopologyDiagramPanel diag3 = new UTopologyDiagramPanel(this);
      diag3.setPreferredSize(new Dimension(140,130));
      diagrams[2] = diag3;

      topologyChooser = new RadioGroupField(topologyNames, false, SwingConstants.VERTICAL, diagrams);
      topologyPage.addVisitor(topologyChooser);

      segmentationPage = new FormSection();
      segmentationPage.setTitleText("Define Network Segmentation");
      addVisitor(segmentationPage);
      backboneSelector = new DualListPanel("Access Layer Devices", "Backbone Layer Devices", null, null);
      backboneSelector.setObserver(this);
      backboneSelector.addListener((Acceptor) this);
      segmentationPage.addVisitor(backboneSelector);

      ipPhonePage = new FormSection();
      ipPhonePage.setTitleText("Choose IP Phone Connection Devices");
      addVisitor(ipPhonePage);
      phoneConnectionSelector = new DualListPanel("Other Access Layer Devices", "IP Phone Connection Points", null, null);
      phoneConnectionSelector.setObserver(this);
      ipPhonePage.addVisitor(phoneConnectionSelector);

      phoneTypePage = new FormSection(2);
      phoneTypePage.setTitleText("Choose IP Phone Connection Type");
      phoneTypePage.setTitled(true);
      addVisitor(phoneTypePage);
      JPanel[] phoneTypePictures = new JPanel[2];
      PhoneDiagramAltPanel diag4 = new PhoneDiagramAltPanel(this);
      diag4.setPreferredSize(new Dimension(150,70));
      phoneTypePictures[0] = diag4;
      PhoneDiagramPanel diag5 = new PhoneDiagramPanel(this);
      diag5.setPreferredSize(new Dimension(150,70));
      phoneTypePictures[1] = diag5;
      phoneTypeChooser = new RadioGroupField(phoneTypeNames, false, SwingConstants.VERTICAL, phoneTypePictures);
      phoneTypePage.addVisitor(phoneTypeChooser);

      // Starts with only the no-devices message; onDeselect adds one interface step per chosen
      // phone device.
      phoneDevicesPage = new FormSection();
      addVisitor(phoneDevicesPage);
      noPhoneDevicesLabel = new MessageField("No IP Phone connection devices have been " +
                                             "specified.  Click Next.");
      phoneDevicesPage.addVisitor(noPhoneDevicesLabel);

      callManagerPage = new FormSection();
      callManagerPage.setTitleText("Select CallManager Interface");
      callManagerPage.setTitled(true);
      addVisitor(callManagerPage);
      callManagerSelector = new DeviceInterfaceSelector(((WizardPanel) this).context);
      callManagerPage.addItemField(callManagerSelector);

      voiceVlanPage = new FormSection();
      voiceVlanPage.setTitled(true);
      voiceVlanPage.setTitleText("Specify Voice VLAN");
      addVisitor(voiceVlanPage);
      voiceVlanHintLabel = new MessageField("");
      voiceVlanPage.addVisitor(voiceVlanHintLabel);

      voiceVlanIdField = new LongField("Voice VLAN ID: ", 1L, 1005L);
      voiceVlanPage.addVisitor(voiceVlanIdField);

      commanderPage = new FormSection();
      commanderPage.setTitleText("Is cluster commander the management entry point?");
      commanderPage.setTitled(true);
      addVisitor(commanderPage);
      MessageField commanderPrompt = new MessageField("Is this PC connected to the cluster command switch?");
      commanderPage.addVisitor(commanderPrompt);
      commanderChooser = new RadioGroupField(yesNoNames, false);
      commanderPage.addVisitor(commanderChooser);
      // Observing the commander page lets onDeselect show the manual trunk hint when No is chosen.
      commanderPage.setObserver(this);
   }



   /**
    * Applies the answers in order: spanning tree on each chosen backbone for the redundant uplink
    * topology only, voice VLAN and phone ports per chosen phone device, the call-control
    * interface, trunks from the commander when Yes was chosen, then egress queues on every cluster
    * member.
    */
   public void collectResults(ConfigSource context) {
      context.setFlags((byte) 2);
      String topology = topologyChooser.getSelectedCommand();
      String type = phoneTypeChooser.getSelectedCommand();

      List backbones = backboneSelector.getSourceValues();

      Iterator iter = backbones.iterator();
      while(iter.hasNext()) {
         DeviceItem item = (DeviceItem) iter.next();
         Device dev = item.device;
         Vector allBackbones = null;

      // Refresh device info from the cluster member
         try {
            // A NullPointerException here ends the whole run, after any earlier backbones already
            // had spanning-tree commands recorded.
            dev.checkPowerStatus();
         } catch(NullPointerException npe) {
            showError("Could not obtain information about one or more cluster " +
                      "devices.\nPlease make sure all cluster members are up, then open the " +
                      "Voice Wizard again.");
            return;
         }

         // The topology is compared by reference with topologyNames[1].
         if (topology == topologyNames[1]) configureSpanningTree(dev,context);
      }

      // Steps come from a HashMap, so phone devices are configured in no set order.
      iter = phoneConnections.values().iterator();
      while(iter.hasNext()) {
         InterfaceSelectionStep step = (InterfaceSelectionStep) iter.next();
         Device dev = step.deviceItem.device;
         List intList = step.interfaceSelector.getSourceValues();

         configureVoiceVlanAndPhones(dev, intList, topology, type, context);
      }

      Device cDev = callManagerSelector.getSelectedDevice();
      String intName = callManagerSelector.getSelectedInterface();

      context.addSection( "Configure CallManager interface (" + intName + " on " +
                          cDev.getName() + ")" );
      configureCallManagerInterface(cDev, intName, context);

      try {
         if (commanderChooser.getPendingValue().equals(yesNoNames[0])) {
            context.addSection("Configure all uplinks in cluster as trunks");
            // The trunk walk is given every cluster member, not only the chosen backbones.
            Vector allBackbones = new Vector(clusterData.getMembers());
            configureTrunks(commander,allBackbones);
         }
         context.addSection("Configure egress queues across cluster to recognize voice priority");
         QosQueueConfig.configureQueues( clusterData.getMembers(), context );
      } catch (DeviceException ex) {
         showError(ex.getMessage());
      }
   }

   public Device getConfigContext() { return commander; }

   /**
    * Returns the remote port names of links whose local device reports the IS_IP_PHONE feature;
    * with returnAll false it stops at the first match, which apply uses as a yes-or-no test.
    */
   private List findIpPhones(Device dev, boolean returnAll) {
      List allLinks = dev.getLinks();
      Iterator iter = allLinks.iterator();
      Vector phones = new Vector();
      while (iter.hasNext()) {
         LinkEndpoint link = (LinkEndpoint) iter.next();
         if (link.getLocalDevice().hasFeature("IS_IP_PHONE")) {
         // Collect the ports of IP phones linked directly to the device (not recursively)
            String name = link.getRemotePortName();
            phones.add(name);
            if (!returnAll) return phones;
         }
      }

      return phones;
   }

   public WizardPanel createWizardPage(FactoryPageItem page) {
      return null;
   }

   private boolean isBackboneCapable(Device dev) {
      for (int n=0; n<noBackboneTypes.length; n++) {
         if (noBackboneTypes[n].isAssignableFrom(dev.getClass()))
            return false;
      }
      return true;
   }

   private boolean isOfTypes(Device dev, boolean checkBackbone) {
      Class[] list;
      if (checkBackbone) list = backboneTypes;
      else list = edgeTypes;
      for (int i=0; i<list.length; i++) {
         if (list[i].isAssignableFrom(dev.getClass()))
            return true;
      }
      return false;
   }

   private boolean supportsVoiceVlan(Device dev) {
      return dev.hasFeature(">VLAN>Voice VLAN...");
   }

   /**
    * Checks the first cell of a row: a null array, null or blank cell is accepted, text starting
    * with VLAN that contains added or modified is accepted, and anything else is shown as an error
    * and rejected. Example: VLAN 10 added passes, Invalid input fails.
    */
   public boolean applyRow(List context, int row, String[] cells) {
      if (cells != null && cells[0] != null && !cells[0].trim().equals("")) {
         if (cells[0].startsWith("VLAN") && (cells[0].indexOf("added")!=-1 || cells[0].indexOf("modified")!=-1) ) {
            return true;
         } else {
            showError(cells[0]);
            return false;
         }
      }
      return true;
   }

   protected void onBeforeShow() {
      messagePanel.setHelpId("vocwiz0");
      topologyPage.setHelpId("vocwiz1");
      backboneSelector.setHelpId("vocwiz2");
      phoneConnectionSelector.setHelpId("vocwiz3");
      phoneTypePage.setHelpId("vocwiz4");
      callManagerPage.setHelpId("vocwiz7");
      voiceVlanPage.setHelpId("vocwiz8");
      commanderPage.setHelpId("vocwiz9");
   }

   public void onSelect(Action action) {
   }

   /**
    * Runs as the user leaves an observed page and rebuilds what depends on that page.
    */
   public void onDeselect(Action action) {
      if (action == commanderPage) {
         if (commanderChooser.getPendingValue().equals(yesNoNames[1])) {
            setHint("The wizard cannot configure cluster uplinks for voice.\n" +
                    "You will need to configure all uplinks in your cluster to be " +
                    "802.1Q trunks.\nPlease go to the VLAN window to do this.");
         }

      } else if (action == backboneSelector) {
         // Phone connection candidates are the voice-VLAN-capable members minus the chosen
         // backbones; the preselection is reset to the devices with directly linked phones, which
         // accept keeps out of the backbones.
         List phoneSelectList = new Vector();
         Iterator iter = clusterDevices.iterator();
         while(iter.hasNext()) {
            DeviceItem item = (DeviceItem) iter.next();
            if (supportsVoiceVlan(item.device)) phoneSelectList.add(item);
         }

         iter = backboneSelector.getSourceValues().iterator();
         while(iter.hasNext()) {
            phoneSelectList.remove(iter.next());
         }

         phoneConnectionSelector.setItems(phoneSelectList);
         phoneConnectionSelector.setTargetValues(ipPhoneDevices);
      } else if (action == phoneConnectionSelector) {
         List phoneSelections = phoneConnectionSelector.getSourceValues();

         // The message is removed once a device is chosen and put back when the choice becomes
         // empty; the parent check keeps it from being added or removed twice.
         if ((noPhoneDevicesLabel.getParentNode() == phoneDevicesPage)
             && !phoneSelections.isEmpty())
            phoneDevicesPage.removeVisitor(noPhoneDevicesLabel);
         else if (!(noPhoneDevicesLabel.getParentNode() == phoneDevicesPage)
                  && phoneSelections.isEmpty())
            phoneDevicesPage.addVisitor(noPhoneDevicesLabel);

         // Keeps one InterfaceSelectionStep per chosen device: new choices get a step, dropped
         // ones lose theirs, and steps for devices still chosen are kept with their earlier
         // interface picks.
         Iterator iter = clusterDevices.iterator();
         while (iter.hasNext()) {
            DeviceItem item = (DeviceItem) iter.next();
            if (phoneSelections.contains(item)) {
               if (!phoneConnections.containsKey(item)) {
                  InterfaceSelectionStep step = new InterfaceSelectionStep(this, ((WizardPanel) this).context, item);
                  phoneConnections.put(item, step);
                  phoneDevicesPage.addItemField(step);
               }
            } else if (phoneConnections.containsKey(item)) {
               FormSection step = (FormSection) phoneConnections.get(item);
               phoneDevicesPage.removeVisitor(step);
               phoneConnections.remove(item);
            }
         }
      }
   }

   /**
    * Loads cluster data and sorts the members: backbone-capable ones go to clusterDevices,
    * voice-VLAN ones become phone candidates, those with a direct phone are preselected as
    * connection points, and backboneTypes instances are preselected as backbones.
    */
   public void apply(Action action) {
      try {
         clusterData = (Cluster) ((WizardPanel) this).context.getHelper().getData("clusterdata");
      } catch (ConfigException ex) {
         // clusterData is not updated on this path, so the call below uses whatever value the
         // field already held; with no earlier value there is nothing to load.
         commander = null;
         clusterDevices = new Vector();
         if (clusterData == null) return;
      }

      commander = clusterData.getCommandSwitch();

      List devList = clusterData.getMembers();

      Iterator iter = devList.iterator();

      List backboneList = new Vector();
      List phoneSelectList = new Vector();
      while(iter.hasNext()) {
         Device dev = (Device) iter.next();
         DeviceItem item = new DeviceItem(dev);
         if (isBackboneCapable(dev)) {

            clusterDevices.add(item);

            if (supportsVoiceVlan(dev)) {
               phoneSelectList.add(item);
               if (!findIpPhones(dev,false).isEmpty()) {
                  ipPhoneDevices.add(item);
               }
            }

            if (isOfTypes(dev,true)) {
               backboneList.add(item);
            }
         }
      }

      backboneSelector.setItems(clusterDevices);
      backboneSelector.setTargetValues(backboneList);

      phoneConnectionSelector.setItems(phoneSelectList);
      phoneConnectionSelector.setTargetValues(ipPhoneDevices);

      // The commander answer defaults to No on every apply.
      commanderChooser.setValue(yesNoNames[1]);
   }

   /**
    * Validates the backbone choice and stops at the first broken rule: star allows at most one
    * backbone, U needs exactly two, and no chosen device may have a direct phone or fall outside
    * edgeTypes. Example: U with three devices fails on the count before any device is checked; a
    * passing choice clears the error.
    */
   public void accept(Action action) {
      if (action == backboneSelector) {
         List selections = backboneSelector.getSourceValues();
         String topology = topologyChooser.getSelectedCommand();

         if (topology.equals(topologyNames[0]) && selections.size() > 1) {
            backboneSelector.setError(true, "A star topology cannot have more than one " +
                                                   "backbone device.");
            return;
         }

         if (topology.equals(topologyNames[2]) && selections.size() != 2) {
            backboneSelector.setError(true, "A U topology must have exactly two backbone" +
                                                   " devices.");
            return;
         }

         Iterator iter = selections.iterator();
         while (iter.hasNext()) {
            DeviceItem item = (DeviceItem) iter.next();
            if (this.ipPhoneDevices.contains(item)) {
               backboneSelector.setError(true, item.device.getName() +
                                                " has IP phones connected to it directly." +
                                                " It cannot be a backbone device." );
               return;
            }

            if (!isOfTypes(item.device,false)) {
               backboneSelector.setError(true, item.device.getName() +
                                                " does not have backbone-layer capabilities." +
                                                " It cannot be a backbone device.");
               return;
            }
         }
         backboneSelector.setError(false, null);
      }
   }
}
