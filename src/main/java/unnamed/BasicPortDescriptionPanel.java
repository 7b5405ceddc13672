/*
 * Edits the description of the first selected row in a shared port table. apply copies that row's
 * interface name and description into the form. matches writes an edited description back into
 * column 1 of the same row. Both read getSelectedItems().get(0), so a row must be selected before
 * either runs.
 */
package unnamed;

public class BasicPortDescriptionPanel extends WizardPanel {
    MessageField interfaceLabel;
    StringField descriptionField;
    ItemTablePanel portTable;

    public BasicPortDescriptionPanel(CmsApplet context, ItemTablePanel portTable) {
        super(context, 2);
        this.portTable = portTable;
    }

    protected void buildContent() {
        setTitle("Basic Port Description");
        setDescription("prtdescb");
        interfaceLabel = new MessageField("Interface:", null);
        descriptionField = new StringField("Description:", 15);
        descriptionField.setText("?");
        descriptionField.setEditable(true);
        descriptionField.addListener((Visitor)this);
        addVisitor(interfaceLabel);
        addVisitor(descriptionField);
    }

    public boolean matches(Action evt) {
        if(descriptionField.isChanged()) {
            SwitchTableRow rec = (SwitchTableRow)portTable.getSelectedItems().get(0);
            rec.setColumn1(descriptionField.getText());
            // The row is updated in place before deleteSelectedRows is called on the same
            // selection.
            portTable.deleteSelectedRows();
        }
        return true;
    }
    
    public void apply(Action evt) {
        SwitchTableRow port = (SwitchTableRow)portTable.getSelectedItems().get(0);
        interfaceLabel.setMessage(port.getColumn0());
        descriptionField.setValue(port.getColumn1());
    }
}
