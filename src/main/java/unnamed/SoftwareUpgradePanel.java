/*
 * Wizard page that upgrades switch software from a TFTP server on a chosen set of cluster devices,
 * and can reboot the cluster. apply loads the writable cluster devices into the device table.
 * accepts and isCompatible keep a selection to one family with compatible DRAM sizes. matches
 * hands the selected items to runUpgrade, which either upgrades family 4 directly or first reads
 * image details from the tar file on one switch. It then starts one worker thread per device, all
 * writing into a shared result array, and a monitor thread. waitForThreads joins every worker,
 * clears upgradeInProgress, then joins the monitor before the results are printed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SoftwareUpgradePanel extends WizardPanel implements RowFilter {

  private static Logger utils = Logger.getSilent();
  private DeviceTransferPanel deviceTable;
  private IpAddressField tftpServerField;
  private StringField imageFileField;
  private CheckBoxCellEditor retainNamesBox;
  private LabeledButton rebootButton;
  private TextAreaPanel statusArea;
  private LabeledButton clearButton;
  /**
   * Filled by apply from every cluster device, writable or not; getSelectedSwitch and
   * rebootCluster read it, so apply must run before either.
   */
  private Device[] switches;
  /**
   * Set by startMonitor and cleared by waitForThreads only after every worker has been joined; the
   * monitor thread, built with this panel, is joined right after the flag is cleared.
   */
  protected boolean upgradeInProgress;
  protected Thread monitorThread;

  private NodeCollection imageFileList;

  private String rebootConfirmText = "Do you really want to reboot the cluster?";
  private String clusterLabel = "The cluster";
  
  public SoftwareUpgradePanel(CmsApplet es1)
  {
    super(es1);        
  }
  
  static CheckBoxCellEditor getRetainNames(SoftwareUpgradePanel softwareupgradepanel)
  {
    return softwareupgradepanel.retainNamesBox;
  }

  protected void appendStatus(String data){
    statusArea.appendLine(data);
  }



  /**
   * Devices match when their labels give the same family code, so two labels with no known marker
   * (both -1) also match. Family 4 adds a test: both devices must have, or both lack, the
   * is_layer_3 feature; one of each returns false.
   */
  public boolean sameFamily(Device d1, Device d2) {
    String model1 = d1.getLabel();
    String model2 = d2.getLabel();
    int src = getFamilyCode(model1);
    if (src != getFamilyCode(model2)) return false;
    
    if (src == 4) { // C355: layer 3 and layer 2 devices must not be mixed
      if (d1.hasFeature("is_layer_3") && d2.hasFeature("is_layer_3")) return true;
      if (!d1.hasFeature("is_layer_3") && !d2.hasFeature("is_layer_3")) return true;
    } else {
      return true;
    }

    return false;
  }  


  public void buildContent()
  {
    setTitle("Software Upgrade");
    setDescription("upgrdedg");
    setPanelIndex(50);
    setStatus("Upgrade");

    deviceTable = new DeviceTransferPanel(context);
    addVisitor(deviceTable);
    // The panel is both listener and move validator of the table, so accepts and rejects judge
    // item moves and apply and matches can compare the action with deviceTable.
    deviceTable.addListener((Visitor) this);
    deviceTable.setMoveValidator(this);

    FormSection fs2 = new FormSection(2);
    addVisitor(fs2);

    tftpServerField = new IpAddressField("TFTP Server Ip Address:");
    fs2.addVisitor(tftpServerField);

    imageFileField = new StringField("New Image File Name:", 30);
    fs2.addVisitor(imageFileField);

    FormSection fs3 = new FormSection();
    addVisitor(fs3);

    retainNamesBox = new CheckBoxCellEditor("Retain Current Image File Names (overwrite)");
    fs3.addVisitor(retainNamesBox);

    FormSection fs4 = new FormSection();
    addVisitor(fs4);
    fs4.setTitle("Software Upgrade Status Messages");

    statusArea = new TextAreaPanel();
    fs4.addVisitor(statusArea);
    
    clearButton = new LabeledButton("Clear");
    clearButton.setDatePart(new LayoutConstraints(13,0,0));
    fs4.addVisitor(clearButton);
    clearButton.addListener((SectionListener) this);

    
    FormSection formsection4 = new FormSection();
    addVisitor(formsection4);

    rebootButton = new LabeledButton("Reboot Cluster");
    formsection4.addVisitor(rebootButton);
    rebootButton.addListener((SectionListener) this);

    setNextEnabled(false);
    setNextEnabled(true);

    setPanelIndex(50);
    imageFileList = new NodeCollection(context.getFirstPageItems());
  }


  /**
   * Classifies a TFTP reply by case-sensitive substrings, checked in order, and reports the first
   * failure found. A reply with none of the three error texts still fails unless it contains
   * "extracting info"; only then is false returned. retStr must not be null.
   */
  protected boolean checkTftpError(String retStr) {
      if (retStr.indexOf("Operation timed out") != -1) {
          appendStatus("failed. Operation timed out.\n");
          return true;
      }
      if (retStr.indexOf("Timed out") != -1) {
          appendStatus("failed. TFTP Server not found.\n");
          return true;
      }
      if (retStr.indexOf("No such file") != -1) {
          appendStatus("failed. No such file or directory.\n");
          return true;
      }
      if (retStr.indexOf("extracting info") == -1) {
          appendStatus("failed. TFTP Server failed.\n");
          return true;
      } 

      return false;

  }

  
  public CmsApplet getParentContext() {
    return context;
  }


  /**
   * Returns the first device flagged as command switch, or switches[0] when none is; for [A, B, C]
   * with only B flagged, B is returned. An empty array throws ArrayIndexOutOfBoundsException.
   */
  protected Device getSelectedSwitch(){
    int ii=switches.length;
    Device ds = null;
    if (ii == 1) ds=switches[0];
    else{
      ds=switches[0];
      for(int jj=0;jj<ii;jj++){
        if(switches[jj].isCommandSwitch()){
          ds=switches[jj];
          break;
        }
      }
    }
    return ds;
  }

  protected List wrapSwitches(List ds) {
    ArrayList list = new ArrayList();
    Iterator iterator = ds.iterator();
    while(iterator.hasNext()) {
        Device device = (Device)iterator.next();
        ConfigFileInfo configfileinfo = new ConfigFileInfo(device);
        list.add(configfileinfo);
    }

    return list;
  }

  /**
   * Reads the field's default value, not its typed text, strips at most one leading slash and
   * URL-encodes the rest; "/img/a.tar" becomes "img/a.tar" before encoding, while "//a" keeps one
   * slash.
   */
  protected String getImagePath(){
    String imagePath = imageFileField.getDefaultValue();
    if(imagePath.startsWith("/")) imagePath = imagePath.substring(1);
    imagePath = CliEngine.encodeUrl(imagePath);
    return imagePath;
  }


  /**
   * The first marker found decides the code, or -1 if none matches. The marker for code 2 extends
   * the one tested for codes 1 and 6, so it must be tried first or those labels would fall into
   * code 1.
   */
  public int getFamilyCode(String model){
    int fc = -1;
    if(model.indexOf("C355") != -1) fc = 4;
    else if(model.indexOf("Catalyst 35") != -1) fc = 3;
    else if(model.indexOf("Catalyst 295") != -1) fc = 2; // Catalyst 2950
    else if(model.indexOf("Catalyst 29") != -1){
        if(model.indexOf("LRE") != -1) fc = 6;
        else fc = 1;
    }
    else if(model.indexOf("C28") != -1) fc = 0; // 2820
    else if(model.indexOf("C19") != -1) fc = 0; // 1900
    
    return fc;
  }

  /**
   * Must come after the workers start and before waitForThreads, which joins monitorThread and
   * would hit a null reference otherwise.
   */
  protected void startMonitor(){
    upgradeInProgress = true;
    monitorThread = new ProgressDotsThread(this);
    monitorThread.start();
  }


  /**
   * Codes 0, 4, 5 and any code without a case, including -1, pass unchecked. Codes 1, 2, 3 and 6
   * fail when imgName lacks their family's image tag (1 and 6 share one), and the reason is
   * appended to sb.
   */
  public static boolean checkImageForModel(int fc, String imgName, StringBuffer sb){

      boolean ok = true;
      switch (fc) {
      case 0: // 2820/1900
      case 4: // C355
      case 5:
        break;
        
      case 1: // C29 Models 2900
        if (imgName.indexOf("c2900") < 0) {                
            ok = false;
            sb.append("The image is not a 2900 image.");
        }
        break;

      case 6: // 2900LRE
        if (imgName.indexOf("c2900") < 0) {                
            ok = false;
            sb.append("The image is not a 2900 image.");
        }
        break;
        
      case 2: // C295 2950
        if (imgName.indexOf("c2950") < 0) {                
            ok = false;
            sb.append("The image is not a 2950 image.");
        }
        break;

      case 3: // C35 3500
        if (imgName.indexOf("c3500") < 0) {
            ok = false;
            sb.append("The image is not a 3500 image.");
        }
        break;

      }

      return ok;
  }



    /**
     * Every item after the first is compared with the first, then the first item already on the
     * source side; the first mismatch stops the check after isCompatible has shown its error. A
     * null list is refused.
     */
    public boolean accepts(DualListPanel dualListPanel, List list) {

        if (list == null) 
            return false;

        Device first = ((ConfigFileInfo)list.get(0)).device;
        first.getLabel();

        int memSize = first.getDramSize();        
        for (int ii = 1; ii < list.size(); ii++) {
            if (!isCompatible(first, memSize, (ConfigFileInfo)list.get(ii)))
                return false;
        }
        List currentSelection = deviceTable.getSourceValues();
        if (currentSelection.size() > 0) {
            if (!isCompatible(first, memSize, (ConfigFileInfo)currentSelection.get(0)))
                return false;
        }
        
        return true;
    }

    /**
     * Only the first failing check is reported, and fields are tested for emptiness only.
     */
    public boolean isValid() {
        if (deviceTable.getSourceValues().size() == 0) {
            showError("Please select device first.");
            return false;
        }

        if (tftpServerField.getText().length() == 0) {
            showError("Please specify tftp server IP address.");
            return false;
        }

        if (imageFileField.getText().length() == 0) {
            showError("Please specify the image file name.");
            return false;
        }

    
        return true;
    }
    
    public boolean rejects(DualListPanel dualListPanel, List list) {
        
        return true;
    }

    /**
     * Family is checked before memory. Differing DRAM sizes are refused only when one of them is
     * 4: 8 with 16 passes, 4 with 8 fails, 4 with 4 passes.
     */
    private boolean isCompatible(Device first, int memSize, ConfigFileInfo configfileinfo) {
        Device second = ((DeviceItem)configfileinfo).device;

        int memSize2 = second.getDramSize();
        if (!sameFamily(first, ((DeviceItem)configfileinfo).device)) {
            showError("Can not mix switches from different families (3550L2,3550L3,\n3500, 2950, 2900, 2900LRE, and 2820/1900).");
            return false;
        }

        if (memSize != memSize2) 
        if (memSize == 4 || memSize2 == 4) {
            showError("Can not mix devices of\n 8M DRAM, 16M DRAM, 32M DRAM and 64M DRAM with 4M DRAM.");
            return false;
        }        
        
        return true;
    }
    
  /**
   * Stops unless the user confirms. Each device gets writeMemory before its reload is scheduled
   * with a delay of 1, matching the one-minute hint.
   */
  protected void rebootCluster() {

    Vector flashItems = null, tarFileCount = null;
    if (!checkValue(rebootConfirmText)) return;

    appendStatus("Issuing the reload command... ");
    for (int ii = 0; ii < switches.length; ii++) {
        CliDevice cli = switches[ii].getCli();
        String hostname = switches[ii].getSwitchId();

        cli.writeMemory(hostname);
        cli.reloadIn(hostname, 1);
    }
    appendStatus("done.\n");
    setHint(clusterLabel + " will start rebooting in 1 minute" +
                    "\nand the connection will then be lost.");
  }


  /**
   * Each CommandResultThread gets its own index into the shared result array, so workers write
   * separate slots; slots left null are skipped when printing.
   */
  protected void runDirectUpgrade(List list, String tftpAddr, String imgURL){
    Thread[] t = new Thread[list.size()];
    String[] result = new String[list.size()];
    int count = 0;
    for(Iterator i = list.iterator(); i.hasNext(); count++){
      ConfigFileInfo ci = (ConfigFileInfo)i.next();
      DeviceItem di = (DeviceItem)ci;
      Device Dev = di.device;
      CliDevice cli = Dev.getCli();
      String switchName = Dev.getSwitchId();
      t[count] = new CommandResultThread(cli,switchName, count, result, imgURL, tftpAddr, this);
      appendStatus("Software upgrade on " + Dev.getName() + " started.\n");
      t[count].start();
    }
    startMonitor();
    waitForThreads(t);
    appendStatus("done.\n");
    for(int ii=0; ii < list.size(); ii++){
        if (result[ii] != null)
            appendStatus(result[ii] + "\n");
    }
  }

  protected void waitForThreads(Thread[] t){
    int ii = 0;
    int jj = t.length;
    // an interrupted join is retried on the same thread
    while (ii < jj) {
      try {
        t[ii].join();
        ii++;
      }catch (InterruptedException e){}
    }

    upgradeInProgress = false;
    // Ends once join returns or the monitor has already died; an interrupted join is retried.
    while(monitorThread.isAlive()) {
      try{
        monitorThread.join();
        break;
      }catch (InterruptedException e){}      
    }
  }


    /**
     * Runs the whole upgrade on the calling thread, blocking until every worker finishes, and
     * always returns true.
     */
    public boolean matches(Action action) {
        boolean ret = true;
        if (action == deviceTable) {
            runUpgrade(deviceTable.getSourceValues());
        }

        return ret;
    }

    /**
     * Requires context to be a ClusterApplet. Only writable devices are offered, the target side
     * is cleared, and items wrapped from imageFileList are preselected.
     */
    public void apply(Action action) {
        if (action == deviceTable) {
            Vector v = new Vector();

            switches = ((ClusterApplet)context).getDevices(); 
            for(int i = 0; i < switches.length; i++){
                Device dev = switches[i];
                if(dev.isWritable()){
                    v.add(new ConfigFileInfo(dev));
                }
            }

            List defaultList = wrapSwitches(imageFileList.getAllNodes());
            deviceTable.setItems(v);
            deviceTable.setTargetValues((List)null);
            deviceTable.selectItems(defaultList);
        }
    }


  
  /**
   * A null or empty list does nothing. Family 0 skips the tar lookup and uses the field's value as
   * image name with "0" for id, version and size; family 4 leaves through runDirectUpgrade; any
   * other code reads details from the command switch and aborts on TFTP error or wrong image.
   */
  protected void runUpgrade(List list){
    if(list == null || list.size() == 0) return;
    Vector flashItems = null, tarFileCount = null;
    appendStatus("**** Software Upgrade process has started. ****\n");
    DeviceItem firstItem = ((DeviceItem)(ConfigFileInfo)list.get(0));
    String imagePath = getImagePath();
    int fcode = getFamilyCode(firstItem.device.getLabel());
    if(fcode != 0) appendStatus("Retrieving image name from the tar file. Please Wait...\n");
    if(fcode == 4){//C355
      runDirectUpgrade(list, tftpServerField.getText(), imagePath);
      return;
    }
    String imgName, cPID_S, swVers_S, imgSize_S, nmSW;
    if(fcode != 0){

      Device ds = getSelectedSwitch();
      CliDevice cli = ds.getCli();
      String switchName = ds.getSwitchId();

      String retStr = cli.archiveTarToFlash(switchName, tftpServerField.getText(),
                                                 imagePath, null, "info");
      if (checkTftpError(retStr))
          return;

      String[] imageInfo = new String[4];
      // Positions 0 to 3 fill the name, id, version and size strings given to every worker.
      imageInfo = cli.getImageInfo(switchName);
      imgName  = imageInfo[0];
      cPID_S   = imageInfo[1];
      swVers_S = imageInfo[2]; 
      imgSize_S = imageInfo[3]; 

      appendStatus("done.\n");

      // checkImageForModel appends its reason to this prefix to form the full message.
      StringBuffer sb = new StringBuffer("**** Software Upgrade will not proceed. ");
      if (!checkImageForModel(fcode, imgName, sb)) {
          appendStatus(sb + " ****\n");
          return;
      }

    }else{
      nmSW = "NA";
      imgName = imageFileField.getDefaultValue();
      cPID_S = "0";
      swVers_S = "0";
      imgSize_S = "0";
      appendStatus("done.\n");
    }

    String taggedName;
    String[] result = new String[list.size()];
    SoftwareUpgradeThread[] t = new SoftwareUpgradeThread[list.size()];
    int count = 0;
    // count and i advance together, so each worker's index, thread name and result slot match its
    // list position.
    for(int i = 0; i < list.size(); count++){
      ConfigFileInfo ci = (ConfigFileInfo)list.get(i);
      DeviceItem di = (DeviceItem)ci;
      Device Dev = di.device;
      String switchName = Dev.getSwitchId();
      Dev.getCli();
      taggedName = ci.getContents();
      t[count] = new SoftwareUpgradeThread(this, Dev, switchName, imgName,
                                           taggedName, imagePath, tftpServerField.getText(), 
                                           retainNamesBox.isCommittedChecked(), result, Dev.getName(),
                                           cPID_S, swVers_S, imgSize_S, ci.toString());
      t[count].setName(String.valueOf(count));
      appendStatus("Software upgrade on " + Dev.getName() + " started.\n");
      t[count].start();
      i++;
    }
    appendStatus("Software upgrade is in progress. Please wait...\n");
    startMonitor();
    waitForThreads(t);
    appendStatus("done.\n");
    for(int ii = 0; ii < list.size(); ii++)
      appendStatus(result[ii] + "\n");
  }

    public void onSectionChanged(Action action) {
        if (action == rebootButton) {
            rebootCluster();
        } else if (action == clearButton) {
            statusArea.clear();
        }
    }

 
}
