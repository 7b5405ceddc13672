/*
 * Only on the second panel callback, this switches the shared poller to 30-second refreshes,
 * registers the owning viewer and forces an immediate reload.
 */
package unnamed;

class DelayedRefreshTrigger {
  private final SyslogViewer owner;
  private int callCount;

  DelayedRefreshTrigger(SyslogViewer owner) {
    this.owner=owner;
    this.callCount=0;
  }

  void onCallback(WizardPanel p) {
    this.callCount++;

    if (this.callCount == 2) {
      PollingConfigurator pc3 = PollingConfigurator.getInstance();

      pc3.setRefreshDelay(30000);
      pc3.addListener(this.owner);
      pc3.resetRefresh();
    }
  }
  }
