package unnamed;

/**
 * Menu entries for the fallback bridging pages; each page class is loaded once and cached in a
 * static field.
 */
public class FallbackBridgingMenu extends FieldContainer {

	static Class bridgingPageClass, reportPageClass;

	/**
	 * A missing class becomes an Error, so build() fails instead of adding a broken entry.
	 */
	static Class loadClassOrFail(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ce) {
			throw new NoClassDefFoundError(ce.getMessage());
		}
	}

	public void build() {

		addField(">Device>Fallback Bridging...",
				bridgingPageClass != null ? bridgingPageClass : (bridgingPageClass = FallbackBridgingPanel.class));
		// The report entry is added but left inactive.
		addField(">Reports>Fallback Bridging...",
				reportPageClass != null ? reportPageClass : (reportPageClass = FallbackBridgingReport.class))
				.withEnabled(false);
	}
}
