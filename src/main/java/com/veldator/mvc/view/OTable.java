package com.veldator.mvc.view;

import com.veldator.mvc.DModel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OModelComplex;
import com.veldator.mvc.OModelTable;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.OViewTable;
import com.veldator.mvc.SelPathProvider;
import com.veldator.mvc.SelPathsHolder;
import com.veldator.mvc.Utility;
import com.veldator.mvc.decorator.FilterSet;

import java.io.Serializable;

import javax.swing.InputVerifier;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

/**
 * Table view that shares its selection through named selPaths on the enclosing DPanel, like OList.
 */
public class OTable extends DTable implements OViewTable, Serializable{
  
  // The name of the selPath used to store the selected indexes
  protected String selPathNameToUse = null;

  // The names of the selPaths to update
  protected String[] selPathNamesToUpdate = Utility.EMPTY_STRING_ARRAY;
  
  // The father of the selPath provider used to store the selected indexes
  protected SelPathProvider selPathAncestor = null;

  // The name of the field that holds the SelPathProvider father
  protected String selPathAncestorName = null;

  /** Component handed to an InputVerifier to check a key value of this table**/
  protected OTextField inputVerifierComponent = null;


  /** This is the default constructor */
  public OTable() {
    super(new OTableModel());
  }

  /** @see com.veldator.mvc.OViewComplex#getOSetName */
  public String getOSetName(){
    TableModel model = getModel();
    if(model instanceof OModelComplex){
      OModelComplex m = (OModelComplex)model;
      if(m != null) return m.getOSetName();
    }
    return null;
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
    // Throws ClassCastException if the model is not an OModelComplex.
    OModelComplex model = (OModelComplex)getModel();
    // Selected view rows are turned into model rows and then, through the filter set, into the
    // unfiltered rows, for example view row 0 to model row 3 to row 7.
    int[] currentRows = rowIndexToModel(getSelectedRows());
    FilterSet fs = model.getFilterSet();
    if(fs != null){
      for(int i = 0; i < currentRows.length; i++)
        currentRows[i] = fs.convertIndexToModel(currentRows[i]);
      }

    // Must equal the length of currentRows so both arrays line up.
    int currentRowCount = getSelectedRowCount();

    int[][] selPaths = new int[currentRowCount][];
    for(int i = 0; i < currentRowCount; i++)
      selPaths[i] = new int[]{currentRows[i]};

    return selPaths;
  }
 /**
  *
  * @param iv Use the InputVerifier
  * @return boolean
  */
  public boolean isInputValid(InputVerifier iv , Object value){
    // The verifier component is made once and reused, keeping the set name of the model at that
    // time.
    if(inputVerifierComponent == null){
      inputVerifierComponent = new OTextField();
      OModelTable model = (OModelTable)getModel();
      inputVerifierComponent.setOSetName(model.getOSetName());
      inputVerifierComponent.setKey(true);
      inputVerifierComponent.setKeyPrimary(true);
    }
    // The value is placed as the primary key of the helper field before the verifier checks it.
    inputVerifierComponent.setPartialKeyValue(value);
    return iv.shouldYieldFocus(inputVerifierComponent);
  }

/**
 * Insert a New row in the table
 * @see com.veldator.mvc.view.OTable#insertRow(int)
 * @return the index in the ModelTable of the Row that's inserted
 */
 public int insertRow(){
    // With no selection getSelectedRow gives -1, which does not insert anything.
    return insertRow(getSelectedRow());
 }

 /**
 * Insert a New row before rowIndex in the modelTable
 * @param rowIndex the index from where to insert the new row
 * @return the index of the new row in the modelTable.
 */
 public int insertRow(int rowIndex){
    boolean success = false;
    OModelTable oModel = (OModelTable)getModel();
    if(oModel  != null){
      // The view index is converted to the model here.
      if(rowIndex >= 0) rowIndex = oModel.insertRow(rowIndexToModel(rowIndex));
      success = (rowIndex >= 0) ? true : false;
    }
    if(success){
      // On success the returned model index is selected as if it were a view row.
      getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
      requestFocus();
    }
    return rowIndex;
 }

 /**
  * Delete the selected rows
  * @see com.veldator.mvc.view.OTable#deleteRow(int)
  * @return true if the rows are deleted; false otherwise
  */
 public boolean deleteRow(){
    return deleteRow(getSelectedRows());
 }

 /**
  * Delete the row at position rowIndex
  * @param rowIndex the index of the row to delete.
  * @return true if the row is deleted; false otherwise
  */
 public boolean deleteRow(int rowIndex){
    return deleteRow(new int[]{rowIndex});
 }

 public boolean deleteRow(int[] rowIndices){
   if(rowIndices != null && rowIndices.length != 0){

      // The first view row is remembered before conversion so the selection stays at that position
      // after the delete.
      int viewRowIndex = rowIndices[0];
      rowIndices = rowIndexToModel(rowIndices);
      OModelTable oModel = (OModelTable)getModel();
      boolean success = oModel.deleteRow(rowIndices);
      if(success){
        getSelectionModel().setSelectionInterval(viewRowIndex, viewRowIndex);
      }
      return success;
   }
   return false;
 }

// --------------------------------------- OViewTable implementation

  /** @see com.veldator.mvc.OViewTable#neverCallThisMethod */
  public void neverCallThisMethod(DModel m) throws Throwable{
    Utility.neverCallThisMethod();
  }

  public void valueChanged(ListSelectionEvent e){
    // Ignores selection changes made while this table itself is refreshing.
    if(isRefreshInProgress()) return;

    super.valueChanged(e);
    if(!e.getValueIsAdjusting()){
      String[] pathNames = getSelPathNamesToUpdate();
      int selPathNameToUsesToUpdateLength = pathNames.length;
      if(selPathNameToUsesToUpdateLength > 0){
        DPanel panel = getDPanel();
        SelPathsHolder holder = panel.getFullSelPaths(this);
        String pathName = null;
        for(int i = 0; i < selPathNameToUsesToUpdateLength; i++){
          pathName = pathNames[i];
          panel.setSelPaths(pathName, holder);
        }
        // Does not start a panel refresh while one is already running, which prevents recursion.
        if(panel.isRefreshInProgress() == false) panel.refresh();
      }
    }
  }

}
