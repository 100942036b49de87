/*
 * Lets the user pick one or more instance fields of a class, including fields of fields, from a
 * lazily built tree and returns them as dotted paths. The constructor fills the hidden root with
 * the fields of the given class, and selecting an unloaded node loads that field's type and adds
 * its own fields beneath it. Fields typed as an interface, Collection or Map are not expanded
 * until the user casts them to a concrete class from the popup menu, which uses the same class
 * chooser as the browse button. OK turns each selected path into a string such as "address.city".
 * The caller reads the result after the modal dialog closes, through wasOKPressed and
 * getRetFields.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A dialog box that serves as the chooser for Bean properties. It generates a
 * selection tree of Bean properties which are chosen by the user.
 */

public class FieldSelectionDialog extends javax.swing.JDialog implements javax.swing.event.TreeSelectionListener {
	
	/**
	 * Hidden root whose user object stays null; refreshNodeChildren treats a null user object as
	 * meaning "list the fields of cls".
	 */
	DefaultMutableTreeNode root  = new DefaultMutableTreeNode();
	/**
	 * Class whose fields appear at the top level; the browse button replaces it, and while it is
	 * null the tree stays empty.
	 */
	Class cls = null;
	/**
	 * Created on first use and then reused by both the browse button and the cast action.
	 */
	ClassSelectionDialog classSelectionDialog  = null;
	/**
	 * Set by the OK and Cancel handlers before closeWindow runs, because closeWindow reads it to
	 * decide whether to build retFields.
	 */
	boolean bOK = false;
	/**
	 * Stays an empty array unless OK closes the dialog with at least one field selected.
	 */
	String[] retFields = new String[0];
	
	/**
     * Creates new form FieldSelectionDialog
     */
	public FieldSelectionDialog(Class cls)  {
		// The null is cast to JFrame to pick the JDialog(Frame, boolean) constructor over the
		// Dialog overload; the true makes the dialog modal, so setVisible(true) blocks the caller
		// until closeWindow disposes it.
		super(( JFrame ) null, true );
		
		this.cls = cls;
		initComponents();
		if( cls != null) className.setText( cls.getName());
		 
		tree.setCellRenderer(new LocalTreeCellRenderer());
		tree.addTreeSelectionListener((TreeSelectionListener)this);
		// getCellRenderer returns the LocalTreeCellRenderer set just above, so the cast holds;
		// giving leaves the closed icon makes fields that are not loaded yet look like collapsed
		// branches.
		DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer)tree.getCellRenderer();
        cellRenderer.setLeafIcon(cellRenderer.getClosedIcon()); 
        tree.setCellRenderer(cellRenderer);
        
        tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}
			public void mouseReleased(MouseEvent e) {
				// The popup trigger is checked on press and on release, the events on which
				// different platforms report it.
				if (e.isPopupTrigger()) {
					treePopupMenu(e);
				}	
			}
		});
		
		// This must come before refreshNodeChildren, which casts the tree model to
		// DefaultTreeModel and inserts children under root, so root has to be the model's root.
		tree.setModel( new DefaultTreeModel( root ));
		refreshNodeChildren( root );
		
		// Sets the preferred size before pack so that pack sizes the dialog around a 400 by 300
		// panel.
		texturedPanel.setPreferredSize( new Dimension ( 400, 300 ));
		pack();
		Utility.centerWin( this );
    }
	
	 /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()  {
        // Builds a title, a read-only class-name row with a "..." browse button, the tree in a
        // scroll pane under an instruction label, and the OK and Cancel buttons.
        texturedPanel = new com.veldator.extras.TexturedPanel();
        basePanel = new javax.swing.JPanel();
        panelNorth = new javax.swing.JPanel();
        lblClassName = new javax.swing.JLabel();
        btnSquare1 = new com.veldator.extras.BtnSquare();
        className = new javax.swing.JTextField();
        lblTitle = new javax.swing.JLabel();
        panelFillerSouth = new javax.swing.JPanel();
        panelCenter = new javax.swing.JPanel();
        treeScrollPane = new javax.swing.JScrollPane();
        tree = new javax.swing.JTree();
        panelFillerNorth = new javax.swing.JPanel();
        lblInstructions = new javax.swing.JLabel();
        panelSourth = new javax.swing.JPanel();
        btnOK = new com.veldator.extras.BtnRoundedSmall();
        btnCancel = new com.veldator.extras.BtnRoundedSmall();

        // Closing from the window frame disposes the dialog without passing through closeWindow,
        // so retFields and bOK keep whatever values they had.
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        texturedPanel.setLayout(new java.awt.BorderLayout());

        basePanel.setLayout(new java.awt.BorderLayout());

        panelNorth.setLayout(new java.awt.BorderLayout(3, 4));

        panelNorth.setOpaque(false);
        lblClassName.setForeground(new java.awt.Color(0, 102, 102));
        lblClassName.setText("Class Name:");
        panelNorth.add(lblClassName, java.awt.BorderLayout.WEST);

        btnSquare1.setText("...");
        btnSquare1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSquare1ActionPerformed(evt);
            }
        });

        panelNorth.add(btnSquare1, java.awt.BorderLayout.EAST);

        // The class name can only be changed through the browse button.
        className.setEditable(false);
        className.setMargin(new java.awt.Insets(1, 2, 1, 1));
        panelNorth.add(className, java.awt.BorderLayout.CENTER);

        lblTitle.setFont(new java.awt.Font("MS Sans Serif", 1, 12));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitle.setText("Field Selection Dialog");
        lblTitle.setPreferredSize(new java.awt.Dimension(120, 22));
        panelNorth.add(lblTitle, java.awt.BorderLayout.NORTH);

        panelNorth.add(panelFillerSouth, java.awt.BorderLayout.SOUTH);

        basePanel.add(panelNorth, java.awt.BorderLayout.NORTH);

        panelCenter.setLayout(new java.awt.BorderLayout());

        panelCenter.setOpaque(false);
        treeScrollPane.setOpaque(false);
        // With the root hidden and root handles shown, top-level fields show as roots that have
        // expand handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        treeScrollPane.setViewportView(tree);

        panelCenter.add(treeScrollPane, java.awt.BorderLayout.CENTER);

        panelFillerNorth.setLayout(new java.awt.BorderLayout());

        lblInstructions.setForeground(new java.awt.Color(0, 102, 102));
        lblInstructions.setText("Choose one or more fields:");
        panelFillerNorth.add(lblInstructions, java.awt.BorderLayout.WEST);

        panelCenter.add(panelFillerNorth, java.awt.BorderLayout.NORTH);

        basePanel.add(panelCenter, java.awt.BorderLayout.CENTER);

        panelSourth.setOpaque(false);
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        panelSourth.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        panelSourth.add(btnCancel);

        basePanel.add(panelSourth, java.awt.BorderLayout.SOUTH);

        texturedPanel.add(basePanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(texturedPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    /** close dialog and return without action */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
    	bOK = false;
    	closeWindow();
    }

    /** close window and return selected fields*/
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {
    	bOK = true;
    	closeWindow();
    }

    /** This button allows the user to select a different class source */
    private void btnSquare1ActionPerformed(java.awt.event.ActionEvent evt) {
    	try {
    		if( classSelectionDialog == null ) {
    			classSelectionDialog = new ClassSelectionDialog( OptionsData.getOptionsData().getObjClassPaths(), this );
    		}
			classSelectionDialog.setVisible(true);
			// A cancelled chooser leaves cls and the tree unchanged.
			if( classSelectionDialog.okPressed() == false ) return;
			String cName = classSelectionDialog.getSelectedClass();
			Class clas = null;
			try {
				// If loading fails, clas stays null and the check below skips the update, so the
				// previous class stays shown.
				clas = OFWHelper.loadClassNoArrays( cName );
			} catch( ClassNotFoundException ex ) {
				/** @todo change this code to make it exit gracefuly */
				DevUtilities.showExceptionMessage( "<HTML>Class <b>" + cName + "</b> is not in your classpath." +
				"<br><br>Please correct the classpath and try again!", ex, DevUtilities.getTopWindow( this ));
			}
			
			if( clas != null ) {
				className.setText( cName );
				cls = clas; 
				// Rebuilding from root throws away every subtree that was expanded or cast under
				// the previous class.
				refreshNodeChildren( root );
			}
    	} catch( Exception ex ) {
    		DevUtilities.showExceptionMessage( ex, DevUtilities.getTopWindow( this ));
    	}
    }

    /** Listen to the selection */
	public void valueChanged( TreeSelectionEvent e ) {
		// Loading is lazy: a node gets its children the first time it is selected, not when it is
		// expanded.
		TreePath selectedPath = e.getPath();
		DefaultMutableTreeNode selectedNode = ( DefaultMutableTreeNode ) selectedPath.getLastPathComponent();
		Object o = selectedNode.getUserObject();
		FieldHolder holder = ( FieldHolder )o;
		if( holder.isExpanded() == false ) {
			
			// Nodes that need casting are skipped here; they can be filled only through the
			// popup's "Cast Property".
			if( holder.isTypeCastingNeeded() == true ) return;
			
			String className = holder.getClassNameHolder().getFullName();
			try {
				// Loads the class once to report a missing class here; refreshNodeChildren then
				// loads it again and fills the node.
				OFWHelper.loadClassNoArrays( className );
				refreshNodeChildren( selectedNode );
			} catch( Exception ex ) {
				Msg.show( this, "<HTML>Class <b>" + className + "</b> is not in your classpath." +
				"<br><br>Please correct the classpath and try again!");
			}
		}
	}
	
	private void refreshNodeChildren( DefaultMutableTreeNode node ) {
		try {
			if( node == null ) return;
			
			// The root's user object is null, so the root falls through to cls, while a
			// FieldHolder node uses the type named in its holder.
			Class clas = cls;
			Object o = node.getUserObject();
			if( o != null ) {
				if( o instanceof FieldHolder ) {
					FieldHolder holder = ( FieldHolder ) o;
					String className = holder.getClassNameHolder().getFullName();
					try {
						clas = OFWHelper.loadClassNoArrays( className );
					} catch( Exception ex ) {
						Msg.show( this, "<HTML>Class <b>" + className + "</b> is not in your classpath." +
						"<br><br>Please correct the classpath and try again!");
						return;
					}
					// The node is marked expanded only after its class loads, so a failed load is
					// tried again on the next selection.
					holder.setExpanded( true );
				}
			}
			// When cls is null, as with a null constructor argument, the root gets no children.
			if( clas == null ) return;
			
			// delete all children first
			DefaultTreeModel treeModel = ( DefaultTreeModel ) tree.getModel();
			int length = node.getChildCount();
			// Removing from the last index down keeps the indices of the remaining children valid
			// while the loop runs.
			for( int i = length - 1; i >= 0; i-- ) {
				treeModel.removeNodeFromParent( ( DefaultMutableTreeNode ) node.getChildAt( i ));
			}
			// add the properties for the object type
			FieldHolder[] fieldHolderList = getFieldsForClass( clas );
			length = fieldHolderList.length;
			for( int i = 0; i < length; i++ ){
				FieldHolder h = fieldHolderList[ i ];
				DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( h );
				// Inserting at index i keeps the alphabetical order that getFieldsForClass
				// returns.
				treeModel.insertNodeInto( treeNode, node, i );
			}
			treeModel.reload( node );
		} catch( Exception ex ) {
			Msg.show( this, "The following exception occurred:\n" + Utility.getStackTrace( ex ));
		}
	}
	
	/** retrieve all fields of the class and its parent classes */
	public FieldHolder[] getFieldsForClass( Class clas ) {
		// Walks the class and its superclasses and returns their non-static fields sorted by name;
		// null gives an empty array.
		if( clas == null ) return new FieldHolder[ 0 ];
		// The TreeMap is keyed by field name, so the result is alphabetical and a superclass field
		// replaces a subclass field that has the same name; for B extends A, with B declaring name
		// and age and A declaring id, the result is age, id, name.
		SortedMap map = new TreeMap();
		Class thisClass = clas;
		while( thisClass != null ) {
			// The walk stops at Object, so Object's fields are never listed, and it stops at once
			// for a primitive class.
			if( thisClass.isPrimitive() ) break;
			if( thisClass.equals( Object.class )) 
				break;
			Field[] fields = thisClass.getDeclaredFields();
			for( int i = 0; i < fields.length; i++ ) {
				Field field = fields[ i ];
				if( Modifier.isStatic( field.getModifiers()) == true ) continue;
				
				Class fieldClassType = field.getType();
				String fieldClassName = fieldClassType.getName();
				String fieldName = field.getName();
				FieldHolder fh = new FieldHolder( new FullClassNameHolder( fieldClassName ), fieldName );
				// Primitive fields count as already expanded, so selecting them never tries to
				// load children.
				if( fieldClassType.isPrimitive() == true ) {
					fh.setExpanded( true ); // these cannot be expanded further
				} else if( fieldClassType.isInterface() == false && // do not allow interface, nor generic objects at this point
						java.util.Collection.class.isAssignableFrom( fieldClassType ) == false &&
						java.util.Map.class.isAssignableFrom( fieldClassType ) == false ) {
					
					// Types whose names begin with "java", which covers java.* and javax.*, are
					// also marked expanded, so selecting them never loads their fields.
					if( fieldClassName.startsWith( "java" ) == true ) fh.setExpanded( true );
				} else { // interfaces, Collections and Maps need user casting
					// These types stay unexpandable until castNode gives them a concrete class.
					fh.setTypeCastingNeeded( true );
				}
				map.put( fieldName, fh );
			}
			thisClass = thisClass.getSuperclass();
		}
		// Copies the map values out in key order into a fixed-size array.
		int size = map.size();
		FieldHolder[] retList = new FieldHolder[ size ];
		Iterator iterator = map.keySet().iterator();
		for( int i = 0; i < size; i++ ) {
			Object key = iterator.next();
			retList[ i ] = ( FieldHolder ) map.get( key );
		}
		return retList;
	}
	
	/**
	 * Returns true only when the user picks a class; the holder then names that class and no
	 * longer needs casting, so refreshNodeChildren will list its fields.
	 */
	private boolean castNode( DefaultMutableTreeNode node ) {
		boolean success = false;
		try {
    		if( classSelectionDialog == null ) {
    			classSelectionDialog = new ClassSelectionDialog( OptionsData.getOptionsData().getObjClassPaths(), this );
    		}
			classSelectionDialog.setVisible(true);
			if( classSelectionDialog.okPressed() == true ) {
				FullClassNameHolder name = new FullClassNameHolder( classSelectionDialog.getSelectedClass());
				FieldHolder holder = ( FieldHolder ) node.getUserObject();
				holder.setClassNameHolder(name);
				holder.setTypeCastingNeeded(false);
				success = true;
			}
    	} catch( Exception ex ) {
    		DevUtilities.showExceptionMessage( ex, DevUtilities.getTopWindow( this ));
    	}
    	return success;
	}
	
	/**
	 * Shows the cast menu only when a FieldHolder node that needs casting is under the pointer;
	 * clicks on empty space or other nodes do nothing.
	 */
	private void treePopupMenu( MouseEvent e ) {
		TreePath path = tree.getPathForLocation(e.getPoint().x, e.getPoint().y);
		if( path == null ) return;
		final DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) path.getLastPathComponent();
		if( node.getUserObject() == null ) return;
		Object o = node.getUserObject();
		if( o instanceof FieldHolder == false ) return;
		FieldHolder holder = ( FieldHolder ) node.getUserObject();
		if( holder.isTypeCastingNeeded() == true ) {
			getTreePopupMenu( node ).show( tree, e.getPoint().x, e.getPoint().y );
		}
	}
	
	/**
	 * A new popup is built on each trigger, so its action is bound to the node that was clicked.
	 */
	private JPopupMenu getTreePopupMenu( final DefaultMutableTreeNode node ) {
	    JPopupMenu popup;
	    Action action;
        popup = new JPopupMenu();
        action = new AbstractAction( "Cast Property" ) {
            public void actionPerformed( ActionEvent event ) {
            	boolean success = castNode( node );
            	if( success == false ) return;
            	// Fills the node with the fields of the newly chosen class and marks it expanded.
            	refreshNodeChildren( node );
                // Deferred to the event queue so that selecting and expanding happen after the
                // menu action finishes; because the node is already marked expanded, the selection
                // does not reload it.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        tree.clearSelection();
                        tree.setSelectionPath( new TreePath( node.getPath()));
                        tree.expandPath( new TreePath( node.getPath()));
                    }
                });
            }
        };
        JMenuItem castItem =  new JMenuItem( action );
        popup.add( castItem );
	    return popup;
	}
	
	/**
	 * Close the dialog window 
	 */
	private void closeWindow() {
		if( bOK == true ) {
			// The dialog stays open when OK is pressed with nothing selected.
			if( tree.getSelectionCount() == 0 ) {
				Msg.show( this, "Please select at least one field!");
				return;
			}
			TreePath[] paths = tree.getSelectionPaths();
			int length = paths.length;
			retFields = new String[ length ];
			for( int i = 0; i < length; i++ ) {
				TreePath path = paths[ i ];
				Object[] nodeArray = path.getPath(); 
				StringBuffer b = new StringBuffer();
				int nodeArrayLength = nodeArray.length;
				// the 0 element will be filed with dummy root node, ignore it
				for( int k = 1; k < nodeArrayLength; k++ ) {
					DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) nodeArray[ k ];
					FieldHolder holder = ( FieldHolder ) node.getUserObject();
					String fieldName = holder.getFieldName();
					// Holders with a null or empty field name add no segment to the path.
					if( fieldName == null || fieldName.length() == 0 ) continue;
					// Joins the field names from the top down with dots, for example a node city
					// under address gives "address.city"; each selected node yields its own entry
					// in retFields.
					if( b.length() > 0 ) b.append( "." );
					b.append( fieldName );
				}
				retFields[ i ] = b.toString();
			}
		}
		// Hiding the modal dialog lets the blocked setVisible(true) call in the caller return.
		setVisible( false );
		dispose();
	}
	
	/**
	 * 
	 * @return String[] selected fields
	 */
	public String[] getRetFields() {
		// Read this only after wasOKPressed returns true; otherwise it holds an empty array.
		return retFields;
	}
	
	/**
	 * 
	 * @return boolean if ok was pressed to close the wnd
	 */
	public boolean wasOKPressed() {
		return bOK;
	}
    // Variables declaration - do not modify
    private com.veldator.extras.TexturedPanel texturedPanel;
    private javax.swing.JPanel basePanel;
    private javax.swing.JPanel panelNorth;
    private javax.swing.JLabel lblClassName;
    private com.veldator.extras.BtnSquare btnSquare1;
    private javax.swing.JTextField className;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JPanel panelFillerSouth;
    private javax.swing.JPanel panelCenter;
    private javax.swing.JScrollPane treeScrollPane;
    /**
     * Its model is replaced in the constructor by a DefaultTreeModel rooted at root.
     */
    private javax.swing.JTree tree;
    private javax.swing.JPanel panelFillerNorth;
    private javax.swing.JLabel lblInstructions;
    private javax.swing.JPanel panelSourth;
    private com.veldator.extras.BtnRoundedSmall btnOK;
    private com.veldator.extras.BtnRoundedSmall btnCancel;
    // End of variables declaration
}
