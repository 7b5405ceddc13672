package unnamed;

/**
 * Edits the description of the first selected port row.
 */
public class BasicPortDescriptionPanel extends ConfigPanel {
    TextModel interfaceLabel;
    EditableField descriptionField;
    DataTableModel portTable;

    public BasicPortDescriptionPanel(AppContext2 context, DataTableModel portTable) {
        super(context, 2);
        this.portTable = portTable;
    }

    protected void buildContent() {
        setTitle("Basic Port Description");
        setDescription("prtdescb");
        interfaceLabel = new TextModel("Interface:", null);
        descriptionField = new EditableField("Description:", 15);
        descriptionField.setDefaultValue("?");
        descriptionField.setEditable(true);
        descriptionField.addListener((ChangeListener2)this);
        addChild(interfaceLabel);
        addChild(descriptionField);
    }

    /**
     * Writes the edit back into the first selected row. An empty selection throws
     * IndexOutOfBoundsException.
     */
    public boolean matches(ChangeEvent2 evt) {
        if(descriptionField.isChanged()) {
            SwitchTableRow rec = (SwitchTableRow)portTable.getSelectedItems().get(0);
            rec.setColumn1(descriptionField.getText());
            portTable.deleteSelectedRows();
        }
        // Always reports success, even when nothing changed.
        return true;
    }
    
    /**
     * Fills the label and the field from column 0 and column 1 of the first selected row.
     */
    public void apply(ChangeEvent2 evt) {
        SwitchTableRow port = (SwitchTableRow)portTable.getSelectedItems().get(0);
        interfaceLabel.setMessage(port.getColumn0());
        descriptionField.setValue(port.getColumn1());
    }
}
