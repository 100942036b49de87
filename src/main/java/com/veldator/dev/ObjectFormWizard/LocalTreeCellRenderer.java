/*
 * Chooses tree icons by the type of each node's user object: one icon for ORSetNode, and for
 * BeanPropertyNode a read-only or read-write icon based on isReadOnly. The icon is set as the
 * open, closed and leaf icon before the standard DefaultTreeCellRenderer draws the cell.
 */
package com.veldator.dev.ObjectFormWizard;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Return the proper icon for a passed-in object.
 */
public class LocalTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * The icons are loaded from the classpath once, when the renderer is created, and shared
     * across all cells.
     */
    private final ImageIcon ORSetNodeIcon = new ImageIcon( getClass().getResource( "/com/veldator/dev/icons/redJellyBean.gif" ));
    
    private final ImageIcon rwPropertyIcon = new ImageIcon( getClass().getResource( "/com/veldator/dev/icons/propertyRW.gif" ));
    private final ImageIcon roPropertyIcon = new ImageIcon( getClass().getResource( "/com/veldator/dev/icons/propertyRO.gif" ));

    public LocalTreeCellRenderer() {
        // Selected cells use the selection color that WizardPanel defines.
        setBackgroundSelectionColor(WizardPanel.SELECTION_COLOR$);
    }

    public Component getTreeCellRendererComponent( JTree tree, Object value, 
                            boolean sel, boolean expanded, boolean leaf, 
                            int row, boolean hasFocus ) {
        
        DefaultMutableTreeNode mutableNode = ( DefaultMutableTreeNode )value;
        if( mutableNode != null ) {
            Object node = mutableNode.getUserObject();
            // Icons change only for TreeObjectAdapter user objects; any other node is drawn with
            // whatever icons are currently set.
            if( node != null && node instanceof TreeObjectAdapter ) {
                            TreeObjectAdapter propNode = ( TreeObjectAdapter ) node;
            
                    Icon icon = null;
        
                    if( propNode instanceof ORSetNode ) {
                        icon = ORSetNodeIcon;
                    } else if( propNode instanceof BeanPropertyNode ) {
                        if(((BeanPropertyNode)propNode).isReadOnly()) {
                            icon = roPropertyIcon;
                        } else {
                            icon = rwPropertyIcon;
                        }
                    }
        
                    // One renderer draws every cell and its icon setters persist between calls, so
                    // a TreeObjectAdapter of any other subtype resets to the default icons.
                    if( icon != null ) {
                        setOpenIcon( icon );
                        setClosedIcon( icon );
                        setLeafIcon( icon );
                    } else {
                        setOpenIcon( getDefaultOpenIcon());
                        setClosedIcon( getDefaultClosedIcon());
                        setLeafIcon( getDefaultLeafIcon());
                    }
                }
        }
        // The superclass picks the open, closed or leaf icon from the expanded and leaf flags,
        // which here all hold the same icon.
        return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    }
}
