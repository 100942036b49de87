/*
 * Shows a tree built either from a node definition listener or from a hierarchical SQL string, and
 * reloads another panel's main set with a parameterised query whenever a node is selected.
 * setNodeSelectedSQL parses the ":name" holders of the selection query once. The selection
 * listener then hands the chosen node to refreshNodeSelection, which fills the holders with the
 * node's column values through insertValuesInSQL and sends the result through updateRSet.
 * initializeData builds and installs the model only when getDPanel finds a panel, and
 * refreshInProgress keeps it from re-entering itself.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DModel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DView;
import com.veldator.mvc.ErrorMessage;
import com.veldator.mvc.RViewComplex;
import com.veldator.mvc.Utility;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

public class RTree extends JTree implements RViewComplex {
  /**
   * A holder is a colon followed by letters or underscores only, so ":col1" yields the column
   * "col" and leaves "1" in the SQL text.
   */
  private static final Pattern regexPattern = Pattern.compile(":[A-Za-z_]+");

  protected String hierarchicalSQL = null;
  protected String nodeSelectedSQL = null;

  protected transient DPanel nodeSelectedDPanel = null;
  protected transient DPanel treeDPanel = null;

  protected transient RTreeNodeDefinitionListener nodeDefinitionListener = null;
  protected transient RTreeModel hierarchicalTreeModel = null;

  protected boolean refreshInProgress = false;

  /**
   * Holders are kept in ascending match order, and their offsets point into the current
   * nodeSelectedSQL. For that reason they are rebuilt whenever that SQL is replaced.
   */
  protected ArrayList holders = null;

  public RTree() {
    addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent evt) {
        // Only nodes that are RTreeNode instances trigger the query; any other path component is
        // ignored.
        Object obj = evt.getPath().getLastPathComponent();

        if (obj != null && obj instanceof RTreeNode) {
          RTreeNode node = (RTreeNode) obj;
          refreshNodeSelection(node);
        }
      }
    });

  }

  public void initializeData() {
    if (!isRefreshInProgress()) {
      setRefreshInProgress(true);
      try {
        // Dropping the cached panel makes getDPanel look it up again, so the tree binds to
        // whichever panel now contains it.
        treeDPanel = null;
        if (getDPanel() != null) {
          // The listener takes precedence over hierarchicalSQL. If neither is set, the existing
          // hierarchicalTreeModel, possibly null, is installed unchanged.
          if (getNodeDefinitionListener() != null)
            hierarchicalTreeModel = new RTreeModel(this, getNodeDefinitionListener());
          else if (getHierarchicalSQL() != null)
            hierarchicalTreeModel = new RTreeModel(this, getHierarchicalSQL(), null);

          super.setModel(hierarchicalTreeModel);
        }
      } finally {
        setRefreshInProgress(false);
      }
    }
  }

  public void refreshNodeSelection(RTreeNode node) {
    if (getNodeSelectedSQL() != null) {
      DPanel dPanel = getNodeSelectedDPanel();
      // The holder offsets were taken from this same SQL string in setNodeSelectedSQL, so they
      // line up with it.
      String sql = insertValuesInSQL(node, getNodeSelectedSQL(), holders);
      updateRSet(dPanel, dPanel.getMainRSet(), sql);
    }

  }

  /**
   * Once an RTreeModel exists, it is returned even if the JTree holds a different model.
   */
  public TreeModel getModel() {
    if (hierarchicalTreeModel == null)
      return super.getModel();
    else
      return hierarchicalTreeModel;
  }

  // Getter/Setter Methods

  public String getHierarchicalSQL() {
    return hierarchicalSQL;
  }

  public void setHierarchicalSQL(String hierarchicalSQL) {
    this.hierarchicalSQL = hierarchicalSQL;
  }

  public DPanel getNodeSelectedDPanel() {
    return nodeSelectedDPanel;
  }

  public void setNodeSelectedDPanel(DPanel nodeSelectedDPanel) {
    this.nodeSelectedDPanel = nodeSelectedDPanel;
  }

  public String getNodeSelectedSQL() {
    return nodeSelectedSQL;
  }

  public void setNodeSelectedSQL(String nodeSelectedSQL) {
    this.nodeSelectedSQL = nodeSelectedSQL;
    this.holders = makeHolderArrayList(nodeSelectedSQL);
  }

  public RTreeModel getRTreeModel() {
    return this.hierarchicalTreeModel;
  }

  public void setRTreeModel(RTreeModel rTreeModel) {
    this.hierarchicalTreeModel = rTreeModel;
  }

  public RTreeNodeDefinitionListener getNodeDefinitionListener() {
    return nodeDefinitionListener;
  }

  public void setNodeDefinitionListener(RTreeNodeDefinitionListener nodeDefinitionListener) {
    this.nodeDefinitionListener = nodeDefinitionListener;
    // After the panel has been resolved, clearing the model makes getModel fall back to the
    // JTree's own model until initializeData builds a new one.
    if (treeDPanel != null) {
      hierarchicalTreeModel = null;
      getModel();
    }
  }

  public boolean isRelational() {
    return true;
  }

  public void setRelational(boolean bValue) {
  }

  public DModel getDModel() {
    // A model with no definition is created lazily, so this never returns null.
    if (hierarchicalTreeModel == null)
      hierarchicalTreeModel = new RTreeModel(this, null);
    return hierarchicalTreeModel;
  }

  public void resetSelection() {
    getSelectionModel().resetRowSelection();
  }

  public void showChanges() {
  }

  public DPanel getDPanel() {
    if (treeDPanel == null)
      treeDPanel = Utility.getDPanel((DView) this);
    return treeDPanel;
  }
  public boolean isRefreshInProgress() {
    return refreshInProgress;
  }
  public void setRefreshInProgress(boolean refreshInProgress) {
    this.refreshInProgress = refreshInProgress;
  }

  /**
   * The target set is cleared before the server call refills the DSet, and then only this panel is
   * refreshed. Any exception is stored as an error on the panel's DSet instead of propagating.
   */
  public static void updateRSet(DPanel dPanel, String rSetName, String sqlStatement) {
    try {
      Envelope envelope = new Envelope();
      RMessage msg = new RMessage("SELECT_CUSTOM", rSetName, false);
      // Set the custom SQL string
      msg.setCustomSQLStatement(sqlStatement);
      System.out.println("Executing: " + sqlStatement);
      msg.setServerConnection(dPanel.getServerConnection());

      envelope.add(msg);

      // Clear the existing RSet object
      DSet dSet = dPanel.getDSet();
      dSet.getRSet(rSetName).clear();

      // FINALLY request the DataServer to refresh data and set the new RSets
      Utility.callServer(envelope, dPanel.getServerAddress(), dSet);

      // Refresh this PANEL ONLY
      dPanel.refresh();

    } catch (Exception ex) {
      dPanel.getDSet().setError(ErrorMessage.createMessage(ex));
    }

  }

  /**
   * Replaces the holders in the SQL statement with the values of the node.
   *
   * @param rTreeNode the node supplying the column values
   * @param sqlStatement the SQL statement containing the holders
   * @param holders the holders found in the SQL statement
   * @return the SQL statement with the values inserted, or null if sqlStatement is null
   */
  public static String insertValuesInSQL(RTreeNode rTreeNode, String sqlStatement, ArrayList holders) {
    if (sqlStatement != null) {
      StringBuffer b = new StringBuffer(sqlStatement);
      int count = holders.size();

      // Replacing from the back keeps the earlier holder positions valid
      for (int i = count - 1; i >= 0; i--) {
        // For "SELECT * FROM t WHERE a=:id AND b=:name", ":name" (34..39) is replaced before ":id"
        // (24..27), so the earlier offsets stay correct.
        Holder holder = (Holder) holders.get(i);
        String actualValue = rTreeNode.getCurrentValue(holder.columnName);
        // Single quotes are doubled so that a value such as O'Brien stays a single SQL literal,
        // becoming O''Brien.
        if (actualValue != null)
          actualValue = actualValue.replaceAll("'", "''");

        b.replace(holder.start, holder.end, actualValue);
      }

      return b.toString();
    }
    else {
      return null;
    }
  }

  /**
   * Find the holders (":columnName") in a string
   *
   *@param sql the SQL statement to search, may be null
   *@return the list of holders found
   */
  public static ArrayList makeHolderArrayList(String sql) {

    ArrayList holderArray = new ArrayList();

    if (sql != null) {
      Matcher matcher = regexPattern.matcher(sql);

      while (matcher.find()) {
        String atom = matcher.group();

        if (atom.startsWith(":")) {
          String columnName = atom.substring(1);

          Holder holder = new Holder();
          holder.columnName = columnName;
          // The start offset is inclusive and the end offset exclusive, matching what
          // StringBuffer.replace expects in insertValuesInSQL.
          holder.start = matcher.start();
          holder.end = matcher.end();
          holderArray.add(holder);

        }
      }
    }
    return holderArray;
  } // map Holders

}
