package unnamed;

import cisco.dsbu.cms.main.CMS;

public final class LinkSpeedChecker implements BooleanPredicate {
	private final CMS cms;

	/**
	 * Creates a new <code>LinkSpeedChecker</code> instance.
	 *
	 * @param cms a <code>CMS</code> object
	 */
	public LinkSpeedChecker(CMS cms) {
		this.cms = cms;
	}

	/**
	 * Simply check LinkSpeed capability.
	 *
	 * @param wait a <code>boolean</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean accept(boolean wait) {
		boolean enabled = false;
		// menuSteam is dereferenced here before the null check further down.
		CmsMenuSystem menuSteam = CMS.getAppContext(cms).getHandler();

        //wait once and check again if don't have this menu.
		if (!menuSteam.isItemEnabled(">View>Topology...") && wait) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
		}

		if ((menuSteam!=null) && menuSteam.isItemEnabled(">View>Topology...")) {
			CapabilityConfig config = CMS.getAppContext(cms).getLayoutOptions();

			// If there is no capability config, LinkSpeed is reported as disabled.
			if (config != null) {
				enabled = config.isEnabledFlag("LinkSpeed");
			}
		}
    
		return enabled;
    }
}
