package unnamed;

public final class MulticastWizardMenu extends FieldContainer {


    /**
     * Classes are loaded lazily on first build and cached in the static fields.
     */
    static Class wizardClass;
    static Class routingClass;
    static Class loadClass(String className) {
        try { return Class.forName(className); }
        catch(ClassNotFoundException e) {

                // A missing class becomes NoClassDefFoundError, which is unchecked, so build()
                // needs no throws clause.
                throw new NoClassDefFoundError(e.getMessage()); }
    }
    public void build() {

        addField(">Device>IP Multicast Wizard...", wizardClass == null ? (wizardClass = MulticastWizard.class):wizardClass).withState(3);


        // The routing entry is added but left disabled.
        addField(">Device>IP Multicast Routing...", routingClass == null ? (routingClass = MulticastConfigTask.class):routingClass).withEnabled(false);

    }

  }
