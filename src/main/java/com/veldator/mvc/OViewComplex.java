package com.veldator.mvc;

/**
 * <code>OViewComplex</code> is the <em>O</em> compound display field recognized 
 * by the <code>dictionary</code> package. It represents the UI complex component 
 * (such as OComboBox, OTableColumn, and OTree) built with the end user display data.
 * <code>OViewComplex</code> defines the methods that get and set the view
 * field's opening dataset and establish whether the view field provides missing
 * selection paths, and consumes selection paths.
 * 
 * <p><code>DPanel</code> uses <code>SelPathConsumer</code>'s methods to set
 * the selection paths to view fields that consume selection paths (such as
 * OTableModel with OTableAscendantHandler).
 * 
 * <p><code>DPanel</code> calls the <code>storeFullSelPaths()</code> method for 
 * every view field in the data window. In addition to notifying the view field when 
 * it exits the current selection scope (onSelScopeEnd), <code>DPanel</code> also 
 * calls view fields' <code>resetSelPaths()</code>.
 * 
 * @see SelPathConsumer
 * @see DPanel#storeFullSelPaths
 * @see OHandler
 * @see ColumnOHandler
 * 
 */
public interface OViewComplex extends DViewComplex, SelPathConsumer, SelPathProvider {

	/**
	 *  Returns the name of a the recordset to which the field belongs.
	 *  This information is the key to associate selection paths to the corresponding
	 *  recordsets.<p>
	 *  
	 *  The field would annotate such recordset name within in the data window
	 *  dictionary table.
	 *  
	 *  @return recordset name pointed by the this view complex in the dictionary
	 */
	String getOSetName();
}
