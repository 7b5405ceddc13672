/*
 * Runs one device's software upgrade on its own thread through the device's CLI connection. The
 * outcome text is written into the shared results array at the index parsed from the thread's
 * name, so the caller must name the thread with an integer before starting it. Devices whose model
 * contains "Catalyst 29" or "Catalyst 35" take upgradeCatalyst; all others take upgradeStandard.
 * upgradeCatalyst checks memory size and flash space, may ask the user to confirm, and prepares
 * the image files. It then unpacks a tar from the TFTP server and either rolls the flash back or
 * cleans it up, depending on the result and keepOld.
 */
package unnamed;

public class SoftwareUpgradeThread extends Thread
{

    /**
     * CLI session taken from the device; every flash operation goes through it.
     */
    CliDevice   connection;
    WizardPanel panel;
    Device      device;
    String      deviceIp;
    String      output;
    String      imageFile;
    String      newImage;
    String      currentImage;
    String      tftpServer;
    /**
     * Size of the new image in bytes, compared against flash space together with reserveSize.
     */
    int         imageSize;
    int         memoryMb;
    /**
     * Reserve space in bytes, stored after multiplying the given value by 1024.
     */
    int         reserveSize;
    boolean     keepOld;
    /**
     * Set only by upgradeCatalyst when the tar extraction output shows an error.
     */
    boolean     failed;
    String      message;
    /**
     * Shared with other upgrade threads; each thread writes only the slot named by its thread
     * name.
     */
    String[]    results;
    String      deviceName;
    int         deviceImageSize;
    int         freeFlash;
    String      deviceModel;


    /**
     * Holds the upgrade parameters. When run, the thread upgrades a Catalyst 2900 or 3500
     * with upgradeCatalyst and any other device with upgradeStandard.
     */
    public SoftwareUpgradeThread(WizardPanel _panel, Device _device, String _deviceIp, String _newImage, String _currentImage,
    							String _tftpServer, String _imageFile, boolean _keepOld, String[] _results, String _deviceName,
    							String _imageSize, String _memoryMb, String _reserveSize, String _deviceModel)
    {
        super();
        device = _device;
        connection = device.getCli();

        panel			= _panel;
        deviceIp	    = _deviceIp;
        newImage	    = _newImage;
        currentImage	= _currentImage;
        keepOld			= _keepOld;
        tftpServer		= _tftpServer;
        imageFile		= _imageFile;
        results			= _results;
        deviceName		= _deviceName;
        // Size strings must be integers, otherwise Integer.parseInt throws NumberFormatException
        // during construction.
        imageSize 		= Integer.parseInt(_imageSize);
        memoryMb 		= Integer.parseInt(_memoryMb);
        // For example, a reserve of "100" becomes 102400 bytes.
        reserveSize 	= Integer.parseInt(_reserveSize)* 1024;
        deviceModel 	= _deviceModel;
    }

    public void run()
    {
        // For example, "Catalyst 3524" contains "Catalyst 35" and takes upgradeCatalyst.
        if((deviceModel.indexOf("Catalyst 29") == -1) && (deviceModel.indexOf("Catalyst 35") == -1))
            upgradeStandard();
        else
            upgradeCatalyst();
    }

    /** 
     * This method upgrades switches other than a Catalyst 2900 or 3500.
     */
    void upgradeStandard()
    {
        failed 			= false;
        output 			= connection.copyImageToFlash(deviceIp, imageFile,  tftpServer);
        // "Timeout" is checked before "Error", so output with both reports the TFTP timeout. Only
        // output with neither word counts as success and schedules a reload.
        if(output.indexOf("Timeout") != -1)
            message = "Connection Timed out, check the TFTP server";
        else
            if(output.indexOf("Error") != -1)
                message = "Software upgrade failed on " + deviceName;
            else
                {
                message = "Software upgrade was successful on "+ deviceName + ".";
                connection.reloadIn(deviceIp, 5);
                }
        // The thread name must parse as an integer, e.g. "3" writes results[3].
        results[(new Integer(getName())).intValue()] = message;
    }

/**
 * This method is called by the run() method of this thread for a Catalyst 2900 or 3500
 */
    void upgradeCatalyst()
    {
        failed = false;
        deviceImageSize = connection.getFlashTotalSpace(deviceIp);
        // Total flash space below 3500000 with memoryMb 8, or above it with memoryMb 4, is a size
        // mismatch, and nothing is changed on the device; exactly 3500000 passes both checks.
        if((deviceImageSize < 3500000) && memoryMb== 8)
            {
            message = "Software upgrade failed on " + deviceName + ". Can not copy an image that is for a 8Mb device to a 4Mb device.";
            }
        else
            if((deviceImageSize > 3500000) && memoryMb== 4)
                {
                message = "Software upgrade failed on " + deviceName + ". Copying a 4Mb device image to a 8Mb device is not supported.";
                }
            else
                {

                // The html files are deleted before any space check, so the later failure and
                // cancel messages warn that they are gone.
                output = connection.deleteFlashFile(deviceIp, "html", "*");
                freeFlash = connection.getFlashAvailableSpace(deviceIp);
                // The current image's size counts as usable space, because the current image is
                // renamed or deleted later.
                int currentFileSize = connection.getFileSize(deviceIp, "flash:/" + currentImage);

                // For example, an imageSize of 3000000 plus a reserve of 102400 needs 3102400
                // bytes.
                int requiredSpace = imageSize + reserveSize;
                if ((freeFlash + currentFileSize) < requiredSpace)
                	{
                	message = "Software upgrade failed on " + deviceName +".\n"
                     + "\tThere is insufficient flash space available to hold the new image.\n"
                     + "\tTotal free space required is " + requiredSpace + " bytes.\n"
                     + "\tPlease remove unwanted files from the flash and upgrade again.\n"
                     + "WARNING: The files in " + deviceName + " flash:/html directory have been deleted.";
                	results[(new Integer(getName())).intValue()] = message;
                	return;
                	}
                else
                if(((freeFlash + currentFileSize) < (requiredSpace+50000))
                    && !(CmsMessageDialog.askYesNo(((SoftwareUpgradePanel)panel).getParentContext().getSettings(),
                    "Warning - Low free memory","" + "The amount of free space after upgrade will be " 
                    + ((freeFlash + currentFileSize)-requiredSpace) + " bytes.\n"
                    + "This may affect the switch's performance, since it requires minimum 50000 bytes free.\n"
                    + "Do you want to continue with Software Upgrade ?")))
                    {
                    	message = "Software upgrade cancelled by user.\nWARNING: The files in " + deviceName + " flash:/html directory have been deleted.";
                    	results[(new Integer(getName())).intValue()] = message;
                    	return;
                    }
                else
                if (freeFlash < (requiredSpace))
                    {
                    if(!(currentImage.equals(newImage)))
                        {
                        output = connection.renameFlashFile(deviceIp, currentImage, newImage);
                        output = connection.getBootSystemFlash(deviceIp, newImage);
                        }
                    }
                else
                    if(currentImage.equals(newImage))
                        {
                        output = connection.renameFlashFile(deviceIp, currentImage, currentImage + "-original");
                        }
                    else
                        {
                        output = connection.getBootSystemFlash(deviceIp, newImage);
                        }
                // Success requires "info.ver" in the output and none of the earlier error phrases;
                // each phrase maps to its own failure message.
                output = connection.archiveTarFromTftp(deviceIp, imageFile,  tftpServer, null);
                if(output.indexOf("Operation timed out") != -1)
                    {
                    message = "Software upgrade failed on " + deviceName + ". Operation timed out.";
                    failed = true;
                    }
                else if(output.indexOf("Timed out") != -1)
                    {
                    message = "Software upgrade failed on " + deviceName  + ". TFTP Server not found.";
                    failed = true;
                    }
                else if(output.indexOf("No such file") != -1)
                    {
                    message = "Software upgrade failed on " + deviceName  + ". No such file or directory.";
                    failed = true;
                    }
                else if(output.indexOf("Premature end of tar") != -1)
                    {
                    message = "Software upgrade failed on " + deviceName  + ". TFTP Server failed.";
                    failed = true;
                    }
                else if(output.indexOf("info.ver") == -1)
                    {
                    message = "Software upgrade failed on " + deviceName  + ". Could not copy all the files to the switch.";
                    failed = true;
                    }
                else
                    message = "Software upgrade was successful on "+ deviceName + ".";
                if(failed)
                    {
                    // imageSize + reserveSize equals requiredSpace, so this picks the same branch
                    // as the preparation step and undoes it: rename back, or delete the new image
                    // and restore "-original", or delete the new image, then boot the current one.
                    if (freeFlash < (imageSize + reserveSize))
                        {
                        if(!(currentImage.equals(newImage)))
                            {
                            output = connection.renameFlashFile(deviceIp, newImage, currentImage);
                            output = connection.getBootSystemFlash(deviceIp, currentImage);
                            }
                        }
                    else
                        if(currentImage.equals(newImage))
                            {
                            output = connection.deleteFlashFile( deviceIp, null, newImage);
                             output = connection.renameFlashFile(deviceIp, currentImage + "-original", currentImage);
                             output = connection.getBootSystemFlash(deviceIp, currentImage);
                            }
                        else
                            {
                             output = connection.deleteFlashFile(deviceIp, null, newImage);
                            output = connection.getBootSystemFlash(deviceIp, currentImage);
                            }
                    }
                else
                    {
                    // When keepOld is set, the new image ends up under the current image's name,
                    // or the "-original" copy is deleted when the names match.
                    if(keepOld)
                        {
                        if (freeFlash < (imageSize + reserveSize))
                            {
                            if(!(currentImage.equals(newImage)))
                                {
                                output = connection.renameFlashFile(deviceIp, newImage, currentImage);
                                output = connection.getBootSystemFlash(deviceIp, currentImage);
                                }
                            }
                        else
                            if(currentImage.equals(newImage))
                                {
                                output = connection.deleteFlashFile(deviceIp, null, currentImage + "-original");
                                }
                            else
                                {
                                output = connection.deleteFlashFile(deviceIp, null, currentImage);
                                output = connection.renameFlashFile(deviceIp, newImage, currentImage);
                                output = connection.getBootSystemFlash(deviceIp, currentImage);
                                }
                        }
                    else
                        {
                        // Without keepOld, the leftover old image is deleted only when free flash
                        // is strictly greater than required; when it is exactly equal, neither
                        // this nor the low-space branch runs.
                        if (freeFlash > (imageSize + reserveSize))
                            {
                            if(currentImage.equals(newImage))
                                {
                                output = connection.deleteFlashFile(deviceIp, null, currentImage + "-original");
                                }
                            else
                                {
                                output = connection.deleteFlashFile(deviceIp, null, currentImage);
                                }
                            }
                        }
                    }
                }
        // The mismatch, failure and success paths all end here; the two early returns store their
        // own message first.
        results[(new Integer(getName())).intValue()] = message;
    }
}
