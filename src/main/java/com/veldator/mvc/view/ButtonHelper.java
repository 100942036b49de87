package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.OSet;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JInternalFrame;

/**
 * Static actions shared by the Clear, Close, Save and Delete buttons, each starting from the
 * component that was pressed.
 */
public class ButtonHelper
{
    /**
     * Common code for button press event when the Clear can be triggered.
     */
    public static void doClear( boolean checkChanges, Component comp )
    {
        // find DPanel
        DPanel p = Utility.getDPanel( comp );
        if ( p != null )
        {
            // If the table cell editor cannot be synchronized, the panel is left untouched.
            if ( Utility.synchronizeTableCellEditor( p ) )
            {
                if ( checkChanges )
                    p.clearAndDiscard();
                else
                    p.clear();
            }
        }
    }

    /**
     * Common code for button press event when the Close can be triggered.
     */
    public static void doClose( Component comp )
    {
        // find the top level container
        Container c = Utility.getTopLevelContainer( comp );
        if ( c != null )
        {
            // if window then call dispatch close event
            if ( c instanceof Window )
            {
                Window w = (Window) c;
                // Sending WINDOW_CLOSING runs the window's own close handling instead of disposing
                // it directly.
                w.dispatchEvent( new WindowEvent( w, WindowEvent.WINDOW_CLOSING ) );
            }
            else if ( c instanceof JInternalFrame )
            {
                JInternalFrame f = (JInternalFrame) c;
                // Internal frames are not Windows, so they are closed through their default close
                // action.
                f.doDefaultCloseAction();
            }
        }
    }

    /**
     * Common code for button press event when the Save can be triggered.
     */
    public static void doSave( boolean clearAfter, Component comp )
    {
        // find DPanel
        DPanel p = Utility.getDPanel( comp );
        if ( p != null )
        {
            // If the cell editor cannot be synchronized, no save is triggered.
            if ( Utility.synchronizeTableCellEditor( p ) )
            {
                p.triggerSave( clearAfter ); // do the job
            }
        }
    }

    /**
     * Common code for button press event when the Delete can be triggered.
     */
    public static void doDelete
    (
        Component comp
    )
    {
        // find DPanel
        DPanel p = Utility.getDPanel( comp );
        // Without a DPanel there is nothing to delete.
        if ( p == null )
            return;

        // perform deletions
        boolean saveNeeded = false;
        DSet ds = p.getDSet();

        // get the main RSet if any
        String main_set_name = p.getMainRSet(); // "" when no main

        // delete the RSet if any
        if ( main_set_name.length() > 0 )
        {
            String[] rset_names = ds.getRSetNames();
            for ( int s = 0; s < rset_names.length; s++ )
            {
                String rset_name = rset_names[s];
                RSet rs = ds.getRSet( rset_name );

                // only delete the main RSet or RSets with deletion enabled
                if ( rset_name.equals( main_set_name ) || rs.isDeleteEnabled() )
                {
                    // 'true' means the row was deleted
                    for ( int row = rs.size() - 1; row >= 0; row-- )
                    {
                        if ( rs.delete( row ) ) // delete
                            saveNeeded = true;
                    }
                }
            }
        }

        // delete the OSets
        String[] oset_names = ds.getOSetNames();
        for ( int o = 0; o < oset_names.length; o++ )
        {
            OSet os = ds.getOSet( oset_names[o] );
            // OSets marked do-not-save are skipped even when deletion is enabled.
            if ( !os.isDoNotSave() )
            {
                // do not save objects are not deleted
                if ( os.isDeleteEnabled() )
                {
                    // object rows are 1-based, deleted from last to first
                    for ( int obj_row = os.size(); obj_row >= 1; obj_row-- )
                    {
                        // 'true' means the object was deleted
                        if ( os.deleteObject( obj_row ) ) // delete
                            saveNeeded = true;
                    }
                }
            }
        }

        // if there was a deletion performed then need to save the data
        if ( saveNeeded )
        {
            // The save runs before clear() so that the deletions are persisted before the panel is
            // emptied.
            p.triggerSave( true );
            p.clear();
        }
    }

    /**
     * Prompts to discard all changes and clears the form if confirmed.
     */
    public static void checkDiscardChanges( Component comp )
    {
        // Declining the prompt leaves the form as it is.
        if ( Utility.checkDiscardAllChanges( comp ) )
            doClear( true, comp );
        else
            return;
    }
}
