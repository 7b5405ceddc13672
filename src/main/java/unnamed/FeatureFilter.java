package unnamed;

/**
 * Accepts devices that offer the configured menu item (or feature name), as the menus do.
 */
class FeatureFilter implements DeviceFilter {

    private String feature;

    FeatureFilter(String feature) {
        this.feature = feature;
    }

    public boolean accept(Device object) {
        return object.matches(feature);
    }

}
