package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for switch ports. Create specialized subclasses to support
 * specific types of ports.
 */
public abstract class SwitchPort implements StringMatcher, ColorTarget{
  protected String name = ""; //** The port's display name
  protected String label = ""; //** Descriptive label for port
  protected int slot; //** The slot number that this port resides in
  protected int portNumber; //** The port number for the port
  protected int index; //** An Ordinal valuation of this port

  protected Device owner; //** The device that owns this port
  BasePortPanel panel = null; //** Our current rendition window
  ArrayList children = new ArrayList();
/**
 * Creates a port object for this particular port on some device
 *
 */
public SwitchPort(Device device, int slot, int number){
  owner = device;
  this.slot = slot;
  this.portNumber = number;
  // The default index is the port number minus one; for example, port 5 gets index 4. Callers can
  // override it with setIndex.
  index = portNumber - 1; //* Initially equals port number, minus 1
}
/**
 * Returns the panel representing this port.
 */
public abstract BasePortPanel getPanel();
/**
 * Returns an unmodifiable view of the links attached to this port.
 */
public List getChildren(){
  // The view is read-only, so callers cannot add or remove links through it.
  return Collections.unmodifiableList(children);
}
/**
 * Returns the name of this port.
 */
public String getName(){
  return name;
}
/**
 * Returns the port's port number.
 */
public int getPortNumber(){
  return portNumber;
}
/**
 * Returns the port's slot number.
 */
public int getSlot(){
  return slot;
}
/**
 * Returns the device object that this port belongs to.
 */
public Device getOwner(){
  return owner;
}
/**
 * Returns true if more than one of this port's links is not cross-device.
 */
public boolean hasMultiple(){
  // Only links that are not cross-device are counted; true means at least two such links.
  Iterator iter = children.iterator();
  int count = 0;
  LinkEndpoint le = null;
  while(iter.hasNext()){
    if(!((LinkEndpoint)iter.next()).isCrossDevice()){ count++; }
  }
  return (count > 1);
}
// Color targeting implementation
public void setColor(Color color){
  getPanel().setHighlightColor(color);
}
// State interface implementation
public void setState(int state){ }
/**
 * Sets the order valuation of this port for an ordered list 
 * 
 * @param idx  The index to use to identify this port.
 */
public void setIndex(int idx){
  index = idx;
}
// Finder interface implementation
public boolean matches(String s){
  // Link Graphs matching needs the feature first; ports in slot 0 follow the switch panel's
  // status LEDs (link up), and ports in other slots match only when the CLI reports the port as "UP".
  if(s.equals(">Reports>Link Graphs...")){
    if(owner.matches(s)){
      if(slot == 0){
        return ((SwitchPanel)(owner.getAppearance())).isSelected(index);
      }else{
        return owner.getCli().getPortState(owner.getSwitchId(),name).equals("UP");
      }
    }else{
      return false;
    }
  }else if(s.equals(">port>Select All Ports...")){
    return true;
  }

  // Any other string matches when the owning device supports it as a feature.
  return owner.matches(s);
}
/**
 * Returns the user-friendly name for this port.
 */
public String toString(){
  StringBuffer buf = new StringBuffer();

  buf.append(name);

  return buf.toString();
}
}
