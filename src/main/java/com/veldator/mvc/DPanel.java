package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Master class for the MVC application panel.
 * This class holds and controls the relationships
 * between the business model in the DSet
 * and the visual view objects, and sends/receives
 * the model objects to and from the server.
 * When closing a window check checkNeedForSave or
 * Utility.checkSaveAndContinue so the user can save pending changes.
 */
public class DPanel extends JPanel implements DSetStreamingListener, DController
{
	/**
	 * Group 1 matches the text before the first '[' and group 2 matches the text inside the
	 * brackets, as in name[n].
	 */
	protected static final Pattern selPathPattern = Pattern.compile("([^\\[]*)\\[([^\\]]*)\\]");
	
	public boolean cellEditorValidationStatus = true;
	
	protected Hashtable RelationalAutoFill = new Hashtable(3);
    protected DEvent preRead = null, postRead = null, preSave = null, postSave = null,
							preClear = null, postClear = null,
							preStreamRecords = null, postStreamRecords = null,
							preStreamTable = null, postStreamTable = null,
							preStreamMethod = null, postStreamMethod = null,
							preStreamDSet = null, postStreamDSet = null,
							preStreamCancel = null, postStreamCancel = null,
							preReadRelation = null, postReadRelation = null,
							preRecalculate = null, postRecalculate = null,
							preSaveWarning = null, postSaveWarning = null;
	
	/**
	 * When {@link #triggerRead()} is called the PostRead and PostRecalculate events are fired right away 
	 * unless this flag is true. If it is true then it is up to anyone setting this flag to fire
	 * those events at an appropriate time.
	 */
	protected boolean delayPostReadTrigger = false;
	
	protected Relations parsedRelations = null;
	protected boolean bRecordLock = true;
	protected DSet dSet;
	protected String serverAddress = "";
	protected boolean bStreamData = false;
	protected int iStreamNotificationFrequency = 20;
	protected boolean bClearAfterWrite = true;
	protected String mainRSetName = "";
	protected String relations = "";
	protected Hashtable triggerMap = new Hashtable(3);
	protected Hashtable controlMap = new Hashtable(30);
	protected String serverConnection = "";
	protected boolean bMultiLevelRelations=true;
	protected TableCellEditor cellEditor=null;
	protected Hashtable hCurrentRowInRecordSet = new Hashtable(3);
	protected boolean bRefreshInProgress = false;
	/**
	 * Represents if this panel is in read only mode.
	 * When a panel is in read only mode triggerSave refuses
	 * to send any record changes to the server.
	 */
	protected boolean bReadOnly = false;
	/**
	 * Holding place for a copy of the PK values when
	 * you'd like to refresh to a particular record
	 */
	protected Object[] rLastPkValueArray = Utility.EMPTY_OBJECT_ARRAY;
	/**
	 * Keeps the current object position by name.
	 */
	protected Hashtable hCurrentObjectPosition = new Hashtable(3);
	/**
	 * Keeps the selection paths by name.
	 */
	protected Hashtable hSelPaths = new Hashtable(3);
	/**
	 * Represents if newly created objects should automatically be instantiated.
	 * Defaults to true. 
	 */
	protected boolean bAutoInstantiateObjects = true;
	/**
	 * Insertion order is kept, because it defines the key order used when reading and restoring
	 * keys.
	 */
	protected Set rPkViewSet = new LinkedHashSet();
	protected EventListenerList listenerList = new EventListenerList();
	protected BasicHandler basicHandler= null;
	/**
	 * Tells if we're running inside an IDE editor.
	 */
	protected transient boolean partOfIDEEditor = false;
	protected WeakHashMap selPathCache = null;
	protected boolean metaDataCreated = false;
	/**
	 * Set while refreshing after a save or a custom select.
	 */
	protected boolean allowPkRefresh = false;
	
	/**
	 * These are filled on first use by loadClass and shared by all panels.
	 */
	static Class handleSetListenerClass, basicHandlerClass, refreshListenerClass, requiredListenerClass;
	
	/** Creates a DPanel with a DSet that fires streaming events
	 */
	public DPanel() {
		// The metadata flag is raised while the panel wires itself to its DSet, so the getDSet
		// calls below do not run Utility.createSupportingStructures on a half-built panel. It is
		// lowered again afterwards, so the first later getDSet call builds the structures.
		setRMetaDataCreated(true);
		getDSet().setDPanel(this);
		getDSet().addStreamingListener(this);
		setRMetaDataCreated(false);
		setLayout(new BorderLayout());
		setOpaque(false);
		//not focusable by default
		setFocusable(false);
	}
	
	/**
	 * Returns {@link #bRefreshInProgress}.
	 */
	public boolean isRefreshInProgress() {
		return this.bRefreshInProgress;
	}
	
	/**
	 * Sets {@link #bRefreshInProgress}
	 */
	public void setRefreshInProgress(boolean refreshInProgress) {
		this.bRefreshInProgress = refreshInProgress;
	}
		
	/**
	 * Use this method to replace the DSet in a DPanel.
	 * This method will transfer Listeners from the new DSet
	 * to the existing listener list which the new DSet then uses.
	 * 
	 * @param newDSet the new DSet to use
	 */
	public void setDSet(DSet newDSet) {
	
		// Listeners registered on the new DSet are merged into the current DSet's list rather than
		// replacing it, so listeners already attached through this panel survive the swap.
		EventListenerList existingListenerList = getDSet().listenerList;
		Object[] existingListenerArray = existingListenerList.getListenerList();
		
		EventListenerList newListenerList = newDSet.listenerList;
		if(newListenerList.getListenerCount() > 0) {
			Object[] newListenerArray = newListenerList.getListenerList();
			// EventListenerList stores pairs of (class, listener), so odd indexes hold listeners
			// and the preceding even index holds their class.
			for(int i = 1; i < newListenerArray.length; i += 2) {
				Class listenerClass = (Class)newListenerArray[i-1];
				Object listener = newListenerArray[i];
				boolean found = false;
				// A listener counts as a duplicate only when both the class and the instance (by
				// identity) match an existing pair; otherwise it would be registered twice and
				// notified twice.
				for(int j = existingListenerArray.length -2; j >= 0; j -= 2) {
					if(listenerClass == existingListenerArray[j]) {
						if(listener == existingListenerArray[j+1]) {
							found = true;
							break;
						}
					}
				}
				if(!found) {
					existingListenerList.add(listenerClass, (EventListener)listener);
				}
			}
		}
		
		dSet = newDSet;
		// The new DSet takes over the merged list object itself, so later registrations on either
		// side go to the same list.
		dSet.listenerList = existingListenerList;
		dSet.setDPanel(this);
		// Removing before adding keeps this panel registered exactly once, even if the new DSet
		// already had it as a streaming listener.
		dSet.removeStreamingListener(this);
		dSet.addStreamingListener(this);
		
		refresh();
	}

	/**
	 * Returns the DSet of this panel, creating it if needed.
	 */
	public DSet getDSet() {
		if (dSet == null) {
			dSet = new DSet();
		}
		//make sure the metadata needed to process the dset exists
		if(!isRMetaDataCreated()) {
			Utility.createSupportingStructures(this, false);
		}
		return dSet;
	}
	
	/**
	 * Sets the server address to send data to
	 * @see #getServerAddress
	 */
	public void setServerAddress(String s) {
		serverAddress = s;
	}

	/**
	 * gets the server address that is set
	 * @see #setServerAddress 
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	public String getServerConnection() {
		return serverConnection;	
	}

	public void setServerConnection(String serverConnection) {
		this.serverConnection = serverConnection;	
	}

	/**
	 * Calls triggerSave with clearPartialKeysFlag set to true.
	 * 
	 * @see #triggerSave(boolean)
	 */
	public boolean triggerSave() {
		return triggerSave(true);
	}

	/**
	 * Sends the changes of the panel to the server.
	 * 
	 * @param clearPartialKeysFlag indicates that the partial key values must be cleared
	 * when the panel is cleared after the save
	 *
	 * @return true if the save succeeded
	 *
	 * @see #clear
	 * @see #clearAndDiscard
	 * @see Utility#checkRequiredControls
	 * @see #getClearAfterSave
	 */
	public boolean triggerSave(boolean clearPartialKeysFlag) {
		if (isReadOnly()) {
			String message = Utility.getXTTLabel("DPanel.ReadOnly");
			try {
				// A non-empty PanelIsReadOnly entry in the datasource bundle overrides the default
				// label; a missing bundle or key keeps the default.
				String message1 = ResourceBundle.getBundle("datasource").getString("PanelIsReadOnly");
				if (message1.length() > 0) {
					message = message1;
				}
			} catch (MissingResourceException mre) {}
			Msg.show(Utility.getTopLevelContainer(this), message);
			return false;
		}

		boolean errorFlag = false; //indicates abort
		boolean bPerformSave       = true;

        // 0.  Validate all data
        boolean error = Utility.checkRequiredControls(this);
        if (error) {
            return false;
        }

		// 1.  Call User Save events, exit condition is if method returns false
		if (preSave != null) {
			bPerformSave = preSave.processEvent(-1, this, DEvent.NOPARAMS);
		}

		if (!bPerformSave) {
			return false;
		}

		// 2.  Create the Envelope to talk to the server and send
		getDSet().setDPanel(this);

		boolean containsInsertsFlag = false;
		Envelope e = getDSet().getSynchronizationEnvelope(isLockingUsed());
		
		int envSize = e.size();
		if (envSize > 0) 
		{
			for (int i = 0; i < envSize; i++) {
				AbstractMessage am = e.getMessage(i);
				if (am instanceof RMessage) {
					if( ((RMessage)am).getAction().equals("INSERT") ){
						containsInsertsFlag = true;
					}
				}
			}
			// When the envelope contains an INSERT, the server response is read straight into the
			// panel's own DSet so that values returned for the new rows land in the model.
			// Otherwise a throwaway DSet takes the response, and only its errors are copied over
			// below.
			DSet responseDSet = containsInsertsFlag ? getDSet() : new DSet();

			Container cont = Utility.getTopLevelContainer(this);
			if(cont == null) {
				cont = this;
			}
			Cursor currentCursor = null;
			// The current cursor is saved and replaced only when it is not already the wait
			// cursor, so a nested call never restores a wait cursor as the "previous" one.
			if(cont.getCursor().getType() != Cursor.WAIT_CURSOR) {
				currentCursor = cont.getCursor();
				Utility.setCursor(cont, new Cursor(Cursor.WAIT_CURSOR), false);
			}
			try {
				Utility.callServer(e, serverAddress, responseDSet);
			} catch (Throwable t) {
				// Any failure of the call is turned into an error on the response DSet, so it
				// follows the same path as a server-reported error.
				responseDSet.setError(new ErrorMessage("DPanel-001", Utility.getStackTrace(t)));
			} finally {
				if(currentCursor != null) {
					Utility.setCursor(cont, currentCursor, true);
				}
			}
			if(responseDSet.hasErrors()) {
				// When the response went into the panel's own DSet, its errors are already there;
				// either way the panel keeps its data and the save reports failure.
				errorFlag = true;
				if(getDSet() != responseDSet) {
					getDSet().setError(new ErrorMessage("XTTC-000", responseDSet.getErrorMessage()));
				}
			}
		}

		// 3.  Either clear or read the record again
		if(!errorFlag) {
			if (bClearAfterWrite) {
				clearPanelPrivate(clearPartialKeysFlag);
			} else {
				// The modified flag is reset right away; the re-read is deferred, so without this
				// the panel would look dirty until it runs.
				dSet.setModified(false);
				final boolean containsInserts = containsInsertsFlag;
				//run later so that events already queued execute first
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// allowPkRefresh is raised only for the duration of this refresh and
						// re-read, and the previous value is restored even if the read throws.
						boolean oldValue = isAllowPkRefresh(); 
						try {
							setAllowPkRefresh(true);
							if(containsInserts) {
								//We had inserted a new record
								refresh();
							}
							triggerRead();
						} catch (IOException ioe) {
							ioe.printStackTrace();
						} finally {
							setAllowPkRefresh(oldValue);
						}
					}
				});
			}

			if (postSave != null) {
				postSave.processEvent(1, this, DEvent.NOPARAMS);
			}
		}
		requestFocusInWindow();

		return !errorFlag;
	}

	/**
	 * Reads the record for the current key values from the server,
	 * refreshes the panel and executes the relations.
	 * The PreRead event may cancel the read.
	 */
	public void triggerRead() throws IOException {      

		boolean done=false;
		String panelTable = getMainRSet();

		boolean bPerformRead = true;

        // Collect pending unlock requests
        Envelope e = getDSet().getUnlockRequests();

		// The key controls are looked up lazily the first time they are needed and are cached in
		// rPkViewSet from then on.
		if (rPkViewSet.size() == 0) {
			createPKS();
		}
		Vector keyValues = new Vector(rPkViewSet.size());
		Iterator iterator = rPkViewSet.iterator();
		while(iterator.hasNext()) {
			Object keyControl = iterator.next();
			if(keyControl != null && keyControl instanceof RViewSimple) {
				keyValues.add(((RViewSimple)keyControl).getModelValue());
			}
		}
		if(this.preRead != null) {
			Vector params = new Vector(3);
			params.addElement(panelTable);
			params.addElement(new Vector(keyValues));
			// PreRead receives the table name, a copy of the key values and the live key control
			// set; a false return cancels the whole read, including the unlock requests already
			// collected.
			params.addElement(rPkViewSet);
			bPerformRead = preRead.processEvent(-3, this, params);
		}
		if (!bPerformRead) {
			return;
		}
		if(getPreRecalculate() != null) {
			Vector Parameters = new Vector(1);
			Parameters.add(getMainRSet());
			getPreRecalculate().processEvent(-22, this, Parameters);
		}
		
		DPanel currentPanel = this;
		// A read always leaves the panel editable, whatever mode it was in before.
		setReadOnly(false);
		// 1.  Send the server read request using keys
		if (rPkViewSet.size() == 0)
			; //no keys, nothing to send
		else {
			RMessage rMessage = Utility.makeRMessage(panelTable, "SELECT", serverConnection, bRecordLock, getDSet());

			RMetaData rMetaData = getDSet().getRSet(panelTable).getRMetaData();

			// rPkViewSet is a LinkedHashSet, so its iteration order is the key order. The position
			// sent with each column is 1-based: the third key control is sent with position "3".
			Object[] keys = rPkViewSet.toArray(); //send in key order
			for (int i = 0; i < keys.length; i++) {
				Object o = keys[i];
				if(o != null && o instanceof RViewSimple) {
					RViewSimple c = (RViewSimple) o;
					String colName = c.getColumnName();
					String value = c.getModelValue();
					
					rMessage.setColData(colName, value, Integer.toString(i + 1));
					rMessage.setDnum(colName, Integer.toString(rMetaData.getColumn(colName).getDnum()));
				}
			}
			e.add(rMessage);

			// The DSet is emptied before the call so that the response fills a clean model and no
			// rows from the previous record remain.
			getDSet().clear();

			boolean bStreaming = isStreamRelations();
			try {
				// Streaming is switched off only for this server call and restored in finally, so
				// the read response arrives as one block rather than in streamed notifications.
				setStreamRelations(false);
				Utility.callServer(e, serverAddress, getDSet());
				setStreamRelations(bStreaming);
			} catch (IOException ioe) {
				// IOException is rethrown to the caller; every other failure becomes a DSet error,
				// which then clears the DSet and ends the read without a refresh.
				throw ioe; 
			} catch (Exception ex) {
				getDSet().setError(new ErrorMessage(null, Utility.getStackTrace(ex)));
			} finally
			{
				setStreamRelations(bStreaming);
			}
			if(getDSet().hasErrors()) {
				getDSet().clear();
				return;
			}
		}
		
		// 2.  Return response to the panel
		refresh();

		// With a compound key, each key view is set back to its own value so that its key change
		// handling runs again after the refresh.
		if (rPkViewSet.size() > 1) {
			//set the view values back to fire the key changes again
			Iterator it = rPkViewSet.iterator();
			while(it.hasNext()) {
				Object o = it.next();
				if(o != null && o instanceof RViewSimple) {
					RViewSimple c = (RViewSimple)o;
					c.setViewValue(c.getViewValue());
				}
			}
		}

		// The key values are stored so that retrieveLastRecord can restore them later.
		backupPkVector(); //kept for retrieveLastRecord
		if(getDSet().hasErrors() == false) {
	
			boolean bCheckLocked = true;
	
			Relations relations = getParsedRelations();
			final DPanel thisPanel=this;
	
			// 3.  Execute post read relationships
			if (relations != null && !triggerMap.isEmpty()) 
			{		        
				// In streaming mode the relations run on a daemon thread so the caller is not
				// blocked. The lock failure check is skipped here, because the relations are still
				// running; a lock failure is instead reported by the stream cancel notification.
				if (isStreamRelations()) {
					bCheckLocked = false;
					Thread th = new Thread() {
						public void run() {
							try {
								Utility.executeRelations(thisPanel, relations);		        					
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
						}
					};
					th.setDaemon(true);
					th.start();
				} else {
					Utility.executeRelations(this, relations);
				}
			}

			if(bCheckLocked && getDSet().isLockFailed()) {
				LockFailedMessage();
			}
		}
    	// When delayPostReadTrigger is set, PostRead and PostRecalculate are not fired here, and
    	// whoever set the flag must fire them.
    	if (!delayPostReadTrigger) {
			if(postRead != null) {
				postRead.processEvent(3, this, DEvent.NOPARAMS);	
			}
			if(getPostRecalculate() != null) {
				Vector parameters = new Vector(1);
				parameters.add(getMainRSet());
				getPostRecalculate().processEvent(22, this, parameters);
			}
    	}
      }
  
    /**
     *  Asks the user to save pending changes if there are any.
     *
     *  @return true if this method allows you to continue on or false otherwise
     */
	public boolean checkNeedForSave() {
        int continueStatus = Utility.checkSaveAndContinue(new DPanel[] {this}, false);
	    // Only an explicit Cancel stops the caller; any other answer lets it continue.
	    return continueStatus != JOptionPane.CANCEL_OPTION;
	}

	/**
	 *  Clears the view and the DSet, including partial key values.
	 *
     *  @see #clear(boolean)
	 */
	public boolean clear() {
        return clear(true);
	}

    /**
     *  Clears the panel after checking for pending changes.
     *
     *  @param clearPartialKeys indicates that the key values must be cleared as well
     *
     *  @return true if the panel was cleared
     */
	public boolean clear(boolean clearPartialKeys) {
        if (checkNeedForSave()) {
            return clearPanelPrivate(clearPartialKeys);
        }
	    return false;
	}

    /**
     *  Clear the panel and discard the data without asking the user
     *  whether to save it.
     */
	public boolean clearAndDiscard() {
		return clearPanelPrivate(true);
	}

    /**
     *  Clears the panel without checking for pending changes.
     *  Fires the PreClear and PostClear events and sends pending unlock requests.
     *
     *  @param clearPartialKeys indicates that the key values must be cleared as well
     *
     *  @return false if the PreClear event cancelled the clear
     */
	protected boolean clearPanelPrivate(boolean clearPartialKeys) {

		boolean bPerformClear = true;

		if (preClear != null) {
			bPerformClear = preClear.processEvent(-2, this, DEvent.NOPARAMS);
		}

		if (!bPerformClear) {
			return false;
		}
		
		setReadOnly(false);

		resetCurrentRowInRecordSet();
		// Retrieve any existing unlock requests
		Envelope unlockRequests = getDSet().getUnlockRequests();
		getDSet().clear();

		ArrayList viewList = Utility.getDViewList(this);
		
		for (int i =0; i < viewList.size(); i++) {
            DView dView = (DView) viewList.get(i);
            boolean preStatus = dView.isRefreshInProgress();

            if(dView instanceof DViewSimple) {
                // refreshInProgress is raised on each simple view while it is cleared and then
                // restored to its earlier value, so that clearing does not trigger the view's
                // refresh handling.
                dView.setRefreshInProgress(true);
                if (dView instanceof RViewSimple) {
                    RViewSimple c = (RViewSimple)dView;
                    // Key views keep their values unless clearPartialKeys is true, so a partial
                    // clear leaves the current key on screen.
                    if (!c.isKey() || (clearPartialKeys && c.isKey())) {
                        c.clear();
                    }		
                } else if (dView instanceof OViewSimple) {
                    OViewSimple c = (OViewSimple)dView;
                    c.clear();
                    if (clearPartialKeys) {
                        c.setPartialKeyValue(null);
                    }
                }
                dView.setRefreshInProgress(preStatus);
            } else if (dView instanceof DViewComplex) {
                DViewComplex c = (DViewComplex)dView;
                c.resetSelection();
                c.showChanges();
            }
    	}
		
		// The DSet is cleared again after the views are cleared, so it is empty before the unlock
		// response is read into it.
		getDSet().clear();

		if (unlockRequests.size() > 0) {
			try {
				Utility.callServer(unlockRequests, getServerAddress(), getDSet());
			} catch (Exception e) {
				//unlock failures are ignored
			}
		}

		if (postClear != null) {
			postClear.processEvent(2, this, DEvent.NOPARAMS);
		}

		// Focus moves to the first component of the focus cycle only on a full clear; a partial
		// clear leaves focus where it was.
		if (clearPartialKeys) {
			requestFocusInWindow();
			Container ancestor = getFocusCycleRootAncestor();
			if(ancestor != null) {
				FocusTraversalPolicy policy = ancestor.getFocusTraversalPolicy();
				if(policy != null) {
					Component firstComponent = policy.getFirstComponent(ancestor);
					if(firstComponent != null) {
						firstComponent.requestFocusInWindow();
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Refresh the view screen based on Model values in DSet.
	 * Runs on the event dispatch thread.
	 */
	public void refresh() {
		// A refresh that is already running is not re-entered.
		if(isRefreshInProgress()) {
			return;
		}
		// The views are Swing components, so the refresh always runs on the event dispatch thread,
		// either directly or queued from another thread.
		if (SwingUtilities.isEventDispatchThread()) {
			refreshInternal();
		} else {
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refreshInternal();
					}
				});
			} catch (Throwable t) {
				getDSet().setError(ErrorMessage.createMessage(t));
			}
		}
	}

	protected void refreshInternal() {
		if(isRefreshInProgress()) {
			return;
		}
		// The flag guards against nested refreshes triggered by showChanges, and it is reset
		// afterwards so the next refresh can run.
		setRefreshInProgress(true);
		ArrayList viewList = Utility.getDViewList(this);

		for (int i =0; i < viewList.size(); i++) {
			Object element = viewList.get(i);
			if (element instanceof DView) {
				((DView)element).showChanges();
			}
		}
		setRefreshInProgress(false);
		// RefreshListeners are notified in a later event so that they see the views after all of
		// them have shown their changes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				//fire the refresh event after the refresh is complete
				fireRefreshCalled();
			}
		});
	}

	/**
	 * Constructs a PK object for the specified recordset.
	 * Values come from the auto fill relations first and,
	 * unless createNewPk is true, from the key controls or the current row.
	 * 
	 * @param recordSetName the record set to build the key for
	 * @param createNewPk when true only the auto fill relations are used
	 * 
	 * @return the key values
	 */
	public RPkValue getSpecificPk(String recordSetName, boolean createNewPk) {
		RSet rSet = getDSet().getRSet(recordSetName);
		// The stored row is 1-based while rSet.isNull takes a 0-based index; getColumnData below
		// takes the 1-based row again. For example, a current row of 3 gives recordPosition 2,
		// isNull(col, 2) and getColumnData(col, 3).
		int recordPosition = getCurrentRowInRecordSet(recordSetName) - 1;
		
		RMetaData metadata = rSet.getRMetaData();
		RPkValue pk = new RPkValue();
		pk.setRealPk(true);
		
		// Entries are vectors whose first element is the column name and whose second element is
		// the screen field name, which is looked up upper case in controlMap.
		Vector rv = (Vector) RelationalAutoFill.get(recordSetName); // retrieve vector of fieldnames/relationships
		
		Vector keyColumns = metadata.getKeyColumns();
		if(keyColumns != null) {
			Enumeration e = keyColumns.elements();
			while (e.hasMoreElements()) {
				String colName = (String) e.nextElement();
				if(colName != null) {
					int colPos = metadata.getColumn(colName).getKeyPosition();
					try {
		                for (int i=0; i<rv.size(); i++)
		                {
							Vector v = (Vector)rv.get(i);
			                String vColName = (String)v.get(0);
			                if (vColName.equals(colName)) {
			                    String ScreenFieldName = (String)v.get(1);
			                    ScreenFieldName = ScreenFieldName.toUpperCase();
			                    Object o = controlMap.get(ScreenFieldName);
			                    if(o instanceof RViewSimple) {
			                    	RViewSimple c = (RViewSimple) o;
			                    	if(c != null) {
				                        String sData = c.getViewValue();
				                        
										pk.setPk(colPos, sData);
			                    	}
			                    }
		                	}
		                }
					} catch (NullPointerException n) {}

					// For a new key only the autofill values are used. Otherwise the RSET.COLUMN
					// control, or failing that the current row, overwrites the key position.
					if (!createNewPk) {
						String controlName = new StringBuffer()
								.append(recordSetName)
								.append(".")
								.append(colName).toString();
						controlName = controlName.toUpperCase();
						Object o = controlMap.get(controlName);
						if(o instanceof RViewSimple) {
							RViewSimple c = (RViewSimple) o;
	
							if(c == null) {
								if(rSet.isNull(colName, recordPosition) == false) {
									String sData = rSet.getColumnData(colName, recordPosition + 1);
									pk.setPk(colPos, sData);
								}
							} else {
								String sData = c.getModelValue();
								pk.setPk(colPos, sData);
							}
						} else {
							if(rSet.isNull(colName, recordPosition) == false) {
								String sData = rSet.getColumnData(colName, recordPosition + 1);
								pk.setPk(colPos, sData);
							}
						}
					}
				}
			}
		}
		return pk;
	}

	/**
	 * Get the Relations objects related to the specified
	 * control
	 * 
	 * @param columnName the recordset column
	 */
	public Relations getRelationsForColumn(String columnName) {
		// Trigger keys are stored upper case, so the lookup uses the upper-cased column name.
		Object x = triggerMap.get(columnName.toUpperCase());
		if(x == null) {
			//no trigger events for the specified column
			return null;
		}
		if (x instanceof Relations) {
			return (Relations)x;
		}
		return null;
	}
	
	/**
	 * Get the trigger table
	 * @see #setTrigger
	 */
	public Hashtable getTrigger() {
	    return triggerMap;
	}

	/**
	 * Set the trigger Hashtable
	 * @see #getTrigger
	 */
	public void setTrigger(Hashtable t) {
	    triggerMap=t;
	}

	public void setMainRSet(String rSetName) {
		if (rSetName == null) {
			rSetName = "";
		}
		// With a case-insensitive dictionary the name is stored upper case so that it matches the
		// keys used in the other maps.
		if(Security.DICTIONARY_CASE_INSENSITIVE) {
			rSetName = rSetName.toUpperCase();
		}
		mainRSetName = rSetName;
	}

	/**
	 * gets the main RSet name
	 */	
	public String getMainRSet() {
		return mainRSetName;
	}

	/**
	 * Sets and parses the relations
	 * @see #getRelations()
	 */
	public void setRelations(String newString) {
		try {
			// The relation text is replaced only after it parses; on a parse failure both the text
			// and the parsed relations keep their old values.
			parsedRelations = (Relations) new RelationsParser().parse(newString);
			relations = newString;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the relations text
	 * @see #setRelations
	 */
	public String getRelations() {
		return relations;
	}

	public Relations getParsedRelations() {
		return parsedRelations;
	}
	
	protected void setParsedRelations(Relations r) {
		setRelations(r.toXML());
	}
	
	// defaults to true and will clear after a write else refresh and triggerRead

	/**
	 * Determines what happens after a successful triggerSave().
	 * <ul>
	 * <li> true - the panel is cleared
	 * <li> false - the panel is refreshed if records were inserted and triggerRead is called
	 * </ul>
	 * 
	 * @param b
	 *            True or false
	 */
	public void setClearAfterSave(boolean b) {
		bClearAfterWrite = b;
	}

	/**
	 * Returns if the setting for is true or false
	 * @see #setClearAfterSave
	 */
	public boolean getClearAfterSave() {
		return bClearAfterWrite;
	}

	/**
	 * Allows you to turn on or off a defaulted option which causes any server
	 * operations to use locking
	 */
	public void setLockingUsed(boolean b) {
		bRecordLock = b;
		// Locking is also applied to the main record set of the DSet, not only to later save and
		// read messages.
		getDSet().getRSet(getMainRSet()).setLockEnabled(b);
	}

	/**
	 * Allows you to turn on or off a defaulted option which causes any server
	 * operations to use locking
	 */
	public boolean isLockingUsed() {
		return bRecordLock;
	}
	
	/**
	 * Will return a Hashtable of Vector Vectors containing relation auto fill information
	 */
	public Hashtable getRelationalAutoFill() {
		return RelationalAutoFill;
	}

	/**
	 * User created autofill relations
	 */
	public void setRelationalAutoFill(Hashtable r) {
		RelationalAutoFill = r;
	}

	public Hashtable getControlMap() {
	    return controlMap;
	}

	public void setControlMap(Hashtable c) {
	    controlMap=c;
	}
	
	public void setMultiLevelRelations(boolean enabledFlag) {
		bMultiLevelRelations = enabledFlag;
	}
	
	/**
	 * True if multiple layers of relations are being used <br>
	 * and false if they are not.
	 */
	public boolean isMultiLevelRelations() {
		return bMultiLevelRelations;
	}
	
	/**
	 * Returns the table cell editor currently held by this panel
	 * @see #setCurrentTableCellEditor
	 */
	public TableCellEditor getCurrentTableCellEditor() {
		return cellEditor;
	}
	
	public void setCurrentTableCellEditor(TableCellEditor editor) {
		cellEditor=editor;
	}

	public void StreamingNotification(DSetStreamingEvent e) {
		int eventType = e.getEventType();
		DSet sourceDataSet = e.getSourceDSet();

		Vector parameters = new Vector(1);
		parameters.add(e);

		if (eventType == DSetStreamingEvent.RECORDS_ADDED) {
			// records
			boolean bContinue = true;
			if(getPreStreamRecords() != null) {
				bContinue = preStreamRecords.processEvent(-16, sourceDataSet, parameters);
			}
			if(bContinue) {
				refresh();
				if (postStreamRecords != null) {
					postStreamRecords.processEvent(16, sourceDataSet, parameters);			
				}
			}
		} else if (eventType == DSetStreamingEvent.TABLE_ADDED) {
			// table
			boolean bContinue = true;
			if(getPreStreamTable() != null) {
				bContinue = preStreamTable.processEvent(-17, sourceDataSet, parameters);
			}
			if(bContinue) {
				refresh();
				if (postStreamTable != null) {
					postStreamTable.processEvent(17, sourceDataSet, parameters);			
				}
			}
		} else if (eventType == DSetStreamingEvent.STREAMING_CANCELLED) {
			// cancel
			boolean bContinue = true;
			if(getPreStreamCancel() != null) {
				bContinue = preStreamCancel.processEvent(-20, sourceDataSet, parameters);
			}
			if(bContinue) {
				// After a cancelled stream the lock state is final, so a failed lock is reported
				// here.
				if(getDSet().isLockFailed()) {
					LockFailedMessage();
				}
				refresh();
				if (postStreamCancel != null) {
					postStreamCancel.processEvent(20, sourceDataSet, parameters);			
				}
			}
		} else if (eventType == DSetStreamingEvent.DATASET_FINISHED) {
			// DSet
			boolean bContinue = true;
			if(getPreStreamDSet() != null) {
				bContinue = preStreamDSet.processEvent(-19, sourceDataSet, parameters);
			}
			if(bContinue) {
				refresh();
				if (postStreamDSet != null) {
					postStreamDSet.processEvent(19, sourceDataSet, parameters);			
				}
			}
		} else if (eventType == DSetStreamingEvent.STPROC_ADDED) {
			// method
			boolean bContinue = true;
			if(getPreStreamMethod() != null) {
				bContinue = preStreamMethod.processEvent(-18, sourceDataSet, parameters);
			}
			if(bContinue) {
				refresh();
				if (postStreamMethod != null) {
					postStreamMethod.processEvent(18, sourceDataSet, parameters);			
				}
			}
		}
	}

	public boolean isStreamRelations() {
		return bStreamData;
	}

	/**
	 * Toggles if relations are streamed back
	 */
	public void setStreamRelations(boolean streamFlag) {
		bStreamData = streamFlag;
	}

	public int getStreamFrequency() {
		return iStreamNotificationFrequency;
	}
	
	/**
	 * Sets the number of records to stream before notifying the DPanel
	 */
	public void setStreamFrequency(int numberOfRecords) {
		iStreamNotificationFrequency = numberOfRecords;
	}

	/**
	 * Gets the current row in the RSet specified
	 */
	public int getCurrentRowInRecordSet(String RecordSetName) {
		// A null or empty name always reads as row 1 and is not stored.
		if(RecordSetName == null) {
			return 1;
		}
		if(RecordSetName.length() == 0) {
			return 1;
		}
		// Names are stored upper case, so lookups ignore case.
		RecordSetName = RecordSetName.toUpperCase();
		Object o = hCurrentRowInRecordSet.get(RecordSetName);
		if(o == null) {
			hCurrentRowInRecordSet.put(RecordSetName, new Integer(1));
			return 1;
		} else {
			int value = ((Integer) o).intValue();
			return value;
		}
	}
	
	/**
	 * Set current row in recordset. 1
	 * will be returned by default if not set 
	 * otherwise (when there is no data)
	 */
	public void setCurrentRowInRecordSet(String RecordSetName, int rowNumber) {
		if(RecordSetName == null || RecordSetName.length() == 0) {
			return;
		}
		RecordSetName = RecordSetName.toUpperCase();
		
		// Rows below 1 are stored as 1, so the stored row is always at least 1.
		if (rowNumber > 0) {
			hCurrentRowInRecordSet.put(RecordSetName, new Integer(rowNumber));
		} else {
			hCurrentRowInRecordSet.put(RecordSetName, new Integer(1));
		}
	}

	/**
	 * Resets the current row in all recordsets to position 1<br>
	 * This is called when the DSet of a DPanel is cleared.
	 */
	public void resetCurrentRowInRecordSet() {
		// New tables replace the old ones rather than clearing them, so a table reference obtained
		// earlier no longer affects the panel.
		hCurrentRowInRecordSet = new Hashtable();
		hCurrentObjectPosition = new Hashtable();
		hSelPaths = new Hashtable();
	}
	
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		int height = (int) d.getHeight();
		int width = (int) d.getWidth();

		// A panel with no meaningful preferred size falls back to the null-layout size, and to 100
		// x 100 when that is also at most 1 x 1.
		if ((height <= 1) || (width <= 1)) {
			height = 100;
			width = 100;
			if (getLayout() != null) {
				//nothing to do
			} else {
				d = Utility.getNullLayoutSize(this);
			}
			if((d.getHeight() <= 1) && (d.getWidth() <= 1)) {
				d = new Dimension(100, 100);
			}
		}

		return d;
	}

	/**
	 * Returns {@link #bReadOnly}.
	 */
	public boolean isReadOnly() {
		return this.bReadOnly;
	}

	/**
	 * Sets {@link #bReadOnly}
	 */
	public void setReadOnly(boolean bReadOnly) {
		this.bReadOnly = bReadOnly;
	}
	
	/**
	 * Shows a message that the lock failed.
	 */
	protected void LockFailedMessage() {
		Msg.show(Utility.getTopLevelContainer(this), ResourceBundle.getBundle("com/veldator/mvc/ClientMessages").getString("LockFailed"));	
	}

	/**
	 * Return the keyvalues in an ArrayList by pulling
	 * them directly from their controls on the UI
	 */
	public ArrayList getPkValuesUsingView() {
		if (rPkViewSet.size() == 0) {
			createPKS();
		}
		ArrayList keyValueList = new ArrayList(rPkViewSet.size());
		Iterator it = rPkViewSet.iterator();
		while(it.hasNext()) {
			Object key = it.next();
			// Every non-null entry is cast to RViewSimple; createPKS adds only RViewSimple
			// instances.
			if(key != null) {
				keyValueList.add(((RViewSimple) key).getModelValue());
			}
		}
		return keyValueList;
	}

	/**
	 * Stores the current key values for retrieveLastRecord.
	 */
	protected Object[] backupPkVector() {
		rLastPkValueArray = getPkValuesUsingView().toArray();
		return rLastPkValueArray;
	}

	/**
	 * Puts the last retrieved values in all keys but the last one
	 * and sets the last key so that the previous record is retrieved
	 */
	public void retrieveLastRecord() {
		// The stored values are matched to the key controls by position, so the order must be the
		// same as when backupPkVector ran.
		Object[] keys = rPkViewSet.toArray();
		if ((keys.length >= 0) && rLastPkValueArray.length > 0) {
			for (int i = 0; i < keys.length; i++) {
				Object o = keys[i];
				if(o != null) {
					Object value = rLastPkValueArray[i];
					if(o instanceof RViewSimple) {
						RViewSimple current = (RViewSimple)o;
	
						if (value == null){
							value = "";
						}
						// All keys except the last one are set silently. The modified flag is
						// cleared before the last key is set through setAndUpdate, so that change
						// is not treated as a pending edit.
						if(i < keys.length -1) {
							current.setModelValue(value.toString());
						} else {
							getDSet().setModified(false);
							Utility.setAndUpdate(current, value.toString());
						}
					} else if(o instanceof OViewSimple) {
						OViewSimple current = (OViewSimple)o;
	
						if(i < keys.length -1) {
							current.setModelValue(value);
						} else {
							getDSet().setModified(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the current object position
	 */
	public int getCurrentObjectPosition(String name) {
		if(name == null) {
			return 1;
		}

		// Unlike the row positions, object position names are case sensitive.
		Object o = hCurrentObjectPosition.get(name);
		if(o == null) {
			hCurrentObjectPosition.put(name, new Integer(1));
			return 1;
		} else {
			int value = ((Integer) o).intValue();
			return value;
		}
	}
	
	/**
	 * Set current object position in recordset
	 * 1 will be returned by default if not set otherwise (when there is no data)
	 */
	public void setCurrentObjectPosition(String name, int rowNumber) {
		if (name != null) {
			if (rowNumber > 0) {
				hCurrentObjectPosition.put(name, new Integer(rowNumber));
			} else {
				hCurrentObjectPosition.put(name, new Integer(1));
			}
		}
	}

	/**
	 * Gets the selection paths for the specified name.
	 * A name of the form name[n] limits the paths to depth n.
	 * Returns an empty holder if none are set.
	 */
	public SelPathsHolder getSelPaths(String name) {
		if(name != null && name.length() > 0) {
			Integer maxIndex = null;
			if(selPathCache != null && selPathCache.containsKey(name)) {
				// The cache maps the original name to its parsed {base name, max depth} pair; as a
				// WeakHashMap, its entries can be dropped when the key string is no longer
				// referenced.
				Object[] pair = (Object[])selPathCache.get(name);
				name = (String)pair[0];
				maxIndex = (Integer)pair[1];
			} else {

				String origName = name;
				maxIndex = new Integer(-1);
				// For example, "tree[2]" gives base name "tree" and depth 2. "tree[]" or "tree[x]"
				// gives depth -1, and a name without brackets keeps its full value and -1.
				Matcher m = selPathPattern.matcher(name);
				boolean matches = m.find();
				if(matches) {
					int gStart = m.start(2);
					int gEnd = m.end(2);
					String possibleMaxIndex = name.substring(gStart, gEnd);
					// gStart - 1 is the position of the '[', so the base name is everything before
					// the bracket.
					name = name.substring(0, gStart -1);
					if(possibleMaxIndex != null && possibleMaxIndex.length() > 0) {
						try {
							maxIndex = Integer.valueOf(possibleMaxIndex);
						} catch (NumberFormatException nfe) {
							//set to invalid in the beginning so now we do nothing
						}
					}
				}
				
				if(selPathCache == null) {
					selPathCache = new WeakHashMap();
				}
				
				selPathCache.put(origName, new Object[]{name, maxIndex});
			}
			Object o = hSelPaths.get(name);
			if(o != null) {
				SelPathsHolder multi = (SelPathsHolder)o;
				int maxDepth = maxIndex;
				// A depth of 0 or less returns the stored holder unchanged; a positive depth
				// returns it cut down by toMaxDepth.
				if(maxDepth > 0) {
					multi = multi.toMaxDepth(maxDepth);
				}
				return multi;
			}
		}
		return new SelPathsHolder();
	}
	
	/**
	 * Sets the selection paths for the specified key
	 */
	public void setSelPaths(String name, SelPathsHolder holder) {
		if (name != null) {
			if(holder == null) {
				holder = new SelPathsHolder();
			}
			// An empty holder removes the entry, so getSelPaths then returns a new empty holder.
			if(holder.getSelIndexes().length > 0) {
				hSelPaths.put(name, holder);
				SelPathProvider ancestor = holder.getLastSelPathProvider();
				if(ancestor != null) {
					//now reset all selections in the tree
					ArrayList allControls = Utility.getDViewList(this);
					// Every complex view whose selection ancestor chain leads back to the holder's
					// last provider has its selection reset.
					recursiveResetSelection(ancestor, allControls, null);
				}
			} else {
				hSelPaths.remove(name);
			}
		}
	}

	/**
	 * Will only reset selection for components implementing SelPathProvider and DViewComplex
	 * for the specified SelPathProviders getSelPathAncestor
	 */
	protected void recursiveResetSelection(SelPathProvider ancestor, ArrayList allControls, IdentityHashMap history) {
		if(history == null) {
			history = new IdentityHashMap();
		}
		// The identity map records the views already visited, so a cycle in the ancestor links
		// cannot recurse forever.
		if(ancestor != null && !history.containsKey(ancestor)) {
			int size = allControls.size();
			for (int i = 0; i < size; i++) {
				Object child = allControls.get(i);
				if(child != null 
						&& child instanceof SelPathProvider && child instanceof DViewComplex 
						&& ((SelPathProvider)child).getSelPathAncestor() == ancestor) 
				{
					((DViewComplex)child).resetSelection();
					history.put(child, null);
					recursiveResetSelection((SelPathProvider)child, allControls, history);
				}
			}
		}
	}

	/**
	 * Sets every current object position back to 1
	 */
	public void resetCurrentObjectPositions() {
		hCurrentObjectPosition = new Hashtable();
	}

	/**
	 * Returns {@link #bAutoInstantiateObjects}.
	 */
	public boolean isAutoInstantiateObjects() {
		return this.bAutoInstantiateObjects;
	}
	

	/**
	 * Sets {@link #bAutoInstantiateObjects}
	 * 
	 * @see #bAutoInstantiateObjects
	 */
	public void setAutoInstantiateObjects(boolean bAutoInstantiateObjects) {
		this.bAutoInstantiateObjects = bAutoInstantiateObjects;
	}

	/**
	 * Gets the osets of the DSet
	 * @see #setOSets
	 */
	public OSet[] getOSets()
	{
		Utility.setLastUsedDevelopmentComponent(this);
		return getDSet().getOSets();
	}

	/**
	 * Sets the osets of the DSet
	 * @see #getOSets
	 */
	public void setOSets(OSet[] oSets)
	{
		getDSet().setOSets(oSets);
	}
	
	/**
	 * Clears the partial key values by going through the entire object list
	 * looking for primary OViews and setting those to null for the partial key value
	 */
	public void clearPartialKeyValues() {
		ArrayList list = Utility.getDViewList(this);
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o != null && o instanceof OViewSimple) {
				OViewSimple c = (OViewSimple)o;
	
				if (c.isKeyPrimary()) {
					c.setPartialKeyValue(null);
				}
			}
		}
	}
	

	/**
	 * Runs a query for the specified OViewSimple through its own handler
	 * or else through the panel's BasicHandler.
	 *
	 * @return true if a handler handled the query
	 */
	public boolean triggerQuery(OViewSimple t) {
		if (t.isKeyPrimary()) {
			t.setPartialKeyValue(t.getViewValue());
			boolean bContinue = clear(false);
			if(bContinue == false) {
				return false;
			}
		}
		
		Cursor currentCursor = this.getCursor();
		Container cont = null;
		// The cursor is swapped only when it is not already the wait cursor, matching the restore
		// in finally.
		if(currentCursor.getType() != Cursor.WAIT_CURSOR) {
			cont = Utility.getTopLevelContainer(this);
			if(cont != null) {
				Utility.setCursor(cont, new Cursor(Cursor.WAIT_CURSOR), false);
			} else {
				Utility.setCursor(this, new Cursor(Cursor.WAIT_CURSOR), false);
			}
		}
		
		Thread.currentThread().yield();
		
		Throwable thr = null;
		
		boolean handled = false;
		try {
			// The view's own handler gets the first chance; the panel's BasicHandler runs only
			// when the view's handler did not handle the query.
			BasicHandler handler = t.getOHandler();
			if(handler != null) {
				handled = handler.handleQuery(t, DEvent.NOPARAMS);
				if(handled && getDSet().isLockFailed()) {
					LockFailedMessage();
				}
			}
			if(!handled) {
				handler = getBasicHandler();
				if(handler != null) {
					handled = handler.handleQuery(t, DEvent.NOPARAMS);
					if(handled && getDSet().isLockFailed()) {
						LockFailedMessage();
					}
				}
			}
			return handled;
		} catch (Throwable tr) {
			thr = tr;
		} finally {
			if(currentCursor.getType() != Cursor.WAIT_CURSOR) {
				if(cont == null) {
					Utility.setCursor(this, currentCursor, true);
				} else {
					Utility.setCursor(cont, currentCursor, true);
				}
			}
		}
		// A failure from either handler reaches the caller wrapped in a RuntimeException, after
		// the cursor has been restored.
		if(thr != null) {
			throw new RuntimeException(thr);
		}
		return handled;
	}
	

	/**
	 * Adds a HandleSetListener that gets notified each time HandleSet is called
	 */
	public void addHandleSetListener(HandleSetListener l) {
		// The listener classes are loaded once by name and kept in static fields.
		listenerList.add(handleSetListenerClass == null ? handleSetListenerClass = loadClass("com.veldator.mvc.HandleSetListener") : handleSetListenerClass,l);
	}

	/**
	 * Removes a HandleSetListener that gets notified each time HandleSet is called
	 */
	public void removeHandleSetListener(HandleSetListener l) {
		listenerList.remove(handleSetListenerClass == null ? handleSetListenerClass = loadClass("com.veldator.mvc.HandleSetListener") : handleSetListenerClass,l);
	}

	public void fireHandleSetCalled(DView c, Object o, Object internalValue, int[] positionInDataColumn, Map paramMap) {
		Object[] listeners = listenerList.getListenerList();
		// The list is walked from the end in (class, listener) pairs, so listeners added last are
		// notified first.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if(listeners[i + 1] instanceof HandleSetListener) {
				((HandleSetListener)listeners[i + 1]).handleSetCalled(c, o, internalValue, positionInDataColumn, paramMap);
			}
		}
	}

	/**
	 * The closest BasicHandler up the container chain
	 */
	public BasicHandler getBasicHandler() {
		if(this instanceof BasicHandler) {
			return (BasicHandler) this;
		} else {
			if(basicHandler == null) {
				// A handler found by searching the containers is cached, so later container
				// changes do not change it unless setBasicHandler is called.
				basicHandler = (BasicHandler)Utility.getContaining(this, basicHandlerClass == null ? basicHandlerClass = loadClass("com.veldator.mvc.BasicHandler") : basicHandlerClass);
			}
			return basicHandler;
		}
	}

	/**
	 * Sets the BasicHandler used by this panel
	 */
	public void setBasicHandler(BasicHandler basicHandler) {
		this.basicHandler = basicHandler;
	}

	/**
	 * Returns {@link #partOfIDEEditor}.
	 */
	public boolean isPartOfIDEEditor() {
		return this.partOfIDEEditor;
	}

	/**
	 * Sets {@link #partOfIDEEditor}
	 */
	public void setPartOfIDEEditor(boolean partOfIDEEditor) {
		this.partOfIDEEditor = partOfIDEEditor;
	}

	/**
	 * Adds a RefreshListener that gets notified each time DPanel refreshes (used to refresh controls in a way 
	 * that cannot be handled inside DPanel refresh)
	 */
	public void addRefreshListener(RefreshListener l) {
		listenerList.add(refreshListenerClass == null ? refreshListenerClass = loadClass("com.veldator.mvc.RefreshListener") : refreshListenerClass, l);
	}

	/**
	 * Removes a RefreshListener that gets notified each time DPanel refreshes (used to refresh controls in a way 
	 * that cannot be handled inside DPanel refresh)
	 */
	public void removeRefreshListener(RefreshListener l) {
		listenerList.remove(refreshListenerClass == null ? refreshListenerClass = loadClass("com.veldator.mvc.RefreshListener") : refreshListenerClass, l);
	}

	public void fireRefreshCalled() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if(listeners[i + 1] instanceof RefreshListener) {
				((RefreshListener)listeners[i + 1]).refreshCalled(this);
			}
		}
	}

	/**
	 * Gets the selPaths for the current pathprovider as well as all parent path providers
	 * Also handles circular references by looking for infinite loops in a stack collection
	 * 
	 * @param pathProvider the start selection provider to begin collapsing from
	 * @return holder with chain of paths
	 */
	public SelPathsHolder getFullSelPaths(SelPathProvider pathProvider) {
		return getFullSelPathsInternal(pathProvider, new HashMap());
	}

	protected SelPathsHolder getFullSelPathsInternal(SelPathProvider pathProvider, HashMap history) {
		if(pathProvider == null) {
			return new SelPathsHolder();
		}
		SelPathsHolder ancestorSelPaths = new SelPathsHolder();
		
		SelPathProvider ancestor = pathProvider.getSelPathAncestor();
		if(ancestor != null) {
			// An ancestor seen before means the ancestor links form a cycle; the walk stops there
			// and keeps what it has.
			if(history.containsKey(ancestor)) {
				System.err.println(new StringBuffer().append("Infinite loop detected when calling getSelPathAncestor()").append(" for component ").append(ancestor.toString()));
				return ancestorSelPaths;
			} else {
				history.put(ancestor, null);
				ancestorSelPaths = getFullSelPathsInternal(ancestor, history);
			}
		}
		
		int[][] selPaths = pathProvider.getCurrentSelPaths();
		
		SelPathsHolder fullHolder = new SelPathsHolder();
		
		int ancestorPathCount = ancestorSelPaths.getSelIndexes().length;
		
		// With no ancestor paths, each provider entry just repeats this provider once per index in
		// the path.
		if(ancestorPathCount == 0) {
			int[][] fullSelPaths = selPaths;
			SelPathProvider[][] fullSelObjects = new SelPathProvider[selPaths.length][];
			for (int i = 0; i < selPaths.length; i++) {
				int[] selPath = selPaths[i];
				SelPathProvider[] provPath = new SelPathProvider[selPath.length];
				for (int j = 0; j < selPath.length; j++) {
					provPath[j] = pathProvider;
				}
				fullSelObjects[i] = provPath;
			}
			
			fullHolder.setSelIndexes(fullSelPaths);
			fullHolder.setSelPathProviders(fullSelObjects);
		} else {
			// Otherwise every ancestor path is combined with every current path. For example, 2
			// ancestor paths of length 1 and 3 current paths of length 2 give 6 paths of length 3,
			// each tagged with the providers that own its indexes.
			int currentSelCount = selPaths.length;
			int[][] fullSelPaths = new int[ancestorPathCount * currentSelCount][];
			SelPathProvider[][] fullSelObjects = new SelPathProvider[ancestorPathCount * currentSelCount][];
			int counter = -1;
			for (int a = 0; a < ancestorPathCount; a++) {
				int[] aPath = ancestorSelPaths.getSelIndexes()[a];
				SelPathProvider[] aPathProviders = ancestorSelPaths.getSelPathProviders()[a];
				int aPathCount = aPath.length;
				for (int i = 0; i < currentSelCount; i++) {
					int[] currentPath = selPaths[i];
					int currentPathCount = currentPath.length;
					int[] path = new int[aPathCount + currentPathCount];
					SelPathProvider[] provPath = new SelPathProvider[aPathCount + currentPathCount];
					System.arraycopy(aPath, 0, path, 0, aPathCount);
					System.arraycopy(aPathProviders, 0, provPath, 0, aPathCount);
					for (int k = 0; k < currentPathCount; k++) {
						path[aPathCount + k] = currentPath[k];
						provPath[aPathCount + k] = pathProvider;
					}
					
					counter++;
					fullSelPaths[counter] = path;
					fullSelObjects[counter] = provPath;
				}
			}
			
			fullHolder.setSelIndexes(fullSelPaths);
			fullHolder.setSelPathProviders(fullSelObjects);
		}
		return fullHolder;
	}
	
	
	/**
	* Sets the value of a static relation
	*
	* @param rSetName the record set of the relation
	* @param position the 1-based position of the relation in the record set
	* @param value The new value to use
	*
	* @return true if an error occurred
	*/
	public boolean setStaticRelationValue(String rSetName, int position, String value)
	{
		boolean error = false;
		try
		{
			Relations relations = getParsedRelations();
			int rSetPosition = relations.getPosition(rSetName); //get the table relation
	
			RelTable relRSet = relations.getiTable(rSetPosition);
	
			// Find static relationship in recordset
			ArrayList relList = relRSet.getiRelList(); //now go to the field position required
			// The position is 1-based. Only relations whose static value is "1" are changed; any
			// other position is ignored without an error.
			int index = position - 1;
			if (relList.size() > index) {
				Rel rel = (Rel)relList.get(index); 
				if(rel.getStaticValue().equals("1"))
				{
					rel.setForm_Control(value);
					rel.setField_Delimiter("");
				}
			}
		} catch (Exception ex)
		{
			// Any failure, including the absence of parsed relations, is reported only through the
			// return value.
			error = true;
		}
		return error;
	}

	/**
	 * Returns {@link #metaDataCreated}.
	 */
	public boolean isRMetaDataCreated() {
		return this.metaDataCreated;
	}
	

	/**
	 * Sets {@link #metaDataCreated}
	 */
	public void setRMetaDataCreated(boolean metaDataCreated) {
		this.metaDataCreated = metaDataCreated;
		if(dSet != null) {
			dSet.setRMetaDataCreated(metaDataCreated);
		}
	}
	

	/**
	 * Adds a RequiredListener that gets notified when a control is required.
	 */
	public void addRequiredListener(RequiredListener l) {
		listenerList.add(requiredListenerClass == null ? requiredListenerClass = loadClass("com.veldator.mvc.RequiredListener") : requiredListenerClass, l);
	}

	/**
	 * Removes a RequiredListener that gets notified when a control is required.
	 */
	public void removeRequiredListener(RequiredListener l) {
		listenerList.remove(requiredListenerClass == null ? requiredListenerClass = loadClass("com.veldator.mvc.RequiredListener") : requiredListenerClass, l);
	}

	public int getRequiredListenerCount() {
		int counter = 0;
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if(listeners[i + 1] instanceof RequiredListener) {
				counter++;
			}
		}
		return counter;
	}

	public void fireRequiredListeners(Object visualControl) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if(listeners[i + 1] instanceof RequiredListener) {
				((RequiredListener)listeners[i + 1]).controlRequired(visualControl);
			}
		}
	}
	

	
	/**
	 * Find the Primary Keys for the designated View and store them in the rPkViewSet
	 */
	protected void createPKS() {
	   String mainRSet = getMainRSet();
	   if (rPkViewSet.size() == 0) {
		   RMetaData dict = getDSet().getRSet(mainRSet).getRMetaData();
		   Vector v = dict.getKeyColumns();
		   for(int j = 1; j < v.size(); j++) {
			   String fieldName = new StringBuffer().append(mainRSet).append(".").append(v.elementAt(j)).toString();
			   Object o = controlMap.get(fieldName.toUpperCase());
	    
			   // Only RViewSimple controls named RSET.COLUMN in upper case become key views, in
			   // key column order.
			   if (o != null && o instanceof RViewSimple) {
				   rPkViewSet.add(o);
			   }
		   }
	   }
	}

	/**
	 * Gets the DEvent for Pre Read<br>
	 * This is called before the read is sent.
	 * <br>A false return value cancels the read.
	 */
	public DEvent getPreRead() {
		return this.preRead;
	}

	/**
	 * Sets the DEvent for Pre Read<br>
	 * This is called before the read is sent.
	 * <br>A false return value cancels the read.
	 */
	public void setPreRead(DEvent dEvent) {
		this.preRead = dEvent;
	}

	/**
	 * Gets the DEvent for Post Read
	 */
	public DEvent getPostRead() {
		return this.postRead;
	}
	
	/**
	 * Sets the DEvent for Post Read
	 */
	public void setPostRead(DEvent dEvent) {
		this.postRead = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Save
	 */
	public DEvent getPreSave() {
		return this.preSave;
	}
	
	/**
	 * Sets the DEvent for Pre Save. A return of
	 * false will cancel the save
	 */
	public void setPreSave(DEvent dEvent) {
		this.preSave = dEvent;
	}

	/**
	 * Gets the DEvent for Post Save
	 */
	public DEvent getPostSave() {
		return this.postSave;
	}
	
	/**
	 * Sets the DEvent for Post Save.
	 */
	public void setPostSave(DEvent dEvent) {
		this.postSave = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Clear<br>
	 */
	public DEvent getPreClear() {
		return this.preClear;
	}
	
	/**
	 * Sets the DEvent for Pre Clear. A return of
	 * false will cancel the clear
	 */
	public void setPreClear(DEvent dEvent) {
		this.preClear = dEvent;
	}

	/**
	 * Gets the DEvent for Post Clear
	 */
	public DEvent getPostClear() {
		return this.postClear;
	}
	
	/**
	 * Sets the DEvent for Post Clear
	 */
	public void setPostClear(DEvent dEvent) {
		this.postClear = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Streaming the Row counter<br>
	* See getStreamFrequency
	 */
	public DEvent getPreStreamRecords() {
		return this.preStreamRecords;
	}
	
	/**
	 * Sets the DEvent for Pre Streaming the Row counter<br>
	* See getStreamFrequency
	 */
	public void setPreStreamRecords(DEvent dEvent) {
		this.preStreamRecords = dEvent;
	}

	/**
	 * Gets the DEvent for Post Streaming the Row counter
	 */
	public DEvent getPostStreamRecords() {
		return this.postStreamRecords;
	}
	
	/**
	 * Sets the DEvent for Post Streaming the Row counter
	 */
	public void setPostStreamRecords(DEvent dEvent) {
		this.postStreamRecords = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Streaming the table list
	 */
	public DEvent getPreStreamTable() {
		return this.preStreamTable;
	}
	
	/**
	 * Sets the DEvent for Pre Streaming the table list
	 */
	public void setPreStreamTable(DEvent dEvent) {
		this.preStreamTable = dEvent;
	}

	/**
	 * Gets the DEvent for Post Streaming the table list
	 */
	public DEvent getPostStreamTable() {
		return this.postStreamTable;
	}
	
	/**
	 * Sets the DEvent for Post Streaming the table list
	 */
	public void setPostStreamTable(DEvent dEvent) {
		this.postStreamTable = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Streaming the Method list
	 */
	public DEvent getPreStreamMethod() {
		return this.preStreamMethod;
	}
	
	/**
	 * Sets the DEvent for Pre Streaming the Method list
	 */
	public void setPreStreamMethod(DEvent dEvent) {
		this.preStreamMethod = dEvent;
	}

	/**
	 * Gets the DEvent for Post Streaming the Method list
	 */
	public DEvent getPostStreamMethod() {
		return this.postStreamMethod;
	}
	
	/**
	 * Sets the DEvent for Post Streaming the Method list
	 */
	public void setPostStreamMethod(DEvent dEvent) {
		this.postStreamMethod = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Streaming the Full DSet list
	 */
	public DEvent getPreStreamDSet() {
		return this.preStreamDSet;
	}
	
	/**
	 * Sets the DEvent for Pre Streaming the Full DSet list
	 */
	public void setPreStreamDSet(DEvent dEvent) {
		this.preStreamDSet = dEvent;
	}

	/**
	 * Gets the DEvent for Post Streaming the full DSet list
	 */
	public DEvent getPostStreamDSet() {
		return this.postStreamDSet;
	}
	
	/**
	 * Sets the DEvent for Post Streaming the full DSet list
	 */
	public void setPostStreamDSet(DEvent dEvent) {
		this.postStreamDSet = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Streaming the Canceled Stream
	 */
	public DEvent getPreStreamCancel() {
		return this.preStreamCancel;
	}
	
	/**
	 * Sets the DEvent for Pre Streaming the canceled stream
	 */
	public void setPreStreamCancel(DEvent dEvent) {
		this.preStreamCancel = dEvent;
	}

	/**
	 * Gets the DEvent for Post Streaming the stream has been canceled
	 */
	public DEvent getPostStreamCancel() {
		return this.postStreamCancel;
	}
	
	/**
	 * Sets the DEvent for Post Streaming the stream has been canceled
	 */
	public void setPostStreamCancel(DEvent dEvent) {
		this.postStreamCancel = dEvent;
	}
	
	/**
	 * Gets the DEvent for pre save warning
	 */
	public DEvent getPreSaveWarning() {
		return this.preSaveWarning;
	}
	
	/**
	 * Sets the DEvent for pre save warning
	 */
	public void setPreSaveWarning(DEvent dEvent) {
		this.preSaveWarning = dEvent;
	}

	/**
	 * Gets the DEvent for post save warning
	 */
	public DEvent getPostSaveWarning() {
		return this.postSaveWarning;
	}
	
	/**
	 * Sets the DEvent for post save warning
	 */
	public void setPostSaveWarning(DEvent dEvent) {
		this.postSaveWarning = dEvent;
	}

	/**
	 * Gets the DEvent for Pre Relation Read<br>
	 */
	public DEvent getPreReadRelation() {
		return this.preReadRelation;
	}
	
	/**
	 * Sets the DEvent for Pre Relation Read
	 */
	public void setPreReadRelation(DEvent dEvent) {
		this.preReadRelation = dEvent;
	}

	/**
	 * Gets the DEvent for Post Relation Read
	 */
	public DEvent getPostReadRelation() {
		return this.postReadRelation;
	}
	
	/**
	 * Sets the DEvent for Post Relation Read
	 */
	public void setPostReadRelation(DEvent dEvent) {
		this.postReadRelation = dEvent;
	}

	/**
	 * Gets the preRecalculate event<br>
	 * Fired in triggerRead before the read is sent
	 */
	public DEvent getPreRecalculate() {
		return this.preRecalculate;
	}
	
	/**
	 * Sets the preRecalculate event<br>
	 * Fired in triggerRead before the read is sent
	 */
	public void setPreRecalculate(DEvent dEvent) {
		this.preRecalculate = dEvent;
	}

	/**
	 * Gets the postRecalculate event<br>
	 * Fired in triggerRead after the read unless the post read trigger is delayed
	 */
	public DEvent getPostRecalculate() {
		return this.postRecalculate;
	}
	
	/**
	 * Sets the postRecalculate event<br>
	 * Fired in triggerRead after the read unless the post read trigger is delayed
	 */
	public void setPostRecalculate(DEvent dEvent) {
		this.postRecalculate = dEvent;
	}

	/**
	 * Returns {@link #allowPkRefresh}.
	 */
	public boolean isAllowPkRefresh() {
		return this.allowPkRefresh;
	}
	
	/**
	 * Sets {@link #allowPkRefresh}
	 */
	public void setAllowPkRefresh(boolean allowPkRefresh) {
		this.allowPkRefresh = allowPkRefresh;
	}
	
	/**
	 * Executes a custom select statement for the specified record set and refreshes the panel
	 */
	public void executeSelect(String selectStatement, String rSetName, boolean useLocking) throws IllegalArgumentException {
		if(selectStatement == null || selectStatement.length() == 0) {
			return;
		}
		// A statement with no space is ignored without an error; otherwise its first word, in any
		// case, must be select.
		int i = selectStatement.indexOf(' ');
		if(i < 0) {
			return;
		}
		String firstWord = selectStatement.substring(0, i).toLowerCase();
	
		String action = null;
		
		if(firstWord.equals("select")) {
			action = "SELECT_CUSTOM";
		}
		
		if(action == null) {
			throw new IllegalArgumentException("Parameter selectStatement in Utility.executeSelect must start with the word 'SELECT'");
		}
	
		try {
			Envelope envelope = new Envelope();
			RMessage msg  = new RMessage(action, rSetName, false);
			msg.setCustomSQLStatement(selectStatement);
			msg.setRecordLock(useLocking);
			msg.setServerConnection(getServerConnection());
			envelope.add(msg);
			DSet dSet = getDSet();
			// Only the target record set is cleared, so the other record sets keep their data.
			dSet.getRSet(rSetName).clear();
			if(useLocking) {
				dSet.getRSet(rSetName).setLockEnabled(true);
			}
			Utility.callServer(envelope, getServerAddress(), dSet);
			
			// allowPkRefresh is raised only around this refresh and restored in finally.
			boolean prevFlag = isAllowPkRefresh();
			try {
				setAllowPkRefresh(true);
				refresh();
			} finally {
				setAllowPkRefresh(prevFlag);
			}
		} catch (Exception ex) {
			// Server and communication failures become DSet errors rather than exceptions, so only
			// a wrong first word throws.
			getDSet().setError(ErrorMessage.createMessage(ex));
		}
	}

	/**
	 * Loads a class by name, failing with NoClassDefFoundError
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException classnotfoundexception) {
			// A missing listener class is treated as a broken installation and surfaces as
			// NoClassDefFoundError, keeping the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}


}
