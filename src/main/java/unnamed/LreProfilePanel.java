package unnamed;

/**
 * LRE Profiles window: a device selector over the profile page. In public mode every long reach
 * port runs one global profile; in private mode each port runs its own. The static accessors give
 * the profile page the mode names and the window's parts.
 */
public class LreProfilePanel extends WizardPanel
{
    private DeviceSelectorPanel profileMenu;
    private ProfilePanel profileTable;
    /**
     * Labels for the two modes and for the mode field; the profile page reads them through the
     * static accessors.
     */
    private String publicModeName = "Public";
    private String privateModeName = "Private";
    private String profileModeName = "Profile Mode";

    public LreProfilePanel(CmsApplet context)
    {
        super(context);
    }

    /**
     * These accessors take the panel as an argument, so the profile page reads the fields through
     * a panel reference it holds.
     */
    static String getPublicModeName(LreProfilePanel panel)
    {
        return panel.publicModeName;
    }

    static String getPrivateModeName(LreProfilePanel panel)
    {
        return panel.privateModeName;
    }

    static String getProfileModeName(LreProfilePanel panel)
    {
        return panel.profileModeName;
    }

    static DeviceSelectorPanel getProfileMenu(LreProfilePanel panel)
    {
        return panel.profileMenu;
    }

    static ProfilePanel getProfileTable(LreProfilePanel panel)
    {
        return panel.profileTable;
    }

    public void buildContent()
    {
        setTitle("LRE Profiles");
        setDescription("lreprof");
        // The selector is made first, so getProfileMenu returns it by the time the profile page is
        // created.
        profileMenu = new DeviceSelectorPanel(super.context, null, this);
        profileMenu.setDeviceFilterPattern(">Device>LRE Profiles...");
        addItemField(profileMenu);
        profileTable = new ProfilePanel(this, super.context);
        addItemField(profileTable);
    }

    /**
     * Another switch chosen: the profiles are read again.
     */
    public void onSectionChanged(Action source)
    {
        // Changes from any other section are ignored.
        if (source.equals(profileMenu))
            refresh();
    }
}
