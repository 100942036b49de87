package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.InterceptFocus;
import com.veldator.mvc.MultiPathOViewSimple;
import com.veldator.mvc.OFocusHandler;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.ProxyComponent;
import com.veldator.mvc.RTextFieldDocument;
import com.veldator.mvc.Utility;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * 以"O"(Observer)起头的都是程式Framework提供觀察到MODEL端资料的变化的各式组件,其操作语意与JDK Swing的各元件相
 * 同,可直接对应信息模型上的栏位.由于依照 MVC 架构风格和观察者模型的精神,业务组件的分类有 MODEL 端的元素,有 VIEW 端的元
 * 件,唯独没有 CONTROLLER 端的味道
 */
public class OTextField extends JTextField implements MultiPathOViewSimple, InterceptFocus, ProxyComponent {
protected static final long serialVersionUID = 1L;
/**
 * A single flag shared by every OTextField. The popup handler clears it so the focus gain that
 * follows the popup keeps the undo history, and that focus gain sets it back to true.
 */
protected static boolean bAllowResetUndo = true;

/**
 * Most framework state lives in this support object, and the accessors below only forward to it.
 */
protected OViewSimpleSupport support = new OViewSimpleSupport(this);
/**
 * This is the last view value accepted by setText. It is the old value in the "DM" property
 * change, and the text is put back to it when the model update is refused.
 */
protected Object viewValuePrevious = "";
protected Object proxy = null;
protected UndoHandler undoHandler = new UndoHandler(this);
/**
 * A value of 0 means no length limit is pushed onto an RTextFieldDocument.
 */
protected int maxSize = 0;
/**
 * A value of -1 means no case has been set, and getCase reports 0.
 */
protected byte textCase = -1;

	public OTextField(){
		this(null);

	}
	
	public OTextField(OViewSimple proxy){
		super();
		
		// The default preferred size is 100 by 20 pixels.
		setPreferredSize(new Dimension(100, 20));
		
		// Instance fields are initialised only after the JTextField constructor returns, so
		// undoHandler was null during super(). Calling setDocument again here attaches the undo
		// listener.
		setDocument(getDocument());
		
		addFocusListener(
			new FocusAdapter(){
				public void focusGained(FocusEvent e){
					// The undo history is cleared on focus gain unless the popup caused the focus
					// change. In that case the flag is only restored.
					if ( bAllowResetUndo ) undoHandler.reset(); else bAllowResetUndo = true;
				}
			}
		);

		final JComponent c = this;
		MouseListener mouseListener =
	        new MouseAdapter() {
	          public void mousePressed(MouseEvent e) {
	            mouseReleased(e);
	          }
	          public void mouseReleased(MouseEvent e) {
	            if (e.isPopupTrigger()) {
		          JPopupMenu popup = undoHandler.getPopupMenu();
		          // This must be cleared before show(), because showing the popup can move focus
		          // and fire focusGained.
		          bAllowResetUndo = false;
	              popup.show(c, e.getPoint().x, e.getPoint().y);
	            }
	          }
		};
	    
	    addMouseListener(mouseListener);		
	    
        this.proxy = proxy;
		
        //set up the control specific Lister
		addFocusListener( new OFocusHandler(this) );

	    //pressing Enter moves the focus to the next component

		addKeyListener(
			new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {

					int key = evt.getKeyCode();
					// Enter moves focus to the next component, and this also triggers the
					// lost-focus handling.
					if (key == KeyEvent.VK_ENTER)
						transferFocus();
				}
			}
		);
		
	}
	
	
	
	/**show the changes that have been made to the object
	 * Override for VO objects */
	public void showChanges(){
		support.showChanges();
	}	
	
	
	
	/**get the DPanel for the component*/
	public DPanel getDPanel(){ return support.getDPanel(); }	
	
	
	/**boolean: used to determine if values are coming from refreshView or a User*/
	public boolean isRefreshInProgress() { return support.isRefreshInProgress(); }
	/**set the property*/
	public void setRefreshInProgress(boolean refreshInProgress) { support.setRefreshInProgress( refreshInProgress ); }

	/**
	dependent function for RenderGroups*/
	public void requestFocus(){
		super.requestFocus();
	}
	
	
	public String getOSetName() { return support.getOSetName(); }
	public String getSelPathNameToUse() { return support.getSelPathNameToUse(); }
	public void setSelPathNameToUse(String selPathNameToUse) { support.setSelPathNameToUse( selPathNameToUse ); }
	public void setOSetName(String oSetName) { support.setOSetName(oSetName); }
	public OHandler getOHandler() { return support.getOHandler(); }
	public void setOHandler(OHandler oHandler) { support.setOHandler(oHandler); }
	public Formatter getFormatter() { return support.getFormatter(); }
	public void setFormatter(Formatter formatter) { support.setFormatter(formatter); }
	
	
	/**view value is in this case the elements property that is displayed in the control
	a have a generic methods to get and set the data into the widget.  this                                                  */
	public Object getViewValue(){ 
	    // A key field that has a partial key value reports that value instead of the displayed
	    // text.
	    if ( (isKeyPrimary() || isKey()) && getPartialKeyValue() != null)
	        return getPartialKeyValue();
	    else
		    return getText() ;	
	}
	
	/**view value is in this case the elements property     * that is displayed in the control
	a have a generic methods to get and set the data into the widget.  this is Note
	implementation to support months simple widgets.                                                  */
	public void setViewValue(Object value){
	    // Null is shown as an empty string.
	    if ( value == null )
		    setText("");
        else
		    setText(value.toString());
	}
	
	
	/**property in the widget to store the original value         
	This value is to be set upon initialization and refresh.  The     * IOHandler will compare the current value of the viewValue and    * compare it to this value to determine if there was a change.       * thid oldValue is required since the back ground color is   */
	public Object getViewValueOrig() {
        Object o = support.getViewValueOrig() ;
        // Null is returned as "" so that it compares equal to the text of an empty field.
        return o == null ? "" : o ;
    }
	
	public void setViewValueOrig(Object value) { support.setViewValueOrig(value); }
	public Object getModelValue() { return support.getModelValue(); }
	public void setModelValue(Object value) { support.setModelValue(value); }

	/**return the warpper Object for a specific element*/
	public Object getInstance() { return support.getInstance();	}

	/**return the Class for this widget*/
	public Class getObjectClass() { return support.getObjectClass(); }

	
	
	/**widget is a key within the group this has been registered in*/
	public boolean isKey() { return support.isKey(); }
	public void setKey(boolean b){ support.setKey(b); }

	public boolean isKeyPrimary() { return support.isKeyPrimary();	}
	public void setKeyPrimary(boolean b) { support.setKeyPrimary(b); }

	public Object getPartialKeyValue() {
        return support.getPartialKeyValue();
    }

	public void setPartialKeyValue(Object partialKeyValue) { support.setPartialKeyValue(partialKeyValue);	}

	/**definition of a required field for high level client*/
	public boolean isRequired() { return support.isRequired(); }
	public void setRequired(boolean required) { support.setRequired(required); }

	
	/**get is empty*/
	public boolean isEmpty() { return getText().length() == 0; }
	
	/**clear the widget*/
	public void clear() { support.clear(); }
	
	/**meory flag for if values in the list are different from each other*/
	public boolean isPathValuesDifferent() { return support.isPathValuesDifferent(); }
	public void setPathValuesDifferent(boolean pathValuesDifferent) { 
	    support.setPathValuesDifferent(pathValuesDifferent);
	    if ( pathValuesDifferent ){
	        // The refresh flag keeps setText from pushing the placeholder into the model.
	        setRefreshInProgress(true);
	        setViewValue(OViewSimpleSupport.MULTIPATH_TEXT);
	        // The original value is set to the placeholder so it does not count as a user change.
	        setViewValueOrig(OViewSimpleSupport.MULTIPATH_TEXT);
	        setRefreshInProgress(false);
	    }
	}	
	
    
    
    
    /**
     * Set of events that can be triggered on a components status
     *
     */
/**event that is committed before the control actually is lost focus*/
	public DEvent getPreLostFocus() { return support.getPreLostFocus(); }
	public void setPreLostFocus(DEvent dEvent) { support.setPreLostFocus(dEvent); }

/**post event after the lost focus handler*/
	public DEvent getPostLostFocus() { return support.getPostLostFocus(); }
	public void setPostLostFocus(DEvent dEvent) { support.setPostLostFocus(dEvent); }

/**pre event after the gained focus handler*/
	public DEvent getPreGotFocus() { return support.getPreGotFocus(); }
	public void setPreGotFocus(DEvent dEvent) { support.setPreGotFocus(dEvent); }

	
	/**post event after the gained focus handler*/
	public DEvent getPostGotFocus() { return support.getPostGotFocus(); }
	public void setPostGotFocus(DEvent dEvent) { support.setPostGotFocus(dEvent); }

	
    /**delegate that is doing the get/set of an value into the    * DObject property.  This is used to give to    * the developer a simple way of getting and setting any    * value into (ANY) DObject property without having to write
	a subclassed handler */
	public String getSimpleHandler() { return support.getSimpleHandler(); }
	public void setSimpleHandler(String simpleHandler) { support.setSimpleHandler(simpleHandler); }

	/**delegate that is doing the validation of the control can be assigned at runtime if 
	the developer is not subclassing this control
	*/
	public Formatter getFormatterVerifier() { return support.getFormatterVerifier(); }
	public void setFormatterVerifier(Formatter formatter) { support.setFormatterVerifier(formatter); }

    
    
    /**
     * Overridden method that will create a view value out of a 
     * text value 
     * @param text   The text value that the formatter will use
     *                to create a view value
     */    
    public void setText( String text ) {
        Object modelValue = text ;
        Object viewValue  = text ;
        // A null text is treated as an empty string in both model and view form.
        if ( text == null ) {
            modelValue = "" ;
            viewValue  = "" ;
        }
        // The multipath placeholder is shown as is. Every other value goes through toModel and
        // then toView, so the field shows the formatter's normalised form.
        if ( ! isPathValuesDifferent() || ! Utility.eq( OViewSimpleSupport.MULTIPATH_TEXT, viewValue )  ) {
            Formatter f = getFormatter();
            if ( f != null ) {
                modelValue = f.toModel ( viewValue ) ;
                viewValue  = f.toView  ( modelValue ) ;
            }
        }
        boolean bContinue = true ;
        // The formatted text is put in the field before updateObject runs, so the update works
        // from the new text.
        super.setText( viewValue.toString() ) ;
        // Only user edits are written back to the model. Refreshes skip the update and always
        // continue.
        if ( ! isRefreshInProgress() ) {
             bContinue = Utility.updateObject( this );
        }
        if ( bContinue ) {
            super.setText( viewValue.toString() ) ;
            // The "DM" change is fired only when the value actually differs, and only then is the
            // previous value advanced.
            if ( ! Utility.eq ( viewValuePrevious, viewValue ) ) {
                firePropertyChange( "DM", viewValuePrevious, viewValue ) ;
                viewValuePrevious = viewValue ;
            }
        } else
            super.setText( viewValuePrevious.toString() ) ;
    }
    
    
    /**
     * Overridden method that will attach the specified document to the Text Field
     * @param doc   Document that is attached to the Text Field
     */    
    
    
    public void setDocument( Document doc ) {
        // undoHandler is null during the JTextField constructor, so this step is skipped then.
        if ( undoHandler != null ) {
		    Document d = getDocument();
		    if ( d != null ) {
				// The undo listener moves from the old document to the new one so edits are never
				// tracked twice.
				d.removeUndoableEditListener(undoHandler);
		    }
		    if ( doc != null ) {
				doc.addUndoableEditListener(undoHandler);
		    }
        }
        // An RTextFieldDocument always takes the size and case stored on this widget, and only the
        // values that have been set are applied.
        if ( doc != null &&  doc instanceof RTextFieldDocument ) {
            if ( maxSize != 0 )
                ((RTextFieldDocument)doc).limit = maxSize ;
            if ( textCase >= 0 )
                ((RTextFieldDocument)doc).textCase = textCase ;
        }
        
        
        super.setDocument( doc ) ;
    }


    
    
    /**
     * Accessor for the Max Size property
     * @return int   Integer value
     */
    public int getMaxSize() {
        return maxSize ;
    }
    
    
    /**
     * Accessor for the Max Size property. Config. developer uses this API
     * to set the properties.
     * @param maxSize The size of the TextField
     */
    public void setMaxSize( int maxSize ) {
        // A new document replaces the current one, so any text already in the field is not carried
        // over.
        Document doc = new RTextFieldDocument( maxSize, textCase ) ;
        this.maxSize = maxSize ;
        setDocument( doc ) ;
    }
    
     /**
     * Accessor for the Case property
     * @return Case byte value
     */
    public byte getCase() {
        // An unset case (-1) is reported as 0.
        if ( textCase < 0 )
            return 0 ;
        else
            return textCase ;
    }
   
    
    /**
     * Accessor for the Case property
     * @param textCase byte value 
     */
    public void setCase( byte textCase ) {
        // A new document replaces the current one, as in setMaxSize. The current text is not
        // carried over.
        Document doc = new RTextFieldDocument( maxSize, textCase ) ;
        this.textCase = textCase ;
        setDocument( doc ) ;
    }
    
    
    /**
     * Implementation of the ProxyComponent
     * @return Proxy Component
     */
    public Object getProxyComponent(){
        // This returns whatever was passed to the constructor or to setProxyComponent, which may
        // be null.
        return proxy ;
    }
    
    
    /**
     * Set the Proxy Component. Can be an OViewSimple obj
     * @param component Proxt Component
     */
    public void setProxyComponent(Object component){
        this.proxy = component;
    }
	
	public void neverCallThisMethod(Class c) throws Throwable { Utility.neverCallThisMethod(); }
	
	}
