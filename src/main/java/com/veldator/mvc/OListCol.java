/*
 * Describes one list column as a Swing TableColumn that carries the handler used to reach its
 * data, plus an optional formatter, verifier, list cell renderer and owning complex view. The
 * path-based constructors wrap the path in a SimpleHandler and chain to the handler constructor.
 */
package com.veldator.mvc;

import java.io.Serializable;

import javax.swing.ListCellRenderer;
import javax.swing.table.TableColumn;

public class OListCol extends TableColumn implements Serializable {

    private static final long serialVersionUID = 20040729191600L;

    private String simplePath = null;
    /**
     * Transient fields are skipped by serialization, so after deserialization the view, verifier,
     * formatter, handler and renderer are null; only simplePath and TableColumn's own state are
     * kept.
     */
    private transient DViewComplex viewComponent = null;
    private transient Object verifier = null;
    private transient Formatter formatter = null;
    private transient ColumnOHandler handler = null;
    private transient ListCellRenderer cellRenderer = null;

    public OListCol() {
        super();
    }

    public OListCol(String path) {
        this(path, null, null);
    }

    public OListCol(String path, Formatter formatter) {
        this(path, formatter, null);
    }

    /**
     * The path goes only into the SimpleHandler, so simplePath stays null unless it is set
     * separately.
     */
    public OListCol(String path, Formatter formatter, ListCellRenderer renderer) {
        this(new SimpleHandler(path), formatter);
        this.setRenderer(renderer);
    }

    public OListCol(ColumnOHandler handler, Formatter formatter) {
        super();
        this.setOHandler(handler);
        this.setVerifier(verifier);
        this.setFormatter(formatter);

    }

    public DViewComplex getDComplexView() {
        return this.viewComponent;
    }

    public void setDComplexView(DViewComplex viewComponent) {
        this.viewComponent = viewComponent;
    }

    public Object getVerifier() {
        return verifier;
    }

    public void setVerifier(Object verifier) {
        this.verifier = verifier;
    }

    public Formatter getFormatter() {
        return this.formatter;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    public ColumnOHandler getOHandler() {
        return this.handler;
    }

    public void setOHandler(ColumnOHandler handler) {
        this.handler = handler;
    }

    public String getSimplePath() {
        return simplePath;
    }

    public void setSimplePath(String simplePath) {
        this.simplePath = simplePath;
    }

    /**
     * Shows the simple path, which is null when a path was given only through a constructor.
     */
    public String toString() {
        return getSimplePath();
    }

    public ListCellRenderer getRenderer() {
        return cellRenderer;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.cellRenderer = renderer;
    }
}
