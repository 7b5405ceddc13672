/*
 * Builds a display-only wizard page that shows an EtherChannel group's number and one line per
 * member port, both read from the group passed to the constructor. The member lines go in an inner
 * section, which is nested in the "Member Port(s)" section, which is nested in the section added
 * to the panel.
 */
package unnamed;

import java.util.Iterator;

public class EtherChannelPortGroupPanel extends WizardPanel
{
  private EtherChannelGroup groupInfo;

  public EtherChannelPortGroupPanel(CmsApplet paramCmsApplet, EtherChannelGroup paramVlanEntry3)
  {
    super(paramCmsApplet);

    this.groupInfo = paramVlanEntry3;
  }

  public void buildContent()
  {
    setTitle("EtherChannel Port Group");

    FormSection localFormSection1 = new FormSection();
    // The group number shown is the group's getVlanId value.
    localFormSection1.addVisitor(new MessageField(new StringBuffer("Group Number   :   ").append(String.valueOf(this.groupInfo.getVlanId())).toString()));

    FormSection localFormSection2 = new FormSection(false);
    localFormSection2.addVisitor(new MessageField("Member Port(s) : "));

    FormSection localFormSection3 = new FormSection();
    Iterator localIterator = this.groupInfo.getEntries().iterator();
    while (localIterator.hasNext()) {
      // Each member line is the entry's toString text, in the order getEntries iterates.
      localFormSection3.addVisitor(new MessageField(localIterator.next().toString()));
    }
    localFormSection2.addVisitor(localFormSection3); //Section
    localFormSection1.addVisitor(localFormSection2); //Section
    addVisitor(localFormSection1); //Section

    setProgress(32);
  }
}
