package com.veldator.mvc;

/**
 * <code>OViewTable</code> is an <em>O</em> compound display field
 * recognized by the <code>dictionary</code> package. It represents
 * the UI complex component (such as <code>OTable</code>) built with the
 * end-user display data.<p>
 * 
 * <code>OViewComplex</code> extends the <code>DViewTable</code> interface and the
 * <code>OViewComplex</code> interface by defining the methods that get and set the
 * view field's opening dataset and that establish whether the view field provides missing
 * selection paths or consumes selection paths.<p>
 * 
 * <code>DPanel</code> uses the methods defined by <code>SelPathConsumer</code> to set
 * the selection paths to fields that consume them (such as column UI fields with ascendant
 * OHandlers or values). <code>DPanel</code> calls methods defined by <code>SelPathConsumer</code> 
 * to calculate the paths. <p>
 * 
 * <code>DPanel</code> calls the <code>storeFullSelPaths()</code> method for 
 * every field in the data window. <code>DPanel</code> also calls 
 * <code>resetSelPaths()</code> when it exits the current selection scope
 * (<code>onSelScopeEnd()</code>).<p>
 * 
 * There is no default implementation.
 * 
 * @see OViewComplex
 * @see OHandler
 * @see ColumnOHandler
 */
public interface OViewTable extends OViewComplex, DViewTable {

}
