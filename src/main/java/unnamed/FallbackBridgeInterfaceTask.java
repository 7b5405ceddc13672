/*
 * Wizard page for one member interface of a fallback bridge group. It works in create mode, where
 * a list of ungrouped interface names is given and a combo box picks one, or in modify mode, where
 * there is no list and a message names the port. apply loads the port's path cost, priority and
 * spanning-tree flag into the fields. matches writes them back, removes the chosen name from the
 * parent's ungrouped list and hands the port to the parent group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FallbackBridgeInterfaceTask extends WizardPanel{
  
  //initialize local variables
  private static Logger logger = Logger.getSilent();
  protected ComboBoxField interfaceList;
  protected LongField pathCost, priority;
  protected CheckBoxCellEditor disableStp;
  protected List ungroupedList;
  protected FallbackBridgeGroupTask parentGroup;
  protected BridgePort interfaceDevice;
  protected boolean hasGroupList = true; 
        


public FallbackBridgeInterfaceTask(CmsApplet appContext, FallbackBridgeGroupTask parent, BridgePort brdgIntf) {
      // Passing no interface list means modify mode.
      this(appContext, parent, brdgIntf, null);
}


public FallbackBridgeInterfaceTask(CmsApplet appContext, FallbackBridgeGroupTask parent, BridgePort brdgIntf, List lstInterfaces){
      super(appContext, 2);
      // initLogger replaces the static logger with the default one, so after the first
      // construction every instance logs through it.
      initLogger();
      if (lstInterfaces == null) {
        hasGroupList = false;
      }else{
        ungroupedList = lstInterfaces;
      }
      parentGroup = parent;
      interfaceDevice = brdgIntf;
      logger.write("FlbkBrdgInterfaceTask.FlbkBrdgInterfaceTask(): parent: " + interfaceDevice.describe());
      
}

/** Builds the content for the task.
 */
  public void buildContent(){
    setTitle("Member Interface Configuartion");
    setDescription("fbinter");
    FormSection bridgeTaskMain = new FormSection();
    addVisitor(bridgeTaskMain);
    if (hasGroupList == true) {
      interfaceList = new ComboBoxField("Ungrouped Interfaces:",ungroupedList,null);
      bridgeTaskMain.addVisitor(interfaceList);
    } else {
      bridgeTaskMain.addVisitor(new MessageField("Modifying Interface " + interfaceDevice.toString()));
    }
    
    pathCost = new LongField("Path Cost[0-65535]:", (long)0, (long)65535);
    bridgeTaskMain.addVisitor(pathCost);
    
    priority = new LongField("Priority[0-255]:", (long)0, (long)255);
    bridgeTaskMain.addVisitor(priority);

    disableStp = new CheckBoxCellEditor("Disable Spanning Tree");
    bridgeTaskMain.addVisitor(disableStp);
  
    addListener((Visitor) this); 

    if (hasGroupList == true){
      setNextEnabled(true);
      setNextEnabled(false);
    }

  }//buildContent


//=================================================================================

/** This function will be called to initiate logger
 */
public void initLogger(){
  logger = Logger.getDefault();
}

/** Copies the field values into the bridge port and passes it
 *  to the parent group.
 */  

public boolean matches(Action action){
  logger.write("FlbkBrdgInterfaceTask.updateDeviceFromMirror():");
  // if in CreateGroup mode, ungroupedList and Combo list should exist and not null
  if(hasGroupList == true){
    // In create mode the chosen name renames the port and is removed from the parent's ungrouped
    // list. The group page passes that same list object here, so the combo's source shrinks too.
    String pntName = interfaceList.getOriginalValue().toString();
    interfaceDevice.setName(pntName);
    List lstNames = new ArrayList();
    lstNames.add(pntName);
    parentGroup.updateGroupInterfaces(lstNames, true);
  }
    
  interfaceDevice.setPathCost(pathCost.getEditValue().longValue());
  interfaceDevice.setPriority(priority.getEditValue().longValue());
  // Spanning tree can only be switched off here: once the port has it disabled the flag is left
  // alone, and apply also greys out the check box.
  if (! interfaceDevice.isDisableSpanningTree()) {
      interfaceDevice.setDisableSpanningTree(disableStp.isCommittedChecked());
  }
  parentGroup.onMemberChanged(interfaceDevice);
  return true;
}

public void apply(Action action){
  logger.write("FlbkBrdgInterfaceTask.updateMirrorFromDevice():");
  if(hasGroupList == true){
    logger.write("FlbkBrdgInterfaceTask.updateMirrorFromDevice(): lstIntf:" + ungroupedList);
    interfaceList.setItems(ungroupedList);
    // Clearing the value leaves no interface preselected after the list is refilled.
    interfaceList.setValue(null);
  }
  boolean isDisabled = interfaceDevice.isDisableSpanningTree();
  disableStp.setChecked(isDisabled);
  disableStp.setEnabled(!isDisabled);  
  pathCost.setValue(interfaceDevice.getPathCost());
  priority.setValue(interfaceDevice.getPriority());
}

}//end of class
