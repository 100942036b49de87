package com.veldator.mvc.view;

import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Listens for document edits on one text component and supplies undo, redo and clipboard actions
 * for it, through ctrl Z and ctrl Y and a context popup menu.
 */
public class UndoHandler implements UndoableEditListener{
	
	/**
	 * One history per UndoHandler: reset() and undo on an instance affect only the edits of its
	 * own component.
	 */
	protected UndoManager undomanager;  
    protected JTextComponent textField = null;  
     
    /** Constructor.*/  
    public UndoHandler(JTextComponent textField) {  
  
       
          
        //enable undo/redo key strokes  
        if(textField != null) {  
           this.textField = textField;  
           // The undoAction and redoAction fields are already set here, because field initializers
           // run before the constructor body.
           InputMap imap = textField.getInputMap(JComponent.WHEN_FOCUSED);  
           ActionMap amap = textField.getActionMap();  
           //undo-key-stroke  
           imap.put(KeyStroke.getKeyStroke("ctrl Z"), "Undo");  
           amap.put("Undo", undoAction);  
           //redo-key-stroke  
           imap.put(KeyStroke.getKeyStroke("ctrl Y"), "Redo");  
           amap.put("Redo", redoAction);  
      
        }  
          
        // Must run after the key bindings so this handler's manager exists before the first edit
        // arrives.
        reset();  
    }  
      
      
    /** Register a new edit.*/  
    public void undoableEditHappened(UndoableEditEvent e) {  
           
        // Edits are registered only once reset() has created the manager.
        if(undomanager != null) {   
           //register the new UndoableEdit in the list (undo manager)  
           undomanager.addEdit(e.getEdit());   
        }     
    }  
      
      
    /** Discard all edits, creating this handler's undo manager on first use.*/  
    public void reset() {  
       // The manager is created only once for each handler and is cleared on every later call.
       if(undomanager == null) {  
          //create new UndoManager  
          undomanager = new UndoManager();  
          // Holds at most 1000 edits; past that the oldest ones are dropped from this handler's
          // history.
          undomanager.setLimit(1000);  
       } else {  
          //discard all edits (UndoableEdits) in the list (undo manager)  
          undomanager.discardAllEdits();  
      
       }  
         
    }  
         
    
    /**
     * Relies on reset() having run; the constructor always calls it, so the manager is never null
     * here.
     */
    public void undo() {  
           
        // Checking canUndo first keeps UndoManager from throwing CannotUndoException when there is
        // nothing to undo.
        if(undomanager.canUndo()) {  
           undomanager.undo(); 
        }  
    }  

    
    public void redo() {  
         
        // Checking canRedo first keeps UndoManager from throwing CannotRedoException when there is
        // nothing to redo.
        if(undomanager.canRedo()) {  
           undomanager.redo();  
        }  
    }  
    
    
    public boolean canRedo(){
    	return undomanager.canRedo();
    }
    
    
    public boolean canUndo(){
    	return undomanager.canUndo();
    }
    
    
    /**
     * Builds a new menu on each call, so the enabled state reflects the selection and history at
     * that moment. It reads textField directly, so it must not be called on a handler built with
     * null.
     */
    public JPopupMenu getPopupMenu(){
    	JPopupMenu popup = new JPopupMenu();
		//add copy action
		JMenuItem copyItem = new JMenuItem(copyAction);
		// Copy and cut stay disabled unless some text is selected; getSelectedText returns null
		// when there is no selection.
		if(textField.getSelectedText() == null || textField.getSelectedText().length() == 0){
			copyItem.setEnabled(false);
		}
		popup.add(copyItem);
		//add cut action
		JMenuItem cutItem = new JMenuItem(cutAction);
		if(textField.getSelectedText() == null || textField.getSelectedText().length() == 0){
			cutItem.setEnabled(false);
		}
		popup.add(cutItem);
		//add paste action
		JMenuItem pasteItem = new JMenuItem(pasteAction);
		popup.add(pasteItem);
		//add select all action
		JMenuItem selectAllItem = new JMenuItem(selectAllAction);
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke("ctrl A"));
		popup.add(selectAllItem);
		
		popup.add(new JSeparator());
		
		JMenuItem undoItem = new JMenuItem(undoAction);
		undoItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Z"));
		if(! canUndo()){
			undoItem.setEnabled(false);
		}
		popup.add(undoItem);
		
		JMenuItem redoItem = new JMenuItem(redoAction);
		redoItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Y"));
		if(! canRedo()){
			redoItem.setEnabled(false);
		}
		popup.add(redoItem);
		
    	return popup;
    }
    
    
    
    private Action copyAction = new AbstractAction(Utility.getXTTLabel("undoHandler.Copy")){

		public void actionPerformed(ActionEvent e) {
			textField.copy();
		}
	};
	
	public Action cutAction = new AbstractAction(Utility.getXTTLabel("undoHandler.Cut")){

		public void actionPerformed(ActionEvent e) {
			textField.cut();
		}
	};
	
	private Action pasteAction = new AbstractAction(Utility.getXTTLabel("undoHandler.Paste")){

		public void actionPerformed(ActionEvent e) {
			textField.paste();
		}
	};
	
	private Action selectAllAction = new AbstractAction(Utility.getXTTLabel("undoHandler.SelectAll")){

		public void actionPerformed(ActionEvent e) {
			if(textField != null){
				textField.selectAll();
			}
			
		}
	};
    
    
    /** Redo-action.*/  
    private Action redoAction = new AbstractAction(Utility.getXTTLabel("undoHandler.Redo")) {
  
       public void actionPerformed(ActionEvent e) {
            redo();
       }  
    };  
      
      
    /** Undo-action.*/  
    private Action undoAction = new AbstractAction(Utility.getXTTLabel("undoHandler.Undo")) {  
         
        public void actionPerformed(ActionEvent e) {  
               undo();  
        }
    }; 
}
