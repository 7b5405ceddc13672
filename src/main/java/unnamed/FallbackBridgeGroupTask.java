/*
 * Wizard page for creating or modifying a fallback bridge group. It has a header form for the
 * group number and clear-MAC flag, a Configuration tab of spanning-tree values, a Membership tab
 * of member ports with Add, Modify, Remove and Details, and a MAC address guide. buildContent must
 * run first, because apply, matches and the handlers use the fields it creates. apply loads
 * bridgeTarget into the fields, and matches writes them back and updates the bridge configuration.
 * Child interface pages report back through onMemberChanged and updateGroupInterfaces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;

public class FallbackBridgeGroupTask extends WizardPanel implements PageFactory {
  // initiate local variables
  protected LongField groupNumber;
  protected SectionTabs tabs;
  protected BridgeGroupsPanel bridgeConfig;
  protected BridgeGroup bridgeTarget;
  /**
   * True when editing an existing group. In that case the group number is locked and never checked
   * for reuse.
   */
  protected boolean isModify;
  /**
   * Names of interfaces not yet in the group, shared with child interface pages.
   * updateGroupInterfaces keeps it in step, and Add is enabled only while it is non-empty.
   */
  protected List interfaces;
  protected ComboBoxField protocol, acquire;
  protected CheckBoxCellEditor clearMac;
  protected LongField agingTime, priority, maxAge, helloTime, forwardDelay;
  protected ItemListPanel memberList;
  protected FactoryPageItem addButton;
  protected LabeledButton removeButton; 
  protected FactoryPageItem modifyButton, detailsButton;
  protected MacAddressConfig memberModel;
  
  
  public FallbackBridgeGroupTask(CmsApplet model, BridgeGroupsPanel config,
	BridgeGroup bg, boolean mod, List brdgIntf) {
      super(model);
      bridgeTarget=bg;
      bridgeConfig = config;
      isModify = mod;
      interfaces = brdgIntf;
  }


/** Adds a new member to the member list and passes the
 *  updated list to the MAC address configuration.
 */
public void onMemberChanged(BridgePort bp){
  // Called by a child interface page after it commits. The MAC address guide is then given the
  // full member list.
  memberList.addItem(bp);
  memberModel.updateInterfaceGroups(memberList.getItems());
}


//=========================================================================
/** Builds the content panel for the wizard.
 */
public void buildContent() {
  if (isModify == false){
    setTitle("Create Bridge Group");
    setDescription("fbcreate");
  } else {  
    setTitle("Modify Bridge Group");
    setDescription("fbmodify");
  }

// main contents
  FormSection bridgeForm = new FormSection(2);
  addVisitor(bridgeForm);

  tabs = new SectionTabs();
  addVisitor(tabs);

  FormSection macTab = new FormSection(2);
  macTab.setTitle("MAC Address Configuration");
  addVisitor(macTab);
  
//bridge group number & clear Mac address table checkbox
  groupNumber = new LongField("Group Number[1-255]:",(long) 1, (long) 255);
  // Locked when modifying, so matches writes back the number exactly as it was loaded.
  if (isModify == true){
    groupNumber.setEnabled(false);
  }
  bridgeForm.addVisitor(groupNumber);
  
  clearMac = new CheckBoxCellEditor("Clear MAC");
  bridgeForm.addVisitor(clearMac);
  
// Configuration Tab  
  FormSection configForm = new FormSection(2);
  tabs.addSection(configForm,"Configuration");

  protocol = new ComboBoxField("Protocol:",
    new String[] {"vlan-bridge", "dec"});
  configForm.addVisitor(protocol);
  
  acquire = new ComboBoxField("Acquire:",
    new String[] {"Acquire", "No Acquire"});
  configForm.addVisitor(acquire);
      
  agingTime = new LongField("Aging Time [10-1000000]:", (long)10,(long)1000000);
  configForm.addVisitor(agingTime);

  priority = new LongField("Priority [0-65535]:", (long)0, (long)65535);
  configForm.addVisitor(priority);

  maxAge = new LongField("Max Age [6-200]:", (long)6, (long)200);
  configForm.addVisitor(maxAge);

  helloTime = new LongField("Hello Time [1-10]:",(long)1, (long)10);
  configForm.addVisitor(helloTime);

  forwardDelay = new LongField("Forward Delay [4-200]:", (long)4, (long)200);
  configForm.addVisitor(forwardDelay);
  
// Member ships Tab
  FormSection memberForm = new FormSection(2);
  tabs.addSection(memberForm,"Membership");

  FormSection listForm = new FormSection();
  memberForm.addVisitor(listForm);
  
  memberList = new ItemListPanel("Members:");     
  // Multiple selection lets Remove act on several members at once; Modify and Details are enabled
  // only for a single selection.
  memberList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  listForm.addVisitor(memberList);
  
  FormSection buttonForm = new FormSection();
  buttonForm.setFillEnabled(true);
  memberForm.addVisitor(buttonForm);
 
  addButton=new FactoryPageItem("Add", this);
  buttonForm.addVisitor(addButton);

  modifyButton = new FactoryPageItem("Modify", this);
  modifyButton.setEnabled(false);
  buttonForm.addVisitor(modifyButton);

  removeButton = new LabeledButton("Remove");
  removeButton.setEnabled(false);
  buttonForm.addVisitor(removeButton);
  
  detailsButton = new FactoryPageItem("Details", this);
  detailsButton.setEnabled(false);
  buttonForm.addVisitor(detailsButton);


//MAC Address tab
  List interfaces = bridgeTarget.getPorts();
  List copy = BridgeGroup.copyList(interfaces);
  memberModel = new MacAddressConfig(context, this, copy, bridgeTarget.getMacAddresses());
  tabs.addGuide(memberModel);

//register the listeners; a new group starts with Back disabled
  addListener((Visitor) this);
  groupNumber.addListener((Acceptor) this);
  removeButton.addListener((SectionListener) this);
  memberList.addListener((SectionListener) this);
  
  // After these two calls, Next ends disabled for a new group.
  if (isModify == false){
    setNextEnabled(true);
    setNextEnabled(false);
  }
}

//============================ PageFactory interface =====================
/** Creates the appropriate page based on the child item.
 * This is used when any of the buttons are pressed on this wizard.
 */
public WizardPanel createPage(FactoryPageItem child) {

	// Add opens a blank member page over the ungrouped list. Modify and Details use the first
	// selected member and are enabled only when exactly one member is selected. Any other child
	// yields null.
	WizardPanel page=null;

	//AddGroupInterfaces Page
        if (child == addButton)
    		page = new FallbackBridgeInterfaceTask(context,this,new BridgePort(),interfaces);
	//ModifyGroupInterfaces Page      
        else if (child == modifyButton)
          page = new FallbackBridgeInterfaceTask(context,this, 
                         (BridgePort) memberList.getSelectedItems().get(0));
	//ModifyGroupDetails Page      
        else if (child == detailsButton)
          page = new FallbackBridgeDetailsTask(context,
                         (Describable) memberList.getSelectedItems().get(0));
	return page;
}


//=========================================================================
/** Enables the Modify, Details and Remove buttons according to
 *  the selection in the member list.
 */
public void onSectionDeactivated(Action action){
  boolean isSelected;
  boolean isSingle;
  boolean isMultiple;

  // process command
  if(action == memberList) {
    // Modify and Details need exactly one selected member. Remove needs at least one, since
    // isSingle | isMultiple means a size of one or more.
    isSelected = !memberList.isSelectionEmpty();
    isSingle = memberList.getSelectedItems().size()==1;
    isMultiple = memberList.getSelectedItems().size()>1;
    modifyButton.setEnabled((isSelected)&(isSingle));
    detailsButton.setEnabled(isSelected&isSingle);
    removeButton.setEnabled(isSelected&(isSingle | isMultiple));
  }
}

//=========================================================================
public void setMacAddresses(List lst){
  bridgeTarget.setMacAddresses(lst);

}

public void updateGroupInterfaces(List group, boolean remove){
  // true takes names out of the ungrouped list and false puts them back. addAll does not check for
  // names already present.
  if (remove == true){
    interfaces.removeAll(group);
  } else {
    interfaces.addAll(group);
  }
  addButton.setEnabled(interfaces.size() > 0);
}


//=========================================================================
/** Copies the values of all data fields into the bridge group
 *  and updates the bridge configuration.
 */
public boolean matches(Action action){
  // Every field is copied back, including the group number, which stays as loaded when modifying
  // because its field is disabled.
  bridgeTarget.setBridgeId(groupNumber.getEditValue().longValue());
  bridgeTarget.setProtocol((String)protocol.getOriginalValue());
  bridgeTarget.setAgingTime(agingTime.getEditValue().longValue());
  bridgeTarget.setPriority(priority.getEditValue().longValue());
  bridgeTarget.setMaxAge(maxAge.getEditValue().longValue());
  bridgeTarget.setHelloTime(helloTime.getEditValue().longValue());
  bridgeTarget.setForwardDelay(forwardDelay.getEditValue().longValue());
  bridgeTarget.setAcquire(acquire.getOriginalValue().toString());
  bridgeTarget.setClearMac(clearMac.isCommittedChecked());
  bridgeTarget.setPorts(memberList.getItems());
  if (isModify == false) {
    bridgeConfig.removeGroup(bridgeTarget);
  } else {
    bridgeConfig.reloadTable();
  }
  // The configuration receives the current ungrouped names in either mode.
  bridgeConfig.setAvailableGroups(interfaces);
  return true;  
}
//updateMirrorFromDevice
/** Loads the values of the bridge group into the data fields.
 */
public void apply(Action action){
  // Fills every field from bridgeTarget, and the member list's base items become the group's
  // ports.
  groupNumber.setValue(bridgeTarget.getBridgeId());
  protocol.setValue(bridgeTarget.getProtocol());
  acquire.setValue(bridgeTarget.getAcquire());
  agingTime.setValue(bridgeTarget.getAgingTime());
  priority.setValue(bridgeTarget.getPriority());
  maxAge.setValue(bridgeTarget.getMaxAge());
  helloTime.setValue(bridgeTarget.getHelloTime());
  forwardDelay.setValue(bridgeTarget.getForwardDelay());
  clearMac.setChecked(bridgeTarget.isClearMac());
  // Add starts enabled only if some interface is ungrouped.
  addButton.setEnabled(interfaces.size() > 0);
  memberList.setBaseItems(bridgeTarget.getPorts());
}

// Accept
public void accept(Action action){
  // The in-use check runs only in create mode and only for events from the group number field.
  // Every other case clears the error.
  if (isModify == false) {
    if (action==groupNumber && 
        bridgeConfig.isGroupNumberUsed(groupNumber.getEditValue().longValue())){
      groupNumber.setError(true, "Group Number is in use!");
    } else {
      groupNumber.setError(false, "");
    }
  }else{
  	groupNumber.setError(false, "");
  }
}

//=========================================================================
/** Removes the selected members and returns their interfaces
 *  to the list of ungrouped interfaces.
 */
public void onSectionChanged(Action action) {
  //removeAction
  if(action == removeButton) {
    // Collects the names of the selected ports before they are taken out of the list.
    Iterator itr = memberList.getSelectedItems().iterator();
    List removeDevice = new ArrayList();
    
    while (itr.hasNext()){
      removeDevice.add(((BridgePort)itr.next()).getName());
    }
    // Passing false adds those names back to the ungrouped list and re-enables Add.
    updateGroupInterfaces(removeDevice, false);
  memberList.removeSelected();
	// Both MAC guide calls come after removeSelected, so they see the reduced member list.
	memberModel.onMacTableChanged(memberList.getItems());
  memberModel.updateInterfaceGroups(memberList.getItems());
  return;
  }
}
  
}
