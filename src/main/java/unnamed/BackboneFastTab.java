/*
 * Turns a switch's Backbone Fast feature on or off through its CLI and shows the status the CLI
 * reports. buildContent makes an Enable check box and a status text area. matches sends the
 * committed box value only when the box changed, stops on a reply that looks like an error, and
 * then calls refreshStatus. refreshStatus reads the status back, sets the box from it and
 * reformats the reply into the text area; apply only rereads it.
 */
package unnamed;

import java.util.StringTokenizer;

public final class BackboneFastTab extends WizardPanel {
  private final StpPanel device;
  private CheckBoxCellEditor enableField;
  private TextAreaPanel statusField;
  private int statusWidth;

  public BackboneFastTab(StpPanel device, CmsApplet applet) {
    super(applet);
    this.device = device;

    this.statusWidth = 400;
  }

  public void buildContent() {
    setTitleText("Backbone Fast");

    FormSection enableSection = new FormSection();
    addVisitor(enableSection);
    enableSection.setTitled(true);
    enableSection.addVisitor(this.enableField = new CheckBoxCellEditor("Enable"));
    this.enableField.addListener((Visitor) this);
    this.enableField.addListener((SectionListener) this);

    FormSection statusSection = new FormSection();
    addVisitor(statusSection);
    statusSection.setTitled(true);
    statusSection.setTitle("BackboneFast Status");
    statusSection.addVisitor(this.statusField = new TextAreaPanel());
    this.statusField.setPreferredSize(this.statusWidth, 180);
  }

  protected boolean isErrorOutput(String output) {
    // The checks are case-sensitive substrings: "nvalid" catches both "Invalid" and "invalid",
    // while "fail" does not catch "Fail".
    if ((output.indexOf("Error") > -1) || (output.indexOf("fail") > -1)
        || (output.indexOf("nvalid") > -1)) {
      showError(output);
      return true;
    }
    return false;
  }

  protected String fetchOutput(boolean enable) {
    Device switchDevice = StpPanel.getMenuItem(this.device).getSelectedDevice();
    String output = switchDevice.getCli().setBackboneFast(switchDevice.getName(), enable);
    // Whatever isBlank reports for the CLI reply becomes the success flag, which finishEdit
    // receives together with the reply text.
    boolean ok = isBlank(output);
    this.enableField.finishEdit(ok, output);
    return output;
  }

  protected void refreshStatus() {
    Device switchDevice = StpPanel.getMenuItem(this.device).getSelectedDevice();
    String output = switchDevice.getCli().getBackboneFastStatus(switchDevice.getName());
    // An "Invalid input" reply marks both fields as unsupported and sets the device's pending
    // flag, so the check below shows the read-only message.
    if (output.indexOf("Invalid input") != -1) {
      this.enableField.finishEdit(false, "Not Supported in Read-Only mode.");

      this.statusField.finishEdit(false, "Not Supported in Read-Only mode.");

      StpPanel.setPending(this.device, true);
    }
    // The flag is cleared after the message so that it shows once per setting, and the rest of the
    // reply is not parsed.
    if (StpPanel.isPending(this.device)) {
      showError("The software version of the selected switch does not support some of the CLI commands in read-only mode for this window.\n You must have read-write access to this switch to display complete information in this window.");

      StpPanel.setPending(this.device, false);
      return;
    }
    // Any reply containing "disabled" counts as off; every other reply, including one with no
    // recognised text, turns the box on.
    if (output.indexOf("disabled") > -1) {
      this.enableField.setChecked(false);
      this.statusField.setText(" ");
    } else {
      this.enableField.setChecked(true);
    }

    if (this.enableField.isChecked()) {
      StringTokenizer lines = new StringTokenizer(output, "\n");
      StringBuffer buffer = new StringBuffer();
      if (lines.hasMoreTokens()) {
        buffer.append(lines.nextToken()).append("\n");

        // This reads up to three header lines.
        if (lines.hasMoreTokens()) {
          buffer.append(lines.nextToken()).append("\n");
        }
        if (lines.hasMoreTokens()) {
          buffer.append(lines.nextToken());
        }
      }

      // Ends the third header line, which is appended without its own line break; with fewer
      // header lines this leaves a blank line instead.
      buffer.append("\n");
      while (lines.hasMoreTokens()) {
        // Each remaining line is split on ':' into name and value pairs. A name with no value
        // after it gets an empty value.
        StringTokenizer parts = new StringTokenizer(lines.nextToken(), ":");
        while (parts.hasMoreTokens()) {
          String name = parts.nextToken().trim();
          buffer.append(name);
          // pad the name column to 60 characters
          for (int i = name.length(); i < 60; i++) {
            buffer.append(" ");
          }
          buffer.append(" : ").append(parts.hasMoreTokens() ? parts.nextToken() : "").append("\n");
        }
      }

      this.statusField.setText(buffer.toString());
    }
  }

  public boolean matches(Action action) {
    if (this.enableField.isChanged() == false) {
      return true;
    }
    // The committed box value is sent; an error-looking reply is shown and blocks the step before
    // any reread.
    if (isErrorOutput(fetchOutput(this.enableField.isCommittedChecked()))) {
      return false;
    }
    refreshStatus();
    return true;
  }

  public void apply(Action action) {
    refreshStatus();
  }

  public void onSectionChanged(Action action) {
    if (action.equals(this.enableField)) {
      if (!this.enableField.isCommittedChecked())
        this.statusField.setEnabled(false);
      else
        this.statusField.setEnabled(true);
    }
  }
}
