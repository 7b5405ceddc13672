package unnamed;

/**
 * Accepts devices that report the configured feature name.
 */
class FeatureFilter implements DeviceFilter {

    private String feature;

    FeatureFilter(String feature) {
        this.feature = feature;
    }

    public boolean accept(Device object) {
        return object.hasFeature(feature);
    }

}
