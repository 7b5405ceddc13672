package unnamed;

/**
 * Menu entries for the fallback bridging pages.
 */
public class FallbackBridgingMenu extends FieldContainer {

	public void build() {

		addField(">Device>Fallback Bridging...", FallbackBridgingPanel.class);
		// The report entry is added but left inactive.
		addField(">Reports>Fallback Bridging...", FallbackBridgingReport.class).withEnabled(false);
	}
}
