/*
 * Builds and runs a help window. It is a split frame with two trees on the left, Contents and
 * Index, where the Index tree has incremental search. An HTML pane sits on the right, and a
 * toolbar offers Back, Forward and Feedback. Selecting a tree row sets the busy state and defers
 * run to the event queue; run resolves the row's file name to a URL, first as a classpath resource
 * under /help/ and then under the code base help folder, and shows it; the pane's page property
 * change clears busy. Links in a page reach selectTopic, which maps the URL back to a tree node so
 * the trees stay in step; they may also open an external browser window or invoke an applet item.
 * A bounded history of shown URLs drives Back and Forward, and the mode field picks which tree,
 * node map and selection serve navigation and printing.
 */
package unnamed;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Implements help window including tree, toc tab, index tab,
 * navigation arrows, and search support.
 */

public class HelpDialog extends ManagedFrame
  implements ActionListener, HyperlinkListener,
  TreeSelectionListener, TreeWillExpandListener,
  PropertyChangeListener, Runnable, PrintableDocument {

  /**
   * Length of "launch:" (7), which launchTarget cuts off the front of a link description.
   */
  private static final int launchPrefixLength =
    "launch:".length();

  /**
   * Static, so one kit, created on first use by getEditorKit, is shared by every HelpDialog.
   */
  private static HTMLEditorKit editorKit;

  private CmsApplet applet = null;

  protected String topic = null;

  /**
   * Code base plus "help/", always ending in a slash; resolveUrl tries it after the classpath
   * lookup, and selectTopic strips it to get a relative path.
   */
  protected String helpBase = null;

  /**
   * Directory of the document base plus "/help/"; selectTopic strips it from URLs that match
   * neither "!/help/" nor helpBase.
   */
  protected String fallbackBase = null;

  protected AppletContext appletContext = null;

  // toc

  private JTree tocTree = null;

  private DefaultTreeModel tocModel = null;

  protected DefaultMutableTreeNode tocRoot = null;

  /**
   * Maps a help file path relative to the help folder to its contents node, keyed the same way as
   * the relUrl that selectTopic derives before lookup.
   */
  protected Hashtable tocNodes   = new Hashtable();

  /**
   * Maps a help tag to a file path, which urlForTag resolves and showTag selects.
   */
  protected Hashtable helpTags   = new Hashtable();

  // help text

  private JEditorPane helpPane = null;

  /**
   * Assigned the frame's glass pane in the constructor; it must be set before the first setBusy
   * call.
   */
  protected Component toolbar;

  protected String initialPage = null;

  // index

  private JTree indexTree = null;

  /**
   * Index counterpart of tocNodes, read by selectTopic in index mode.
   */
  protected Hashtable  indexNodes = new Hashtable();

  protected Hashtable  indexCache = new Hashtable();

  private DefaultTreeModel indexModel = null;

  protected DefaultMutableTreeNode indexRoot = null;

  /**
   * Index tree row where the next Find starts; findNextMatch moves it past each row it tests, a
   * failed search resets it to 0, and showPage in index mode moves it just past the selected row.
   */
  private int searchFrom  = 0;

  JTabbedPane tabs;

  private JTextField searchField;
  private JButton findButton, backButton, forwardButton;

  /**
   * Visited URL strings, oldest first; historyIndex points at the entry currently shown.
   */
  private Vector history;
  /**
   * Also the Vector's initial capacity, which addToHistory treats as the limit: at 10 entries the
   * oldest is dropped before adding, so the capacity never grows.
   */
  protected final int historySize = 10;
  private int historyIndex = 0;
  /**
   * Set by goBack and goForward so the page they select is not recorded again; the next
   * addToHistory or showPage consumes and clears it.
   */
  private boolean suppressHistory = false;

  JCheckBox matchCase, matchWholeWord;
  /**
   * Both are reset at the start of print and can be set through the static setters below.
   */
  private boolean printAll = false;
  private boolean printSubtopics = false;
  JRadioButton currentPageRadio, allSubtopicsRadio;

  /**
   * Values for mode, also passed to TocLoader and RowRenderer to say which tree they serve.
   */
  private final int tocMode = 0;
  private final int indexMode = 1;
  private final String tocTitle = "Table of Contents";
  private final String indexTitle = "Index";

  /**
   * Chooses the active tree, node map and selection for run, selectTopic, printing and index
   * search bookkeeping; changed only through setMode.
   */
  private int mode = tocMode;
  private String currentTitle = tocTitle;

  /**
   * Mirror the two check boxes; together they choose one of four comparisons in findNextMatch.
   */
  private boolean matchCaseOn = false;
  private boolean wholeWordOn = false;

  private static Dimension defaultSize = new Dimension(400, 350);
  private static Dimension listSize =  new Dimension(200, 200);
  
  protected final Color background = Color.decode("#FAFAD2");

  private final String helpTitle = "CMS Online Help";
  private final String feedbackUrl =
    "http://www.vendor-docs.example/help/helpsurv.htm";

  /**
   * Starts true; confirmPrint returns its negation after showing the print dialog, and
   * setSearchDone can change it.
   */
  private boolean searchDone = true;
      

  public HelpDialog(CmsApplet applet, String topic,
		    String initialPage) {
    
    super(applet, "CMS Help");
    
    this.applet = applet;

    this.topic = topic;

    this.initialPage = initialPage;
    
    // A slash is added if the code base lacks one, then "help/".
    helpBase = applet.getCodeBase().toString();

    appletContext = applet.getAppletContext();

    // A document base ending in /app/page.html becomes a fallbackBase ending in /app/help/.
    fallbackBase = applet.getDocumentBase().toString();

    fallbackBase =
      fallbackBase.substring(0, fallbackBase.lastIndexOf("/"));

    fallbackBase = fallbackBase + "/help/";

    if (!helpBase.endsWith("/")) helpBase += "/";

    helpBase = helpBase + "help/";
    
    getContentPane().setLayout(new BorderLayout());

    setFrameSize(600, 400);
    
    setFrameVisible(false);
    
    // Must come before the tabs are sized below; it also creates both trees, which the first
    // selection and run rely on.
    buildTabs();

    JEditorPane.
      registerEditorKitForContentType("text/html",
      "javax.swing.text.html.HTMLEditorKit");

    helpPane = new HelpEditorPane(this);

    helpPane.setCaret(new HelpCaret());

    helpPane.setEditable(false);

    helpPane.addHyperlinkListener(this);

    // Page property changes reach propertyChange, which clears the busy state once a page has
    // loaded.
    helpPane.addPropertyChangeListener(this);

    helpPane.setBackground(background);

    JComponent rightSide =
      new JScrollPane(helpPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    // The tabs ask only for their minimum size, so the help text gets the rest of the split.
    tabs.setPreferredSize(tabs.getMinimumSize());

    rightSide.setPreferredSize(new Dimension(400, 400));

    JSplitPane split =
      new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, rightSide);

    split.setOneTouchExpandable(true);

    getContentPane().add(split, BorderLayout.CENTER);

    getContentPane().add(buildToolbar(), BorderLayout.NORTH);

    // Must be assigned before the first row is selected below, because that selection fires
    // valueChanged, which calls setBusy at once.
    toolbar = getGlassPane();
    
    history = new Vector(historySize);

    pack();

    // Selecting the first row takes the normal selection path, so the first contents topic loads
    // when the queued run executes; this comes after the pane and glass pane exist because run
    // uses both.
    tocTree.setSelectionRow(0);
    
    setPrintableDocument((PrintableDocument)this);

  }


  // accessors used by the dialog's helper classes

  static void setPrintAll(HelpDialog dialog, boolean printAll) {
    // These static accessors let other classes in the package read or change private state and
    // call private methods of the dialog passed in.
    dialog.printAll = printAll;
  }

  static void setPrintSubtopics(HelpDialog dialog, boolean printSubtopics) {
    dialog.printSubtopics = printSubtopics;
  }

  static void setSearchDone(HelpDialog dialog, boolean searchDone) {
    dialog.searchDone = searchDone;
  }

  static URL lookupUrl(HelpDialog dialog, String file) {
    return dialog.resolveUrl(file);
  }

  static HTMLEditorKit sharedEditorKit(HelpDialog dialog) {
    return dialog.getEditorKit();
  }

  static void navigateBack(HelpDialog dialog) {
    dialog.goBack();
  }

  static void navigateForward(HelpDialog dialog) {
    dialog.goForward();
  }

  static void setMode(HelpDialog dialog, int mode) {
    dialog.mode = mode;
  }

  static String getCurrentTitle(HelpDialog dialog) {
    return dialog.currentTitle;
  }

  static void setCurrentTitle(HelpDialog dialog, String title) {
    dialog.currentTitle = title;
  }

  static CmsApplet getApplet(HelpDialog dialog) {
    return dialog.applet;
  }
  
  
  public void actionPerformed(ActionEvent ev) {
    // Find and Enter in the search field both search from searchFrom. A hit is scrolled to and
    // selected, and that selection loads its page through valueChanged. With no hit a message is
    // shown and searchFrom returns to 0, so the next Find starts at the top. An empty query only
    // clears busy.
    if (ev.getSource() == findButton
        || ev.getSource() == searchField) {
      setBusy(true);
      String query = searchField.getText();
      if (query != null && query.length() != 0) {
        TreePath path = findNextMatch(query);
        if (path != null) {
          indexTree.scrollPathToVisible(path);
          indexTree.setSelectionPath(path);
          setBusy(false);
        }
        else {
          setBusy(false);
          CmsMessageDialog.
            showInfoForFrame(this, "Search", "No more items found.");
          searchFrom = 0;
        }
      } else {
        setBusy(false);
      }
    }
    else if (ev.getSource() == matchCase) {
     // The option flags change here, but searchFrom is left as it was.
     if (matchCase.isSelected())
       matchCaseOn = true;
     else
       matchCaseOn = false;
    }
    else if (ev.getSource() == matchWholeWord) {
      if (matchWholeWord.isSelected())
        wholeWordOn = true;
      else
        wholeWordOn = false;
    }
  }
  
  
  private void addToHistory(String selected) {
    // A navigation from Back or Forward sets suppressHistory; this call clears the flag and
    // records nothing.
    if (suppressHistory) {
      suppressHistory = false;
      return;
    }
    // Selecting the entry that is already current adds nothing.
    if (history.size() > 0
        && ((String)history.elementAt(historyIndex)).equals(selected))
      return;
    // drop every entry after the current one
    for (int i=historyIndex+1; i < history.size(); ) {
      // No increment: each removal shifts the next entry into index i, so the loop runs until the
      // tail is gone. For history a,b,c with index 1, visiting d removes c and leaves a,b,d with
      // index 2.
      history.removeElementAt(i);
    }
    // At capacity the oldest entry goes first.
    if (history.size() == history.capacity()) {
      history.removeElementAt(0);
    }
    history.addElement(selected);
    historyIndex = history.size()-1;
    // The new entry is always the last one, so Forward has nowhere to go.
    forwardButton.setEnabled(false);
    if (historyIndex > 0) {
      backButton.setEnabled(true);
    }
  }
  
  
  private JPanel buildIndexPanel() {
    
    // The hidden root carries an empty value, so it never resolves to a page.
    indexRoot = new DefaultMutableTreeNode(new ListEntry(this, 0,
      "CMS Help: INDEX", "", ""));
    
    indexModel = new DefaultTreeModel(indexRoot);
    
    indexTree = new JTree(indexModel);
    
    searchFrom  = 0;

    TocLoader loader = null;
    
    loader = new TocLoader(this, indexMode);

    try {
      // TocLoader in index mode fills the tree under indexRoot; an IOException is only printed,
      // which leaves whatever was loaded before the error.
      loader.load();
    }
    catch (IOException ex) {
      System.out.println(ex);
    }

    loader = null;

    // The model is reloaded so the tree shows the loaded nodes.
    indexModel.reload();

    indexTree.setRootVisible(false);

    indexTree.setShowsRootHandles(false);

    indexTree.setBackground(background);

    indexTree.setScrollsOnExpand(true);

    // Discontiguous selection lets Ctrl-click pick several entries for printing.
    indexTree.getSelectionModel().
      setSelectionMode(DefaultTreeSelectionModel.
        DISCONTIGUOUS_TREE_SELECTION);

    indexTree.addTreeSelectionListener(this);

    ToolTipManager.sharedInstance().registerComponent(indexTree);

    RowRenderer renderer = new RowRenderer(this, indexMode);

    indexTree.setCellRenderer(renderer);

    // Runs before addTreeWillExpandListener below, because once that listener is registered
    // treeWillCollapse vetoes every collapse.
    for (int i=0; i < indexRoot.getChildCount(); i++ ) {
      indexTree.
        collapsePath(new TreePath(((DefaultMutableTreeNode)indexRoot.
          getChildAt(i)).getLastLeaf().getPath()));
    }

    indexTree.addTreeWillExpandListener(this);

    JComponent leftSide =
      new JScrollPane(indexTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    leftSide.setBackground(background);

    JPanel widgets = null, widgets2 = null, widgets3 = null;

    searchField = new JTextField(10);

    searchField.setEditable(true);

    searchField.addActionListener(this);

    findButton = new JButton("Find");

    findButton.setMnemonic('F');

    findButton.addActionListener(this);

    BorderLayout layout = new BorderLayout();

    layout.setHgap(15);

    widgets = new JPanel(layout);

    widgets.add(searchField, BorderLayout.CENTER);

    widgets.add(findButton, BorderLayout.EAST);

    matchCase = new JCheckBox("Match Case", false);

    matchCase.addActionListener(this);

    matchWholeWord = new JCheckBox("Match Whole Word", false);

    matchWholeWord.addActionListener(this);

    widgets2 = new JPanel(new BorderLayout());

    widgets2.add(matchCase, BorderLayout.WEST);

    widgets2.add(matchWholeWord, BorderLayout.EAST);

    widgets3 = new JPanel();

    // Two grid rows fill the width: the search field with Find at row 0 with top padding, and the
    // two options at row 1 with bottom padding.
    GridBagLayout gBagLayout = new GridBagLayout();

    GridBagConstraints gBagConstraints = new GridBagConstraints();

    widgets3.setLayout(gBagLayout);

    gBagConstraints.fill = GridBagConstraints.HORIZONTAL;

    gBagConstraints.weightx = 0.5;

    gBagConstraints.gridx = 0;

    gBagConstraints.gridy = 0;

    gBagConstraints.insets = new Insets(10, 10, 0, 10);

    gBagLayout.setConstraints(widgets, gBagConstraints);

    widgets3.add(widgets);

    gBagConstraints.gridx = 0;

    gBagConstraints.gridy = 1;

    gBagConstraints.insets = new Insets(0, 10, 10, 10);

    gBagLayout.setConstraints(widgets2, gBagConstraints);

    widgets3.add(widgets2);

    JPanel full = new JPanel(new BorderLayout());

    full.add(Box.createRigidArea(new Dimension(10, 1)), BorderLayout.EAST);

    full.add(widgets3, BorderLayout.NORTH);

    full.add(Box.createRigidArea(new Dimension(10, 1)), BorderLayout.WEST);

    full.add(leftSide, BorderLayout.CENTER);

    full.add(Box.createRigidArea(new Dimension(1, 10)), BorderLayout.SOUTH);

    return (full);
  }


  private void buildTabs() {

    // Contents is added first at index 0 and Index second; showTag selects index 0 to reach
    // Contents.
    tabs = new JTabbedPane();

    ChangeListener listener = new TabChangeListener(this);

    tabs.addChangeListener(listener);

    JPanel contents = buildContentsPanel();

    tabs.addTab("Contents", null, contents);

    JPanel index = buildIndexPanel();

    tabs.addTab("Index", null, index);
  }
  
  
  private JPanel buildContentsPanel() {
    
    // tree compiles help toc
    
    tocRoot = new DefaultMutableTreeNode(new ListEntry(this, 0,
      "CMS Help: TOC", "", ""));
    
    tocModel = new DefaultTreeModel(tocRoot);
    
    tocTree = new JTree(tocModel);
    
    TocLoader loader = null;
    
    loader = new TocLoader(this, tocMode);
    
    try {
      loader.load();
    }
    catch (IOException ex) {
      System.out.println(ex);
    }
    
    loader = null;

    // The loader adds the nodes without telling the model, so the tree is told here.
    tocModel.reload();

    // The root is hidden but root handles are shown, so top-level topics can be opened and closed.
    tocTree.setRootVisible(false);

    tocTree.setShowsRootHandles(true);

    tocTree.putClientProperty("JTree.lineStyle", "Angled");

    tocTree.setScrollsOnExpand(true);

    tocTree.setBackground(background);
    
    // Discontiguous selection supports the Ctrl-click printing described in the hint label.
    tocTree.getSelectionModel().
      setSelectionMode(DefaultTreeSelectionModel.
	DISCONTIGUOUS_TREE_SELECTION);
    
    tocTree.addTreeSelectionListener(this);

    ToolTipManager.sharedInstance().registerComponent(tocTree);

    RowRenderer renderer = new RowRenderer(this, tocMode);

    tocTree.setCellRenderer(renderer);
    
    JComponent leftSide = new JScrollPane(tocTree);
    
    leftSide.setBackground(background);

    JLabel hint =
      new JLabel("<html><h5>Multiple topics can be selected for"
      + " printing by holding down the Ctrl key</h5></html>");

    JPanel full = new JPanel(new BorderLayout());

    full.add(hint, BorderLayout.NORTH);

    full.add(leftSide, BorderLayout.CENTER);

    JPanel box = new JPanel(new BorderLayout());

    box.add(Box.createRigidArea(new Dimension(1, 10)), BorderLayout.SOUTH);

    box.add(Box.createRigidArea(new Dimension(10, 1)), BorderLayout.WEST);

    box.add(full, BorderLayout.CENTER);

    box.add(Box.createRigidArea(new Dimension(10, 1)), BorderLayout.EAST);

    return(box);
  }
  

  protected void openFeedback() {
    try {
      // The feedback page opens in a browser window named FEEDBACK only if the user agrees; any
      // failure, including a malformed URL, is just printed.
      if (CmsMessageDialog.askYesNoForFrame(this, "External Link",
                                      "You have chosen an external link.\n"
                                      +
                                      "Would you like to open a browser window to view it?")) {
        appletContext.
          showDocument(new URL(feedbackUrl),
                              "FEEDBACK");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  
  private URL urlForNode(DefaultMutableTreeNode node) {
    // The node's user object must be a ListEntry; its value is a file name relative to the help
    // folder, and an empty value gives null.
    return resolveUrl(((ListEntry)node.getUserObject()).getValue());
  }
  
  
  private URL resolveUrl(String file) {
    // Null or empty input gives null, which callers treat as "no page".
    if (file == null || file.equals("")) return null;
    URL base = null;
    try {
      String ref = null;
      String name = file;
      // Splits off the anchor: for "a/b.htm#part" the resource /help/a/b.htm is looked up and, if
      // found, "#part" is appended to its URL.
      int pound = file.indexOf('#');
      if (pound >= 0) {
        ref = file.substring(pound);
        name = file.substring(0, pound);
      }
      // first look in local jar via classloader
      base = getClass().getResource("/help/"+name);
      // or try if applet
      if (base != null && ref != null) base = new URL(base+ref);
      // Otherwise the whole name, anchor included, is appended to helpBase.
      if (base == null) base = new URL(helpBase + file);
      if (base == null) base = new URL(fallbackBase + file);
    }
    catch (Exception ex) {
    }
    
    // Any exception is swallowed, so the result may be null or a resource URL without its anchor.
    return(base);
  }
  
  private HTMLEditorKit getEditorKit() {
    if (editorKit == null) editorKit = new SyncHtmlEditorKit();
    return(editorKit);
  }
  
  
  private JPanel buildToolbar() {
    
    JPanel topArea = new JPanel();
    
    // Icons come from the applet hook; Back and Forward start disabled until the history has
    // somewhere to go.
    backButton =
      new JButton("Back", applet.getHook().
        getIcon("larrow.gif"));

    backButton.setEnabled(false);
    
    topArea.add(backButton);
    
    backButton.addActionListener(new HelpBackAction(this));

    forwardButton =
      new JButton("Forward", applet.getHook().
        getIcon("rarrow.gif"));

    // Puts the text before the arrow icon.
    forwardButton.setHorizontalTextPosition(SwingConstants.LEADING);

    forwardButton.setEnabled(false);
    
    topArea.add(forwardButton);
    
    forwardButton.addActionListener(new ForwardAction(this));

    ButtonGroup group = new ButtonGroup();

    currentPageRadio = new JRadioButton("Current Page", true);

    group.add(currentPageRadio);

    allSubtopicsRadio = new JRadioButton("All Subtopics", false);

    group.add(allSubtopicsRadio);
    
    JButton feedback = new JButton("Feedback");
    
    topArea.add(feedback);
    
    feedback.addActionListener(new ToolbarActionListener(this));
    
    return(topArea);
  }

  
  public URL urlForTag(String tag) {
    // Returns null for a null, empty or unknown tag; otherwise the mapped path is resolved like
    // any tree entry.
    if (tag == null || tag.equals("")) return (null);
    String path = (String) helpTags.get(tag);
    if (path == null) return (null);
    return(resolveUrl(path));
  }
  
  
  private void goBack() {
    // For history a,b,c at index 2, the index drops to 1, b is selected and Forward is enabled. At
    // index 0 the decrement is undone and Back is disabled.
    historyIndex--;
    if (historyIndex < 0) {
      historyIndex = 0;
      backButton.setEnabled(false);
      return;
    }
    // Set before selectTopic so the page it loads is not recorded as new history.
    suppressHistory = true;
    if (historyIndex == 0) {
      backButton.setEnabled(false);
    }
    selectTopic((String)history.elementAt(historyIndex));
    forwardButton.setEnabled(true);
  }
  
  
  private void goForward() {
    // Mirrors goBack: past the last entry the index is restored and Forward is disabled.
    historyIndex++;
    if (historyIndex >= history.size()) {
      historyIndex = history.size()-1;
      forwardButton.setEnabled(false);
      return;
    }
    suppressHistory = true;
    if (historyIndex == history.size()-1) {
      forwardButton.setEnabled(false);
    }
    selectTopic((String)history.elementAt(historyIndex));
    backButton.setEnabled(true);
  }
  

  private void handleLink(HyperlinkEvent ev) {
    HTMLDocument doc =
      (HTMLDocument) helpPane.getDocument();
    URL base = doc.getBase();
    URL targetUrl = ev.getURL();
    String target = ev.getDescription();
    // Links the pane resolves to a URL go to followLink; a link with no URL whose description
    // starts with "launch:" goes to launchTarget; anything else is ignored.
    if (targetUrl != null)
      followLink(base, targetUrl);
    else if (target.startsWith("launch:")) launchTarget(target);
  }
  
  
  private void launchTarget(String target) {
    // For "launch:reports" the item name "reports" is passed to the applet handler.
    String cms = target.substring(launchPrefixLength);
    applet.getHandler().invokeItem(cms);
  }

  
  public void hyperlinkUpdate(HyperlinkEvent ev) {
    HyperlinkEvent.EventType eventType = ev.getEventType();
    // Only activation navigates; entering and leaving a link switch between the hand and default
    // cursors.
    if (eventType == HyperlinkEvent.EventType.ACTIVATED)
      handleLink(ev);
    else if (eventType == HyperlinkEvent.EventType.ENTERED)
      setFrameCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else if (eventType == HyperlinkEvent.EventType.EXITED)
      setFrameCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  
  private void showPage(URL url) {
    
    boolean cancelled = true;
    
    try {
      helpPane.setPage(url);

      URL current = helpPane.getPage();

      String refText = url.getRef();

      // A null current page, or one different from the requested URL, counts as a new load: the
      // requested URL is recorded and, in index mode, searchFrom moves past the selected row so
      // the next Find continues below it.
      if (url == null || current == null || !url.equals(current)) {

        addToHistory(url.toString());

        if (mode == indexMode)
          searchFrom = indexTree.getMinSelectionRow() + 1;
        
        cancelled = false;
      }
      else {
        // Same page again: without an anchor the view scrolls back to the top.
        if (refText == null)
          helpPane.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
      }
      
      // This branch clears busy itself; a pending suppressHistory is consumed in place of
      // recording the URL.
      if (cancelled) {

        setBusy(false);
        
        if (suppressHistory) {
          suppressHistory = false;
        } 
        else {
          addToHistory(url.toString());
        }
      } 
    }
    catch (FileNotFoundException ex) {
      
      // A missing file is reported with a beep and busy is cleared; other errors are only printed.
      reportMissingFile(url.toString());
      setBusy(false);
      
    } catch (IOException ex) {
      
      ex.printStackTrace();
      
    } catch (Exception ex) {
      
      ex.printStackTrace();
    }
  }
  
  
  public void print() {
    
    CmsPrinter printer = applet.getPrinter();
    // Without a printer nothing happens.
    if (printer == null) return;

    // The flags are reset so choices from an earlier print do not carry over.
    printSubtopics = false;
    printAll = false;
    setBusy(true);
    // Only contents mode asks through confirmPrint; index mode prints its selection directly.
    if (mode == tocMode) {
      if (!confirmPrint()) {
        setBusy(false);
        return;
      }
    }
    printSelection();
    setBusy(false);
  }
  
  
  protected void printPaths(TreePath[] paths) {
    
    CmsPrinter printer = applet.getPrinter();
    if (printer == null) return;
    if (paths == null) return;
    
    ArrayList list = new ArrayList();
    
    for (int i=0; i < paths.length; i++) {
      
      DefaultMutableTreeNode node =
	(DefaultMutableTreeNode) paths[i].getLastPathComponent();
	
      // With subtopics, each selected node's subtree is walked in preorder and each distinct URL
      // is added once, in tree order; entries with empty values resolve to null and are skipped.
      if (printSubtopics) {
	
	Enumeration en = node.preorderEnumeration();
	
        while (en.hasMoreElements()) {
	  
	  URL url = urlForNode((DefaultMutableTreeNode) en.nextElement());
          
	  if (url != null) {
	    if (!list.contains(url)) list.add(url);
	  }
	}
      }
      else {
	// Without subtopics, each selected path adds its own URL, and duplicates are kept.
	URL url = urlForNode(node);
	if (url != null) list.add(url);
      }
    }
    
    printer.printUrls(list);
  }


  protected boolean confirmPrint() {
    
    PrintHelpDialog getResponse = new PrintHelpDialog(this);
    
    getResponse.showFrame();
    
    // The result is read after showFrame returns.
    return(!searchDone);
  }

  
  public void printPreview() {
    
    CmsPrinter printer = applet.getPrinter();
    if (printer == null) return;
    // Previews the pane as it is currently rendered.
    printer.setComponentToPrint(helpPane);
    printer.printPreview();
  }
  
  
  protected void printSingle() {
    
    CmsPrinter printer = applet.getPrinter();
    if (printer == null) return;
    // Prints the rendered pane rather than loading URLs.
    printer.setComponentToPrint(helpPane);
    printer.print();
  }
  
  
  public void propertyChange(PropertyChangeEvent evt) {
    
    PropertyChangeEvent ev = evt;
    
    // Only "page" events are handled, compared case-insensitively.
    if (!ev.getPropertyName().equalsIgnoreCase("page")) return;
    // On the event thread busy is cleared directly; otherwise the event and dialog go to
    // DeferredPropertyChange, queued with invokeLater.
    if (SwingUtilities.isEventDispatchThread()) {
      setBusy(false);
    }
    else SwingUtilities.
           invokeLater(new DeferredPropertyChange(ev, this));
  }
  
  
  public void run() {
   
    // Reached through invokeLater from valueChanged, so it runs on the event thread.
    setBusy(true);
    
    DefaultMutableTreeNode node = null;
    
    // Takes the last selected node of the active tree and clears the other tree's selection, so
    // only one tree shows a selection.
    if (mode == tocMode) {
      node = (DefaultMutableTreeNode)
	tocTree.getLastSelectedPathComponent();
      indexTree.clearSelection();
    }
    else {
      node = (DefaultMutableTreeNode)
	indexTree.getLastSelectedPathComponent();
      tocTree.clearSelection();
    }
      
    if (node == null) {
      setBusy(false);
      return;
    }
      
    // Entries with an empty value have no page, so busy is cleared and nothing loads.
    if (((ListEntry)node.getUserObject()).getValue().equals("")) {
      setBusy(false);
      return;
    }

    showPage(urlForNode(node));
  }
  
  
  public void valueChanged(TreeSelectionEvent evt) {
    // Busy is set at once, but the load runs later from the event queue; each selection event
    // queues its own run.
    setBusy(true);
    SwingUtilities.invokeLater(this);
  }
  

  public void treeWillExpand(TreeExpansionEvent evt) { }
  
  public void treeWillCollapse(TreeExpansionEvent evt)
         throws ExpandVetoException {
    // Registered only on the index tree, so there every collapse is vetoed while the contents tree
    // collapses normally.
    throw (new ExpandVetoException(evt));
  }
  
  private TreePath findNextMatch(String term) {

    // Scans visible rows from searchFrom to the current row count.
    while (searchFrom < indexTree.getRowCount()) {
      
      DefaultMutableTreeNode node =
	(DefaultMutableTreeNode)
        indexTree.getPathForRow(searchFrom).getLastPathComponent();
      
      String topic = ((ListEntry)(node.getUserObject())).toString();
      
      // Advanced before testing, so the next call starts after a match.
      searchFrom++;

      // For term "print" and entry "Printing": with no option, a case-insensitive substring
      // matches; Match Case alone needs a case-sensitive substring, so it fails; Whole Word alone
      // needs the whole entry equal ignoring case; both options need exact equality.
      if (!matchCaseOn && !wholeWordOn) {

        if ((topic.toLowerCase()).indexOf(term.toLowerCase()) > -1)
          return (new TreePath(node.getPath()));
      }
      else if (matchCaseOn && wholeWordOn) {
        if (topic.equals(term)) 
	  return(new TreePath(node.getPath()));
      }
      else if (matchCaseOn) {
	if (topic.indexOf(term) > -1) 
	  return(new TreePath(node.getPath()));
      }
      else {
	if (topic.equalsIgnoreCase(term)) 
	  return(new TreePath(node.getPath()));
	}
    }
    // Rows are exhausted, and searchFrom stays at the row count until the caller resets it.
    return (null);
  }
  

  /**
   * Busy shows the glass pane, which the constructor stored in toolbar, along with setFrameBusy.
   */
  public void setBusy(boolean busy) {
    toolbar.setVisible(busy);
    setFrameBusy(busy);
  }

  
  public void reportMissingFile(String target) {
    Toolkit.getDefaultToolkit().beep();
    // The message names the active tab's title, Table of Contents or Index.
    CmsMessageDialog.
      showErrorForFrame(this, "Error", currentTitle + ":\n" +
		  "Unknown help file: " + target);
  }
  

  boolean followLink(URL currentPage, URL newPage) {

    boolean result;

    String newLink   = newPage.toString();

    String thisLink  = currentPage.toString();

    // The current page's folder: for …/help/a/b.htm it is …/help/a, so a link to …/help/a/c.htm
    // stays inside the dialog while one to …/help/c.htm is treated as external.
    String startPath =
      thisLink.substring(0, thisLink.lastIndexOf("/"));

    if (newLink.startsWith(startPath)) {
      // Internal links are recorded, then selected; the result is true.
      result = true;
      addToHistory(newLink);
      selectTopic(newLink);
    }

    else {
      // External links return false and open in a browser window titled helpTitle only if the user
      // agrees.
      result = false;
      if (CmsMessageDialog.askYesNoForFrame
          (this,
           "External Link",
           "You have chosen an external link.\n" +
           "Would you like to open a browser window to view it?")) 
	appletContext.showDocument(newPage, helpTitle);
      
    }
    return(result);
  }

  
  public void showTag(String tag) {
    String target = null;
    if (tag != null && !tag.equals("")) { 
      target = (String) helpTags.get(tag);
      // For an unknown tag, after the beep and error, target stays null, so selectTopic falls back
      // to the first row; a null or empty tag does the same.
      if(target == null) {
	Toolkit.getDefaultToolkit().beep();
	CmsMessageDialog.
	  showErrorForFrame(this, "Error", "Table of Contents:\n" +
		      "Unknown help tag: " + tag);
      }
    }
    else target = tag;
    // The Contents tab is selected before the topic is looked up.
    tabs.setSelectedIndex(0);
    selectTopic(target);
  }
  
  
  public void selectTopic(String fullUrl) {
    setBusy(true);
    
    DefaultMutableTreeNode node = null;
    
    // Null or empty input selects row 0 of the active tree.
    if (fullUrl == null || fullUrl.equals("")) {
      int firstRow = 0;
      
      int[] selRows = null;
      
      if (mode == tocMode)
        selRows = tocTree.getSelectionRows();
      else
        selRows = indexTree.getSelectionRows();
      if ((selRows != null) && (selRows.length != 0)) {
        // Reselecting an already selected row fires no selection event, so no run would clear
        // busy; it is cleared here.
        if (selRows[0] == firstRow)
          setBusy(false);
        }
      
      if (mode == tocMode) {
        tocTree.scrollRowToVisible(firstRow);
        tocTree.setSelectionRow(firstRow);
      } 
      else {
        indexTree.scrollRowToVisible(firstRow);
        indexTree.setSelectionRow(firstRow);
      }
      
      return;
    }  
    
    String relUrl = fullUrl;
    String pat = "!/help/";
    
    int patLen = pat.length();
    
    // A URL ending in "!/help/intro.htm" gives "intro.htm"; something must follow the pattern.
    // Otherwise the length of helpBase, or of fallbackBase, is cut from the front, for example
    // helpBase followed by "a/b.htm" gives "a/b.htm".
    int index = fullUrl.lastIndexOf(pat);
    if ((index > -1) && ((index + patLen) < fullUrl.length()))
      relUrl = fullUrl.substring(index+patLen);
    else if (fullUrl.indexOf(helpBase) > -1)
      relUrl = fullUrl.substring(helpBase.length());
    else if (fullUrl.indexOf(fallbackBase) > -1)
      relUrl = fullUrl.substring(fallbackBase.length());
    if (mode == tocMode)
      node = (DefaultMutableTreeNode) tocNodes.get(relUrl);
    else
      node = (DefaultMutableTreeNode) indexNodes.get(relUrl);

    // A URL with no tree node clears the active selection and loads the page directly.
    if (node == null) {
      if (mode == tocMode)
        tocTree.clearSelection();
      else
        indexTree.clearSelection();
      try {
        showPage(new URL(fullUrl));
      }
      catch (MalformedURLException ex) {
        ex.printStackTrace();
      }
      return;
    }
    try {
      TreePath newPath = null;
      TreePath curPath = null;
      if (mode == tocMode) {
	newPath = new TreePath(tocModel.getPathToRoot(node));
	curPath = tocTree.getSelectionPath();
      } 
      else {
	newPath = new TreePath(indexModel.getPathToRoot(node));
	curPath = indexTree.getSelectionPath();
      }
      // Same reason as for row 0: an unchanged path fires no selection event.
      if (newPath.equals(curPath)) 
	setBusy(false);

      if (mode == tocMode) {
	tocTree.setSelectionPath(newPath);
	tocTree.scrollPathToVisible(newPath);
      } 
      else {
	indexTree.setSelectionPath(newPath);
	indexTree.scrollPathToVisible(newPath);
      }
    } 
    catch (Exception ex) { }
  }
  

  protected void printSelection() {
    
    // Print-all passes the hidden contents root as the only path.
    if (printAll) {
      printPaths(new TreePath[] { new TreePath(tocRoot) } );
      return;
    }
    
    TreePath[] paths = null;
    if (mode == tocMode) 
      paths = tocTree.getSelectionPaths();
    else
      paths = indexTree.getSelectionPaths();
    if (paths == null) return;
    
    // One path without subtopics prints the rendered pane via printSingle; anything else prints by
    // URL through printPaths.
    if (paths.length == 1 && !printSubtopics)
      printSingle();
    else
      printPaths(paths);
  }
}
