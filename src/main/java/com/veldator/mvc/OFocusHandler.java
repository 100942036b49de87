package com.veldator.mvc;

import com.veldator.mvc.view.OTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

/**
 * Keeps a view's original value in step with focus and runs its pre/post focus DEvents. Leaving a
 * changed key field triggers the panel query.
 */
public class OFocusHandler implements FocusListener {

    /**
     * This is set while focus is temporarily lost, or while focus is requested back. The next
     * focusGained is then ignored so the saved original value is not overwritten.
     */
    private boolean temporaryLostFocus = false;
    OViewSimple oViewSimple;
    /**
     * This guards against performFocusLost re-entering while it is running, for example through
     * refresh or requestFocus.
     */
    private boolean bFocusActive;

    public OFocusHandler(OViewSimple oSimple) {
        this.oViewSimple = oSimple;
        if (oSimple instanceof OTextField) {
            OTextField tf = (OTextField) oSimple;
            if (tf.getProxyComponent() != null) {
                // When the text field has a proxy, focus handling acts on the proxy instead.
                this.oViewSimple = (OViewSimple) tf.getProxyComponent();
            }
        }

    }


    public void focusGained(FocusEvent focusEvent) {
        if (temporaryLostFocus)
            return;
        try {
            // With no bound view, the event source is used and must be an OViewSimple.
            OViewSimple view = oViewSimple == null ? ((OViewSimple) focusEvent.getSource()) : oViewSimple;
            //get the DPanel of the OViewSimple
            DPanel dPanel = view.getDPanel();
            if (dPanel == null) {
                System.err.println("At least one OViewSimple is not contained inside an DPanel!!!");
                return;
            }

            //flush editting values
            Utility.synchronizeTableCellEditor(dPanel);
            //get all DEvents
            DEvent beforeGotFocus = null;
            DEvent afterGotFocus = null;
            if (view instanceof InterceptFocus) {
                beforeGotFocus = ((InterceptFocus) view).getPreGotFocus();
                afterGotFocus = ((InterceptFocus) view).getPostGotFocus();
            }
            if (beforeGotFocus != null) {
                Vector parameters = new Vector(1);
                parameters.addElement(focusEvent);
                //trigger the PRE_GOT_FOCUS DEvent
                boolean bContinue = beforeGotFocus.processEvent(-5, view, parameters);
                if (!bContinue) {
                    return;
                }
            }

            //create the supporting structures of the DPanel
            Utility.createSupportingStructures(dPanel, true);
            //save an original copy of the OViewSimple value
            view.setViewValueOrig(view.getViewValue());
            //trigger the POST_GOT_FOCUS DEvent
            if (afterGotFocus != null) {
                Vector parameters = new Vector(1);
                parameters.addElement(focusEvent);
                afterGotFocus.processEvent(5, view, parameters);
            }

        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }


    public void focusLost(FocusEvent focusEvent) {
        performFocusLost(focusEvent, true);
    }

    public boolean performFocusLost(FocusEvent focusEvent, boolean triggerFocusDEvents) {
        if (bFocusActive)
            return false;


        // On a temporary loss (window switch, popup) nothing is committed.
        if (focusEvent.isTemporary()) {
            temporaryLostFocus = true;
            return false;
        }
        temporaryLostFocus = false;
        boolean performLostFocus = true;
        OViewSimple oSimple = oViewSimple == null ? ((OViewSimple) focusEvent.getSource()) : oViewSimple;
        //get all DEvents
        DEvent beforeLostFocus = null;
        DEvent afterLostFocus = null;
        if (oSimple instanceof InterceptFocus) {
            beforeLostFocus = ((InterceptFocus) oSimple).getPreLostFocus();
            afterLostFocus = ((InterceptFocus) oSimple).getPostLostFocus();
        }
        //get the DPanel of the OViewSimple
        DPanel panel = oSimple.getDPanel();
        if (panel == null) {
            System.err.println("At least one OViewSimple is not contained inside an DPanel!!!");
            return false;
        }
        // This is set only after the DPanel check, because that early return would otherwise leave
        // the flag stuck true.
        bFocusActive = true;
        if (triggerFocusDEvents && beforeLostFocus != null) {
            Vector parameters = new Vector(2);
            parameters.addElement(oSimple.getViewValue());
            parameters.add(focusEvent);
            //trigger the PRE_LOST_FOCUS DEvent
            try {
                performLostFocus = beforeLostFocus.processEvent(-4, oSimple, parameters);
            } catch (RuntimeException ex) {
                bFocusActive = false;
                throw ex;
            }
        }
        Object origValue = oSimple.getViewValueOrig();
        if (performLostFocus) {
            try {
                Object partialKey = oSimple.getPartialKeyValue();
                if (partialKey != null)
                    oSimple.setPartialKeyValue(null);
                Object currentValue = oSimple.getViewValue();
                //if there is a change in the value of the OViewSimple then trigger a posible reading
                //process.
                if (currentValue == null ? origValue != null : !currentValue.equals(origValue)) {
                    // Post-read triggers are held back until the refresh below completes.
                    panel.delayPostReadTrigger = true;
                    if (!oSimple.isKeyPrimary() && !oSimple.isKey()) {
                        oSimple.setViewValue(oSimple.getViewValue());
                    } else {
                        //trigger the query for the key value
                        boolean bContinue = panel.triggerQuery(oSimple);
                        if (!bContinue) {
                            //before returning restore the original value of the OViewSimple so
                            //that the focus returns to this OView
                            oSimple.setPartialKeyValue(origValue);
                            oSimple.setViewValue(origValue);
                            oSimple.setViewValueOrig(origValue);
                            //here we must also protect against another focus trigger lost caused
                            //by the call to requestFocus
                            temporaryLostFocus = true;
                            oSimple.requestFocus();
                            temporaryLostFocus = false;

                            panel.delayPostReadTrigger = false;
                            bFocusActive = false;
                            return false;
                        }
                        //only a non primary key OViewSimple is set to its current value again
                        if (!oSimple.isKeyPrimary()) {
                            oSimple.setViewValue(oSimple.getViewValue());
                        }
                    }
                    if (oSimple.isKeyPrimary()) {
                        //check to see if the instantiate is true, and if the size of the associated
                        //OSet is 0, then set the key for this OSet
                        if (panel.isAutoInstantiateObjects()) {
                            String OSetName = oSimple.getOSetName();
                            // With auto-instantiation, an empty OSet gets the typed key as its
                            // value, so a new object can be created for it.
                            if (panel.getDSet().getOSet(OSetName).size() == 0) {
                                oSimple.setViewValue(oSimple.getPartialKeyValue());
                            }

                        }
                    }
                    panel.refresh();
                    panel.delayPostReadTrigger = false;


                }
                if (triggerFocusDEvents && afterLostFocus != null) {
                    Vector params = new Vector(2);
                    params.addElement(focusEvent.getOppositeComponent());
                    params.addElement(oSimple.getViewValue());
                    params.addElement(oSimple.getViewValueOrig());
                    params.addElement(focusEvent);
                    //trigger the POST_LOST_FOCUS DEvent
                    afterLostFocus.processEvent(4, oSimple, params);
                }
                // The committed value becomes the new baseline for the next focus cycle.
                oSimple.setViewValueOrig(oSimple.getViewValue());
            } catch (Exception ex) {
                // An exception skips the post event and the baseline update, and the method
                // returns false.
                panel.delayPostReadTrigger = false;
                bFocusActive = false;
                ex.printStackTrace();
                return false;
            }
        }
        bFocusActive = false;
        return true;
    }
}
