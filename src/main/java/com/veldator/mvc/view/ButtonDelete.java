package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.LastValidationStatus;
import com.veldator.mvc.OSet;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <code>ButtonDelete</code> deletes the records of the <code>DPanel</code> it is part of,
 * deleting each <code>RSet</code> and <code>OSet</code> from its last element to its first
 *
 */
public class ButtonDelete extends JButton {
	static private final long serialVersionUID = 1L;

	/**
	 * Default constructor. Gets its text from Xtt and does not have an icon
	 */
	public ButtonDelete() {
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonDelete"));

		btnDeleteConstructor();
	}

	/**
	 * ButtonDelete constructor that allows you to set the <code>Icon</code>. Its Text is from Xtt
	 * 
	 * @param icon javax.swing.Icon
	 */
	public ButtonDelete(Icon icon) {
		super(icon);
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonDelete"));

		btnDeleteConstructor();
	}

	/**
	 * Construct a ButtonDelete object with the given text. Does not have an icon
	 * In this constructor there is no Icon. If you want an icon use the 
	 * text and Icon constructor
	 * 
	 * @param text java.lang.String
	 */
	public ButtonDelete(String text) {
		super(text);

		btnDeleteConstructor();
	}
	/**
	 * ButtonDelete constructor that allows you to set both the text and the <code>Icon</code>
	 * 
	 * @param text java.lang.String
	 * @param icon javax.swing.Icon
	 */
	public ButtonDelete(String text, Icon icon) {
		super(text, icon);

		btnDeleteConstructor();
	}

	/**
	 * Common constructor logic for everything in this class
	 */
	private void btnDeleteConstructor() {
		String mnemonicString = Utility.getXTTLabel("ButtonDelete.mnemonic");
		if (mnemonicString.length() > 0) {
			// the user is sending me a mnemonic string. I only care about the first char
			this.setMnemonic(mnemonicString.charAt(0));
		}

		// A private handler is used, so ButtonDelete itself is not an ActionListener, unlike
		// ButtonClear.
		addActionListener(new ActionHandler());

	}

	/**
	 * Does the actual Deletion. If the <code>DPanel</code> containing this button has a
	 * <code>mainRSet</code>, all elements of the main <code>RSet</code> and of every
	 * <code>RSet</code> whose <code>deleteEnabled</code> property is true are deleted.
	 * Then all elements of every <code>OSet</code> that is saved and delete enabled are deleted.
	 * If anything was deleted the <code>DPanel</code> is saved and cleared.
	 * 
	 */
	public void doDelete() {

		
		DPanel dPanel = Utility.getDPanel(this);
		// not on a DPanel: nothing to delete
		if (dPanel == null) {
			return;
		}
		
		boolean isChangeOnDSet = false;
		DSet dSet = dPanel.getDSet();
		
		String sMainRSet = dPanel.getMainRSet();
		
		
		// With an empty main RSet name no RSet is touched at all; only OSets are deleted below.
		if (sMainRSet.length() > 0){
			
			String[] rSetNames = dSet.getRSetNames();
			
			for  (int i =0; i<rSetNames.length; i++){
				
				String sRSet = rSetNames[i];
				RSet rSet = dSet.getRSet(sRSet);
			  
				
				// The main RSet is always deleted, whatever its deleteEnabled flag says.
				if (!sRSet.equals(sMainRSet)){
					
					if (!rSet.isDeleteEnabled()){
						// no delete means the RSet shall be ignored
						continue;
					}//fi
					
				}
				
				boolean bChanged = false;
			  
		        int rSetSize = rSet.size();		 
		        // Deleting from the last index down keeps the lower indices valid; deleting upward
		        // would skip elements as the rest shift. For size 3 the order is 2, 1, 0.
		        for (int rCnt = rSetSize-1; rCnt>=0; rCnt--){
			     
			        // A false return only means this element was not removed; the loop goes on
			        // with the rest.
			        boolean deleted = rSet.delete(rCnt);
			        if (deleted){
			           bChanged = true;
			        }
		        }//end for all the elements of this RSet
		        if (bChanged){
		           isChangeOnDSet = true;
		        }
			}//end for all the RSets
			 
		}
		
		
	    String[] oSetPartNames = dSet.getOSetNames();
			
		for (int j=0; j<oSetPartNames.length; j++){
				
			String strDPart = oSetPartNames[j];
			OSet oSet = dSet.getOSet(strDPart);
			// The doNotSave check comes first, so such an OSet is skipped even when it is delete
			// enabled.
			if (oSet.isDoNotSave()){
				// an OSet that is not saved is not deleted either
				continue;
		    }
		    
		    
		    if (!oSet.isDeleteEnabled()){
		    	// no delete means the OSet shall be ignored
			  continue;
		    }//fi
			
			    
				boolean bChanged = false;
			  
		        // OSet elements are deleted by their 1-based position
		        int oSetSize = oSet.size();		 
		        // OSet positions run from 1 to size, so for size 3 the order is 3, 2, 1, again
		        // last to first.
		        for (int oCnt = oSetSize; oCnt>=1; oCnt--){
			     
			        boolean deleted = oSet.deleteObject(oCnt);
			        if (deleted){
			           bChanged = true;
			        }
		        }//end for all the elements of this OSet

		        if (bChanged){
		           isChangeOnDSet = true;
		        }
			
		}//end deleting all the OSet's
        
        // Save and clear happen only when at least one element was actually removed; otherwise the
        // panel is left untouched.
        if (isChangeOnDSet) {
            // The save is triggered before clearing, so the deletions reach the store before the
            // panel empties.
            dPanel.triggerSave(true);
            dPanel.clear();
        }

	}
    private class ActionHandler implements ActionListener  {

        /**
         * actionPerformed
         */
        public void actionPerformed(ActionEvent ae)  {

            // only delete when the last input validation succeeded
            if (LastValidationStatus.Success) {
                doDelete();
            }
        }
    }
	
}
