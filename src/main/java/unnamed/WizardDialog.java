package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.border.SoftBevelBorder;

/**
 * This class encapsulates the functionality required to manage a guided configuration dialog.
 */

public class WizardDialog implements LayoutConstants, ActionListener, ManagedFrameListener,
        PrintableDocument, Refreshable, Displayable {
    protected static Logger logger = Logger.forLevel(0x1);

    private CmsApplet session;
    private WizardPanel model;
    private boolean initialized;

    // dialog UI components and state
    private ManagedFrame dialog;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private JPanel contentPanel;
    private CardLayout contentLayout;
    private JPanel statusPanel;
    private JLabel statusLabel;
    private boolean finalPage;  // no status bar

    // expert mode UI components and state
    private boolean expertBuilt;
    private JPanel expertHost;
    private int buttonMask;
    private JPanel expertPanel;
    private JPanel noticePanel;
    private String okLabel = "OK";
    private String applyLabel = "Apply";
    private JButton okButton;
    private JButton applyButton;
    private JButton refreshButton;
    private JButton cancelButton;
    private JButton helpButton;
    private Object lastSource;  // last button clicked

    // guide mode UI components and state
    private boolean guideBuilt;
    private JLayeredPane guideLayers;
    private int guideButtonMask;
    private JPanel guideButtons;
    private HelpPanel currentPane;

    private JButton previousButton;
    private JButton nextButton;
    private JButton finishButton;
    private JButton guideCancelButton;

    // outer dialog control support
    private Toolkit toolkit;
    private Cursor defaultCursor;
    private Cursor waitCursor;
    protected boolean inProgress;
    private boolean cancelAllowed;
    private boolean cancelEnabled;
    protected boolean pendingReset;
    protected boolean okEnabled;
    protected boolean closing;
    private boolean applyPending;
    private boolean finishAllowed;  // explicit finish for composites

    // dialog to navigate to
    private int stepMode;
    private WizardPanel parentModel;
    private ManagedFrame parentDialog;
    private boolean parentModal;
    private static boolean savedDoubleBuffering;

/**
 * Creates a guided dialog navigator for the specified model.
 */
    WizardDialog( CmsApplet session, WizardPanel model ) {
        this.session = session;

        this.model = model;
        this.model.setController( this );

        // Default expert buttons, by the bits tested in buildExpertButtons: 0x01 OK, 0x02 Apply,
        // 0x08 Refresh, 0x10 Cancel and 0x20 Help. Bit 0x04 is not set.
        buttonMask = 0x01 | 0x02 | 0x08 | 0x10 | 0x20;

        // Default guide buttons: 0x40 Previous, 0x80 Next and 0x100 Finish. Bit 0x10 is also the
        // expert Cancel bit, so hiding Cancel through either mask uses the same value.
        guideButtonMask = 0x40 | 0x80 | 0x100 | 0x10;

        toolkit = Toolkit.getDefaultToolkit();
        defaultCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
        waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );

        cancelAllowed = false;
        cancelEnabled = true;
        pendingReset = false;

        okEnabled = true;

        closing = false;
        stepMode = 0;
    }


/**
 * Creates a guided dialog navigator for the specified parent frame.
 */
    WizardDialog( CmsApplet session, WizardPanel model,
                  ManagedFrame parentDialog, boolean parentModal ) {
        this( session, model );

        this.parentDialog = parentDialog;
        this.parentModal = parentModal;
    }


/**
 * Creates a guided dialog navigator with the specified parent model.
 */
    WizardDialog( CmsApplet session, WizardPanel model,
                  WizardPanel parentModel, boolean parentModal ) {
        this( session, model );

        this.parentModel = parentModel;
        this.parentModal = parentModal;
    }


/**
 * Forwards the specified completion state to the dialog navigator.
 */
    static void notifyPageDone( WizardDialog instance, boolean enabled ) {
        // Static entry point so collaborators can report page completion without holding a typed
        // reference to the private handler.
        instance.onPageDone( enabled );
    }


/**
 * Forwards a step change to the dialog navigator; the step is shown only if the flag is set.
 */
    static void notifyPageChanged( WizardDialog instance, boolean forward,
                                   Action stepNode, WizardPanel subPanel ) {
        // The step is shown only when forward is true; onStepEntered ignores both the step and the
        // sub-panel otherwise.
        instance.onStepEntered( forward, stepNode, subPanel );
    }


/**
 * Dispatches button clicks.
 */
    public void actionPerformed( ActionEvent event ) {
        Object source = event.getSource();
        // The source is stored before dispatch so isCancelPressed gives the right answer while the
        // handler below runs.
        lastSource = source;

        if( source == okButton ) {
            onOk();
        } else if( source == applyButton ) {
            applyChanges();
        } else if( source == refreshButton ) {
            onRefresh();
        } else if( source == cancelButton ) {
            // The expert Cancel and the guide Cancel both go through the same dirty check as
            // closing the frame.
            tryFinish();
        } else if( source == helpButton ) {
            showHelp();
        } else if( source == guideCancelButton ) {
            tryFinish();
        } else if( source == previousButton ) {
            onPrevious();
        } else if( source == nextButton ) {
            onNext();
        } else if( source == finishButton ) {
            // Finish shares the OK path, so it also applies pending changes before closing.
            onOk();
        }
    }


    void startModel( WizardPanel model ) {
        // The controller must be bound before submit so that callbacks from the model reach this
        // navigator.
        model.setController( this );
        model.ensureInitialized();
        model.setPosition( session.getLevel(), (PriorityLevel) null );

        // checkAccess reads currentPane and guideLayers, so a pane must already be current and the
        // guide must be built before a model is started.
        if( !checkAccess( model ) ) {
            return;
        }

        // The model is initialized first, because its steps set their help ids in onBeforeShow.
        model.initialize();
        model.setHelpContent( null );
        model.reset();

        // A new pane is set only after reset, so the pane reflects the model's reset state.
        setCurrentPane( model.getFirstChild().getHelpPanel() );

        refreshButtons();
        // Repacking fits the frame to the new pane's preferred size.
        dialog.pack();
    }


    private void applyChanges() {
        if( !canApply() ) {
            // A refused apply also clears the OK request, so a later onPageDone does not close the
            // dialog.
            applyPending = false;
            return;
        }

        applyAndClose();
    }


/**
 * Builds the base guided dialog navigator.
 */
    private void buildDialog() {
        model.ensureInitialized();
        model.setPosition( session.getLevel(), (PriorityLevel) null );

        String title = model.getTitle();

        ManagedFrame parentFrame = null;
        // A local copy is used so that dropping modality when there is no parent does not change
        // the requested setting.
        boolean parentModal = this.parentModal;

        // A parent model takes precedence over an explicit parent dialog. Without either, the
        // dialog is never modal.
        if( parentModel != null ) {
            parentFrame = parentModel.getFrame( null );
        } else if( parentDialog != null ) {
            parentFrame = parentDialog;
        } else {
            parentModal = false;
        }

        // create dialog
        dialog = new ManagedFrame( session,
                title, parentFrame, parentModal,
                !finalPage, !finalPage, !finalPage, !finalPage );
        dialog.setFrameState( ManagedFrameListener.DEFAULT );

        // the document the print menu items act on
        if( model instanceof PrintableDocument ) {
            // A model that prints itself is that document; otherwise this navigator is.
            dialog.setPrintableDocument( (PrintableDocument) model );
        } else {
            dialog.setPrintableDocument( this );
        }

        // set refresh source
        dialog.setListener( (Refreshable) this );

        // specify content layout
        Container content = dialog.getContentPane();
        // The 1 pixel vertical gap separates the bevelled core from the status bar.
        content.setLayout( new BorderLayout( 0, 1 ) );

        JPanel core = new JPanel( new GridBagLayout() );
        core.setBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ) );
        content.add( core, BorderLayout.CENTER );

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.insets = new Insets( 2, 2, 2, 2 );

        // create card panel
        cardLayout = new CardLayout( 0, 0 );
        cardPanel = new JPanel( cardLayout );
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The card area takes all extra space, while the button row below only stretches
        // horizontally.
        core.add( cardPanel, c );

        // create content panel
        contentLayout = new CardLayout( 0, 0 );
        contentPanel = new JPanel( contentLayout );
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        core.add( contentPanel, c );

        // The status bar is built even on the final page so that showStatus always has a label. It
        // is just not added to the frame.
        buildStatusBar();
        if( !isFinalPage() ) {
            content.add( statusPanel, BorderLayout.SOUTH );
        }

        dialog.setFrameState( (ManagedFrameListener) this );
    }


/**
 * Builds the panels required in expert mode.
 */
    private void buildExpertPanel() {
        expertHost = new JPanel( new BorderLayout() );
        // The card name must match the string that showPanel passes to CardLayout.show.
        cardPanel.add( expertHost, "Expert" );

        buildExpertButtons();
        contentPanel.add( expertPanel, "Expert" );
    }


    private void refreshExpert() {
        // Old content is removed first so that repeated visits do not stack model components.
        expertHost.removeAll();
        model.relayout( null );
        expertHost.add( model.getComponent() );
    }


/**
 * Builds the expert mode buttons layout.
 */
    private void buildExpertButtons() {
        expertPanel = new JPanel( new BorderLayout( 2, 2 ) );  // content panel

        noticePanel = new JPanel();
        noticePanel.setBackground( Color.yellow );
        expertPanel.add( noticePanel, BorderLayout.NORTH );

        JComponent notice = new JLabel( "Changes are applied only to the " +
            "current session and are not saved." );
        notice.setForeground( Color.black );
        noticePanel.add( notice );

        Container subPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 2, 2 ) );
        expertPanel.add( subPanel, BorderLayout.SOUTH );

        // All buttons are created whatever the mask, so the visibility and enable code can use
        // them without null checks. Only masked buttons get a listener and a place in the row.
        okButton = new JButton( okLabel );
        applyButton = new JButton( applyLabel );
        refreshButton = new JButton( "Refresh" );
        cancelButton = new JButton( "Cancel" );
        helpButton = new JButton( "Help" );

        // The mask is read only here, so hideButtons and setButtonMask take effect only before the
        // expert panel is first built.
        if( (buttonMask & 0x01) > 0 ) {
            okButton.addActionListener( this );
            subPanel.add( okButton );
        }

        if( (buttonMask & 0x02) > 0 ) {
            applyButton.addActionListener( this );
            subPanel.add( applyButton );
        }

        if( (buttonMask & 0x08) > 0 ) {
            refreshButton.addActionListener( this );
            subPanel.add( refreshButton );
        }

        if( (buttonMask & 0x10) > 0 ) {
            cancelButton.addActionListener( this );
            subPanel.add( cancelButton );
        }

        if( (buttonMask & 0x20) > 0 ) {
            helpButton.addActionListener( this );
            subPanel.add( helpButton );
        }

        updateExpertVisibility();
    }


    private void showExpert() {
        // The expert panel is built once and lazily; later visits only refresh its content.
        if( !expertBuilt ) {
            // As in guide mode, the model is initialized, and so loaded, on the first visit only.
            buildExpertPanel();
            refreshExpert();
            model.initialize();
            expertBuilt = true;
        } else {
            refreshExpert();
        }
    }


/**
 * Builds the panels required in guide mode.
 */
    private void buildGuidePanel() {
        guideLayers = new JLayeredPane();
        guideLayers.setLayout( new FillLayout() );
        cardPanel.add( guideLayers, "Guide" );

        buildGuideButtons();
        contentPanel.add( guideButtons, "Guide" );
    }


/**
 * Rebuilds the guide layers for the current model.
 */
    private void refreshGuide() {
        guideLayers.removeAll();
        // The model re-attaches its layers to the emptied pane, then its current action's pane
        // becomes current.
        model.attach( guideLayers, null );

        Action action = model.getFirstChild();
        if( action == null ) {
            setCurrentPane( null );
        } else {
            setCurrentPane( action.getHelpPanel() );
        }
    }


/**
 * Builds the guide mode buttons layout.
 */
    private void buildGuideButtons() {
        guideButtons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 2, 2 ) );  // content panel

        previousButton = new JButton( "< Previous" );
        nextButton = new JButton( "Next >" );
        finishButton = new JButton( "Finish" );
        guideCancelButton = new JButton( "Cancel" );

        if( (guideButtonMask & 0x40) > 0 ) {
            previousButton.addActionListener( this );
            guideButtons.add( previousButton );
        }

        if( (guideButtonMask & 0x80) > 0 ) {
            nextButton.addActionListener( this );
            guideButtons.add( nextButton );
        }

        if( (guideButtonMask & 0x100) > 0 ) {
            finishButton.addActionListener( this );
            guideButtons.add( finishButton );
        }

        if( (guideButtonMask & 0x10) > 0 ) {
            guideCancelButton.addActionListener( this );
            guideButtons.add( guideCancelButton );
        }

        updateGuideVisibility();
    }


    private void showGuide() {
        if( !guideBuilt ) {
            // On the first visit the layers are attached before the model is initialized. Later
            // visits only rebuild the layers.
            buildGuidePanel();
            refreshGuide();
            // As in startModel, the help ids set in onBeforeShow must exist before the help is
            // handed out.
            model.initialize();
            model.setHelpContent( null );

            guideBuilt = true;
        } else {
            refreshGuide();
        }
    }


/**
 * Shows the dialog navigator in the specified mode - guide or expert only.
 */
    private void showPanel( Object name ) {
        // Only "Expert" and "Guide" build content. Any other name is still passed to both
        // CardLayouts, which ignore names they do not know.
        if( name.equals( "Expert" ) ) {
            showExpert();
        } else if( name.equals( "Guide" ) ) {
            showGuide();
        }

        cardLayout.show( cardPanel, name.toString() );
        contentLayout.show( contentPanel, name.toString() );

        // The buttons are refreshed after the cards are switched, because the built flags set
        // above decide which button sets are updated.
        refreshButtons();
        dialog.pack();
    }


/**
 * Creates the dialog navigation status bar.
 */
    private void buildStatusBar() {
        statusPanel = new JPanel( new BorderLayout( 0, 0 ) );

        JPanel subPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        subPanel.setBorder( new SoftBevelBorder( SoftBevelBorder.LOWERED ) );
        statusPanel.add( subPanel, BorderLayout.CENTER );

        // A single space keeps the label at text height while it is empty.
        statusLabel = new JLabel( " " );
        subPanel.add( statusLabel );
    }


/**
 * Finishes the guided operation unless unapplied changes prevent it.
 */
    void tryFinish() {
        // Finishing is refused only when the model is dirty and canFinish declines.
        if( isModelDirty() && !canFinish() ) {  // cancelled
            return;
        }

        finishWizard();
    }


/**
 * Processes a request to close the dialog.
 */
    public boolean accepts( ManagedFrame component ) {
        // While busy with cancel allowed, cancelEnabled is false, so closing the frame is refused.
        if( cancelEnabled ) {
            if( isModelDirty() && !canFinish() ) {
                // cancelled
                return false;
            }
            // The model is notified only when the close is accepted.
            model.onAfterShow();

            return true;
        }
        return false;
    }

/**
 * Detaches the model when its dialog is removed.
 */
    public void onClosed( ManagedFrame component ) {
        // Only this navigator's own frame releases the model. After that, methods that use the
        // model must not run.
        if( component == dialog ) {
            model.setController( null );
            model = null;
        }
    }


/**
 * Does nothing.
 */
    public void onHidden( ManagedFrame component ) {
    }


/**
 * Does nothing.
 */
    public void onMoved( ManagedFrame component ) {
    }


    public void onOpened( ManagedFrame component ) {
        // Inserting the frame discards any unapplied changes; while the first load still runs
        // there are none, and a reset would throw away what it has loaded.
        if( !inProgress )
            cancelModel();
    }


/**
 * Enlarges the frame to at least its preferred size.
 */
    public void onResized( ManagedFrame component ) {
        // The frame only grows, never shrinks. For example, a 300x200 frame with a 400x150
        // preferred size becomes 400x200.
        Dimension minSize = component.getPreferredFrameSize();
        Dimension frameSize = component.getFrameSize();

        boolean isChanged = false;
        if( frameSize.width < minSize.width ) {
            frameSize.width = minSize.width;
            isChanged = true;
        }

        if( frameSize.height < minSize.height ) {
            frameSize.height = minSize.height;
            isChanged = true;
        }

        // The size is written back only when something changed, to avoid needless relayout.
        if( isChanged ) {
            component.setFrameSize( frameSize );
        }
    }


/**
 * Does nothing.
 */
    public void onShown( ManagedFrame component ) {
    }


    private void onStepEntered( boolean complete, Action stepNode, WizardPanel child ) {
        if( complete ) {
            showStepLayer( stepNode );
            setCurrentPane( stepNode.getHelpPanel() );
        }
    }


    private void onPageDone( boolean nextAllowed ) {
        if( nextAllowed ) {
            // A completed page with OK pending closes the dialog. Otherwise a queued reset runs
            // once.
            if( applyPending ) {
                finishWizard();
            } else {
                if( pendingReset ) {
                    pendingReset = false;
                    model.reset();
                }
            }
        }

        // keep busy while applying
        if( !nextAllowed || !applyPending ) {
            setBusy( false, false );
        }

        // The OK request is consumed by every completion report, whether or not it was allowed.
        applyPending = false;
    }


    private void finishWizard() {
        model.onAfterShow();

        try {
            // A vetoed iconify is ignored, and the dialog stays open.
            dialog.closeFrame();
        } catch( PropertyVetoException e ) {
        }
    }


    /**
     * This does nothing before the dialog is built. Unlike onResized, it always writes the size
     * back.
     */
    void fitDialogSize() {
        if( dialog == null ) {
            return;
        }

        Dimension frameSize = dialog.getFrameSize();
        Dimension minSize = dialog.getPreferredFrameSize();

        if( frameSize.width < minSize.width ) {
            frameSize.width = minSize.width;
        }

        if( frameSize.height < minSize.height ) {
            frameSize.height = minSize.height;
        }

        dialog.setFrameSize( frameSize );
    }


/**
 * Returns whether the model changes may be applied.
 */
    protected boolean canApply() {
        // Subclasses may override this to refuse an apply; by default every apply proceeds.
        return true;
    }


/**
 * Cancels changes to the bound model.
 */
    protected void cancelModel() {
        model.reset();
    }


    /**
     * Subclasses may override this to refuse discarding changes; by default discarding always
     * proceeds.
     */
    protected boolean canFinish() {
        return true;
    }


/**
 * Returns the managed frame for the dialog, or null if inactive.
 */
    public ManagedFrame getDialog() {
        return dialog;
    }


    JLayeredPane getGuideLayers() {
        return guideLayers;
    }


/**
 * Returns the internal frame component of the dialog.
 */
    public JComponent getComponent() {
        // This must only be called after initialize, because dialog is null until then.
        return dialog.internalFrame;
    }


    public Rectangle2D getBounds() {
        Dimension size = dialog.getFrameSize();
        return new Rectangle2D.Double( 0, 0, size.getWidth(), size.getHeight() );
    }


/**
 * Processes a request to show help.
 */
    private void showHelp() {
        session.getDeviceInfo().showTopic( model.getDescription() );
    }


    private boolean hasPendingChanges() {
        return model.hasWidgets();
    }


    /**
     * Step mode 2 allows next only for a non-local session, and mode 4 always allows it. The
     * default 0 and any other value disallow it.
     */
    boolean isNextAllowed() {
        boolean allowed;
        switch( stepMode ) {
            case 2:
                allowed = !session.isLocal();
                break;
            case 4:
                allowed = true;
                break;
            default:
                allowed = false;
        }

        return allowed;
    }


    public boolean isCancelPressed() {
        return (lastSource == cancelButton) || (lastSource == guideCancelButton);
    }


    boolean isFinalPage() {
        return finalPage;
    }


    private boolean isModelDirty() {
        return model.isChanged() || model.isNextEnabled();
    }


    boolean navigateToStep( Action step ) {
        // Steps are compared by identity, not equals.
        Action current = currentPane.getModel();
        if( current == step ) {
            return true;
        }

        // The first pass only confirms the target lies ahead, so no layers change when it is not
        // found.
        Action checked = current;
        boolean isFound = false;
        while( checked.isExpandable() ) {
            checked = checked.stepForward();
            if( checked == step ) {
                isFound = true;
                break;
            }
        }

        if( !isFound ) {
            return false;
        }

        checked = current;
        // The second pass shows the layer of every step with a panel model on the way, and also of
        // the target itself.
        while( checked != step ) {
            checked = checked.stepForward();

            if( checked.getPanelModel() != null ) {
                showStepLayer( checked );
            }
        }

        setCurrentPane( checked.getHelpPanel() );
        return true;
    }


    boolean navigateAhead( Action step ) {
        Action current = currentPane.getModel();
        if( current == step ) {
            return true;
        }

        Action checked = current;
        boolean isFound = false;
        // Skipping ahead succeeds only across steps without UI. Any step with a panel model stops
        // it, even when that step is the target, because that check comes first.
        while( checked.isExpandable() ) {
            checked = checked.stepForward();

            if( checked.getPanelModel() != null ) {  // has UI
                return false;
            } else if( checked == step ) {
                isFound = true;
                break;
            }
        }

        if( !isFound ) {
            return false;
        }

        setCurrentPane( checked.getHelpPanel() );
        return true;
    }


/**
 * Ensures the access required to view the specified panel; true when it may be shown.
 */
    private boolean checkAccess( WizardPanel panel ) {
        // A panel counts as accessible only if it is a child of the current pane's action.
        Action action = currentPane.getModel().findChild( panel );
        if( action == null ) {
            showInfo( "Access restrictions prevent access to the requested task." );
        } else {
            panel.attach( guideLayers, null );
        }
        return action != null;
    }


/**
 * Sets the busy and cancelable states to the specified values.
 */
    protected void setState( boolean busy, boolean allowCancel ) {
        inProgress = busy;
        cancelAllowed = allowCancel;

        refreshButtons();
    }


/**
 * Processes a request to move forward in the guide.
 */
    private void onNext() {
        Action action = currentPane.getModel();
        // commitEdits runs before hasError so the step can validate its input first.
        action.commitEdits();

        if( action.hasError() ) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // prepare to move to next step
        HelpPanel helpPanel = currentPane.getNext();
        Action helpAction = helpPanel.getModel();

        WizardPanel childModel = helpAction.getPanelModel();

        // A step without a model is entered immediately.
        if( childModel == null ) {  // step has no model
            setCurrentPane( helpPanel );
            return;
        }

        // A model with state or widgets is submitted asynchronously while the dialog shows as
        // busy, with cancel disallowed. The move is left to the callback.
        if( childModel.isChanged() || childModel.isNextEnabled() || childModel.hasWidgets() ) {
            setBusy( true, false );
            childModel.submit( new DeferredCallback( this, helpAction, childModel ), null );
        } else {
            showStepLayer( helpAction );
            setCurrentPane( helpPanel );
        }
    }


/**
 * Handles a request to apply changes (if any) to the model and then close the dialog.
 */
    private void onOk() {
        // With nothing to apply, OK closes at once. Otherwise the close waits for onPageDone after
        // the apply.
        if( !isModelDirty() && !hasPendingChanges() ) {  // no unapplied changes remain
            finishWizard();
            return;
        }

        applyPending = true;
        applyChanges();
    }


    void refreshDialog() {
        if( dialog != null ) {
            dialog.pack();
        }
    }


/**
 * Processes a request to move backwards in the guide.
 */
    private void onPrevious() {
        HelpPanel helpPanel = currentPane.getPrevious();
        Action helpAction = helpPanel.getModel();

        WizardPanel childModel = helpAction.getPanelModel();

        if( childModel == null ) {  // step has no model
            setCurrentPane( helpPanel );
        } else {
            showStepLayer( helpAction );
            setCurrentPane( helpPanel );
        }
    }


    public void print() {
        CmsPrinter document = session.getPrinter();
        if( document == null ) {
            return;
        }

        document.setComponentToPrint( this );
        document.print();
    }


    public void printPreview() {
        CmsPrinter document = session.getPrinter();
        if( document == null ) {
            return;
        }

        document.setComponentToPrint( this );
        document.printPreview();
    }


/**
 * Handles a request to discard the unapplied changes and read the page again.
 */
    private void onRefresh() {
        if( isModelDirty() && !canFinish() ) {  // cancelled
            return;
        }

        cancelModel();
        model.refresh();
    }


/**
 * Removes the specified buttons from the button mask.
 */
    void hideButtons( int mask ) {
        // This clears the given bits, for example 0x02 removes Apply. It only matters before the
        // expert buttons are built.
        buttonMask &= ~mask;
    }


    void setApplyText( String text ) {
        // Null restores the default label. The button is updated only if it already exists.
        if( text == null ) {
            applyLabel = "Apply";
        } else {
            applyLabel = text;
        }

        if( applyButton != null ) {
            applyButton.setText( applyLabel );
        }
    }


    /**
     * Null restores the default label. The button is updated only if it already exists.
     */
    void setOkText( String text ) {
        if( text == null ) {
            okLabel = "OK";
        } else {
            okLabel = text;
        }

        if( okButton != null ) {
            okButton.setText( okLabel );
        }
    }


    void setStepMode( int mode ) {
        stepMode = mode;
    }


/**
 * Submits the unapplied changes while the dialog shows as busy.
 */
    private void applyAndClose() {
        setBusy( true, false );
        // onPageDone clears the busy state, or closes the dialog when OK is pending.
        model.submit( new DeferredStateUpdate( this ), null );
    }


    private void setCurrentPane( HelpPanel pane ) {
        HelpPanel oldPane = currentPane;

        // The new pane is set and brought forward before the old action is deactivated and the new
        // one activated.
        currentPane = pane;
        refreshCurrentPane();

        if( oldPane != null ) {
            Action oldAction = oldPane.getModel();
            if( oldAction != null ) {
                oldAction.deactivate();
            }
        }

        if( currentPane != null ) {
            Action newAction = currentPane.getModel();
            if( newAction != null ) {
                newAction.activate();
            }
        }
    }


    void setFinishEnabled( boolean enabled ) {
        // This is ignored until the guide is built, so finishAllowed keeps its previous value.
        if( finishButton == null ) {  // guide not built
            return;
        }

        finishAllowed = enabled;
        refreshCurrentPane();
    }


    void setFinalPage( boolean finalPage ) {
        this.finalPage = finalPage;
    }


/**
 * Sets the busy and cancelable states to the specified values and attempts to display the
 * appropriate indicator.
 */
    protected void setBusy( boolean busy, boolean allowCancel ) {
        setState( busy, allowCancel );  // update state

        if( busy ) {
            // While busy, only the button row and the status bar are handed to the frame, and the
            // frame is maximized. Clearing busy restores the normal layout.
            dialog.setTooltips( Arrays.asList( new Component[] { contentPanel, statusPanel } ) );
        } else {
            dialog.updateLayout();
        }

        dialog.setFrameBusy( busy );
    }


/**
 * Turns double buffering off while printing and restores its previous state afterwards.
 */
    public void setPrintMode( boolean active ) {
        logger.write( "WDWizarDialog.setPrintMode(" + active + "):" );

        if( active ) {
            try {
                // The saved flag is static, so it is shared by all instances. Nested or
                // overlapping print sessions overwrite it.
                savedDoubleBuffering = RepaintManager.currentManager( dialog.internalFrame ).
                    isDoubleBufferingEnabled();

                RepaintManager.currentManager( dialog.internalFrame ).setDoubleBufferingEnabled( false );
            } catch( NullPointerException e ) {
                logger.write( "WDWizarDialog.setPrintMode(1): " + e + " caught" );
            }
        } else {
            try {
                RepaintManager.currentManager( dialog.internalFrame ).
                    setDoubleBufferingEnabled( savedDoubleBuffering );
            } catch( NullPointerException e ) {
                logger.write( "WDWizarDialog.setPrintMode(2): " + e + " caught" );
            }
        }
    }


    void showStatus( int level, String message ) {
        // Levels -1 and 1 show a prefixed message. Any other level blanks the bar with spaces,
        // which keeps its height.
        String text = "    ";
        if( level == -1 ) {
            text = "ERROR: " + message;
        } else if( level == 1 ) {
            text = "Original value: " + message;
        }

        statusLabel.setText( text );
    }


/**
 * Sets the buttons for which to provide functionality.
 */
    void setButtonMask( int buttons ) {
        buttonMask = buttons;
    }


    void initialize() {
        // The dialog is built and its panel chosen only once, but every call makes it visible
        // again.
        if( !initialized ) {
            buildDialog();
            initialized = true;

            showPanel( model.getMode() );
        }

        dialog.showFrame();
    }


/**
 * Requests a response to the specified prompt.
 */
    boolean confirmWith( String description ) {
        return CmsMessageDialog.askYesNoForFrame( dialog, model.getTitle(), description );
    }


    void showError( String description ) {
        CmsMessageDialog.showErrorForFrame( dialog, "Error: " +
            model.getTitle(), description );
    }


    void showErrorPage( String description, Action parentAction ) {
        InfoPanel infoPanel = new InfoPanel( session, dialog,
            "Error: " + model.getTitle(), description, parentAction, 2 );
        // The error page is submitted to the model rather than shown as a modal message.
        model.addChild( infoPanel, true );
    }


    public void refresh() {
        showHelp();
    }


    void showInfo( String description ) {
        CmsMessageDialog.showInfoForFrame( dialog, "Info: " +
            model.getTitle(), description );
    }


    void showWarning( String description ) {
        CmsMessageDialog.showWarning( dialog, "Warning: " +
            model.getTitle(), description );
    }


    private void showStepLayer( Action step ) {
        FormSection section = step.getPanelModel();
        if( section != null && step.getHelpPanel() == null ) {
            section.attach( guideLayers, null );
        }
    }


/**
 * Adjusts apply button state according to the 'busy' state and change status.
 */
    void updateApplyEnabled() {
        // Apply exists only once the expert panel is built.
        if( !expertBuilt ) {
            return;
        }

        if( inProgress ) {
            applyButton.setEnabled( false );
        } else {
            applyButton.setEnabled( isModelDirty() || hasPendingChanges() );
        }
    }


/**
 * Sets all buttons to reflect the current dialog state.
 */
    protected void refreshButtons() {
        if( expertBuilt ) {
            updateExpertButtons();
        }

        if( guideBuilt ) {
            updateGuideButtons();
        }
    }


    void refreshPanelButtons() {
        if( expertBuilt ) {
            updateExpertVisibility();
        }

        if( guideBuilt ) {
            updateGuideVisibility();
        }
    }


/**
 * Adjusts buttons in order to reflect the 'busy' state of the dialog.
 */
    protected void updateExpertButtons() {
        if( inProgress ) {
            okButton.setEnabled( false );
            applyButton.setEnabled( false );
            refreshButton.setEnabled( false );

            // Cancel is touched only when cancelling is allowed, and cancelEnabled tracks it so
            // that accepts refuses a close while busy.
            if( cancelAllowed ) {
                cancelButton.setEnabled( false );
                cancelEnabled = false;
            }
        } else {
            okButton.setEnabled( okEnabled );
            applyButton.setEnabled( isModelDirty() || hasPendingChanges() );
            refreshButton.setEnabled( true );

            if( cancelAllowed ) {
                cancelButton.setEnabled( true );
                cancelEnabled = true;
            }
        }
    }


    private void updateExpertVisibility() {
        boolean hasGuide = model.hasGuide();
        boolean hasExpert = model.hasExpert();

        okButton.setVisible( true );

        // Apply is shown for guided models or when the step mode allows next. The notice about
        // unsaved session changes follows only the step mode.
        applyButton.setVisible( hasGuide || isNextAllowed() );
        refreshButton.setVisible( hasExpert || hasGuide );
        cancelButton.setVisible( hasGuide );
        helpButton.setVisible( hasExpert || hasGuide );

        noticePanel.setVisible( isNextAllowed() );
    }


    protected void updateGuideButtons() {
        if( inProgress ) {
            finishButton.setEnabled( false );

            if( cancelAllowed ) {
                guideCancelButton.setEnabled( false );
                cancelEnabled = false;
            }
        } else {
            // Finish is enabled on the last pane, or earlier when it has been explicitly allowed.
            finishButton.setEnabled( !currentPane.isExpandable() || finishAllowed );

            if( cancelAllowed ) {
                guideCancelButton.setEnabled( true );
                cancelEnabled = true;
            }
        }
    }


    private void updateGuideVisibility() {
        boolean hasGuide = model.hasGuide();
        // The result of this call is not used.
        model.hasExpert();

        finishButton.setVisible( true );
        guideCancelButton.setVisible( hasGuide );
    }


/**
 * Brings the current pane to the front and updates the navigation buttons.
 */
    void refreshCurrentPane() {
        guideLayers.moveToFront( currentPane );
        currentPane.revalidate();

        // Previous and Next follow the current pane, and Finish uses the same rule as
        // updateGuideButtons.
        previousButton.setEnabled( currentPane.canStretch() );

        boolean expandable = currentPane.isExpandable();
        nextButton.setEnabled( expandable );

        finishButton.setEnabled( !expandable || finishAllowed );
    }


}
