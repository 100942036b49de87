package com.veldator.mvc;

import com.veldator.mvc.view.RTable;
import com.veldator.transport.ServerComm;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is a standard modal popup form that can be used in various places to allow the user to 
 * select one or more rows of data.
 * The data may come from a hard-coded (static) list, from a stored procedure (see the
 * RPopup.SPSQL(...) methods), or from a DSet that is streamed in from the server.
 * The caller may choose to get back only a column value, a collection
 * of column values representing the selected row, or the primary key of the RSet so that the caller can
 * load the record.
 */
public class RPopup extends JDialog implements DSetStreamingListener, DSetErrorListener {

	/**
	 * Counts open popups so that only one can be open at a time. popup() raises it and
	 * closePopup() lowers it; while it is above 0, every static entry point returns an empty
	 * result without showing anything.
	 */
	private static int classCounter = 0;
	private Vector popupValues = new Vector();
	private String returnData = "";
	private RPopupModel rPopupModel = null;
	private RPkValue pk = null;
	private boolean bSizeComputed = false;
	private boolean bShowCalled = false;
	private ServerComm serverComm = null;
	private boolean bStreamingInProcess = false;
	//VARIABLES USED FOR FINDING SOMETHING IN THE LIST
	private String sFind = null;
	private int foundRow = -1;
	private int foundCol = -1;
	private boolean bEndOfSearch = false; //WHETHER THE END OF THE SEARCH IS REACHED OR NOT
	private ArrayList clickOrderList = null; //CONTAINS ROWS IN ORDER OF SELECTION

	/**
	 * The dialog is modal, so setVisible(true) in popup() blocks until closePopup() runs and the
	 * selected values have been collected.
	 */
	public RPopup(RPopupModel model, Frame parent) {
		super(parent, true);
		constructor(model);
	}

	public RPopup(RPopupModel model, Dialog parent) {
		super(parent, true);
		constructor(model);
	}

	/**
	 * Shared setup for both constructors. The model gets this dialog as its streaming listener
	 * before any data is requested, so that no streaming event is missed.
	 */
	private void constructor(RPopupModel popup_model) {
		rPopupModel = popup_model;
		bSizeComputed = false;
		rPopupModel.setDSetStreamingListener(this);
		this.setVisible(false); //IMMEDIATELY  HIDE IT
		Dimension autoFrameSize = getToolkit().getScreenSize(); 
		// Moves the still hidden dialog well off screen, so that pack() and the deferred data load
		// below cannot flash an unsized window on screen.
		this.setLocation((-autoFrameSize.width)-200, (-autoFrameSize.height)-200);
		this.validate(); //INITIALIZE ALL COMPONENTS
		initComponents(); //CALL THE NETBEANS-GENERATED CODE
		setTitle(rPopupModel.getTitle());
		pack();
		if (popup_model.isMultiSelection()) {
			popupGrid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			if (popup_model.isClickOrder()) {
				clickOrderList = new ArrayList(10);
				// In click order mode this list follows the order in which rows were selected,
				// because the table's own selected rows come back in index order. Rows are stored
				// as decimal strings, for example row 7 is kept as "7".
				popupGrid.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						boolean adjusting = e.getValueIsAdjusting();
						// Only the final event of a drag or shift-click is handled; the
						// intermediate events would reorder the list for nothing.
						if (!adjusting) {
							int[] list = popupGrid.getSelectedRowsDSetCoordinates();
							Hashtable h = new Hashtable(list.length);
							for (int i = 0; i < list.length; i++) {
								String val = list[i] + "";
								h.put(val, "");
							}
							//NOW REMOVE ANY ENTRIES IN THE CLICK ORDER LIST THAT WERE DESELECTED
							for (int i = clickOrderList.size() - 1; i >= 0; i--) {
								String val = (String) clickOrderList.get(i);
								if (!h.containsKey(val)) {
									clickOrderList.remove(i);
								}
							}
							//NOW FIND NEW ITEMS THAT WERE ADDED
							for (int i = 0; i < list.length; i++) {
								String val = list[i] + "";
								if (clickOrderList.indexOf(val) < 0) {
									clickOrderList.add(val);
								}
							}
						}
					}
				});
			} else {
				clickOrderList = null;
			}
			btn_SelectAll.setVisible(true);
		} else {
			popupGrid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			btn_SelectAll.setVisible(false);
		}
		//CTRL+F OPENS THE FIND DIALOG, F3 FINDS THE NEXT MATCH
		KeyStroke f = KeyStroke.getKeyStroke("control F");
		panelBackground.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_Find.doClick();
			}
		}, f, JComponent.WHEN_IN_FOCUSED_WINDOW);

		f = KeyStroke.getKeyStroke("F3");
		panelBackground.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_Find_Next.doClick();
			}
		}, f, JComponent.WHEN_IN_FOCUSED_WINDOW);

		//NOW CHECK TO SEE IF DATA NEEDS TO BE RETRIEVED AUTOMATICALLY
		final JDialog thePopupDialog = this;
		// Data loading is deferred to the event queue so it runs after construction, while popup()
		// already sits in the modal setVisible(true) call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				thePopupDialog.setLocation(-600, -600);
				thePopupDialog.validate();
				//UPDATE THE TABLE NAME IF SPSQL USED
				if (rPopupModel.getSpSQLName().length() > 0) {
					rPopupModel.setTableName(rPopupModel.getSpSQLName());
				}
				popupGrid.setRTableColumns(rPopupModel.getTableColumns());
				popupGrid.getDTableModel().setSortable(true);
				// Static and stored procedure data is complete at once, so the size is computed
				// right away and the buttons are switched to their after-streaming state.
				if (rPopupModel.isStatic()) { //USE A HARD-CODED RSET
					dPanel.setDSet(rPopupModel.createStaticDSet());
					computeSize();
					StreamingStopped();
				} else if (rPopupModel.getSpSQLName().length() > 0) {
					dPanel.setDSet(rPopupModel.createSpSQLDSet());
					computeSize();
					StreamingStopped();
				} else { //SIMPLE SQL DATA SOURCE
					//ENABLE THE STOP BUTTON
					setStreamingInProcess(true);
					btn_StopStreaming.setEnabled(true);
					//DISABLE THE SELECT ALL BUTTON UNTIL THE STREAMING IS DONE
					btn_SelectAll.setEnabled(false);
					// Registered before getDSet(), so that an error raised while the data is
					// fetched reaches errorOccurred and closes the popup.
					rPopupModel.addDSetErrorListener(RPopup.this);
					DSet dSet = rPopupModel.getDSet();
					if (!dSet.hasErrors()) {
						dPanel.setDSet(dSet);
						dPanel.refresh();
						// A non-streamed result, empty or not, is complete and shown at once.
						// Streamed data is shown from StreamingNotification once enough rows
						// have arrived or the stream ends.
						if (!rPopupModel.isStreamed() && !bShowCalled) {
							computeSize();
							StreamingStopped();
							setVisible(true);
							bShowCalled = true;
						}
					}
				}
				popupGrid.requestFocus();
			}
		});
	}

	/*This method will autofit the popup to the number of rows*/
	private void computeSize() {
		if (bSizeComputed) {
			return;
		}
		bSizeComputed = true;
		computePopupSize(this, getIdealPopupSize(), popupGrid);
	}

	/**
	 * Width is a fixed 42 plus every column width plus the button panel, and height is rows times
	 * row height. For example, columns of 100 and 150, an 80 wide button panel, and 10 rows of 16
	 * give 372 by 160.
	 */
	private Dimension getIdealPopupSize() {
		int height = 0;
		int width = 42; //MAKE ROOM FOR THE LEFT EDGE AND SCROLLBAR
		//FIRST COMPUTE WIDTH BECAUSE THAT CAN JUMP UP AND DOWN DEPENDING UPON THE DATA
		RTableColumns rTableColumns = popupGrid.getRTableColumns();
		int columnCount = rTableColumns.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			RTableColumn rColumn = rTableColumns.getColumn(i);
			int columnSize = rColumn.getWidth();
			width += columnSize;
		}
		width += buttonPanel.getWidth();
		int rowHeight = popupGrid.getRowHeight();
		int numRows = popupGrid.getRowCount();
		height = numRows * rowHeight;
		Dimension dimension = new Dimension(width, height);
		return dimension;
	}

	private static void IncrementCounter() {
		classCounter++;
	}

	private static void DecrementCounter() {
		classCounter--;
	}

	/**
	 * Uses no owner window.
	 */
	public static Vector popup(RPopupModel popup_model) {
		return popup(popup_model, null);
	}

	/**
	 * @param parent may be a null reference, a Frame or a Dialog; any other object gives a popup without owner.
	 */
	public static synchronized Vector popup(RPopupModel popup_model, Object parent) {
		if (classCounter > 0) {
			return new Vector();
		}
		IncrementCounter();
		RPopup dialog = null;
		if (parent == null || parent instanceof Frame) {
			// A null parent takes this branch; the cast of null to Frame selects the Frame
			// constructor.
			dialog = new RPopup(popup_model, (Frame) parent);
		} else if (parent instanceof Dialog) {
			dialog = new RPopup(popup_model, (Dialog) parent);
		} else {
			dialog = new RPopup(popup_model, (Frame) null);
		}
		dialog.setVisible(true);
		// The returned Vector holds one entry per chosen row. The entry type depends on the
		// model's return value: String, RPkValue, or a Vector of Strings.
		return dialog.getPopupValues();
	}

	public static Vector SPSQL(RPopupModel popup_model) {
		return SPSQL(popup_model, null);
	}
	public static Vector SPSQL(RPopupModel popup_model, Object parent) {
		return popup(popup_model, parent);
	}
	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then the value of that cell will be returned as a String to the caller.
	 * If nothing is selected, an empty String will be returned.
	 */
	public static String popupColumnValue(RPopupModel popup_model) {
		return popupColumnValue(popup_model, null);
	}

	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then the value of that cell will be returned as a String to the caller.
	 * If nothing is selected, an empty String will be returned.
	 */
	public static String popupColumnValue(RPopupModel popup_model, Object parent) {
		String result = "";
		if (classCounter > 0) {
			return result;
		}
		try {
			if (popup_model != null) {
				// This overrides any return type already set on the model, which the caller
				// therefore cannot keep.
				popup_model.setReturnValue(RPopupModel.ReturnTableColumn);
				int col = popup_model.getReturnColumn();
				//THE ROW ID (COLUMN 0) IS NOT RETURNED
				if (col == 0) {
					popup_model.setReturnColumn(1);
				}
				Vector result_vector = popup(popup_model, parent);
				if (result_vector.size() > 0) {
					result = (String) result_vector.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then the primary key  of that record will be returned to the caller.
	 * If nothing is selected, a null pk value will be returned for the caller to consider.
	 */
	public static RPkValue popupPrimaryKey(RPopupModel popup_model) {
		return popupPrimaryKey(popup_model, null);
	}

	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then the primary key  of that record will be returned to the caller.
	 * If nothing is selected, a null pk value will be returned for the caller to consider.
	 */
	public static RPkValue popupPrimaryKey(RPopupModel popup_model, Object parent) {
		// When nothing is chosen, the counter blocks the call, or an exception occurs, the result
		// is an RPkValue built from null rather than a null reference.
		RPkValue result = new RPkValue(null);
		if (classCounter > 0) {
			return result;
		}
		try {
			if (popup_model != null) {
				popup_model.setReturnValue(RPopupModel.ReturnPrimaryKey);
				Vector result_vector = popup(popup_model, parent);
				if (result_vector.size() > 0) {
					result = (RPkValue) result_vector.get(0);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then a Vector of row values will be returned to the caller.
	 */
	public static Vector popupRowData(RPopupModel popup_model) {
		return popupRowData(popup_model, null);
	}

	/**
	 * This method will pop up a JDialog showing a grid of column values.  If a cell is selected by
	 * the user, then a Vector of row values will be returned to the caller.
	 */
	public static Vector popupRowData(RPopupModel popup_model, Object parent) {
		Vector result = new Vector();
		if (classCounter > 0) {
			return result;
		}
		try {
			if (popup_model != null) {
				popup_model.setReturnValue(RPopupModel.ReturnRowData);
				Vector result_vector = popup(popup_model, parent);
				if (result_vector.size() > 0) {
					result = (Vector) result_vector.get(0);
				}

			}
		} catch (Exception e) {
		}
		return result;
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		dPanel = new DPanel();
		panelBackground = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		popupGrid = new com.veldator.mvc.view.RTable();
		buttonPanel = new javax.swing.JPanel();
		btn_OK = new javax.swing.JButton();
		btn_Cancel = new javax.swing.JButton();
		btn_Find = new javax.swing.JButton();
		btn_Find_Next = new javax.swing.JButton();
		btn_StopStreaming = new javax.swing.JButton();
		btn_SelectAll = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Utility.getXTTLabel("RPopup.Title"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		panelBackground.setLayout(new java.awt.BorderLayout());

		panelBackground.setMinimumSize(new java.awt.Dimension(1, 1));
		panelBackground.setPreferredSize(new java.awt.Dimension(1, 1));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(1, 1));
		popupGrid.setAppendBottomNewRow(false);
		popupGrid.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				popupGridKeyReleased(evt);
			}
		});

		popupGrid.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				popupGridMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(popupGrid);

		panelBackground.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		buttonPanel.setLayout(null);

		buttonPanel.setPreferredSize(new java.awt.Dimension(80, 170));
		btn_OK.setText(Utility.getXTTLabel("RPopup.btn_OK"));
		btn_OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_OKActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_OK);
		btn_OK.setBounds(0, 0, 80, 20);

		btn_Cancel.setText(Utility.getXTTLabel("DPanel.btn_Cancel"));
		btn_Cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_CancelActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_Cancel);
		btn_Cancel.setBounds(0, 30, 80, 20);

		btn_Find.setMnemonic(KeyEvent.VK_W);
		btn_Find.setText(Utility.getXTTLabel("DPanel.btn_Find"));
		btn_Find.setEnabled(false);
		btn_Find.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_FindActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_Find);
		btn_Find.setBounds(0, 60, 80, 20);

		btn_Find_Next.setText(Utility.getXTTLabel("DPanel.btn_FindNext"));
		btn_Find_Next.setMargin(new java.awt.Insets(2, 0, 2, 0));
		btn_Find_Next.setEnabled(false);
		btn_Find_Next.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_Find_NextActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_Find_Next);
		btn_Find_Next.setBounds(0, 90, 80, 20);

		btn_StopStreaming.setText(Utility.getXTTLabel("DPanel.btn_Stop"));
		btn_StopStreaming.setEnabled(false);
		btn_StopStreaming.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_StopStreamingActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_StopStreaming);
		btn_StopStreaming.setBounds(0, 120, 80, 20);

		btn_SelectAll.setText(Utility.getXTTLabel("DPanel.btn_SelectAll"));
		btn_SelectAll.setMargin(new java.awt.Insets(2, 0, 2, 0));
		btn_SelectAll.setEnabled(false);
		btn_SelectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_SelectAllActionPerformed(evt);
			}
		});

		buttonPanel.add(btn_SelectAll);
		btn_SelectAll.setBounds(0, 150, 80, 20);

		panelBackground.add(buttonPanel, java.awt.BorderLayout.EAST);

		dPanel.add(panelBackground, java.awt.BorderLayout.CENTER);

		getContentPane().add(dPanel, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	private void btn_SelectAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_SelectAllActionPerformed
		popupGrid.selectAll();
	}//GEN-LAST:event_btn_SelectAllActionPerformed

	private void btn_Find_NextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_Find_NextActionPerformed
		// Once a search has run off the end, the next F3 starts again from the top. Otherwise it
		// continues after the current selection.
		if (bEndOfSearch) { //SEARCH STARTING OVER AGAIN
			foundRow = -1;
			foundCol = -1;
			bEndOfSearch = false;
		} else { //SEARCH STARTING FROM THE CURRENT SELECTION
			foundRow = popupGrid.getSelectedRow();
			foundCol = popupGrid.getSelectedColumn();
		}
		Find();
	}//GEN-LAST:event_btn_Find_NextActionPerformed

	private void btn_FindActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_FindActionPerformed
		//SHOW THE FIND DIALOG
		if (sFind == null) {
			sFind = "";
		}
		String result = (String) javax.swing.JOptionPane.showInputDialog(this,
				Utility.getXTTLabel("RPopup.SearchPrompt"),
				Utility.getXTTLabel("RPopup.SearchTitle"), JOptionPane.QUESTION_MESSAGE, null, null, sFind);
		if (result == null) { //CANCELLED
			return;
		}
		sFind = result;
		if (sFind != null) {
			if (sFind.length() > 0) {
				foundRow = -1;
				foundCol = -1;
				bEndOfSearch = false;
				Find();
			}
		} else {
			sFind = "";
		}
	}//GEN-LAST:event_btn_FindActionPerformed

	/**
	 * Finds a match without regard to case, scanning row by row and column by column in model
	 * order. Every cell value is cast to String.
	 */
	private void Find() {
		String localFind = sFind.toUpperCase();
		boolean found = false;
		int rowCount = popupGrid.getModel().getRowCount();
		int colCount = popupGrid.getModel().getColumnCount();
		popupGrid.getRTableColumns();
		//START AT TOP LEFT IF NOTHING WAS FOUND YET
		if (foundRow < 0) {
			foundRow = 0;
		}
		// After a previous hit the scan moves to column 0 of the next row, so a second match in
		// the same row is skipped.
		if (foundCol < 0) {
			foundCol = 0;
		} else { //CONTINUE IN THE NEXT ROW
			foundCol = 0;
			foundRow = foundRow + 1;
		}
		top:
		for (int row = foundRow; row < rowCount; row++) {
			for (int col = foundCol; col < colCount; col++) {
				// The table is searched in model columns, but the hit is stored as a view column
				// because changeSelection takes view coordinates.
				int viewCol = popupGrid.convertColumnIndexToView(col);
				String data = (String) popupGrid.getModel().getValueAt(row, col);
				if (data.toUpperCase().indexOf(localFind) >= 0) {
					found = true;
					foundRow = row;
					foundCol = viewCol;
					break top;
				}
			}
		}
		if (found) {
			btn_Find_Next.setEnabled(true);
			popupGrid.changeSelection(foundRow, foundCol, false, false);
		} else { //END OF SEARCH
			// With no further match the selection stays where it was, and the next F3 starts from
			// the top.
			bEndOfSearch = true;
		}
	}

	private void btn_StopStreamingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_StopStreamingActionPerformed
		stopStreaming();
	}//GEN-LAST:event_btn_StopStreamingActionPerformed

	private void popupGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_popupGridKeyReleased
		// Keys are handled on release so that the press which opened the dialog does not also
		// trigger Escape or Space here.
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			btn_Cancel.doClick();
		} else if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
			btn_OK.doClick();
		}
	}//GEN-LAST:event_popupGridKeyReleased

	private void btn_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_CancelActionPerformed
		stopStreaming();
		returnData = "";
		closePopup();
	}//GEN-LAST:event_btn_CancelActionPerformed

	private void popupGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_popupGridMouseClicked
		if (evt.getClickCount() == 2) {
			btn_OK.doClick();
		}
	}//GEN-LAST:event_popupGridMouseClicked

	private void btn_OKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_OKActionPerformed
		// Streaming is stopped first so that rows do not change while they are being read.
		stopStreaming();
		int[] rows;
		//IN CLICK ORDER MODE THE ROWS ARE KEPT IN A SEPARATE LIST
		if (rPopupModel.isMultiSelection() && rPopupModel.isClickOrder() && clickOrderList != null) {
			rows = new int[clickOrderList.size()];
			for (int i = 0; i < clickOrderList.size(); i++) {
				try {
					String row_string = (String) clickOrderList.get(i);
					// Entries were stored as DSet coordinates from getSelectedRowsDSetCoordinates;
					// they go back to view rows, which the steps below convert.
					rows[i] = popupGrid.convertDSetToView(Integer.parseInt(row_string));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			rows = popupGrid.getSelectedRows();
		}
		//IF NOTHING IS SELECTED IN A LIST, THEN DEFAULT TO THE FIRST ROW.
		if (rows.length == 0 && popupGrid.getModel().getRowCount() > 0) {
			rows = new int[1];
			rows[0] = 0;
		}
		int col = popupGrid.getSelectedColumn();
		for (int j = 0; j < rows.length; j++) {
			int row = rows[j];
			//TEST TO SEE IF RETURNING PRIMARY KEY, ROW DATA OR ACTUAL CELL VALUE
			if (rPopupModel.getReturnValue() == RPopupModel.ReturnPrimaryKey) {
				String TableName = rPopupModel.getTableName();
				//TO ACCOUNT FOR COLUMN SORTING IN JTABLEDSTABLEMODEL, NEED TO FIND DSET ROW
				//FOR THE VIEW ROW
				row = popupGrid.convertViewToDSet(row);
				pk = Utility.getDSet(popupGrid).getRSet(TableName).getKey(row);
				getPopupValues().add(pk);
			} else if (rPopupModel.getReturnValue() == RPopupModel.ReturnRowData) {
				Vector rowData = new Vector();
				RModelTable m = popupGrid.getRModelTable();
				int columnCount = m.getColumnModel().getModelCount();
				//TO ACCOUNT FOR COLUMN SORTING IN JTABLEDSTABLEMODEL, NEED TO CHANGE VIEW ROW TO MODEL ROW
				row = popupGrid.rowIndexToModel(row);
				//FOR ALL COLUMNS
				for (int i = 0; i < columnCount; i++) {
					String data = (String) m.getValueAt(row, i,false,false,false);
					rowData.add(data);
				}
				if (rowData.size() > 0) {
					getPopupValues().add(rowData);
				}
			} else if (rPopupModel.getReturnValue() == RPopupModel.ReturnTableColumn) {
				//NOW RETURN JUST THE VALUE  SELECTED
				String value = "";
				try {
					// The selected column is ignored here; the model's return column is always
					// used.
					col = rPopupModel.getReturnColumn() - 1;
					//TO ACCOUNT FOR COLUMN SORTING IN JTABLEDSTABLEMODEL, NEED TO CHANGE VIEW ROW TO MODEL ROW
					row = popupGrid.rowIndexToModel(row);
					value = (String) popupGrid.getModel().getValueAt(row, col);
				} catch (Exception e) {
				}
				// Keeps only the value of the last row in multi-selection mode.
				returnData = value;
				getPopupValues().add(value);
			}
		}
		closePopup();
	}//GEN-LAST:event_btn_OKActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		stopStreaming();
		closePopup();
	}//GEN-LAST:event_closeDialog

	/**
	 * Called from OK, Cancel, the window close button, and errors. Each call lowers the open popup
	 * counter.
	 */
	public void closePopup() {
		this.setVisible(false);
		dispose();
		DecrementCounter();
	}

	private RTable getRTable() {
		return popupGrid;
	}

	/**
	 * This method will catch when the DSet data for the popup items are being streamed in
	 * from the server and will display them in the popup if necessary.
	 */
	public void StreamingNotification(DSetStreamingEvent e) {
		int eventType = e.getEventType();
		ArrayList parameters = e.getParameters();
		// The provider is saved so that Stop, Cancel and OK can terminate the transfer. Before the
		// first event there is nothing to stop.
		serverComm = (ServerComm) e.getStreamedDataProvider();
		//EVERY TIME AN EVENT ARRIVES, REPOPULATE THE ENTIRE TABLE
		dPanel.setDSet(e.getDSet());
		// Event 1 reports progress, with the running row count in parameter 1. For example, 60
		// rows of 16 pixels is 960, which is above 688 on a 768 high screen, so the size is fixed
		// early.
		if (eventType == DSetStreamingEvent.RECORDS_ADDED) {
			//THE SECOND PARAMETER HOLDS THE CURRENT ROW COUNT
			int count = (Integer) parameters.get(1);
			dPanel.setDSet(e.getDSet());
			int rowHeight = popupGrid.getRowHeight();
			int height = rowHeight * count;
			Dimension dim = getToolkit().getScreenSize();
			//COME UP WITH NEW NUMBER MAKING ROOM FOR TITLE BAR AND BUTTON X FOR EXIT
			int max_height = dim.height - 80;
			// The dialog is sized here but not shown. Either it is shown when event 4 arrives, or
			// it is already on screen because the constructor showed it.
			if (!bShowCalled && height > max_height) {
				//COMPUTE THE SIZE NOW BECAUSE THERE IS ENOUGH DATA THAT WOULD GROW
				//THE HEIGHT BEYOND THE BOUNDS OF THE SCREEN SIZE
				computeSize();
				bSizeComputed = true;
				bShowCalled = true;
			}
			dPanel.refresh();
		} else if (eventType == DSetStreamingEvent.TABLE_ADDED) {
			//ROW DATA NEEDS NO EXTRA HANDLING
		} else if (eventType == DSetStreamingEvent.STREAMING_CANCELLED) {
			//THE STREAMING WAS CANCELLED
			stopStreaming();
			dPanel.refresh();
		} else if (eventType == DSetStreamingEvent.DATASET_FINISHED) {
			StreamingStopped();
			//ONLY SHOW THE DIALOG AT THIS POINT IF IT ISN'T ALREADY SHOWN AND THERE IS NO ERROR
			if (!bShowCalled && e.getDSet().getError() == null) {
				computeSize();
				this.setVisible(true);
				bShowCalled = true;
			} else if (e.getDSet().hasErrors()) {
				closePopup();
			}
		}
	}

	/**
	 * This method will return the first value of the query contained inside of the RPopupModel
	 * as a String.
	 * It handles the Primary Key value and RowData return in addition to
	 * Column value return.
	 */
	public static String popupReturnStringFirstValue(RPopupModel pd) {
		return popupReturnStringFirstValue(pd, null);
	}

	/**
	 * Returns "" when the model is null, nothing was chosen, or another popup is open. For primary
	 * keys the first key part is used, and for row data the first chosen row's value list as text.
	 */
	public static String popupReturnStringFirstValue(RPopupModel pd, Object parent) {
		String result = "";
		if (pd != null) {
			if (pd.getReturnValue() == RPopupModel.ReturnTableColumn) {
				result = popupColumnValue(pd, parent);
			} else if (pd.getReturnValue() == RPopupModel.ReturnPrimaryKey) {
				RPkValue pk = popupPrimaryKey(pd, parent);
				if (pk.getPkSize() >= 1) {
					result = pk.getPk(1).toString();
				}
			} else if (pd.getReturnValue() == RPopupModel.ReturnRowData) {
				Vector v = popupRowData(pd, parent);
				if (v.size() >= 1) {
					result = v.get(0).toString();
				}
			}
		}
		return result;
	}

	private boolean isStreamingInProcess() {
		return bStreamingInProcess;
	}

	private synchronized void setStreamingInProcess(boolean bStreamingInProcess) {
		this.bStreamingInProcess = bStreamingInProcess;
	}

	/**
	 * Termination errors are recorded on the DSet instead of being thrown, so Cancel and OK still
	 * close the dialog.
	 */
	private void stopStreaming() {
		if (serverComm != null) {
			try {
				serverComm.terminate();
			} catch (Exception ex) {
				dPanel.getDSet().setError(new ErrorMessage("SERVERCOMM", ex.getMessage(), ex));
			}
			StreamingStopped();
		}
	}

	/**
	 * Also runs for static and stored procedure data, which never stream. This enables Find and,
	 * in multi-selection mode, Select All.
	 */
	private void StreamingStopped() {
		setStreamingInProcess(false);
		//DISABLE THE STOP BUTTON
		btn_StopStreaming.setEnabled(false);
		btn_Find.setEnabled(true);
		if (rPopupModel.isMultiSelection()) {
			btn_SelectAll.setVisible(true);
			btn_SelectAll.setEnabled(true);
		}
	}

	/**
	 * This method will by default assume column position 1 of the query, unless another position is explicitly
	 * set in the RPopupModel.  A Vector of Strings is returned.
	 */
	public static Vector popupMultiColumnValue(RPopupModel popup_model) {
		return popupMultiColumnValue(popup_model, null);
	}

	/**
	 * This method will by default assume column position 1 of the query, unless another position is explicitly
	 * set in the RPopupModel.  A Vector of Strings is returned.
	 */
	public static Vector popupMultiColumnValue(RPopupModel popup_model, Object parent) {
		if (classCounter > 0) {
			return new Vector(1);
		}

		// Forces multi-selection on the caller's model, and this setting stays on the model after
		// the call.
		popup_model.setMultiSelection(true);
		try {
			popup_model.setReturnValue(RPopupModel.ReturnTableColumn);
			int col = popup_model.getReturnColumn();
			//THE ROW ID (COLUMN 0) IS NOT RETURNED
			if (col == 0) {
				popup_model.setReturnColumn(1);
			}
			return popup(popup_model, parent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector(1);
	}

	public static Vector popupMultiPrimaryKey(RPopupModel popup_model) {
		return popupMultiPrimaryKey(popup_model, null);
	}

	public static Vector popupMultiPrimaryKey(RPopupModel popup_model, Object parent) {
		if (classCounter > 0) {
			return new Vector(1);
		}

		popup_model.setMultiSelection(true);
		try {
			popup_model.setReturnValue(RPopupModel.ReturnPrimaryKey);
			return popup(popup_model, parent);
		} catch (Exception e) {
		}
		return new Vector(1);
	}

	public static Vector popupMultiRowData(RPopupModel popup_model) {
		return popupMultiRowData(popup_model, null);
	}

	public static Vector popupMultiRowData(RPopupModel popup_model, Object parent) {
		if (classCounter > 0) {
			return new Vector(1);
		}

		popup_model.setMultiSelection(true);
		try {
			popup_model.setReturnValue(RPopupModel.ReturnRowData);
			return popup(popup_model, parent);
		} catch (Exception e) {
		}
		return new Vector(1);
	}

	/**
	 * The RPopup window catches errors that occur when setting a DSet to its internal JTable.
	 * If the DSet that was passed in contained an error, then that error is displayed in a
	 * popup message window.
	 */
	public void errorOccurred(DSetErrorEvent e) {
		// Closes first, so the modal popup does not block the message and the counter is released.
		String errorMessage = Utility.quoteCharacters(e.getError().getErrorMessage());
		closePopup();
		Msg.show(getParent(), Utility.getXTTLabel("DPanel.errorOccurred") + errorMessage + "<p></HTML>");
	}
	//DECLARATIONS
	private javax.swing.JButton btn_Cancel;
	private javax.swing.JButton btn_Find;
	private javax.swing.JButton btn_Find_Next;
	private javax.swing.JButton btn_OK;
	private javax.swing.JButton btn_SelectAll;
	private javax.swing.JButton btn_StopStreaming;
	private javax.swing.JPanel buttonPanel;
	private DPanel dPanel;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel panelBackground;
	private com.veldator.mvc.view.RTable popupGrid;
	// End of variables declaration//GEN-END:variables

	public Vector getPopupValues() {
		return popupValues;
	}

	public void setPopupValues(Vector popupValues) {
		this.popupValues = popupValues;
	}

	/**
	 * Clamps the ideal size to the screen less 80 in each direction, adds 70 for buttons and the
	 * title bar, and uses a minimum height of 180. For example, 372 by 160 on a 1024 by 768 screen
	 * becomes 357 by 230, after 15 is dropped for the unused scrollbar.
	 */
	public static void computePopupSize(Dialog popup, Dimension idealDimension, JTable popupGrid) {
		int height = (int) idealDimension.getHeight();
		int width = (int) idealDimension.getWidth();
		//NOW CALCULATE THE REQUIRED RESIZING
		int numRows = 0;
		Dimension dim = popup.getToolkit().getScreenSize();
		//COME UP WITH NEW NUMBER MAKING ROOM FOR TITLE BAR AND BUTTON X FOR EXIT
		int max_height = dim.height - 80;

		//COME UP WITH NEW NUMBER FOR WIDTH MAKING ROOM AROUND THE FRAME
		int max_width = dim.width - 80;

		if (width > max_width) {
			width = max_width;
		}

		popupGrid.getRowHeight();
		numRows = popupGrid.getRowCount();

		//ADD HEIGHT OF POPUP BUTTON PANEL PLUS THE HEIGHT OF THE TITLE BAR
		height = height + 50;
		height = height + 20;
		// Height over the limit means a vertical scrollbar will appear, so the width keeps its
		// scrollbar allowance.
		if (height > max_height) {
			height = max_height;
		} else { //NO VERTICAL SCROLLBAR NEEDED, SO DROP ITS WIDTH
			width -= 15;
		}
		//MAKE SURE A MINIMUM HEIGHT APPEARS FOR AN EMPTY POPUP
		if (height < 180) {
			height = 180;
		}
		popup.setSize(width, height);
		popup.validate();
		//MOVE IT TO THE CENTER OF THE SCREEN
		Utility.centerWin(popup);
		popup.toFront();
	}
}
