package unnamed;

public class CiscoCatalyst1912Device extends CiscoCatalyst1900Device {

  /**
   * Holds the last reply only. getPortFast's final return reads it after getPortNameArray has
   * replaced it with the port-name reply.
   */
  private String[] lines;
  
  public CiscoCatalyst1912Device( String nodeName, int port, String zone ) {
    super( nodeName, port, zone );
  }

  public String[] getPortDescription( String nodeName ) {
    lines = executeCommand( nodeName,
        "/exec/show/html/port-description/CR" );
    // The reply needs at least 15 lines. For 15 lines, lines[12] is dropped and lines[13] and
    // lines[14] land in slots 12 and 13.
    String[] portDesc = new String[ 14 ];
    for ( int i = 0 ; i < 12; i++ ) {
      portDesc[i] = lines[i];
    }
    portDesc[12] = lines[13];
    portDesc[13] = lines[14];
    return portDesc;
  }

  public String[] getDuplexStatuses( String nodeName ) {
    lines = executeCommand( nodeName,
        "/exec/show/html/duplex-status/CR" );
    // Sized from the reply: a 15-line reply gives 14 slots, all filled by the copies below.
    String[] duplexStatuses = new String[ lines.length -1 ];
    for ( int i = 0; i < 12; i++ ) {
      duplexStatuses[i] = lines[i];
    }
    duplexStatuses[12] = lines[13];
    duplexStatuses[13] = lines[14];
    return duplexStatuses;
  }

  public String[] getPortfast( String nodeName ) {
    // the device reports 1 or 0 for each port

    String[] portFlags;
    String[] fastFlags;
    lines = executeCommand( nodeName,
        "/exec/show/html/port-fast/CR" );
    // A missing reply or an empty first line returns null before anything is copied.
    if( lines == null || lines[0] == null )
    	return null;
    
    portFlags = new String[14];
    for( int i = 0; i < 12; i++ ) {
      portFlags[ i ] = lines[i];
    }
    
    portFlags[12] = lines[13];
    portFlags[13] = lines[14];
    
    fastFlags = new String[14];
    
    // A flag of "1" becomes "checked"; any other value becomes "".
    for ( int i = 0; i < 14; i++ ) {
      if ( portFlags[i].equals( "1" ) ) {
        fastFlags[i] = "checked";
      } else {
        fastFlags[i] = "";
      }
    }//for
    
    return fastFlags;
  }//getPortFastFlags( String nodeName )

  public String[] getPortStatuses( String nodeName ) {
    lines = executeCommand( nodeName,
      "/exec/show/html/port-status/CR" );
    String[] portStatuses = new String[ lines.length -1 ];
    for ( int i = 0; i < 12; i++ ) {
      portStatuses[i] = lines[i];
    }
    portStatuses[12] = lines[13];
    portStatuses[13] = lines[14];
    String[] portStatusStrings = new String[ portStatuses.length ];
    for ( int i = 0; i < portStatuses.length; i++ ) {
      // Each status must be a decimal index into statusLabels; for example, "2" becomes
      // statusLabels[2]. Text that is not a number throws NumberFormatException, and an index out
      // of range throws ArrayIndexOutOfBoundsException.
      int statusValue= Integer.parseInt( portStatuses[i] );
      portStatusStrings[i] = super.statusLabels[ statusValue ];
    }
    return portStatusStrings;
  }
  
  public String getPortFast( String nodeName, String portName ) {
    // the device reports 1 or 0 for each port
    lines = executeCommand( nodeName, "/exec/show/html/port-fast/CR" );
    String[] portFlags = new String[14];
    for( int i = 0; i < 12; i++ ) {
      portFlags[ i ] = lines[i];
    }
    portFlags[12] = lines[13];
    portFlags[13] = lines[14];
    // Both arrays use the same line-to-slot mapping, so index i names the port whose flag is
    // portFlags[i]. If no name matches, the first line of the port-name reply is returned.
    String[] portNames = getPortNameArray( nodeName );
    for( int i = 0; i < portNames.length; i++ ){
      if( portNames[i].equals( portName ) &&
        portNames[i].equals( portName ) ) {
          if( portFlags[i].equals( "1" ) )
             return "checked";
          else return "";
      }
    }
    return lines[0];
  }//getPortFastFor( String nodeName, String portName )

  /**
   * This method returns the names of the ports.
   **/
  public String[] getPortNameArray( String nodeName ) {
    String[] returnNames = null;
    lines = executeCommand( nodeName,
      "/exec/show/html/port-name/CR" );
    if( lines == null || lines[0] == null )
    	return null;
    returnNames = new String[14];
    for( int i = 0; i < 12; i++ ) {
      returnNames[ i ] = lines[i];
    }
    returnNames[12] = lines[13];
    returnNames[13] = lines[14];
    for( int i = 0; i < returnNames.length; i++ ){
      // Whitespace is stripped so the names compare exactly against the portName callers pass in.
      returnNames[i] = removeWhitespace(returnNames[i]);
    }
    return returnNames;
  }//getPortNames( String nodeName )
}
