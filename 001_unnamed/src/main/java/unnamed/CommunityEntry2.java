package unnamed;

/**
 * SNMP community row made of four string cells: community, access, view and target.
 */
public class CommunityEntry2 implements TableRow2
{
  String community;
  String access;
  String view;
  String target;



  /**
   * Needs at least four parameters, otherwise indexing throws.
   */
  CommunityEntry2(final String[] parameters)
  {
    this.community = parameters[0];
    this.access = parameters[1];
    this.view = parameters[2];
    this.target = parameters[3];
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
    CommunityEntry2 entry = (CommunityEntry2)item;
    community = entry.community;
    access = entry.access;
    view = entry.view;
    target = entry.target;
  }


  /**
   * Compares all four fields. A non-CommunityEntry2 argument throws ClassCastException, and null
   * fields throw NullPointerException.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }

    CommunityEntry2 entry = (CommunityEntry2)obj;

    if (!community.equals(entry.community))
    {
      return false;
    }
    else if (!access.equals(entry.access))
    {
      return false;
    }
    else if (!view.equals(entry.view))
    {
      return false;
    }
    else if (!target.equals(entry.target))
    {
      return false;
    }

    return true;
  }


  public Object getCell(int i)
  {
    String s = null;
    switch(i)
    {
    case 0:
      s = community;
      break;

    case 1:
      s = access;
      break;

    case 2:
      s = view;
      break;

    case 3:
      s = target;
      break;

    // Index values outside 0 to 3 yield null.
    default:
      s = null;
      break;
    }
    return s;
  }


 
  /**
   * Unlike equals, this compares the community name only, so entries differing just in access,
   * view or target still match.
   */
  public boolean matches(Copyable item)
  {
    if (item == null)
    {
      return false;
    }

    CommunityEntry2 entry = (CommunityEntry2)item;

    if (!community.equals(entry.community))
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
      community = (String)obj;
      break;

    case 1:
      access = (String)obj;
      break;

    case 2:
      view = (String)obj;
      break;

    case 3:
      target = (String)obj;
      break;

    // Index values outside 0 to 3 are ignored.
    default:
      break;
    }
  }


  public String toString()
  {
    return (new StringBuffer(String.valueOf(getClass().getName()))).append(": ").append(community).append(" ").append(access).append(" ").append(view).append(" ").append(target).toString();
  }

 
}
