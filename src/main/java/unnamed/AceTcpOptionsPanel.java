package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AceTcpOptionsPanel extends WizardPanel implements Visitor, SectionListener, Acceptor, RowFilter {
  
  /*fields for section panels */
  
  protected ComboBoxField sourceOperator;
  protected ComboBoxField destOperator;
  protected ComboBoxField sourcePort;
  protected ComboBoxField destPort;
  protected StringField sourceRange;
  protected StringField destRange;
  protected DualListPanel tcpFlags;
  
  
  protected FactoryPageItem validator;
  
  protected Vector selectedFlags;
  protected Vector sourceValues;
  protected Vector destValues;
  protected Vector flagValues;
  protected boolean isStandard;
  
  //data values used to define the content a section item
  protected String[] tcpFlagNames= {
    "established", "ack", "urg", "psh","rst", "syn", "fin"};
    
  protected String[] operatorNames = {
    "none", "eq", "gt", "lt", "neq", "range"
  };
  
  /* section panels and the tabs holding them */
  protected FormSection sourcePanel;
  protected FormSection destPanel;
  protected FormSection flagsPanel;
  protected SectionTabs optionTabs;
  
  //construct a new TCP options page
  public AceTcpOptionsPanel(CmsApplet context, FactoryPageItem validator,
  Vector sourceValues, Vector destValues, Vector flagValues, boolean isStandard)
  {
    super(context);
    this.validator = validator;
    this.sourceValues = sourceValues;
    this.destValues = destValues;
    this.flagValues = flagValues;
    this.isStandard = isStandard;
  }
  
  private boolean collectValues()
  {
   //collect values of the source panel
    sourceValues.clear();
    //get source operator
    String op=(String)sourceOperator.getOriginalValue();
    // An operator of "none" or "range", or a port of "none", takes this branch; only "range" adds
    // values, so "none" leaves sourceValues empty.
    if (op.equals("none") || op.equals("range") ||(sourcePort.getOriginalValue()).equals("none"))
    {
      if (op.equals("range"))
      { //operator is range
        
        sourceValues.add(op);
        String tpair=sourceRange.getDefaultValue();
        if (tpair ==null || tpair.equals(""))
        {
          showError("Invalid source port number");
          return false;
        }
        
        // A range is two ports split at the first space, e.g. "1000 2000" gives "1000" and "2000"
        // at [1] and [2]; text with no space fails here without an error message.
        int i = tpair.indexOf(" ");
        if (i<0) return false;
        String tmp1 = tpair.substring(0, i);
        sourceValues.add(tmp1);
        // Everything after the first space is kept as the upper bound, so "10 20 30" stores "20
        // 30".
        String tmp2 = tpair.substring(i+1, tpair.length());
        sourceValues.add(tmp2);
      }
    } // if op equals none or range
    else
    {// op does not ewual none or range
      // A single port is stored as [0] the operator and [1] either a named port from the combo box
      // or the digits typed under "other".
      sourceValues.add(op);
      String port=(String)sourcePort.getOriginalValue();
      if (!port.equals("other"))
      { //port is not "other"
        sourceValues.add(port);
      } else
      { //it equal other
        // The Other/Range field carries the typed port number when the port combo is set to
        // "other".
        String poort=sourceRange.getDefaultValue();
        if (poort == null || poort.equals("")) 
        { //invalid port number entered in the field sourceRange
          showError("Invalid source port number");
          return false;
        }
        sourceValues.add(poort);
      }
    }
    
    //collect values of the dest panel
    destValues.clear();
    
    // The destination side follows the same rules and layout as the source side, but writes to
    // destValues.
    op = (String)destOperator.getOriginalValue();
    if (op.equals("none") || op.equals("range") ||destPort.getOriginalValue().equals("none"))
    {
      if (op.equals("range"))
      { //operator is range
        
        destValues.add(op);
        String tpair=destRange.getDefaultValue();
        if (tpair ==null || tpair.equals(""))
        {
          showError("Invalid destination Port Number");
          return false;
        }
        
        int i = tpair.indexOf(" ");
        if (i<0) return false;
        String tmp1 = tpair.substring(0, i);
        destValues.add(tmp1);
        String tmp2 = tpair.substring(i+1, tpair.length());
        destValues.add(tmp2);
      }
    } // if op equals none or range
    else
    {// op does not ewual none or range
      destValues.add(op);
      String port=(String)destPort.getOriginalValue();
      if (!port.equals("other"))
      { //port is not "other"
        destValues.add(port);
      } else
      { //it equal other
        String poort=destRange.getDefaultValue();
        if (poort == null || poort.equals("")) 
        { //invalid port number entered in the field destRange
          showError("Invalid destination Port Number");
          return false;
        }
        destValues.add(poort);
      }
    }
    
    //collect values of the Flags
    if (!isStandard) {
      flagValues.clear();
      // The chosen flags are copied one by one instead of keeping the list, so flagValues stays
      // the same Vector object the caller passed in.
      Vector tmpFlagVals = (Vector)tcpFlags.getSourceValues();
      for (int i=0; i<tmpFlagVals.size(); i++)
      {
        flagValues.add(tmpFlagVals.get(i));
      }
      return true;
    }
    else
      return true;
  }
  
  public void buildContent()
  {
    setTitle("ACE - TCP Options");
    //register the source document for the page being developed
    
    setDescription("acltcpdg");
    
    // Controls are created here rather than in the constructor, so apply, accept and
    // onSectionChanged depend on this having run first.
    optionTabs = new SectionTabs();// tabbed pane
    addVisitor(optionTabs);
    
    // construct the source options panel
    sourcePanel = new FormSection(2);
    sourcePanel.setTitled(true);
    
    sourceOperator = new ComboBoxField("Operator:", operatorNames);
    sourceOperator.addListener((SectionListener) this);
    sourceOperator.addListener((Visitor) this);
    sourcePanel.addVisitor(sourceOperator);
    
    // A standard entry offers only the AclConstants.STANDARD ports; any other entry offers
    // AclConstants.tcpNames.
    if (isStandard)
      sourcePort = new ComboBoxField("Port/App:", AclConstants.STANDARD);
    else
      sourcePort = new ComboBoxField("Port/App:", AclConstants.tcpNames);
    sourcePort.addListener((SectionListener) this);
    sourcePanel.addVisitor(sourcePort);
    
    sourceRange = new StringField("Other/Range:", 15);
    // Only digits are allowed at first; onSectionChanged widens this set to letters and a space
    // once "range" is chosen.
    sourceRange.setAllowedChars("0123456789");
    sourceRange.addListener((SectionListener) this);
    sourceRange.addListener((Acceptor) this);
    // The source range field starts disabled and is enabled once "other" or "range" is picked.
    sourceRange.setEnabled(false);
    sourcePanel.addVisitor(sourceRange);
    
    optionTabs.addSection(sourcePanel, "Source Options");
    
    //construct the destination options panel
    destPanel = new FormSection(2);
    destPanel.setTitled(true);
    
    destOperator = new ComboBoxField("Operator:",operatorNames);
    destOperator.addListener((SectionListener) this);
    destPanel.addVisitor(destOperator);
    
    if (isStandard)
      destPort = new ComboBoxField("Port/App:", AclConstants.STANDARD);
    else
      destPort = new ComboBoxField("Port/App:", AclConstants.tcpNames);
    destPort.addListener((SectionListener) this);
    destPanel.addVisitor(destPort);
    
    destRange = new StringField("Other/Range:", 15);
    destRange.setAllowedChars("0123456789");
    destRange.addListener((SectionListener) this);
    destRange.addListener((Acceptor) this);
    // Unlike the source side, the destination range field starts enabled.
    destRange.setEnabled(true);
    destPanel.addVisitor(destRange);
    
    optionTabs.addSection(destPanel, "Destination Options");
    
    if (!isStandard) {
      //construct the TCP flags panel
      flagsPanel = new FormSection();
      flagsPanel.setTitled(true);
      selectedFlags = new Vector();
      // All seven flag names begin in the source list of the dual list.
      for(int i=0;i<tcpFlagNames.length;i++)
      {
        selectedFlags.add(tcpFlagNames[i]);
      }
      
      tcpFlags=new DualListPanel("TCP Flags:","Selected Flags",selectedFlags,null);
      tcpFlags.addListener((SectionListener) this);
      tcpFlags.setSourceSelectAllVisible(false);
      // Every move in the dual list is checked by accepts below.
      tcpFlags.setMoveValidator(this);
      
      flagsPanel.addVisitor(tcpFlags);
      optionTabs.addSection(flagsPanel, "TCP flags");
    }
  }
  
  private boolean isInteger( String input )
  {
    try
    {
      Integer.parseInt( input );
      return true;
    }
    catch( NumberFormatException e )
    {
      return false;
    }
  }
  
  
  /** asks if the proposed given values are allowed based on specified field and current values in the other field*/
  public boolean accepts(DualListPanel dualList, List proposedValues)
  {
    //not allow ack with established
    //not allow rst with established
    //not allow rst and ack to be combined
    
    if(proposedValues.contains("ack")&&(proposedValues.contains("established")))
    {
      showError(" ack and established flags can not be selected together");
      return false;
    }
    if(proposedValues.contains("rst")&&proposedValues.contains("established"))
    {
      showError(" rst and established flags can not be selected together");
      return false;
    }
    if(proposedValues.contains("rst")&&(proposedValues.contains("ack")))
    {
      
      showError(" rst and ack flags together should be replaced with established flag");
      return false;
    }
    
    // The list returned by getSourceValues is the one collectValues stores as the chosen flags, so
    // each proposed flag is compared with the flags already chosen.
    List selectedFlags=tcpFlags.getSourceValues();
    if(dualList==tcpFlags)
    {
      for(int i=0;i<selectedFlags.size();i++)
      {
        for(int j=0;j<proposedValues.size();j++)
        {
          if((((String)selectedFlags.get(i)).equals("ack"))&&(((String)proposedValues.get(j)).equals("established")))
          {
            showError(" ack and established flags can not be selected together");
            return false;
          }
          if((((String)selectedFlags.get(i)).equals("established"))&&(((String)proposedValues.get(j)).equals("ack")))
          {
            showError(" ack and established flags can not be selected together");
            return false;
          }
          if((((String)selectedFlags.get(i)).equals("rst"))&&(((String)proposedValues.get(j)).equals("established")))
          {
            showError(" rst and extablished flags can not be selected together");
            return false;
          }
          if((((String)selectedFlags.get(i)).equals("established"))&&(((String)proposedValues.get(j)).equals("rst")))
          {
            showError(" rst and established flags can not be selected together");
            return false;
          }
          if((((String)selectedFlags.get(i)).equals("rst"))&&(((String)proposedValues.get(j)).equals("ack")))
          {
            showError(" rst and ack flags together should be replaced with established flag");
            return false;
          }
          if((((String)selectedFlags.get(i)).equals("ack"))&&(((String)proposedValues.get(j)).equals("rst")))
          {
            showError(" rst and ack flags together should be replaced with established flag");
            return false;
          }
        }
      }
    }
    return true;
  }
  public boolean isValid()
  {
    return true;
  }
  public boolean rejects(DualListPanel dualList, List proposedValues)
  {
    return true;
  }
  /** check the range for the source and the destination ports*/
  private boolean checkPortRange(String op, String portRange){
    // "range" and "other" need text; any other op with empty text passes.
    if ((op.equals("range")||op.equals("other")) && ((portRange==null)||(portRange.equals("")))){
      return false;
    }
    if (op.equals("range")){
      int i = portRange.indexOf(" ");
      if (i<0) return false;
      String tmp1 = portRange.substring(0, i);
      String tmp2 = portRange.substring(i+1, portRange.length());
      // Both bounds must be valid ports, e.g. "20 80" passes, while "20" with no space fails.
      return ((isValidPort(tmp1))&&(isValidPort(tmp2)));
    } else {
      if (op.equals("other"))
        return(isValidPort(portRange));
    }
    return true;
  }
  
  private boolean isValidPort(String port){
    // A port is either an integer from 0 through 65535 or a name found in AclConstants.tcpNames.
    if (port==null) return false;
    if (isInteger(port)) {
      if (Integer.parseInt(port)<0 || Integer.parseInt(port)>65535)
        return false;
    } else {
      if (!Arrays.asList(AclConstants.tcpNames).contains(port))
        return false;
    }
    return true;
  }
  
  public void onSectionDeactivated(Action a)
  {
  }
  
  /**
   * Sets help names on the tabs only when flagValues was given; flagsPanel exists only for
   * extended entries.
   */
  protected void onBeforeShow()
  {
    // called before we are about to be displayed
    if(this.flagValues!=null)
    {
      //Acl Eddtor Help
      optionTabs.setName("acltcptab");
    
      sourcePanel.setName("tcp1");
      destPanel.setName("tcp2");
      
      if (!isStandard) {
        flagsPanel.setName("tcp3");
      }
    }
  }
  
  /** tells whether the specified action results in successful termination of the containing objects*/
  public boolean matches(Action a) throws ApplyException{
    // The page is marked validated even when collecting the values fails and false is returned.
    validator.setModified(true);
    return collectValues();
  }
  
  /** tells the section to apply any changes made to the model which caused its data to change*/
  public void apply(Action a) throws ApplyException {
    /*
    source/destination values hold the operator at [0], then either one port
    (number or name) at [1] or the two bounds of a range at [1] and [2]; empty for no port
    */
    
    if (sourceValues.size() > 0)
    { // fill source components with data
      // An operator name that is not recognised leaves every control unchanged.
      if (Arrays.asList(operatorNames).contains(sourceValues.get(0)))
      {
        sourceOperator.setValue((String)sourceValues.get(0));
        // A non-range operator is read as having exactly one port at [1]; a stored "none" with no
        // port would make get(1) throw.
        if (!(((String)sourceValues.get(0)).equals("range")))
        {
          // A value that is not a known port name is treated as a number typed under "other".
          if(Arrays.asList(AclConstants.tcpNames).contains(sourceValues.get(1)))
          {
            sourcePort.setValue((String)sourceValues.get(1));
            sourceRange.setEnabled(false);
          }
          else
          {
            sourcePort.setValue("other");
            sourceRange.setValue((String)sourceValues.get(1));
            sourceRange.setEnabled(true);
          }
        }
        else
        {
          sourcePort.setEnabled(false);
          // The two range bounds are joined with a single space, matching how collectValues splits
          // them apart.
          sourceRange.setValue((String)sourceValues.get(1)+ " " + (String)sourceValues.get(2));
          sourceRange.setEnabled(true);
        }
      }
    }
    else
    {
      sourcePort.setEnabled(false);
    }
    
    if (destValues.size() > 0)
    { // fill destination components with data
      if (Arrays.asList(operatorNames).contains(destValues.get(0)))
      {
        destOperator.setValue((String)destValues.get(0));
        if (!(((String)destValues.get(0)).equals("range")))
        {
          if(Arrays.asList(AclConstants.tcpNames).contains(destValues.get(1)))
          {
            destPort.setValue((String)destValues.get(1));
            destRange.setEnabled(false);
          }
          else
          {
            destPort.setValue("other");
            destRange.setValue((String)destValues.get(1));
            destRange.setEnabled(true);
          }
        }
        else
        {
          destPort.setEnabled(false);
          destRange.setValue((String)destValues.get(1)+ " " + (String)destValues.get(2));
          destRange.setEnabled(true);
        }
      }
    }
    else
    {
      destPort.setEnabled(false);
    }
    // Standard entries are always forced to "eq" with the operator locked, whatever the stored
    // values say.
    if (isStandard){
      sourceOperator.setValue("eq");
      sourceOperator.setEnabled(false);
      destOperator.setValue("eq");
      destOperator.setEnabled(false);
    }
    
    if (!isStandard)
    {// fill tcp flags
      List tmpFlags = new ArrayList();
      if (flagValues.size() > 0)
      {
        for (int i=0; i<flagValues.size(); i++)
          if (Arrays.asList(tcpFlagNames).contains(flagValues.get(i)))
            tmpFlags.add(flagValues.get(i));
      }
      tcpFlags.setTargetValues(tmpFlags);
    }
  }
  
  /** checks the text of the range fields and marks it as an error when it is not a valid port or range*/
  public void accept(Action a)
  {
    // A check with an empty op always passes, so text typed for a named port is never flagged.
    if (a == sourceRange)
    {//operator is range
      if(((String)sourceOperator.getOriginalValue()).equals("range"))
      { // check the entered range pair
        sourceRange.setError(!checkPortRange("range", sourceRange.getText()), "Incorrect Port Range.");
      }
      else
      { //verify that the port value is correct integer value
        if(((String)sourcePort.getOriginalValue()).equals("other"))
          sourceRange.setError(!checkPortRange("other", sourceRange.getText()), "Incorrect Port.");
        else
          sourceRange.setError(!checkPortRange("", sourceRange.getText()), "Incorrect Port.");
      }
    }
    if (a == destRange)
    {
      if(((String)destOperator.getOriginalValue()).equals("range"))
      { // check the entered range pair
        
        destRange.setError(!checkPortRange("range", destRange.getText()), "Incorrect Port Range.");
      }
      else
      { //verify that the port value is correct integer value
        if(((String)destPort.getOriginalValue()).equals("other"))
          destRange.setError(!checkPortRange("other", destRange.getText()), "Incorrect Port.");
        else
        {
          destRange.setError(!checkPortRange("", destRange.getText()), "Incorrect Port.");
        }
      }
    }
  }
  
  /** notifies the section when the state or data of one of its children changes*/
  public void onSectionChanged(Action a)
  {
    if ( a == sourceOperator)
    {
      String temp=(String)sourceOperator.getSelectedItem();
      if (temp.equals("range"))
      {
        sourcePort.setEnabled(false);
        sourceRange.setEnabled(true);
        // A range needs a space between its two bounds, so the space is allowed here; letters are
        // allowed as well so named ports can be used.
        sourceRange.setAllowedChars("aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789 ");
      }
      else
      {
        if(temp.equals("none"))
          sourcePort.setEnabled(false);
        else
        { //generic value
          sourcePort.setEnabled(true);
          if (((String)sourcePort.getSelectedItem()).equals("other"))
          {
            sourceRange.setEnabled(true);
            sourceRange.setAllowedChars("0123456789");
          }
          else
            sourceRange.setEnabled(false);
        }
        
      }
    } // end of source operator case
    if (a == sourcePort)
    {
      // The range field is also switched back to digits only when the operator is "range", which
      // drops the space that a range needs.
      if (((String)sourcePort.getSelectedItem()).equals("other")|| ((String)sourceOperator.getSelectedItem()).equals("range"))
      {
        sourceRange.setAllowedChars("0123456789");
        sourceRange.setEnabled(true);
      }
      else
        sourceRange.setEnabled(false);
    }
    
    if ( a == destOperator)
    {
      if (((String)destOperator.getSelectedItem()).equals("range"))
      {
        destPort.setEnabled(false);
        destRange.setEnabled(true);
        destRange.setAllowedChars("aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789 ");
      }
      else
      {
        // Unlike the source side, choosing "none" for the destination operator still enables the
        // port combo.
        destPort.setEnabled(true);
        if (((String)destPort.getSelectedItem()).equals("other"))
        {
          destRange.setEnabled(true);
          destRange.setAllowedChars("0123456789");
        }
        else
          destRange.setEnabled(false);
        
      }
    } // end of destination operator case
    if (a == destPort)
    {
      if (((String)destPort.getSelectedItem()).equals("other")|| ((String)destOperator.getSelectedItem()).equals("range"))
      {
        destRange.setAllowedChars("0123456789");
        destRange.setEnabled(true);
      }
      else
        destRange.setEnabled(false);
    }
  }
};
