/*
 * Shows a modal pick-list dialog over a data table and hands back what the user chose, as value
 * objects, object IDs or one column's values. The static popup helpers set the return type and
 * selection mode on the OPopupModel, then build the dialog. Its constructor blocks in the modal
 * setVisible call until OK, Cancel, window close or an error disposes it, and popup then returns
 * the values that OK collected. Inside the modal loop a deferred task binds the table to the model
 * and DSet. It then either sizes and shows the popup at once or waits for streaming notifications,
 * which refresh the panel and size the popup once a batch outgrows the screen or the data set
 * finishes. Find and Find Next search visible cells without regard to case, and in click-order
 * multi-selection a listener records the order in which rows were picked.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.OTable;
import com.veldator.transport.ServerComm;
import com.veldator.transport.ValueObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* This is the popup class that pops-up a list table of items to choose from. It uses OPopupModel
* and the VO and returns the ValueObject clicked on or its ObjectID or the columnData.
*/
public class OPopup extends JDialog
implements DSetStreamingListener, DSetErrorListener
{
    /**
     * Shared count checked by the single-value helpers and the multi column-data and multi
     * object-ID helpers: while it is above zero they return null or an empty vector without
     * opening a dialog. closePopup lowers it.
     */
    private static int classCounter = 0;
    /**
     * Results appended by OK, one entry per chosen row in the form set by the return type. It
     * stays empty after Cancel, window close or an error, and popup returns this vector once the
     * modal dialog is gone.
     */
    private Vector popupValues = new Vector();
    private String returnData = "";
    private OPopupModel oPopupModel = null;
    private RPkValue pk = null;

    /**
     * Guards computeSize so the popup is sized only once, whether from the first oversized batch
     * of streamed rows or from the end of loading.
     */
    private boolean bSizeComputed = false;
    /**
     * Set once the popup has been sized and shown, so later streaming events do not size or show
     * it again.
     */
    private boolean bShowCalled = false;

    //SUPPORT FOR STREAMING
    private ServerComm serverComm = null;
    private boolean bStreamingInProcess = false;

    /**
     * Last search text, offered again as the default in the Find prompt.
     */
    private String sFind = null;
    /**
     * Cell of the last match, where -1 means start from the first cell; after a match foundCol
     * holds a view column index.
     */
    private int foundRow = -1;
    private int foundCol = -1;
    /**
     * Set when Find reaches the end without a match, so the next Find Next restarts from the top.
     */
    private boolean bEndOfSearch = false;
    /**
     * Selected view row indices as strings, in the order the user first selected them; it is only
     * created for click-order multi-selection.
     */
    private ArrayList clickOrderList = null;

    public OPopup()
    {
    }

    public OPopup( OPopupModel opm, Frame parentFrame )
    {
        super( parentFrame );
        constructor( opm );
    }

    public OPopup( OPopupModel opm, Dialog parentDialog )
    {
        super( parentDialog );
        constructor( opm );
    }

    /**
     * Shared setup for both parent constructors. It returns only after the modal dialog has been
     * closed, because the final setVisible(true) blocks.
     */
    private void constructor( final OPopupModel popupModel )
    {
        oPopupModel = popupModel;
          bSizeComputed = false;
        // Registers for streaming events so StreamingNotification can refresh and size the popup
        // while rows arrive.
        oPopupModel.setStreamingListener(this);

          setVisible(false);
        Dimension dim = getToolkit().getScreenSize();
          // Parks the dialog above and left of the visible screen so it stays out of sight while
          // its data loads.
          setLocation( -dim.width - 200, -dim.height  - 200 );
          validate();

          // Modal, so setVisible(true) at the end waits until the dialog is disposed, and popup
          // can then read the results.
          setModal( true );
          setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

        initComponents();

        setTitle( oPopupModel.getTitle() );
        pack();

        //SINGLE OR MULTIPLE SELECTION
        if( popupModel.isMultiSelection() )
        {
            dataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            if( popupModel.isClickOrder() )
            {
                clickOrderList = new ArrayList(10);
                // Keeps clickOrderList in step with the selection in three passes once the user
                // finishes adjusting: build a set of the current rows, drop recorded rows that are
                // no longer selected, then append newly selected rows at the end. Example: select
                // row 3, then ctrl-click row 1, giving ["3","1"]; deselecting row 3 leaves ["1"].
                dataTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged( ListSelectionEvent e )
                    {
                        boolean adjusting = e.getValueIsAdjusting();
                        // Ignores the intermediate events fired while the mouse is still dragging
                        // a selection.
                        if( adjusting ) return;

                        int[] list = dataTable.getSelectedRows();
                        Hashtable h = new Hashtable( list.length );
                        int i;
                        for( i=0; i<list.length; i++ )
                        {
                            String val = list[i] + "";
                            h.put( val, "" );
                        }
                        // Walks backwards so that removing an entry does not shift the entries
                        // still to be checked.
                        for( i=clickOrderList.size()-1; i>=0; i-- )
                        {
                            String val = (String) clickOrderList.get( i );
                            if( !h.containsKey( val ) )
                                clickOrderList.remove( i );
                        }
                        for( i=0; i<list.length; i++ )
                        {
                            String val = list[i] + "";
                            if( clickOrderList.indexOf( val ) < 0 )
                                clickOrderList.add( val );
                        }
                    }
                });
            }
            else clickOrderList = null;
            btn_SelectAll.setVisible(true);

        }
        else
        {
            dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            btn_SelectAll.setVisible(false);
        }

        //KEYBOARD ACTION FOR CTRL-F - FIND
        backgroundPanel.registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btn_Find.doClick();
            }
        }, KeyStroke.getKeyStroke("control F"), JComponent.WHEN_IN_FOCUSED_WINDOW);

        //KEYBOARD ACTION FOR F3 - FIND NEXT
        backgroundPanel.registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btn_Find_Next.doClick();
            }
        }, KeyStroke.getKeyStroke("F3"), JComponent.WHEN_IN_FOCUSED_WINDOW);

        final JDialog thePopupDialog = this;
        // Deferred so it runs inside the modal event loop started by setVisible(true) below.
        // Loading the table here lets the dialog open while it is still off screen.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    //SHOW THE DATAVIEW TABLE
                    thePopupDialog.setLocation(-600,-600);
                    thePopupDialog.validate();

                    dataTable.setModel(oPopupModel.getModel());
                    dataTable.setSortable(true);

                    // Marks streaming as running and keeps Select All disabled until
                    // StreamingStopped restores the buttons.
                    setStreamingInProcess(true);
                    btn_StopStreaming.setEnabled(true);
                    btn_SelectAll.setEnabled(false);

                    DSet dSet = oPopupModel.getDSet();
                    // Load errors reported later arrive in errorOccurred, which closes the popup.
                    dSet.addDSetErrorListener(OPopup.this);

                    // An error already present at load shows a message and disposes the dialog,
                    // which ends the modal wait with no values.
                    if( dSet.hasErrors() )
                    {
                        Msg.show( getParent(), Utility.getXTTLabel("DPanel.errorOccurred") + Utility.quoteCharacters(dSet.getErrorMessage()) + "<p></HTML>" );
                        dispose();
                    }
                    else
                    {
                        dPanel.setDSet( dSet );
                        dPanel.refresh();

                        // Non-streamed data is complete at this point, so the popup is sized, its
                        // buttons enabled and it is shown. Streamed data waits for
                        // StreamingNotification to do the same.
                        if( !oPopupModel.isStreamed() )
                        {
                            computeSize();
                            StreamingStopped();
                            setVisible(true);
                            bShowCalled = true;
                        }
                    }

                    //GIVE THE TABLE FOCUS
                    dataTable.requestFocus();
                }
                catch( Throwable t )
                {
                    // Any failure while loading disposes the dialog so the caller's modal wait
                    // does not hang.
                    t.printStackTrace();
                    dispose();
                }
            }

        });

        // Blocks until OK, Cancel, window close or an error disposes the dialog.
        setVisible(true);
    }

    private void computeSize()
    {
        // Sizes the popup through RPopup from the ideal size, but only the first time this is
        // called.
        if( bSizeComputed ) return;
        bSizeComputed = true;

        RPopup.computePopupSize( this, getIdealPopupSize(), dataTable );
    }

    //COMPUTE THE IDEAL SIZE OF THE POPUP FROM THE COLUMN WIDTHS, NUMBER, AND HEIGHT OF THE TABLE
    private Dimension getIdealPopupSize()
    {
        // Width is a fixed 42 plus the width of each visible column plus the button panel's width,
        // and height is the row count times the row height. Example: visible columns of 100 and
        // 150 with an 80-wide button panel give 42+250+80 = 372, and 20 rows of 16 px give 320.
        int height = 0;
        int width = 42;
        OTableColumnModel columnModel = ((OModelTable)dataTable.getModel()).getColumnModel();

        //NUMBER OF COLUMNS
        int columnCount = columnModel.getModelCount();

        //WIDTH OF THE COLUMNS
        for( int i=0; i < columnCount; i++ )
        {
            // Columns are walked by model index so that each hidden column is skipped by its own
            // visible flag.
            OTableColumn otc = (OTableColumn)columnModel.getColumnByModelIndex(i);
            if( otc.isVisible() )
              width += otc.getWidth();
        }
        width += buttonPanel.getWidth();

        int rowHeight = dataTable.getRowHeight();
        int numRows = dataTable.getRowCount();

        height = numRows * rowHeight;

        Dimension dimension = new Dimension(width, height);
        return dimension;
    }

    private static void IncrementCounter()
    {
        classCounter++;
    }

    private static void DecrementCounter()
    {
        classCounter--;
    }

// Return Thru OPopupModel ReturnType /////////////////////////////////////////////////////////////////

    public static Vector popup( OPopupModel o )
    {
        return popup( o, null );
    }

    /**
     * Synchronized, so only one thread at a time builds a popup. The parent picks the constructor,
     * and a parent that is neither a Frame nor a Dialog gives an unowned dialog. The constructor
     * returns only after the modal dialog closes, so popupValues is complete when it is returned.
     */
    public static synchronized Vector popup( OPopupModel o, Object parent )
    {
        OPopup dialog = null;
        if( parent == null || parent instanceof Frame )
            dialog = new OPopup( o, (Frame) parent );
        else if( parent instanceof Dialog )
            dialog = new OPopup( o, (Dialog) parent );
        else dialog = new OPopup( o, (Frame) null );

        return dialog.popupValues;
    }

// Return ValueObject /////////////////////////////////////////////////////////////////////////////

    public static ValueObject popupValueObject( OPopupModel o )
    {
        return popupValueObject(o, null );
    }

    /**
     * Returns the first chosen row's value object, or null on Cancel, on any exception (which is
     * printed), or while classCounter is above zero.
     */
    public static ValueObject popupValueObject( OPopupModel o, Object parent )
    {
        ValueObject result = null;
        if( classCounter > 0 )
            return result;

        try
        {
            // Tells OK to collect whole value objects.
            o.setReturnType(OPopupModel.RETURN_VALUE_OBJECT);
            Vector result_vector = popup( o, parent );

            if( result_vector.size() > 0 )
                result = (ValueObject) result_vector.get(0);

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return result;
    }

// Return ObjectID /////////////////////////////////////////////////////////////////////////////

    public static Serializable popupObjectID( OPopupModel o )
    {
        return popupObjectID( o, null );
    }

    /**
     * Same flow as popupValueObject, except that OK collects each row's object ID.
     */
    public static Serializable popupObjectID( OPopupModel o, Object parent )
    {
        Serializable result = null;
        if( classCounter > 0 )
            return result;

        try
        {
            o.setReturnType( OPopupModel.RETURN_OBJECT_ID );
            Vector result_vector = popup( o, parent );

            if( result_vector.size() > 0 )
                result = (Serializable) result_vector.get(0);

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return result;
    }

// Return ColumnData /////////////////////////////////////////////////////////////////

    public static Object popupColumnData(OPopupModel o)
    {
        return popupColumnData( o, null );
    }

    /**
     * Returns the chosen row's value in the model's return column, which counts from 1.
     */
    public static Object popupColumnData( OPopupModel o, Object parent )
    {
        Object result = null;
        if( classCounter > 0 )
            return result;

        try
        {
            o.setReturnType( OPopupModel.RETURN_COLUMN_DATA );
            Vector result_vector = popup( o, parent );
            if( result_vector.size() > 0 )
                result = result_vector.get( 0 );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return result;
    }

// Return Multi ColumnData /////////////////////////////////////////////////////////////////////////////

    public static Vector popupMultiColumnData(OPopupModel o)
    {
        return popupMultiColumnData( o , null );
    }

    /**
     * Forces multi-selection and returns the return-column value of every chosen row; any
     * exception gives an empty vector.
     */
    public static Vector popupMultiColumnData(OPopupModel o, Object parent)
    {
        if( classCounter > 0 )
            return new Vector(1);

        o.setMultiSelection( true );

        try
        {
            o.setReturnType( OPopupModel.RETURN_COLUMN_DATA );
            // A return column of 0 gives an empty result, so default to the first column
            if (o.getReturnColumn() == 0)
                o.setReturnColumn(1);
            Vector result_vector =  popup( o, parent );
            return result_vector;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return new Vector(1);
        }
    }

// Return Multi ObjectID /////////////////////////////////////////////////////////////////////////////

    public static Vector popupMultiObjectID( OPopupModel o )
    {
        return popupMultiObjectID( o, null );
    }

    /**
     * Multi-selection variant that returns one object ID per chosen row; any exception gives an
     * empty vector.
     */
    public static Vector popupMultiObjectID( OPopupModel o, Object parent )
    {
        if( classCounter  >0 )
            return new Vector(1);

        o.setMultiSelection( true );

        try
        {
            o.setReturnType( OPopupModel.RETURN_OBJECT_ID );
            Vector result_vector = popup( o, parent );
            return result_vector;
        }
        catch( Exception e )
        {
            return new Vector(1);
        }
    }

// Return Multi ValueObject /////////////////////////////////////////////////////////////////////////////

    public static Vector popupMultiValueObject( OPopupModel o )
    {
        return popupMultiValueObject( o,  null );
    }

    /**
     * Multi-selection variant that returns the chosen value objects; any exception gives an empty
     * vector.
     */
    public static Vector popupMultiValueObject( OPopupModel o, Object parent )
    {
        if( classCounter  >0 )
           new Vector(1);

        o.setMultiSelection( true );

        try
        {
            o.setReturnType( OPopupModel.RETURN_VALUE_OBJECT );
            Vector result_vector = popup( o, parent );
            return result_vector;
        }
        catch( Exception e )
        {
            return new Vector(1);
        }
    }

// Return First String Value /////////////////////////////////////////////////////////////////////////

    public static Object popupReturnStringFirstValue( OPopupModel pd )
    {
        return popupReturnStringFirstValue( pd, null );
    }

    public static Object popupReturnStringFirstValue( OPopupModel pd, Object parent )
    {
        // Dispatches on the return type already set in the model to the matching single-value
        // helper. A null model, or any other return type, gives null.
        if( pd == null )
            return null;

        Object o = null;
        int returnType = pd.getReturnType();
        if( returnType == OPopupModel.RETURN_VALUE_OBJECT )
            o = OPopup.popupValueObject(pd, parent);
        else if( returnType == OPopupModel.RETURN_OBJECT_ID )
            o = OPopup.popupObjectID(pd, parent);
        else if( returnType == OPopupModel.RETURN_COLUMN_DATA )
            o = OPopup.popupColumnData(pd, parent);

        return o;
    }

////////////////////////////////////////////////////////////////////////////////
// COMPONENTS
////////////////////////////////////////////////////////////////////////////////
    private DPanel dPanel;
    private JButton btn_Cancel;
    private JButton btn_OK;
    private JButton btn_SelectAll;
    private OTable dataTable;
    private JPanel backgroundPanel;
    private JButton btn_Find;
    private JButton btn_Find_Next;
    private JPanel buttonPanel;
    private JButton btn_StopStreaming;
    private JScrollPane tableScrollPane;

    /**
     * Builds the window: the table scrolls in the centre, the buttons sit in an absolute-layout
     * panel on the east side, and everything goes inside the DPanel.
     */
    private void initComponents()
    {
        dPanel = new DPanel();
        backgroundPanel = new JPanel();
        buttonPanel = new JPanel();
        btn_OK = new JButton();
        btn_Cancel = new JButton();
        btn_Find = new JButton();
        btn_Find_Next = new JButton();
        btn_StopStreaming = new JButton();
        btn_SelectAll = new JButton();
        tableScrollPane = new JScrollPane();
        dataTable = new OTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Utility.getXTTLabel("RPopup.Title"));
        // Closing the window goes through closeDialog, so streaming is stopped before the dialog
        // is disposed.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        backgroundPanel.setLayout(new BorderLayout());

        backgroundPanel.setMinimumSize(new java.awt.Dimension(1, 1));
        backgroundPanel.setPreferredSize(new java.awt.Dimension(1, 1));
        // No layout manager, so each button is placed by the setBounds calls below, 80 by 20 at
        // 30-pixel steps from y 0 to y 150; the preferred size of 80 by 170 fits all six.
        buttonPanel.setLayout(null);

        buttonPanel.setPreferredSize(new java.awt.Dimension(80, 170));
        btn_OK.setText(Utility.getXTTLabel("RPopup.btn_OK"));
        btn_OK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_OKActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_OK);
        btn_OK.setBounds(0, 0, 80, 20);

        btn_Cancel.setText(Utility.getXTTLabel("DPanel.btn_Cancel"));
        btn_Cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_CancelActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_Cancel);
        btn_Cancel.setBounds(0, 30, 80, 20);

        btn_Find.setMnemonic('W');
        btn_Find.setText(Utility.getXTTLabel("DPanel.btn_Find"));
        // Find, Find Next and Select All start disabled. StreamingStopped enables Find and Select
        // All, and Find enables Find Next after its first match.
        btn_Find.setEnabled(false);
        btn_Find.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_FindActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_Find);
        btn_Find.setBounds(0, 60, 80, 20);

        btn_Find_Next.setText(Utility.getXTTLabel("DPanel.btn_FindNext"));
        btn_Find_Next.setMargin(new Insets(2, 0, 2, 0));
        btn_Find_Next.setEnabled(false);
        btn_Find_Next.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_Find_NextActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_Find_Next);
        btn_Find_Next.setBounds(0, 90, 80, 20);

        btn_StopStreaming.setText(Utility.getXTTLabel("DPanel.btn_Stop"));
        btn_StopStreaming.setEnabled(false);
        btn_StopStreaming.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_StopStreamingActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_StopStreaming);
        btn_StopStreaming.setBounds(0, 120, 80, 20);

        btn_SelectAll.setText(Utility.getXTTLabel("DPanel.btn_SelectAll"));
        btn_SelectAll.setMargin(new Insets(2, 0, 2, 0));
        btn_SelectAll.setEnabled(false);
        btn_SelectAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btn_SelectAllActionPerformed(evt);
            }
        });

        buttonPanel.add(btn_SelectAll);
        btn_SelectAll.setBounds(0, 150, 80, 20);

        backgroundPanel.add(buttonPanel, "East");

        dataTable.setAppendBottomNewRow(false);
        // Escape cancels and Space confirms when the key is released, both going through the
        // buttons with doClick.
        dataTable.addKeyListener(new KeyAdapter()
        {
            public void keyReleased( KeyEvent evt)
            {
                dataTableKeyReleased(evt);
            }
        });

        // A double-click on a row confirms, just like OK.
        dataTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked( MouseEvent evt )
            {
                dataTableMouseClicked( evt );
            }
        });

        tableScrollPane.setViewportView(dataTable);

        backgroundPanel.add(tableScrollPane, "Center");

        dPanel.add(backgroundPanel, "Center");

        getContentPane().add(dPanel, "Center");

    }

    private void dataTableMouseClicked(MouseEvent evt)
    {
        if( evt.getClickCount() == 2 )
            btn_OK.doClick();
    }

    private void dataTableKeyReleased( KeyEvent evt)
    {
        if( evt.getKeyCode() == KeyEvent.VK_ESCAPE )
        {
            btn_Cancel.doClick();
        }
        else if( evt.getKeyCode() == KeyEvent.VK_SPACE )
        {
            btn_OK.doClick();
        }
    }

    private void btn_SelectAllActionPerformed(ActionEvent evt)
    {
        // Reachable only in multi-selection mode, where StreamingStopped shows and enables the
        // button.
        dataTable.selectAll();
    }

    private void btn_Find_NextActionPerformed(ActionEvent evt)
    {
        // Continues from the currently selected cell, so moving the selection moves the search
        // start. After a search has run off the end, it resets to -1 and wraps to the top.
        if( bEndOfSearch )
        {
            foundRow = -1;
            foundCol = -1;
            bEndOfSearch = false;
        }
        else
        {
            foundRow = dataTable.getSelectedRow();
            foundCol = dataTable.getSelectedColumn();
        }
        Find();
    }

    private void btn_FindActionPerformed(ActionEvent evt)
    {
        // Prompts with the last text as the default. Cancel returns null and leaves everything
        // unchanged, and an empty entry is stored but not searched. A non-empty entry restarts the
        // search from the first cell.
        if( sFind == null ) sFind = "";
        String result = (String) JOptionPane.showInputDialog(this, Utility.getXTTLabel("RPopup.SearchPrompt"), Utility.getXTTLabel("RPopup.SearchTitle"), JOptionPane.QUESTION_MESSAGE, null, null, sFind );
        if( result == null ) return;

        sFind = result;
        if( sFind != null )
        {
            if( sFind.length() > 0 )
            {
                foundRow = -1;
                foundCol = -1;
                bEndOfSearch = false;
                Find();
            }
        }
        else sFind = "";
    }

    private void Find()
    {
        // Scans visible columns in model order, row by row, for a case-insensitive substring and
        // selects the first matching cell in view coordinates. When foundCol is below zero the
        // scan starts at column 0 of foundRow (or of row 0). Otherwise it starts at column 0 of
        // the row after foundRow, so a match at row 4 makes Find Next begin at row 5.
        boolean found = false;
        String localFind = sFind.toUpperCase();
        OTableModel columnModel = (OTableModel) dataTable.getModel();
        int rowCount = columnModel.getRowCount();
        int colCount = columnModel.getColumnCount();

        if( foundRow < 0 )      foundRow = 0;
        if( foundCol < 0 )      foundCol = 0;
        else
        {
            foundCol = 0;
            foundRow++;
        }

        for( int row = foundRow; row < rowCount; row++ )
        {
            for( int col = foundCol; col < colCount; col++ )
            {
                // Visibility comes from the popup column models, which are indexed the same way as
                // the table model's columns.
                OPopupColumnModel opcd = (OPopupColumnModel) oPopupModel.getPopupColumnModels().get(col);
                boolean bVisible = opcd.isVisible();
                if( bVisible )
                {
                    int viewCol = dataTable.convertColumnIndexToView(col);
                    String data = columnModel.getValueAt(row, col).toString();
                    if( data.toUpperCase().indexOf(localFind) >= 0 )
                    {
                        found = true;
                        foundRow = row;
                        foundCol = viewCol;
                        break;
                    }
                }
            }
            if( found ) break;
        }
        // A miss leaves the selection unchanged and sets bEndOfSearch, so the next Find Next wraps
        // to the top.
        if( found )
        {
            btn_Find_Next.setEnabled(true);
            dataTable.changeSelection( foundRow, foundCol, false, false );
        }
        else bEndOfSearch = true;
    }

    private void btn_StopStreamingActionPerformed(ActionEvent evt)
    {
        stopStreaming();
    }

    private void btn_CancelActionPerformed(ActionEvent evt)
    {
        // Cancel leaves popupValues empty, so callers get null or an empty vector.
        stopStreaming();
        returnData = "";
        closePopup();
    }

    private void btn_OKActionPerformed(ActionEvent evt)
    {
        // Stops streaming first, then turns the chosen rows into return values and closes the
        // popup.
        stopStreaming();

        int[] rows;
        // Click-order mode uses the recorded order, converting each view row to DSet coordinates;
        // otherwise the table's selection in DSet coordinates is used. An entry whose conversion
        // throws keeps the array default of 0.
        if( oPopupModel.isMultiSelection() && oPopupModel.isClickOrder() && clickOrderList != null )
        {
            rows = new int[clickOrderList.size()];
            for( int i=0; i<clickOrderList.size(); i++ )
            {
                try
                {
                    int val = Integer.parseInt( (String) clickOrderList.get(i) );
                    rows[i] = dataTable.convertViewToDSet( val );
                }
                catch( Exception ex )
                {
                    ex.printStackTrace();
                }
            }
        }
        else rows = dataTable.getSelectedRowsDSetCoordinates();
        // With nothing selected, the first row is returned, so OK yields at least one value.
        if( rows.length == 0 ) rows = new int[] { 0 };
        dataTable.getSelectedColumn();
        OSet oSet = dPanel.getDSet().getOSet( "POPUP" );
        Object returnItem = null;
        int returnType = oPopupModel.getReturnType();
        // The return column counts from 1 in the model, so a value of 3 means index 2 of the value
        // list.
        int returnColumn = oPopupModel.getReturnColumn() - 1;

        for( int i=0; i<rows.length; i++ )
        {
            // The OSet is read with 1-based positions, so DSet row 0 maps to object 1.
            int row = rows[i]+1;
            ValueObject vo = (ValueObject) oSet.getObject(row);
            if( returnType == OPopupModel.RETURN_VALUE_OBJECT )
                returnItem = vo;
            else if( returnType == OPopupModel.RETURN_OBJECT_ID )
                returnItem = vo.getObjectID();
            else if( returnType == OPopupModel.RETURN_COLUMN_DATA )
                returnItem = vo.getValues().get(returnColumn);

            popupValues.add(returnItem);
        }
        closePopup();
    }

    private void closeDialog( WindowEvent evt )
    {
        stopStreaming();
        closePopup();
    }

    public void closePopup()
    {
        // Lowers the shared counter, then hides and disposes the dialog, which releases the modal
        // setVisible call in the constructor.
        DecrementCounter();
        setVisible(false);
        dispose();
    }

////////////////////////////////////////////////////////////////////////////////

    public void StreamingNotification( DSetStreamingEvent e )
    {
        // Each event records the streaming source for stopStreaming and passes the event's DSet to
        // the panel, since the data set reference can change while streaming.
        int eventType = e.getEventType();
        ArrayList parameters = e.getParameters();

        //GET A HANDLE TO THE SERVERCOMM OBJECT
        serverComm = (ServerComm) e.getStreamedDataProvider();

        //MAKE SURE TO TELL THE DPANEL ABOUT THE NEW DSET POINTER
        dPanel.setDSet( e.getDSet() );

        if( eventType == DSetStreamingEvent.OBJECTS_ADDED )
        {
            // Parameter 1 holds the number of objects added in this batch.
            int count = ((Integer) parameters.get(1)).intValue();

            //MAKE SURE TO TELL THE DPANEL ABOUT THE NEW DSET POINTER
            dPanel.setDSet( e.getDSet() );

                  // If this batch alone is taller than the screen height minus 80 pixels, the
                  // popup is sized now instead of at the end. Example: 16-pixel rows and a batch
                  // of 70 give 1120, which exceeds 1000 on a 1080-high screen.
                  int rowHeight = dataTable.getRowHeight();
                  int height = rowHeight * count;

            //COMPUTE THE SIZE OF THE POPUP WHEN THE NUMBER OF ROWS IS TALLER THAN THESE COORDINATES
                  Dimension dim = getToolkit().getScreenSize();
                  int max_height = dim.height - 80;
                  if( !bShowCalled && height > max_height )
                  {
                      computeSize();
                      bSizeComputed= true;
                      bShowCalled = true;
                  }

              //REFRESH THE DPANEL
            dPanel.refresh();
        }
        else if( eventType == DSetStreamingEvent.OBJECTRECORDSET_ADDED )
        {
        }
        else if( eventType == DSetStreamingEvent.STREAMING_CANCELLED )
        {
            stopStreaming();
            dPanel.refresh();
        }
        else if( eventType == DSetStreamingEvent.DATASET_FINISHED )
        {
            // Restores the buttons, then sizes and shows the popup if loading ended without errors
            // and no earlier batch has already done so.
            StreamingStopped();

            if( !dPanel.getDSet().hasErrors() )
            {
                if( !bShowCalled )
                {
                    computeSize();
                    setVisible(true);
                    bShowCalled = true;
                }
            }
        }
    }

    private boolean isStreamingInProcess()
    {
        return bStreamingInProcess;
    }

    private synchronized void setStreamingInProcess( boolean bStreamingInProcess )
    {
        this.bStreamingInProcess = bStreamingInProcess;
    }

    /**
     * Terminates the streaming source if one was recorded; a failure is stored as an error on the
     * DSet rather than thrown. With no source, as for non-streamed data, nothing changes.
     */
    private void stopStreaming()
    {
        //STOP STREAMING
        if( serverComm != null )
        {
            try
            {
                serverComm.terminate();
            }
            catch( Exception ex )
            {
                dPanel.getDSet().setError( new ErrorMessage( "SERVERCOMM", ex.getMessage(), ex ) );
            }
            StreamingStopped();
        }
    }

    private void StreamingStopped()
    {
        // Puts the buttons in their idle state: Stop is disabled, Find is enabled, and Select All
        // is shown and enabled for multi-selection.
        setStreamingInProcess(false);
        btn_StopStreaming.setEnabled(false);
        btn_Find.setEnabled(true);

        if( oPopupModel.isMultiSelection() )
        {
            btn_SelectAll.setVisible(true);
            btn_SelectAll.setEnabled(true);
        }
    }

    public void errorOccurred( DSetErrorEvent e )
    {
        // Disposes first, which ends the caller's modal wait with no values, then shows the quoted
        // error message over the parent.
        String errorMessage = Utility.quoteCharacters(e.getError().getErrorMessage());
        dispose();
        Msg.show( getParent(), Utility.getXTTLabel("DPanel.errorOccurred") + errorMessage + "<p></HTML>" );
    }

}
