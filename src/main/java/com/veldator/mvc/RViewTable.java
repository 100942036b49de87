package com.veldator.mvc;

/**
 * This implementation of DViewTable is used for the controlling
 * model-view communication in the JTable/RTable component.
 */
public interface RViewTable extends RViewComplex, DViewTable {

}
