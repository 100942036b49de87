package com.veldator.extras;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Combo box table cell editor that shows view items and stores
 * the matching model items in the table.
 */
public class ComboBoxLookupTableEditor extends JComboBox implements TableCellEditor
{
	private static final long serialVersionUID = 1L;

    /**
     * Event id passed to the pre-display handler before the editor is shown.
     */
    public static final int PRE_DISPLAY_COMBOBOX = 20030900 ;
        
    protected EventListenerList  listenerList = new EventListenerList(); 
    protected ChangeEvent changeEvent = new ChangeEvent(this); 
    int charCounter = 0 ;
    String[] modelItems = null ;
    String[] viewItems = null ;
    
    DEvent preDisplayHandler = null ;
       
    /**
     * internalItems are the stored model items and externalItems the displayed view items; the two arrays are
     * paired by index.
     */
    public ComboBoxLookupTableEditor(String[] internalItems, String[] externalItems) 
    {
        super(externalItems);
        modelItems = internalItems ;
        viewItems = externalItems; 
        // The combo listens to itself, so choosing an item ends cell editing immediately.
        addActionListener(this);
    }

    public ComboBoxLookupTableEditor()
    {
        this(new String[]{},new String[]{});
    }

    public void addCellEditorListener(CellEditorListener l)    
    {
        listenerList.add(CellEditorListener.class, l); 
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        listenerList.remove(CellEditorListener.class, l); 
    }
    
    /**
     * Notify all listeners that have registered interest for 
     * notification on this event type, using the shared change event.
     * 
     * @see javax.swing.event.EventListenerList 
     */ 
    protected void fireEditingStopped()    
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        
        // Process the listeners first to last, notifying 
        // those that are interested in this event
        
        for (int i = 0; i<listeners.length; i++)
        {
            // The listener list alternates class and listener, so the listener for the class at i
            // is at i+1.
            if (listeners[i] == CellEditorListener.class)
            {
                ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled()
    {
         // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        
        // Process the listeners first to last, notifying 
        // those that are interested in this event
        
        for (int i = 0; i<listeners.length; i++)
        {
             if (listeners[i] == CellEditorListener.class)
             {
                 ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
            }
        }
    }

    // END  implemenation methods for EventListener, CellEditor 
    
    // BEGIN implemenation methods for CellEditor 
    
    public void cancelCellEditing()
    { fireEditingCanceled(); }

    public boolean stopCellEditing()
    {
        fireEditingStopped();
        return true;
    }    

    public boolean isCellEditable(EventObject anEvent) { return true;}

    public boolean shouldSelectCell(EventObject anEvent) { return true; }
    
     // END  implemenation methods for CellEditor 
    
     // BEGIN implemenation methods for TableCellEditor

        
    public Object getCellEditorValue() 
    {
        int selectedIdx = getSelectedIndex();
        
        // Falls back to "" when nothing is selected or the selected index has no paired model
        // item, e.g. when the view list is longer.
        if(selectedIdx >= 0 && selectedIdx < modelItems.length)
            return modelItems[selectedIdx] ;
        else
            return "" ;
    }

    public Component getTableCellEditorComponent(JTable table, 
                                                 Object value, 
                                                 boolean isSelected,
                                                 int row, 
                                                 int column) 
    {  
        // Lets outside code adjust the items for this row and column before the value is selected;
        // params are table, value, isSelected, row, column.
        if(preDisplayHandler != null)
        {
            Vector params = new Vector(5) ;
            params.add(table) ;
            params.add(value) ;
            params.add(new Boolean(isSelected)) ;
            params.add(new Integer(row)) ;
            params.add(new Integer(column)) ;
            preDisplayHandler.processEvent(PRE_DISPLAY_COMBOBOX,this,params) ;
        }

        // Reset per edit so the first typed key again selects an item and opens the popup.
        charCounter = 0 ;
        setBackground(Color.WHITE);
        setFont(table.getFont());
        if(value!= null)
        {
            // The model value is mapped to its view item; with no match, null is passed to
            // setSelectedItem.
            setSelectedItem(getViewForModelValue(value));
        }
        else
        {
            setSelectedItem(null);
        }
        return this;
    }

     // END  implemenation methods for TableCellEditor
    
     // BEGIN override JComboBox methods 

    //  Override JComboBox method
    protected boolean processKeyBinding(KeyStroke ks,   
                                        KeyEvent e,   
                                        int condition,  
                                        boolean pressed) 
    {  
        // Key handling applies only to non-editable combos; editable ones use the default
        // behaviour.
        if (!isEditable()) 
        {                   
            // Releasing Enter stops cell editing; the first typed
            // character selects a matching item and opens the popup
       
            if (ks.getKeyCode() == KeyEvent.VK_ENTER
                && condition == WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
                && !pressed) 
            {  
                fireEditingStopped();    
            }
            else if(ks.getKeyCode() == KeyEvent.VK_UNDEFINED
                && condition == WHEN_FOCUSED)
            {
                requestFocus() ;
                // Only the first typed character selects and opens the popup; later keys go to the
                // default combo handling.
                if (charCounter == 0) 
                {               
                    selectWithKeyChar(ks.getKeyChar());   
                    charCounter++ ;
                    showPopup() ;
                }             
            }                    
        }
        return super.processKeyBinding(ks, e, condition, pressed); 
    }
    
     // END override JComboBox methods 

    // BEGIN setters for lookup table from outside
    
    public String[] getInternalItems()
    {
        return modelItems ;
    }

    public void setInternalItems(String[] model_)
    {
        modelItems = model_ ;
    }
    
    public String[] getExternalItems()
    {
        return viewItems ;
    }

    /**
     * Replaces the displayed items; the model items must be kept in the same order for index
     * pairing.
     */
    public void setExternalItems(String[] values)
    {
        // Clearing and adding items can fire action events that end cell editing.
        viewItems = values ;
        removeAllItems() ;
        for(int i=0; i<values.length; i++)
        {
            addItem(values[i]) ;
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        fireEditingStopped();
    }

    public void setPreDisplayHandler(DEvent preDisplayHandler) {
        this.preDisplayHandler = preDisplayHandler;
    }

/**
 * Linear search by index; returns null when no model item matches the value.
 */
private String getViewForModelValue(Object modelValue)
    {
        String actualValue = null;
        int l = modelItems.length;
        for (int i = 0; i < l; i++)
        {
            if (Utility.eq(modelItems[i],modelValue))
            {
                actualValue = viewItems[i];
                break;
            }
        }
        return actualValue;
    }
      // END setters for lookup table from outside
}
