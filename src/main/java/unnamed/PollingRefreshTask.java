/*
 * Each timer tick submits this task to the applet helper's push timer through execute, and run
 * then calls the poller's synchronized refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PollingRefreshTask implements ActionListener, Runnable {
  private final PollingConfigurator owner;

  PollingRefreshTask(PollingConfigurator owner) {
    this.owner=owner;
  }

  public void actionPerformed(ActionEvent ae) {
    CmsApplet applet=PollingConfigurator.sessionOf(this.owner);
    AdapterRegistry ch=applet.getHelper();

    ch.getPushTimer().execute(this);
  }

  public void run() {
    this.owner.refresh();
  }
  }
