/*
 * Builds a Swing panel that shows the contents of a root class as a tree and turns the selected
 * node's path into a simple path string for a property editor. The constructor fills two levels of
 * nodes under a hidden root and, if a starting path is given, parses it and walks the tree to
 * select the matching node. Selecting a node fills its children on first use, or asks for a cast
 * class, and then rebuilds the path string and pushes it to the editor. The class loader and
 * display flags live in OFWHelper and are shared with the rest of the wizard, and the loader is
 * reset to null after each fill or cast.
 */
package com.veldator.dev.editors;

import com.veldator.dev.ObjectFormWizard.BeanPropertyNode;
import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.dev.ObjectFormWizard.ControlProperty;
import com.veldator.dev.ObjectFormWizard.FullClassNameHolder;
import com.veldator.dev.ObjectFormWizard.LocalTreeCellRenderer;
import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.dev.ObjectFormWizard.ORSetNode;
import com.veldator.dev.ObjectFormWizard.TreeObjectAdapter;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.dev.util.SimplePathDialog;
import com.veldator.mvc.Msg;
import com.veldator.mvc.MvString;
import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own tree's selection, so every newly selected node is filled if needed and
 * becomes the current path.
 */
public class SimplePathPanel extends JPanel implements TreeSelectionListener
{

    private JPanel basePanel;
    private JCheckBox chkShowClassName;
    private JCheckBox chkSimpleClassName;
    private JTextField className;
    private JPanel jPanel1;
    private JLabel lblClassName;
    private JPanel panelCenter;
    private JPanel panelNorth;
    private JTree tree;
    private JScrollPane treeScrollPane;

    // the topmost class used to construct the tree
    Class rootClass = Object.class;
    // represents the selected path as a String
    String simplePath = null;
    // the root object used to construct the tree
    ORSetNode rootUserObject = null;
    // only one instance of the ClassSelectionDialog
    private ClassSelectionDialog classSelectionDialog = null;
    // associated to an Editor
    PropertyEditorSupport editor = null;
    /**
     * Optional owner dialog; when set, a double-click on a leaf calls its clickOK, and while it is
     * null double-clicks only select.
     */
    SimplePathDialog simplePathDialog = null;

    /**
     * creates the SimplePathPanel
     * @param      objectClass        the topmost class used to construct the tree
     * @param      simplePath the simple path
     */
    public SimplePathPanel( PropertyEditorSupport editor, Class objectClass, String simplePath )
    {
        // Runs first, with this class's loader, before any component or tree node is created.
        DevUtilities.initializeOptionsDataFromDevelopmentComponent( getClass().getClassLoader() );
        this.editor = editor;
        // A null class falls back to Object, so the root node always has a class name to load.
        rootClass =
            ( objectClass == null ? Object.class : objectClass );
        // An empty string is turned into null, so getSimplePath returns null rather than an empty
        // string until a node is selected.
        this.simplePath = ( simplePath == null || simplePath.length() == 0 ? null : simplePath );
        // Must run before the lines below, which all use components it creates.
        initComponents(); // build GUI
        // initialize checkboxes
        chkShowClassName.setSelected( OFWHelper.isShowClassName() );
        chkSimpleClassName.setSelected( OFWHelper.isSimpleClassName() );
        className.setText( rootClass.getName() );
        tree.setCellRenderer( new LocalTreeCellRenderer() );
        // The root is hidden but shows handles, so the members of the root class appear as
        // top-level rows.
        tree.setRootVisible( false );
        tree.setShowsRootHandles( true );
        // Single selection keeps one selection path, which createSimplePath reads.
        tree.getSelectionModel().setSelectionMode( javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION );
        tree.addTreeSelectionListener( this );
        rootUserObject = new ORSetNode( rootClass.getName(), rootClass.getName() );
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( rootUserObject, true );
        // Fills the root before the model is installed; the one-argument overload loads the root's
        // members and each member's own members, so the first visible level already shows expand
        // handles.
        fillNodeComponents( root );
        tree.setModel( new DefaultTreeModel( root ) );
        // This listener only handles popup triggers; double-clicks are handled by the listener
        // added in initComponents.
        tree.addMouseListener
        (
            new java.awt.event.MouseAdapter()
            {
                public void mousePressed( final java.awt.event.MouseEvent e )
                {
                    // Popup triggers are checked on both press and release, so pressing defers to
                    // the release handler.
                    mouseReleased( e );
                }
                public void mouseReleased( final java.awt.event.MouseEvent e )
                {
                    // The popup is checked on press and on release, the trigger for popup menus
                    // on different platforms.
                    if ( e.isPopupTrigger() )
                        SimplePathPanel.this.treePopupMenu( e );
                }
            }
        );
        // expand tree according to SimplePath argument if any
        if ( simplePath != null && simplePath.length() > 0 )
            expandUsingSimplePath();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        // Every component is created before any layout or listener code touches it.
        basePanel = new JPanel();
        panelNorth = new JPanel();
        lblClassName = new JLabel();
        className = new JTextField();
        jPanel1 = new JPanel();
        chkShowClassName = new JCheckBox();
        chkSimpleClassName = new JCheckBox();
        panelCenter = new JPanel();
        treeScrollPane = new JScrollPane();
        tree = new JTree();

        // This panel holds basePanel; its north part has the label, the read-only class name field
        // and a row of both checkboxes, and its center part has the scrolling tree.
        setLayout( new BorderLayout() );

        basePanel.setLayout( new BorderLayout() );

        panelNorth.setLayout( new BorderLayout() );

        lblClassName.setHorizontalAlignment( SwingConstants.RIGHT );
        lblClassName.setText( "Class Name:" );
        panelNorth.add( lblClassName, BorderLayout.WEST );

        // Read-only, because the constructor fills it with the root class name and nothing here
        // edits it.
        className.setEditable( false );
        className.setMargin( new Insets( 1, 3, 1, 1 ) );
        panelNorth.add( className, BorderLayout.CENTER );

        chkShowClassName.setText( "Show class names" );
        chkShowClassName.setOpaque( false );
        chkShowClassName.addItemListener
        (
            new ItemListener()
            {
                public void itemStateChanged( ItemEvent evt )
                {
                    chkShowClassNameItemStateChanged( evt );
                }
            }
        );
        jPanel1.add( chkShowClassName );


        chkSimpleClassName.setText( "Simple Class Names" );
        chkSimpleClassName.setOpaque( false );
        chkSimpleClassName.addItemListener
        (
            new ItemListener()
            {
                public void itemStateChanged( ItemEvent evt )
                {
                    chkSimpleClassNameItemStateChanged( evt );
                }
            }
        );
        jPanel1.add( chkSimpleClassName );
        panelNorth.add( jPanel1, BorderLayout.SOUTH );

        basePanel.add( panelNorth, BorderLayout.NORTH );

        panelCenter.setLayout( new BorderLayout() );
        // Sets the size the center area asks for when the panel is first laid out.
        panelCenter.setPreferredSize( new Dimension( 350, 485 ) );

        // Separate from the popup listener, this one reacts to double-clicks through
        // treeMouseClicked.
        tree.addMouseListener
        (
            new MouseAdapter()
            {
                public void mouseClicked( MouseEvent evt )
                {
                    treeMouseClicked( evt );
                }
            }
        );
        
        treeScrollPane.setViewportView( tree );
        panelCenter.add( treeScrollPane, BorderLayout.CENTER );

        basePanel.add( panelCenter, BorderLayout.CENTER );

        add( basePanel, BorderLayout.CENTER );                
    }


    /**
     * Stores the new flag, then installs a fresh model on the same root so every row is measured
     * again for the new names, and finally restores expansion and selection.
     */
    private void chkSimpleClassNameItemStateChanged(ItemEvent evt)
    {
        OFWHelper.setSimpleClassName( chkSimpleClassName.isSelected() );
        final Enumeration exp;
        final TreePath[] selectedPaths;
        {
            // keep the nodes that were expanded
            final TreeNode root = ( TreeNode )tree.getModel().getRoot();
            // Expanded paths and selection must be saved before setModel, because JTree clears
            // both when its model is replaced.
            exp = tree.getExpandedDescendants( new TreePath( root ) );
            final TreePath[] origSelectedPath = tree.getSelectionModel().getSelectionPaths();
            selectedPaths = origSelectedPath;
            // The same root node is reused, so the saved TreePaths still resolve in the new model.
            tree.setModel( new DefaultTreeModel( root ) );
        }
        // getExpandedDescendants returns null when nothing below the root was expanded.
        if ( exp != null )
        {
            while ( exp.hasMoreElements()  )
            {
                final TreePath treePath = ( TreePath )exp.nextElement();
                if ( !tree.isExpanded( treePath ) )
                    tree.expandPath( treePath );
            }
        }
        if ( selectedPaths != null )
        {
            // Each selected path is expanded before it is selected again; adding it back fires
            // valueChanged, which rebuilds the path and sends it to the editor once more.
            for ( int i = 0; i < selectedPaths.length; i++ )
            {
                final TreePath treePath = selectedPaths[ i ];
                if ( !tree.isExpanded( treePath ) )
                    tree.expandPath( treePath );
            }
            tree.addSelectionPaths( selectedPaths );
        }
        className.repaint();
    }

    /**
     * Only stores the flag and repaints the tree and the class name field so they are drawn again;
     * unlike the simple-name box, it does not replace the model.
     */
    private void chkShowClassNameItemStateChanged(ItemEvent evt)
    {
        OFWHelper.setShowClassName( chkShowClassName.isSelected() );
        tree.repaint();
        className.repaint();
    }

    /**
     * The first click of a double-click already selected the node and let valueChanged fill it, so
     * a node counts as a leaf here only if filling added no children.
     */
    private void treeMouseClicked(MouseEvent evt)
    {
        if ( evt.getClickCount() >= 2 )
        {
            final TreePath treePath = tree.getSelectionPath();
            if ( treePath != null )
            {
                final TreeNode node = ( TreeNode )tree.getSelectionPath().getLastPathComponent();
                if ( node.getChildCount() == 0 && simplePathDialog != null )
                    simplePathDialog.clickOK();
            }
        }
    }

    /**
     * returns the rootClass object
     */
    public Class getRootClass()
    {
        return rootClass;
    }

    /**
     * sets the rootClass object
     */
    public void setRootClass( Class rootClass )
    {
        // Only stores the value; the tree and the class name field built in the constructor are
        // not rebuilt.
        this.rootClass = rootClass;
    }

    /**
     * returns the simple path
     */
    public String getSimplePath()
    {
        return simplePath;
    }

    /**
     * sets the simple path
     */
    public void setSimplePath( String simplePath )
    {
        // Stores the string only, without expanding or selecting anything; the next selection
        // overwrites it through createSimplePath.
        this.simplePath = simplePath;
    }

    /**
     * Links the dialog whose clickOK a double-click on a leaf calls.
     */
    public void SetSimplePathDialog( SimplePathDialog simplePathDialog )
    {
        this.simplePathDialog = simplePathDialog;
    }

    /**
     * managed the JTree selection listener
     * @param      e        the TreeSelection event
     */
    public void valueChanged( TreeSelectionEvent e )
    {
        // Only additions are handled, so deselection events, such as those fired when the model is
        // replaced, are ignored.
        if ( e.isAddedPath() )
        {
            TreePath path = e.getPath();
            DefaultMutableTreeNode node = ( DefaultMutableTreeNode )path.getLastPathComponent();
            if ( node.getUserObject() != null && node.getUserObject() instanceof BeanPropertyNode )
            {
                BeanPropertyNode propertyNode = ( BeanPropertyNode )node.getUserObject();
                // The inserted flag, set by fillNodeComponents, makes this lazy fill run at most
                // once for each node that fills successfully.
                if ( !propertyNode.isComponentsInserted() )
                {
                    // A node that needs a cast and has no component class yet asks the user for
                    // one; any other node loads children from its own class or from the cast class
                    // already chosen.
                    if ( !propertyNode.isTypeCastingNeeded() || propertyNode.getComponentClassName() != null )
                        fillNodeComponents( node );
                    else
                        castPropertyNode( path, node );
                }
            }
            // Runs after every added selection, even when the cast dialog was cancelled, so the
            // editor value always follows the selected node.
            fireEditorPropertyChange();
        }
    }

    /**
     * manages the cast of a BeanPropertyNode
     * @param      path    the selection path
     * @param      node    the node to handle
     */
    private boolean castPropertyNode( TreePath path, DefaultMutableTreeNode node )
    {
        // Asks for a class, then rebuilds the node's children from it; nothing on the node changes
        // until that class has loaded.
        BeanPropertyNode propertyNode = ( BeanPropertyNode )node.getUserObject();
        boolean success = false;
        try
        {
            // select class
            getClassSelectionDialog().setVisible( true );
            if ( getClassSelectionDialog().okPressed() )
            {
                FullClassNameHolder name = new FullClassNameHolder( getClassSelectionDialog().getSelectedClass() );
                ClassLoader classLoader = OFWHelper.getCustomClassLoader();
                // Loading first means a bad choice throws before the node is touched, so on
                // failure the message below is shown and the node keeps its old children.
                classLoader.loadClass( name.getFullName() );
                // Clears the component state so the node looks unfilled before the new class name
                // is set.
                propertyNode.setComponentClassName( null );
                propertyNode.setComponents( new TreeObjectAdapter[ 0 ] );
                propertyNode.setComponentsInserted( false );
                propertyNode.setComponentClassName( name.getFullName() );
                // Old children are dropped, and fillNodeComponents then adds the chosen class's
                // members and their members and marks the node inserted.
                node.removeAllChildren();
                success = fillNodeComponents( node );
                ( ( DefaultTreeModel )tree.getModel() ).nodeStructureChanged( node );
                // fill children components
                if ( success )
                {
                    // Expands and reselects only when filling worked; reselection can fire
                    // valueChanged, which rebuilds the path.
                    tree.expandPath( path );
                    tree.setSelectionPath( path );
                }
            }
        }
        catch( Exception ex ) // could happen while loading a class
        {
            // Any exception from the dialog or from loading, including one thrown by
            // getClassSelectionDialog, is shown to the user with its stack trace.
            Msg.show( getTopLevelAncestor(),
                new StringBuffer().append( "The selected class cannot be loaded. The following exception has occurred:\n" ).append(
                    Utility.getStackTrace( ex ) ).toString() );
        }
        // The custom loader is cleared whether the cast succeeded, failed or was cancelled.
        OFWHelper.setCustomClassLoader( null );
        System.gc();
        return success;
    }

    /**
     * insert the node's subcomponents
     * @param      node        the node where the components are inserted
     * @return the @code{boolean} code value
     */
    private boolean fillNodeComponents( DefaultMutableTreeNode node )
    {
        // Fills the node and its children; on the root this adds each member and that member's own
        // members, two levels in all.
        final boolean flag = fillNodeComponents( node, true );
        // reset custom class loader
        final Thread t = new Thread()
        {
            public void run()
            {
                OFWHelper.setCustomClassLoader( null );
                System.gc();
            }
        };
        t.setDaemon( true );
        t.start();
        return flag;
    }

    /**
     * insert the node's subcomponents
     * @param      node     the node used as reference
     * @param      fillChildren if true, recursively fill the nodes
     * @return the @code{boolean} code value
     */
    private boolean fillNodeComponents( DefaultMutableTreeNode node, boolean fillChildren )
    {
        // Returns false only when no class name is available or an exception escapes the outer
        // try; a failure while loading members still returns true.
        try
        {
            // Read once for this node; the nested call for each child reads it again.
            ClassLoader classLoader = OFWHelper.getCustomClassLoader();
            DefaultMutableTreeNode localNode;
            TreeObjectAdapter localNodeObject;
            // The user object must be a TreeObjectAdapter; any other type throws
            // ClassCastException, which the outer catch reports.
            TreeObjectAdapter nodeObject = ( TreeObjectAdapter )node.getUserObject();
            String className = nodeObject.getClassName();
            if ( nodeObject instanceof BeanPropertyNode )
            {
                BeanPropertyNode beanNode = ( BeanPropertyNode )nodeObject;
                // A cast node uses the chosen component class; if none was chosen that is null, so
                // the method returns early without marking the node inserted and a later selection
                // asks for a class.
                if ( beanNode.isTypeCastingNeeded() )
                {
                    className = beanNode.getComponentClassName();
                }
            }
            if ( className == null )
            {
                return false;
            }
            // Any Throwable from loading or reading the class is swallowed; children added before
            // the failure stay, and the node is still marked inserted below.
            try
            {
                // get the subcomponents
                Class clas = classLoader.loadClass( className );
                TreeObjectAdapter[] nodes = OFWHelper.getClassContents( clas );
                // When fillChildren is true each child is filled before it is added, but only one
                // level deeper because the nested call passes false, so selecting a grandchild
                // later fills it through valueChanged.
                for ( int i = 0; i < nodes.length; i++ )
                {
                    localNodeObject = nodes[ i ];
                    localNode = new DefaultMutableTreeNode( localNodeObject );
                    // fill node recursively
                    if ( fillChildren )
                    {
                        fillNodeComponents( localNode, false );
                    }
                    node.add( localNode );
                }
            }
            catch( Throwable t )
            {}
            // set that this node has inserted its components
            if ( nodeObject instanceof BeanPropertyNode )
            {
                 ( ( BeanPropertyNode )nodeObject ).setComponentsInserted( true );
            }
            // The node is marked inserted and true is returned even when loading its members
            // failed.
            return true;
        }
        catch( Exception ex )
        {
            // Only errors outside the inner try reach here, such as a bad user object type, and
            // they are shown with their stack trace.
            Msg.show( getTopLevelAncestor(),
                new StringBuffer().append( "The following exception has occurred:\n" ).append(
                    Utility.getStackTrace( ex ) ).toString() );
            return false;
        }
    }

    /**
     * expand the tree and mark the selected node
     */
    private void expandUsingSimplePath()
    {
        // Starts at the hidden root and, for each parsed level, moves to the child whose property
        // name matches.
        DefaultMutableTreeNode node = ( DefaultMutableTreeNode )tree.getModel().getRoot();
        int i, j, childCount, level_count;
        String[][] paths = parseSimplePath( simplePath );
        String[] props;
        String propName;
        String className;
        Object nodeObject;
        // One loop pass for each path segment, so an empty parse result selects the root.
        level_count = paths.length;
        for ( i = 0; i < level_count; i++ )
        {
            props = paths[ i ];
            propName = props[ 0 ];
            className = props[ 1 ];
            nodeObject = node.getUserObject(); // get node user object
            childCount = node.getChildCount();
            // no children? then insert node's subcomponents
            if ( childCount == 0 )
            {
                // Only an unfilled bean node is filled here; a node that is already filled but has
                // no children stays empty, and the search then stops.
                if ( nodeObject instanceof BeanPropertyNode && !( ( BeanPropertyNode )nodeObject ).isComponentsInserted() )
                {
                    fillNodeComponents( node );
                }
                childCount = node.getChildCount();
            }
            boolean found = false;
            for ( j = 0; j < childCount; j++ )
            {
                DefaultMutableTreeNode localNode = ( DefaultMutableTreeNode )node.getChildAt( j );
                // Children here are cast to BeanPropertyNode without a check.
                BeanPropertyNode localObject = ( BeanPropertyNode )localNode.getUserObject();
                // compare the children's userobject with the path. If they're equals, continue finding a solution
                if ( localObject.getName().equals( propName ) )
                {
                    // A cast class from the path is set before descending; a cast node whose class
                    // was unknown during the earlier two-level fill is still unfilled, so the next
                    // pass fills it from this class.
                    if ( className != null && className.length() > 0 )
                    {
                        // get the component and update the component class name
                        localObject.setComponentClassName( className );
                    }
                    node = localNode;
                    found = true;
                    break;
                }
            }
            // Stops at the first segment with no matching child, leaving nothing selected.
            if ( !found )
            {
                return;
            }
        }
        TreePath path = new TreePath( node.getPath() );
        // Selecting the path makes JTree expand its parents and fires valueChanged, which rebuilds
        // simplePath from the node that was reached and sends it to the editor.
        tree.setSelectionPath( path );
    }

    /**
     * parse the simple path
     * @param      path the path to parse
     */
    private static String[][] parseSimplePath( String path )
    {
        // Spaces are removed first, so they never split a name.
        StringBuffer b = new StringBuffer( path );
        Utility.replaceString( b, " ", "" );
        // convert all dots (except casted dots) to "/"
        char c;
        int counter = 0;
        // The counter tracks parenthesis depth, and only dots outside parentheses become
        // separators; each replacement swaps one character for one, so the indices stay valid. For
        // example "a.(x.Y)b.c" becomes "a/(x.Y)b/c".
        for ( int i = 0; i < b.length(); i++ )
        {
            c = b.charAt( i );
            if ( c == '(' )
            {
                counter++;
            }
            else if ( c == ')' )
            {
                counter--;
            }
            else if ( c == '.' )
            {
                if ( counter == 0 )
                    b.replace( i, i + 1, "/" );
            }
        }
        String sPath = b.toString();
        // get number of levels
        int fieldCount = MvString.fieldCount( sPath, '/' );
        // for each level
        String[][] parsedPath = new String[ fieldCount ][];
        String castClassName;
        String methodName;
        // Fields are taken by 1-based position; for "a/(x.Y)b/c" this gives {"a",""}, {"b","x.Y"}
        // and {"c",""}.
        for ( int i = 1; i <= fieldCount; i++ )
        {
            castClassName = "";
            // check the property name for casting
            methodName = MvString.get( sPath, i, '/' );
            // A cast is recognised only when the segment starts with "("; the text up to ")" is
            // the class and the rest is the property name.
            if ( methodName.startsWith( "(" ) )
            {
                methodName = methodName.substring( 1 ); // get rid of first parenthesis
                castClassName = MvString.get( methodName, 1, ')' );
                methodName = MvString.get( methodName, 2, ')' );
            }
            parsedPath[ i - 1 ] = new String[]{ methodName, castClassName };
        }
        return parsedPath;
    }

    /**
     * creates the SimplePath
     * @return The string reprenting the path
     */
    private String createSimplePath()
    {
        // Needs a selected node; without one the path is null and the next line throws.
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = ( DefaultMutableTreeNode )path.getLastPathComponent();
        // The user objects run from the root's ORSetNode down to the selected node.
        Object[] objPath = selectedNode.getUserObjectPath();
        TreeObjectAdapter[] userNodePath = new TreeObjectAdapter[ objPath.length ];
        // The copy throws ArrayStoreException if any user object on the path is not a
        // TreeObjectAdapter.
        System.arraycopy( objPath, 0, userNodePath, 0, objPath.length );
        ControlProperty p = new ControlProperty( userNodePath, "" );
        // The result also becomes the stored simplePath that getSimplePath returns.
        simplePath = p.getSimplePath();
        userNodePath = null;
        objPath = null;
        selectedNode = null;
        path = null;
        return simplePath;
    }

    /**
     * fire the property editor change
     */
    public void fireEditorPropertyChange()
    {
        // The path is rebuilt before the editor is updated; with no editor only the stored string
        // changes.
        createSimplePath();
        if ( editor != null )
        {
            editor.setValue( getSimplePath() );
            editor.firePropertyChange();
        }
    }

    /**
     * invokes a popup menu handled by the tree
     * @param      e the MouseEvent event.
     */
    private void treePopupMenu( final MouseEvent e )
    {
        // Uses the row under the pointer, not the selection, and a click on empty space shows
        // nothing.
        TreePath path = tree.getPathForLocation( e.getPoint().x, e.getPoint().y );
        if ( path == null )
        {
            return;
        }
        DefaultMutableTreeNode node = ( DefaultMutableTreeNode )path.getLastPathComponent();
        if ( node.getUserObject() != null && node.getUserObject() instanceof BeanPropertyNode )
        {
            final BeanPropertyNode propertyNode = ( BeanPropertyNode )node.getUserObject();
            // Only bean nodes that need a cast get a menu, and it offers a single cast entry.
            if ( propertyNode.isTypeCastingNeeded() )
            {
                getTreePopupMenu( path, node ).show( tree, e.getPoint().x, e.getPoint().y );
            }
        }
    }

    /**
     * creates the tree popup menu
     * @param      path the current selectedpath
     * @param      node the selected node
     */
    private JPopupMenu getTreePopupMenu( final TreePath path, final DefaultMutableTreeNode node )
    {
        // A new menu is built for each popup, and its action captures this path and node.
        final BeanPropertyNode propertyNode = ( BeanPropertyNode )node.getUserObject();
        final JPopupMenu popup = new JPopupMenu();
        Action castAction = new AbstractAction( "Cast Property" )
        {
            public void actionPerformed( ActionEvent event )
            {
                // Casts the right-clicked node even if it is not selected; a successful cast then
                // selects it.
                castPropertyNode( path, node );
            }
        };
        final JMenuItem castItem = new JMenuItem( castAction );
        popup.add( castItem );
        return popup;
    }

    /**
     * creates a new instance of ClassSelectionDialog
     * @return A @link ClassSelectionDialog
     * @throws Exception
     */
    public ClassSelectionDialog getClassSelectionDialog() throws Exception
    {
        // Created once and then reused, so later casts see the same dialog; it takes the object
        // class paths from OptionsData and uses the top-level container as its owner, and creation
        // errors are passed to the caller.
        if ( classSelectionDialog == null )
        {
            classSelectionDialog = ClassSelectionDialog.newInstance
            (
                OptionsData.getOptionsData().getObjClassPaths(), Utility.getTopLevelContainer( this )
            );
        }
        return classSelectionDialog;
    }

}
