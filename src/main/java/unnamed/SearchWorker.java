/*
 * One worker runs per device. Each worker reads the owner's shared searchRunning flag, and adds
 * matching ports as three-column rows to the shared resultTable. Devices that refuse the port-name
 * command are appended to readOnlyWarning, and each worker lowers the shared completion index on
 * every exit path.
 */
package unnamed;

/**
 * Searches one device's port descriptions for a keyword, adding matches to the dialog's table, and
 * always counts the completion handle down and notifies, so a waiter is released.
 */
class SearchWorker implements Runnable {
    Device device;
    String lowerKeyword;
    IndexedHandle completion;
    private final PortSearchDialog owner;

    SearchWorker(PortSearchDialog dialog, Device device, String keyword, IndexedHandle completion) {
        this.owner = dialog;
        this.device = device;
        // Stored in lower case and compared against lower-cased descriptions, so the match ignores
        // case.
        this.lowerKeyword = keyword.toLowerCase();
        this.completion = completion;
    }
    
    public void run() {
        try {
            boolean searching;
            synchronized(this.owner.searchRunning) {
                searching = this.owner.searchRunning;
            }
            // If the search was already stopped, the device is not queried, but the completion
            // index is still lowered below.
            if( searching ) {
                String names[] = this.device.getCli().getPortNameArray(this.device.getSwitchId());
                
                // Example: a refused device named sw2 turns readOnlyWarning "sw1" into "sw1,sw2",
                // or "" into "sw2".
                if (names[0].indexOf("Invalid input")!=-1 ) {                
                   if (!this.owner.readOnlyWarning.equals(""))
                       this.owner.readOnlyWarning += ",";
                   this.owner.readOnlyWarning += this.device.getName();
                   synchronized (this.completion) {
                       this.completion.index--;
                       this.completion.notify();
                   }
                   return;
                }
                // descs is indexed in step with names, so it needs at least as many entries as
                // names.
                String descs[] = this.device.getCli().getPortDescription(this.device.getSwitchId());
                
                this.owner.found = this.owner.found ;
                for( int i=0; i<names.length; ++i) {
                    // check if still searching
                    synchronized(this.owner.searchRunning) {
                        // Re-read on every port, so a stopped search adds no further rows from
                        // this device.
                        searching = this.owner.searchRunning;
                    }

                    // check if matches
                    if( searching && descs[i].toLowerCase().indexOf(this.lowerKeyword) >= 0 ) {
                        this.owner.found = true;
                        
                        ThreeColumnRow row = new ThreeColumnRow(this.owner, null);
                        row.setColumn0(this.device.getName());
                        row.setColumn1(names[i]);
                        row.setColumn2(descs[i]);
                        // resultTable is shared by the workers, so each addition holds its lock.
                        synchronized (this.owner.resultTable) {
                            this.owner.resultTable.addOrUpdateItem(row);
                        }
                    }
                }
            }
            synchronized(this.completion) {
                this.completion.index--;
                this.completion.notify();
            }                
        }
        catch(Exception e) {
            // A failure anywhere, including in the CLI calls, still lowers the index so the waiter
            // is not left blocked.
            synchronized(this.completion) {
                this.completion.index--;
                this.completion.notify();
            }
        }
    }
}
