/*
 * Edits one class map: a name, a description and a single match criterion, which is a set of DSCP
 * values, a set of IP Precedence values or one ACL. buildContent creates only the fields the
 * device's features allow. apply reloads the ACL choices and copies an existing class map into the
 * fields. onSectionChanged enables the field for the chosen match type. accept checks that the
 * name is unique and that an ACL exists. collectClassMap reads the fields back into a new
 * MatchCriteria. The classMap field is shared by all of these: null means create mode, non-null
 * means edit mode.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ClassMapDialog extends WizardPanel {

    /**
     * Null while creating a class map and non-null while editing one; it decides whether the name
     * field is locked and whether uniqueness is checked.
     */
    protected MatchCriteria classMap;
    protected Device device;
    protected List existingClassMaps;
    protected StringField nameField;
    protected StringField descriptionField;
    protected ComboBoxField matchList;
    protected LongArrayTextField dscpField;
    protected LongArrayTextField precedenceField;
    protected ComboBoxField aclField;

    public ClassMapDialog(CmsApplet context, Device device, MatchCriteria classMap, List existingClassMaps) {
        super(context, 2);
        this.device = device;
        this.classMap = classMap;
        this.existingClassMaps = existingClassMaps;
        matchList = null;
        dscpField = null;
        precedenceField = null;
    }

    @Override
    public void buildContent() {
        super.setTitle("Class definition");
        nameField = new StringField("Class Name: ", 12);
        nameField.setDisallowedChars(" /\\");
        nameField.setIgnoreChanges(false);
        // An existing class map keeps its name, so the field is disabled and the key cannot
        // change.
        if (classMap != null) {
            nameField.setEnabled(false);
        }
        addVisitor(nameField);
        descriptionField = new StringField("Description: ", 12);
        descriptionField.setIgnoreChanges(true);
        addVisitor(descriptionField);
        // Choice order comes from the inserts. With both features the list becomes ["DSCP", "IP
        // Precedence", "ACL"]. With only DSCP it is ["DSCP", "ACL"]. With only IP Precedence,
        // add(1, ...) on a one-element list appends, giving ["ACL", "IP Precedence"].
        Vector vector = new Vector();
        vector.add("ACL");
        if (device.hasFeature("Class Maps Can Match DSCP")) {
            vector.add(0, "DSCP");
        }
        if (device.hasFeature("IP Precedence")) {
            vector.add(1, "IP Precedence");
        }
        // The selector exists only when there is more than one choice; otherwise matchList stays
        // null and every other method treats the match as ACL.
        if (vector.size() > 1) {
            matchList = new ComboBoxField("Match:", vector.toArray());
            addVisitor(matchList);
            matchList.addListener((SectionListener) this);
            matchList.addListener((Acceptor) this);
        }
        if (device.hasFeature("Class Maps Can Match DSCP")) {
            dscpField = new LongArrayTextField("DSCP: [ 0 - 63 ]", 8, 0L, 63L);
            dscpField.setIgnoreChanges(true);
            addVisitor(dscpField);
        }
        if (device.hasFeature("IP Precedence")) {
            precedenceField = new LongArrayTextField("IP Precedence: [ 0 - 7 ]", 8, 0L, 7L);
            precedenceField.setIgnoreChanges(true);
            // These fields start enabled only when there is no selector; onSectionChanged enables
            // the one that matches the selection.
            precedenceField.setEnabled(vector.size() <= 1);
            addVisitor(precedenceField);
        }
        aclField = new ComboBoxField("ACL: ");
        aclField.setEnabled(vector.size() <= 1);
        addVisitor(aclField);
        nameField.addListener((Acceptor) this);
        aclField.addListener((Visitor) this);
    }

    /**
     * apply and collectClassMap treat the elements of this list as AccessList objects.
     */
    public static Vector getAclList(Device device) {
        return device.getCli().getVlans(device.getName());
    }

    public MatchCriteria collectClassMap() {
        String s = nameField.getText();
        String s1 = descriptionField.getText();
        // With no selector the match type defaults to ACL.
        String s2 = "ACL";
        if (matchList != null) {
            s2 = (String) matchList.getSelectedItem();
        }
        // match type: 1 = DSCP, 2 = IP Precedence, 3 = ACL
        int i = -1;
        // A selection that matches none of the three strings leaves type -1 with a null value.
        Object obj = null;
        if (s2.equals("DSCP")) {
            i = 1;
            obj = dscpField.getValues();
        } else if (s2.equals("IP Precedence")) {
            i = 2;
            obj = precedenceField.getValues();
        } else if (s2.equals("ACL")) {
            i = 3;
            // An ACL must be selected here; only its name is stored as the match value.
            obj = ((AccessList) aclField.getSelectedItem()).name;
        }
        // The last argument is true when creating, and otherwise copies the existing map's
        // isInverted flag.
        return new MatchCriteria(s, s1, (byte) i, obj, classMap == null || classMap.isInverted());
    }

    /**
     * Also returns the dialog to create mode by dropping classMap.
     */
    public void clearFields() {
        nameField.setValue("");
        descriptionField.setValue("");
        if (matchList != null) {
            matchList.setValue("DSCP");
        }
        if (dscpField != null) {
            dscpField.setValues((long[]) null);
        }
        if (precedenceField != null) {
            precedenceField.setValues((long[]) null);
        }
        classMap = null;
    }

    public void setClassMap(MatchCriteria matchcriteria) {
        classMap = matchcriteria;
        refresh();
    }

    @Override
    public void apply(Action action) {
        // The ACL list is fetched again on every apply, and the first entry is preselected as a
        // fallback.
        Vector vector = getAclList(device);
        aclField.setItems(vector);
        if (vector.size() > 0) {
            aclField.setValue(vector.get(0));
        }
        if (classMap != null) {
            nameField.setValue(classMap.getKeyName());
            descriptionField.setValue(classMap.getValue());
            byte byte0 = classMap.getMatchType();
            Object obj = classMap.getMatchValue();
            // Each case selects its match type and clears the value fields of the other types, so
            // only one type carries values.
            switch (byte0) {
                case 1:
                    if (matchList != null) {
                        matchList.setValue("DSCP");
                    }
                    if (dscpField != null) {
                        dscpField.setValues((long[]) obj);
                    }
                    if (precedenceField != null) {
                        precedenceField.setValues((long[]) null);
                    }
                    break;

                case 2:
                    if (matchList != null) {
                        matchList.setValue("IP Precedence");
                    }
                    if (dscpField != null) {
                        dscpField.setValues((long[]) null);
                    }
                    if (precedenceField != null) {
                        precedenceField.setValues((long[]) obj);
                    }
                    break;

                case 3:
                    if (matchList != null) {
                        matchList.setValue("ACL");
                    }
                    if (dscpField != null) {
                        dscpField.setValues((long[]) null);
                    }
                    if (precedenceField != null) {
                        precedenceField.setValues((long[]) null);
                    }
                    String s = (String) classMap.getMatchValue();
                    int i;
                    // Linear search by ACL name; if no name matches, the first ACL chosen above
                    // stays selected.
                    for (i = 0; i < vector.size() && !((AccessList) vector.get(i)).name.equals(s); i++) {
                        ;
                    }
                    if (i < vector.size()) {
                        aclField.setValue((AccessList) vector.get(i));
                    }
                    break;
            }
        } else if (matchList != null) {
            matchList.setValue("DSCP");
        }
    }

    @Override
    public void accept(Action action) {
        if (action == nameField) {
            // Uniqueness is checked only when creating, since an edited map's name is locked.
            if (classMap != null) {
                return;
            }
            String s = nameField.getText();
            Iterator iterator = existingClassMaps.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // Stops at the first clash; for example, typing "voice" when a class map "voice"
                // exists marks the field with an error.
                if (s.equals(((MatchCriteria) iterator.next()).getKeyName())) {
                    nameField.setError(true, "Name already taken by another class");
                    break;
                }
            } while (true);
        } else if (action == matchList && ((String) matchList.getSelectedItem()).equals("ACL") && aclField.getItemCount() < 1) {
            matchList.setError(true, "No ACLs available to use as match criteria");
        }
    }

    @Override
    public void onSectionChanged(Action action) {
        // Enables only the field for the selected match type and clears errors on the fields it
        // disables. dscpField is used unguarded in the DSCP branch because "DSCP" is only offered
        // when that field exists, and the same holds for precedenceField.
        if (action == matchList) {
            String s = (String) matchList.getSelectedItem();
            if (s.equals("DSCP")) {
                dscpField.setEnabled(true);
                dscpField.setIgnoreChanges(false);
                if (precedenceField != null) {
                    precedenceField.setEnabled(false);
                    precedenceField.setIgnoreChanges(true);
                    precedenceField.setError(false, null);
                }
                aclField.setEnabled(false);
            } else if (s.equals("IP Precedence")) {
                if (dscpField != null) {
                    dscpField.setEnabled(false);
                    dscpField.setIgnoreChanges(true);
                    dscpField.setError(false, null);
                }
                precedenceField.setEnabled(true);
                precedenceField.setIgnoreChanges(false);
                aclField.setEnabled(false);
            } else if (s.equals("ACL")) {
                if (dscpField != null) {
                    dscpField.setEnabled(false);
                    dscpField.setIgnoreChanges(true);
                    dscpField.setError(false, null);
                }
                if (precedenceField != null) {
                    precedenceField.setEnabled(false);
                    precedenceField.setIgnoreChanges(false);
                    precedenceField.setError(false, null);
                }
                aclField.setEnabled(true);
            }
        }
    }
}
