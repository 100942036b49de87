package com.veldator.mvc.view;

import com.veldator.mvc.DModel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OListModel;
import com.veldator.mvc.OModelComplex;
import com.veldator.mvc.OViewComplex;
import com.veldator.mvc.SelPathProvider;
import com.veldator.mvc.SelPathsHolder;
import com.veldator.mvc.Utility;

import java.awt.Component;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List view that keeps its selection in named selPaths on the enclosing DPanel, so other views can
 * follow it and it can restore it after a refresh.
 */
public class OList extends JList implements OViewComplex, ListSelectionListener{

  // Holds if the refresh is in progress
  protected boolean refreshInProgress = false;

  // The name of the selPath used to store the selected indexes
  protected String selPathNameToUse = null;

  // The names of the selPaths to update
  protected String[] selPathNamesToUpdate = Utility.EMPTY_STRING_ARRAY;
  
  // The father of the selPath provider used to store the selected indexes
  protected SelPathProvider selPathAncestor = null;

  // The name of the field that holds the SelPathProvider father
  protected String selPathAncestorName = null;
  
/** This is the default constructor */
  public OList() {
    super(new OListModel());
    // Registers the list as its own selection listener, so selection changes are pushed to the
    // panel.
    addListSelectionListener(this);
  }

/**
 * Constructs a JList with the specified model.
 *
 * @param dataModel  the non-null model for the list
 */
  public OList(OListModel dataModel){
    super(dataModel);
    addListSelectionListener(this);
  }

  /**
   * Overloads rather than overrides JList.setModel(ListModel), so only calls typed with an
   * OListModel link the model back to this view.
   */
  public void setModel(OListModel model){
    // The instanceof test never fails for a non-null argument; in practice only a null model
    // reaches the exception.
    if(model != null && model instanceof OListModel){
      super.setModel(model);
      OListModel m = (OListModel)model;
      m.setDView(this);
    } else throw new ClassCastException("The model of an com.veldator.mvc.view.OList must be of type OListModel!");
  }

// --------------------------------------- OViewComplex implementation
  
  public OListModel getObjectListModel(){
    return (OListModel)getModel();
  }

  /** @see com.veldator.mvc.OView#getDModel */
  public DModel getDModel() {
    // Records this list as the last used component before handing out its model.
    Utility.setLastUsedDevelopmentComponent(this);
    return (DModel)getModel();
  }

  /** @see com.veldator.mvc.OViewComplex#getOSetName */
  public String getOSetName() {
    DModel model = getDModel();
    if(model instanceof OModelComplex){
      OModelComplex m = (OModelComplex)model;
      if(m != null) return m.getOSetName();
    }
    return null;
  }

  /** @see com.veldator.mvc.OView#getDPanel */
  public DPanel getDPanel() {
    return Utility.getDPanel((Component)this);
  }

  /** @see com.veldator.mvc.OView#isRefreshInProgress*/
  public boolean isRefreshInProgress() {
    return refreshInProgress;
  }

  /** @see com.veldator.mvc.OView#setRefreshInProgress*/
  public void setRefreshInProgress(boolean bRefreshStatus) {
    refreshInProgress = bRefreshStatus;
  }

  public void resetSelection(){
    clearSelection();
  }

  /**
   * Rebuilds the list from its model and puts back the selection: the current row from the panel
   * if each line is a different object, else this list's own entries in the selPath named by
   * getSelPathNameToUse.
   */
  public void showChanges(){
    OListModel model = getObjectListModel();
    ListSelectionModel selectionModel = getSelectionModel();
    int[] selectedIndices = getSelectedIndices();

    DPanel panel = getDPanel();
    if(model.isDifferentObjectEachLine()){
      int index = panel.getCurrentObjectPosition(getOSetName());

      // The current row is the only one reselected.
      selectedIndices = new int[]{index - 1};
    }else{
      SelPathsHolder holder = panel.getSelPaths(getSelPathNameToUse());
      int[][] selPaths = holder.getSelIndexes();
      SelPathProvider[][] provs = holder.getSelPathProviders();

      // With no stored paths the indices read from the list before the refresh are kept.
      if(selPaths.length > 0){
        int selPathsLength = selPaths.length;

        selectedIndices = new int[selPathsLength];
        if(selPathsLength > 0){
          int[] selPath = null;
          SelPathProvider[] provPath = null;
          Object o = null;
          int pos = 0;
          boolean thisFound = false;
          for(int i = 0; i < selPathsLength; i++){
            selPath = selPaths[i];
            provPath = provs[i];

            thisFound = false;
            // A path is only used if this list appears among its providers; for other paths the
            // entry becomes -1 and is skipped.
            for(int k=0; k < provPath.length; k++){
              o = provPath[k];
              if(o != null && o == this){
                thisFound = true;
                break;
              }
            }

            if(thisFound){
              // Index of this list's level inside the path; values outside the path also give -1.
              pos = Utility.getStartIndex(this, selPath, provPath);
              if(pos >= 0 && pos < selPath.length) selectedIndices[i] = selPath[pos];
              else selectedIndices[i] = -1;
            }else{
              selectedIndices[i] = -1;
            }
          }
        }
      }
    }

    // Temporarily remove the selection model's listeners while the selection is restored
    ListSelectionListener[] listenerArray = null;
    // Listeners are detached so restoring the selection fires no valueChanged, which would write
    // the selPaths back and refresh the panel again. Other selection models keep their listeners.
    if(selectionModel instanceof DefaultListSelectionModel){
      DefaultListSelectionModel defaultSelectionModel = (DefaultListSelectionModel)selectionModel;
      listenerArray = defaultSelectionModel.getListSelectionListeners();
      for(int i = 0; i < listenerArray.length; i++){
        ListSelectionListener listener = listenerArray[i];
        if(listener != null) selectionModel.removeListSelectionListener(listener);
      }
    }

    // Resetting the model clears the JList selection, which is why the indices were saved first.
    setModel(model);

    // Restore selected indeces
    int index = 0;
    for(int i = 0; i < selectedIndices.length; i++){
      index = selectedIndices[i];
      // Each index is added as a one-row interval, so several paths give a multiple selection.
      if(index >= 0) selectionModel.addSelectionInterval(index, index);
    }

    // Re-add the listeners removed above
    if(listenerArray != null){
      for(int i = 0; i < listenerArray.length; i++)
        selectionModel.addListSelectionListener(listenerArray[i]);
    }
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#getSelPathNameToUse
   */
  public String getSelPathNameToUse(){
    return selPathNameToUse;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#setSelPathNameToUse
   */
  public void setSelPathNameToUse(String selPathNameToUse){
    this.selPathNameToUse = selPathNameToUse;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#getSelPathNamesToUpdate
   */
  public String[] getSelPathNamesToUpdate(){
    return selPathNamesToUpdate == null ? Utility.EMPTY_STRING_ARRAY : selPathNamesToUpdate;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#setSelPathNamesToUpdate
   */
  public void setSelPathNamesToUpdate(String[] pathNames){
    this.selPathNamesToUpdate = pathNames;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#getSelPathAncestor
   */
  public SelPathProvider getSelPathAncestor(){
    return selPathAncestor;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#setSelPathAncestor
   */
  public void setSelPathAncestor(SelPathProvider ancestor){
    this.selPathAncestor = ancestor;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#getSelPathAncestorName
   */
  public String getSelPathAncestorName(){
    return this.selPathAncestorName;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#setSelPathAncestorName
   */
  public void setSelPathAncestorName(String ancestorFieldName){
    this.selPathAncestorName = ancestorFieldName;
  }

  /**
   * @see com.veldator.mvc.SelPathProvider#getCurrentSelPaths
   */
  public int[][] getCurrentSelPaths(){
    // Each selected row becomes a path of length one, for example rows 2 and 5 give {{2},{5}}.
    int[] currentRows = getSelectedIndices();
    int currentRowCount = currentRows.length;

    int[][] selPaths = new int[currentRowCount][];
    for(int i = 0; i < currentRowCount; i++)
      selPaths[i] = new int[]{currentRows[i]};

    return selPaths;
  }


  /**
   * Called whenever the value of the selection changes.
   * @param e the event that characterizes the change.
   */
  public void valueChanged(ListSelectionEvent e){
    // Skips intermediate events, such as during a drag, so the panel refreshes once per finished
    // change.
    if(!e.getValueIsAdjusting()){
      getSelectionModel();
      String[] pathNames = getSelPathNamesToUpdate();
      int selPathNameToUsesToUpdateLength = pathNames.length;
      if(selPathNameToUsesToUpdateLength > 0){
        DPanel panel = getDPanel();
        // The same holder object is stored under every name.
        SelPathsHolder holder = panel.getFullSelPaths(this);
        String pathName = null;
        for(int i = 0; i < selPathNameToUsesToUpdateLength; i++){
          pathName = pathNames[i];
          panel.setSelPaths(pathName, holder);
        }
        // Refreshes even if a refresh is already running, unlike OTable.
        panel.refresh();
      }
    }
  }

  public void neverCallThisMethod(DModel m) throws Throwable{
    Utility.neverCallThisMethod();
  }

}
