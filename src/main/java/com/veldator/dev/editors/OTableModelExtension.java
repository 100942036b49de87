/*
 * Lets a table model expose per-column cell renderer, cell editor and formatter names as string
 * arrays, with each accessor passing this model to OFWHelper. Every accessor catches any Throwable
 * and prints its stack trace, and the getters then return Utility.EMPTY_STRING_ARRAY. At
 * serialization, writeReplace detaches listeners from the model, its column model and its columns,
 * but only when Beans.isDesignTime() is true.
 */
package com.veldator.dev.editors;

import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.mvc.DTableColumn;
import com.veldator.mvc.OTableColumnModel;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.Utility;

import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;

public class OTableModelExtension extends  OTableModel
        implements Serializable {
 
    /**
     * Any failure in the helper, errors included, is printed and swallowed, so callers receive an
     * empty array instead of an exception.
     */
    public String[] getCellRendererName() {
        try {
            return OFWHelper.getCellRendererNames(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return Utility.EMPTY_STRING_ARRAY;
    }
    
    
    /**
     * No exception from the helper reaches the caller, so a failed update is visible only on the
     * error stream.
     */
    public void setCellRendererName(String[] cellRendererNameList) {
        try {
            OFWHelper.setCellRendererNames(this, cellRendererNameList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public String[] getCellEditorName() {
        try {
            return OFWHelper.getCellEditorNames(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return Utility.EMPTY_STRING_ARRAY;
    }
    
    public void setCellEditorName(String[] cellEditorNameList) {
        try {
            OFWHelper.setCellEditorNames(this, cellEditorNameList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    private String[] formatterName = Utility.EMPTY_STRING_ARRAY;
    public String[] getFormatterName() {
        try {
            return OFWHelper.getFormatterNames(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return Utility.EMPTY_STRING_ARRAY;
    }
    
    public void setFormatterName(String[] formatterNameList) {
        try {
            OFWHelper.setFormatterNames(this, formatterNameList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    
    /**
      * Method used for unloading the beans that are part of this object, before
      * serializing it.
      */
    public Object writeReplace() throws ObjectStreamException {
        // if we are not in design time, just return this object
        if (Beans.isDesignTime()) {
            // Removal iterates the array fetched beforehand rather than the live registration.
            TableModelListener[] list = getTableModelListeners();
            for (int i = 0; i < list.length; i++) {
                removeTableModelListener(list[i]);
            }
            OTableColumnModel colModel = this.getColumnModel();
            TableColumnModelListener[] list2 = colModel.getColumnModelListeners();
            for (int i = 0; i < list2.length; i++) {
                colModel.removeColumnModelListener(list2[i]);
            }
            
            // Installing a fresh selection model keeps the old one, and anything registered on it,
            // out of the written object graph.
            colModel.setSelectionModel(new DefaultListSelectionModel());
            
            
            // Columns are reached by model index from 0 to getModelCount() minus 1, so with three
            // model columns, indices 0, 1 and 2 each lose their property change listeners.
            int size = colModel.getModelCount();
            for (int i = 0; i < size; i++) {
                
                DTableColumn col = colModel.getColumnByModelIndex(i);
                 PropertyChangeListener[] list3 = col.getPropertyChangeListeners();
                for (int j = 0; j < list3.length; j++) {
                    col.removePropertyChangeListener(list3[j]);
                }
            }
        }

        // The same instance is returned in both modes, so the stream writes this object itself.
        return this;
    }
    
}
