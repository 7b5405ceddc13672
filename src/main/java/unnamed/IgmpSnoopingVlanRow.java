package unnamed;

/**
 * IGMP snooping row of one VLAN, made of four string cells: VLAN, status, immediate leave and learning method.
 */
public class IgmpSnoopingVlanRow implements ItemTableRow
{
  String vlan;
  String status;
  String immediateLeave;
  String learningMethod;



  /**
   * Needs at least four parameters, otherwise indexing throws.
   */
  IgmpSnoopingVlanRow(final String[] parameters)
  {
    this.vlan = parameters[0];
    this.status = parameters[1];
    this.immediateLeave = parameters[2];
    this.learningMethod = parameters[3];
  }


 
  /**
   * Makes a shallow copy. If cloning is refused, the stack trace is printed and null is returned.
   */
  public Object clone()
  {
    Object obj = null;

    try {
      obj = super.clone();
    }
    catch (final CloneNotSupportedException e) {
      e.printStackTrace();
    }

    return obj;
  }


 
  public void copyFrom(Copyable item)
  {
    // Copies the four string references; a non-row argument throws ClassCastException and null
    // throws NullPointerException.
    IgmpSnoopingVlanRow entry = (IgmpSnoopingVlanRow)item;
    vlan = entry.vlan;
    status = entry.status;
    immediateLeave = entry.immediateLeave;
    learningMethod = entry.learningMethod;
  }


  /**
   * Compares all four fields. A non-IgmpSnoopingVlanRow argument throws ClassCastException, and null
   * fields throw NullPointerException.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }

    IgmpSnoopingVlanRow entry = (IgmpSnoopingVlanRow)obj;

    if (!vlan.equals(entry.vlan))
    {
      return false;
    }
    else if (!status.equals(entry.status))
    {
      return false;
    }
    else if (!immediateLeave.equals(entry.immediateLeave))
    {
      return false;
    }
    else if (!learningMethod.equals(entry.learningMethod))
    {
      return false;
    }

    return true;
  }


  /**
   * Column order matches the constructor's parameter order, which IgmpSnoopingEditor relies on for
   * columns 1 to 3.
   */
  public Object getCell(int i)
  {
    String s = null;
    switch(i)
    {
    case 0:
      s = vlan;
      break;

    case 1:
      s = status;
      break;

    case 2:
      s = immediateLeave;
      break;

    case 3:
      s = learningMethod;
      break;

    // Index values outside 0 to 3 yield null.
    default:
      s = null;
      break;
    }
    return s;
  }


 
  /**
   * Unlike equals, this compares the VLAN only, so entries differing just in status,
   * immediate leave or learning method still match.
   */
  public boolean matches(Copyable item)
  {
    if (item == null)
    {
      return false;
    }

    IgmpSnoopingVlanRow entry = (IgmpSnoopingVlanRow)item;

    // Only the VLAN is compared here; a null vlan in this row throws NullPointerException.
    if (!vlan.equals(entry.vlan))
    {
      return false;
    }

    return true;
  }


 
  public boolean isEmpty()
  {
    return true;
  }

  /**
   * Set a cell value
   */
  public void setCell(int i, Object obj)
  {
    switch(i)
    {
    case 0:
      // Each case casts to String, so a value of another type throws ClassCastException.
      vlan = (String)obj;
      break;

    case 1:
      status = (String)obj;
      break;

    case 2:
      immediateLeave = (String)obj;
      break;

    case 3:
      learningMethod = (String)obj;
      break;

    // Index values outside 0 to 3 are ignored.
    default:
      break;
    }
  }


  public String toString()
  {
    // The class name comes first, then the four fields; a null field prints as "null".
    return (new StringBuffer(String.valueOf(getClass().getName()))).append(": ").append(vlan).append(" ").append(status).append(" ").append(immediateLeave).append(" ").append(learningMethod).toString();
  }

 
}
