/*
 * Hosts a ClassMapDialog editor that creates a QoS class when qosClass is null and modifies the
 * given class otherwise, handing the editor the items of queueSet. buildContent creates
 * classEditor, so it must run before onBeforeShow or matches, since both use that field. On
 * completion, matches reads the edited class back from the editor and passes it to
 * queueSet.mergeItem.
 */
package unnamed;

public class QosClassDialog extends WizardPanel {
    protected Device device;
    protected ItemListPanel queueSet;
    /**
     * Null selects create mode throughout this dialog, covering title, description and help ids;
     * non-null is the class being modified and is passed to the editor.
     */
    protected MatchCriteria qosClass;

    protected ClassMapDialog classEditor;


    public QosClassDialog(CmsApplet context, Device device,
            ItemListPanel queueSet, MatchCriteria qosClass)
    {
        super(context);
        this.device = device;
        this.queueSet = queueSet;
        this.qosClass = qosClass;
    }


    public void buildContent() {
        if (qosClass == null) {
            setTitle("Create QoS Class");
            setDescription("qoscclas");

            classEditor = new ClassMapDialog(
                    context,
                    device,
                    null,
                    queueSet.getItems());
        } else {
            setTitle("Modify QoS Class");
            setDescription("qosmclas");

            classEditor = new ClassMapDialog(
                    context,
                    device,
                    qosClass,
                    queueSet.getItems());
        }

        addItemField(classEditor);

        // Registers this dialog as a Visitor listener on the editor's name field.
        classEditor.nameField.addListener((Visitor) this);
    }


    protected void onBeforeShow() {
        if (qosClass == null) {
            // New class
            classEditor.nameField.setHelpId("qclas3");       // Name field
            // matchList, dscpField and precedenceField can be null in the editor, so they get help
            // ids only when present; nameField and aclField are used without a check.
            if (classEditor.matchList != null)
                classEditor.matchList.setHelpId("qclas4");   // Value
            if (classEditor.dscpField != null)
                classEditor.dscpField.setHelpId("qclas5");   // DSCP
            if (classEditor.precedenceField != null)
                classEditor.precedenceField.setHelpId("qclas6"); // Precedence
            classEditor.aclField.setHelpId("qclas7");        // ACL

        } else {
            // Modify class
            classEditor.nameField.setHelpId("qclas8");       // Name field
            if (classEditor.matchList != null)
                classEditor.matchList.setHelpId("qclas9");   // Value
            if (classEditor.dscpField != null)
                classEditor.dscpField.setHelpId("qclas10");  // DSCP
            if (classEditor.precedenceField != null)
                classEditor.precedenceField.setHelpId("qclas11"); // Precedence
            classEditor.aclField.setHelpId("qclas12");       // ACL
        }
    }


    public boolean matches(Action event) {
        MatchCriteria qosClass;

        // The local qosClass shadows the field, which stays unchanged; the method returns true
        // after every merge.
        qosClass = classEditor.collectClassMap();
        queueSet.mergeItem(qosClass);

        return true;
    }


}
