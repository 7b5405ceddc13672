/*
 * Wizard page that assigns a profile to the rows selected in an ItemTablePanel, using rows
 * captured once at construction. apply preselects the profile named by a single selected row, or a
 * blank profile placed first in the list, and shows its upstream and downstream rates.
 * onSectionChanged refreshes those rates as the combo box changes. matches writes the chosen
 * profile's name and rates into columns 1-3 of each captured row.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ProfileSettingsPage extends WizardPanel {

    private final LreProfilePanel owner;

    private String profileLabel = "Profile Name: ", upstreamLabel =
                   "Upstream Rate (Mbps): ",
                   downstreamLabel = "Downstream Rate (Mbps): ",
                   title4 = "Profile Setting", helpKey = "profset";

    private ComboBoxField nameField = null;

    private MessageField upstreamField = null, downstreamField = null;

    private List profiles = null;

    private ItemTablePanel wizard = null;

    private List entries = null;

    public ProfileSettingsPage(LreProfilePanel owner, CmsApplet ctx, List profiles, ItemTablePanel wizard) {

        super(ctx);

        this.owner = owner;

        this.profiles = profiles;
        this.wizard = wizard;

        // The selection is captured here, so rows selected later are not seen by apply or matches.
        entries = wizard.getSelectedItems();

    }

    public void buildContent() {

        setTitle(title4);
        setDescription(helpKey);

        FormSection section = new FormSection(true, 2);
        section.setTitled(true);
        addVisitor(section);

        nameField = new ComboBoxField(profileLabel);
        upstreamField = new MessageField(upstreamLabel, "");
        downstreamField = new MessageField(downstreamLabel, "");

        section.addVisitor(nameField);
        section.addVisitor(upstreamField);
        section.addVisitor(downstreamField);

        section.setTitle("");

        nameField.addListener((SectionListener) this);

        addListener((Visitor) this);

    }

    public boolean matches(Action action) {

        Iterator it = entries.iterator();

        LreProfile selected = (LreProfile)nameField.getOriginalValue();

        while (it.hasNext()) {

            ItemTableRow item = (ItemTableRow)it.next();

            // The three columns are written in order before the wizard's table shows the selected
            // rows again.
            item.setCell(1, selected.toString());
            item.setCell(2, selected.getUpstreamRate());
            item.setCell(3, selected.getDownstreamRate());

        }

        wizard.deleteSelectedRows();

        return true;

    }

    public void apply(Action action) {

        LreProfile selected = null;

        // Only a single selected row preselects a profile, found by comparing that row's column 1
        // with each profile's toString. With several rows selected, the blank profile is used.
        if (entries.size() == 1) {

            String profName = (String)((ValueArray)entries.get(0)).getCell(1);

            for (int i = 0; i < profiles.size(); i++) {
                selected = (LreProfile)profiles.get(i);
                if (selected.toString().equals(profName))
                    break;
            }

        }

        if (selected == null) {

            // The blank profile goes at the head of a new list that replaces profiles, so the
            // combo box offers it first.
            selected = new LreProfile(owner, 1, "", "", "");

            List list = new ArrayList();
            list.add(selected);
            list.addAll(profiles);

            profiles = list;

        }

        nameField.setItems(profiles);
        nameField.setValue(selected);

        upstreamField.setMessage(selected.getUpstreamRate());
        downstreamField.setMessage(selected.getDownstreamRate());


    }

    public void onSectionChanged(Action action) {

        // Only changes coming from the name box refresh the rate messages.
        if (action.equals(nameField)) {

            LreProfile selected = (LreProfile)nameField.getSelectedItem();
            upstreamField.setMessage(selected.getUpstreamRate());
            downstreamField.setMessage(selected.getDownstreamRate());

        }

    }

}
