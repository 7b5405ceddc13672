/*
 * Keeps the child sections of a form and shows them either as tabs of a JTabbedPane, built by
 * relayout, or in guide mode attached to the owner panel's layered pane by attach, where each
 * attached section gets a ToggleCellEditor adapter registered on a built-in chooser section. The
 * chooser never becomes a tab, an adapter or a name in buildMessage. After attach or relayout,
 * adding or removing a section updates the view in the owner panel's current mode, and setSections
 * replaces every child but the chooser and reselects the old tab by title.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;

/**
 * Manages the structure of sections under a FormSection.
 * This form section contains a JTabbedPane as its content,
 * allowing the user to select between different sections by switching tabs on
 * top of the tabbedpane.
 */
public class SectionTabs extends FormBase {
  protected JTabbedPane tabs = new JTabbedPane();
  /**
   * Set once attach or relayout has run; before that, adding or removing a section changes
   * only the child list, not the view.
   */
  private boolean initialized;
  private boolean independent;
  private FormSection chooserSection;
  /**
   * Maps each attached section to its adapter so detaching can unregister exactly that adapter.
   */
  private HashMap adapters;

  public SectionTabs() {
    // Gaining focus on the tab pane resets the owner panel's progress display.
    tabs.addFocusListener(this);
    independent = true;
    initRoot();
  }

  public void addSection(FormSection section, String title) {
    if (section.getParentNode() != null)
      return;

    visitAll(section);

    section.setTitleText(title);
    insertSection(section);
  }

  public void addGuide(WizardPanel guide) {
    if (guide.getParentNode() != null)
      return;

    visitAll(guide);
    visitAllChildren(guide);
    insertSection(guide);
  }

  private void insertSection(FormSection section) {
    if (initialized) {
      ownerPanel.setPosition(ownerPanel.getIndex(), null);
      ownerPanel.getController().refreshPanelButtons();

      if (ownerPanel.isGuideMode()) {
        attachSection(section);
      } else {
        addTab(section);
      }

      notifyUpdated();
    }
  }

  private void addTab(FormSection section) {
    // Inactive sections never get a tab, and neither does the chooser, which only guide mode shows.
    if (!section.isActive() || section == chooserSection)
      return;

    section.relayout(null);
    section.applyBorder();

    // add tab
    JComponent tab = section.getComponent();
    tabs.addTab(section.getTitle(),tab);
    if (tabs.getTabCount()==1) {
      tab.setVisible(true);
    }
  }

  private void attachSection(FormSection section) {
    if (!section.isActive())
      return;

    section.attach(ownerPanel.getLayeredPane(),null);
    // A section attached after the dialog handed out the help gets it too.
    section.setHelpContent(ownerPanel.getHelp());
    registerAdapter(section);
  }

  private void registerAdapter(FormSection section) {
    // The chooser is where adapters are registered, so it never gets one itself.
    if (section==chooserSection) {
      return;
    }

    ToggleCellEditor adapter = new ToggleCellEditor(this,section);
    adapters.put(section,adapter);
    chooserSection.addVisitor(adapter);
    // captureValue runs after registration; unregisterAdapter reverses this, removing the visitor
    // before restoreValue.
    adapter.captureValue();
  }

  void attach(JLayeredPane tabbedPane, FormSection pane) {
    // pane is dereferenced, so it must not be null; the tab pane is taken out of its component
    // because in this mode sections are attached to the layered pane instead.
    initialized = true;

    // remove tabs
    pane.getComponent().remove(tabs);

    // add all sections
    FormSection section = (FormSection) getFirstAction();
    while (section!=null) {
      if (section.isActive()) {
        section.attach(tabbedPane, null);
        registerAdapter(section);
      }

      section = (FormSection)section.getNext();
    }
  }

  void relayout(FormSection panel) {
    initialized = true;
    // Clearing first lets relayout run again without duplicating tabs.
    tabs.removeAll();

    // add all sections
    FormSection section = (FormSection) getFirstAction();
    while (section!=null) {
      addTab(section);
      section = (FormSection) section.getNext();
    }
    if (tabs.getTabCount()>0) {
      tabs.getComponentAt(0).setVisible(true);
    }
    // add tabs
    if (panel != null) {
      // With a null panel only the tabs are rebuilt and the tab pane is placed nowhere.
      panel.addComponent(tabs, 10, 1, 1);
    }
  }

  public boolean acceptsSection(FormSection section) {
    return super.canAccept(section);
  }

  private void initRoot() {
    // chooser section
    chooserSection = new FormSection();
    chooserSection.setTitled(true);
    chooserSection.setColumnCount(1);
    chooserSection.setState((byte) 3);
    addSection(chooserSection, "Choose Section");
    // Created after the chooser is added; this order works because insertSection does nothing
    // before initialized is set, so registerAdapter cannot run yet.
    adapters = new HashMap();
  }

  public void focusGained(FocusEvent e) {
    ownerPanel.showProgress(0,null);
  }

  JComponent getComponent() {
    return tabs;
  }

  /**
   * Names every child but the chooser in bold: with children titled A and B after the chooser, the
   * text starts "...sections: <b>A</b>, <b>B</b>.<br><br>", then msg1 and msg2 follow when
   * non-null, then a closing hint.
   */
  String buildMessage(String msg1, String msg2) {
    StringBuffer info = new StringBuffer("The steps that follow belong to independent sections: ");
    FormSection section = (FormSection) getFirstAction();
    while (section!=null) {
      if (section==chooserSection) {
        section = (FormSection) section.getNext();
        continue;
      }
      info.append("<b>");
      info.append(section.getTitle());
      info.append("</b>");

      section = (FormSection) section.getNext();
      if (section!=null)
        info.append(", ");
    }
    info.append(".<br><br>");

    // display message
    if (msg1!=null)
      info.append(msg1);
    if (msg2!=null)
      info.append(msg2);

    info.append("<br><br>");
    info.append("To avoid seeing the steps in a section, uncheck the check box.");

    return info.toString();
  }

  public void removeSection(FormSection section) {
    removeVisitorBase(section);
    updateTab(section);
  }

  /**
   * In guide mode the section is detached and its adapter dropped; otherwise its tab is removed.
   * Before initialized the view is untouched.
   */
  private void updateTab(FormSection section) {
    if (initialized) {
      if (ownerPanel.isGuideMode()) {
        showTab(section);
      } else {
        removeTab(section);
      }
    }
  }

  private void removeTab(FormSection section) {
    tabs.remove(section.getComponent());
  }

  private void showTab(FormSection section) {
    section.detach(ownerPanel.getLayeredPane());
    unregisterAdapter(section);
  }

  private void unregisterAdapter(FormSection section) {
    if (section==chooserSection) {
      return;
    }
    ToggleCellEditor adapter = (ToggleCellEditor) adapters.remove(section);
    // A section that was never attached has no adapter, so there is nothing to undo.
    if (adapter == null) {
      return;
    }
    chooserSection.removeVisitor(adapter);
    adapter.restoreValue();
  }

  /**
   * Undoes attach: detaches every child and removes its adapter.
   */
  void detach(JLayeredPane tabbedPane) {
    // Every child is detached, inactive ones and the chooser included; unregisterAdapter skips the
    // chooser and any child without an adapter.
    FormSection section = (FormSection) getFirstAction();
    while (section!=null) {
      section.detach(tabbedPane);
      unregisterAdapter(section);
      section = (FormSection) section.getNext();
    }
  }

  void detachInto(FormSection panel) {
    panel.removeComponent(tabs);
  }

  public void setIndependent(boolean independent) {
    this.independent = independent;

    // chooser section mode
    if (independent) {
      chooserSection.setState((byte) 2);
    } else {
      chooserSection.setState((byte) 3);
    }
  }

  public void setSections(List sectionList) {
    // remember which tab was active
    String prevSection = null;
    // The selected title is read before any section is removed, since removing sections can remove
    // their tabs.
    int sel = tabs.getSelectedIndex();
    if (sel >= 0)
      prevSection = tabs.getTitleAt(sel);

    // clear existing sections
    FormSection section = (FormSection) getFirstAction();
    while (section!=null) {
      if (section == chooserSection) {
        section = (FormSection) section.getNext();
        continue;
      }
      // The next child is taken before removeSection runs so the walk does not depend on the
      // removed section's links.
      FormSection next = (FormSection) section.getNext();
      removeSection(section);
      section = next;
    }

    // add sections to pane
    int idx = 0;
    int count = 0;
    Iterator itr = sectionList.iterator();
    while (itr.hasNext()) {
      FormSection fs = (FormSection) itr.next();
      String title;
      if (fs instanceof WizardPanel) {
        addGuide((WizardPanel)fs);
        title = fs.getTitle();
      } else {
        title = fs.getTitle();
        // Earlier entries have already been added, so this exception leaves the new list partly
        // applied.
        if (title == null)
          throw new IllegalArgumentException("Title has not been set for the panel.\n");
        addSection(fs, title);
      }
      // A section new to the tabs has not been loaded yet.
      fs.refresh();

      // idx is the position in sectionList of the entry whose title matches the old selection:
      // with titles A, B, C and B selected before, idx is 1; with no match it stays 0.
      if (title.equals(prevSection)) {
        idx = count;
      }
      count++;
    }

    // reactivate prev section
    if (idx < tabs.getTabCount())
      tabs.setSelectedIndex(idx);
  }
}
