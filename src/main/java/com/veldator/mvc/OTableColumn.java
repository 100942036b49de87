package com.veldator.mvc;

import javax.swing.InputVerifier;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table column of an OTable whose cell data is accessed through a ColumnOHandler.
 */
public class OTableColumn extends DTableColumn implements java.io.Serializable
{

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The simple path indicates where where the column is headed for.
	 */
	private String simpleHandler = null;

	/**
	 * The column object handler that is used for accessing columns.
	 */
	private transient ColumnOHandler handler = null;
    
	
    /**
     * Constructs a column with a minimum width of 0.
     */
public OTableColumn()
{
	super();
	// Swing's TableColumn has a default minimum width of 15; lowering it to 0 lets setWidth keep
	// narrower widths.
	setMinWidth(0);
}

    public OTableColumn(String simpleHandler, String heading, int width, int alignment, boolean editable, boolean visible) {
        this(simpleHandler, heading, width, alignment, editable, visible, null, null, null);
    }
    
    public OTableColumn(
            String simplePath,
            String heading,
            int width,
            int alignment,
            boolean editable,
            boolean visible,
            Formatter formatterVerifier) {
        // The formatter is used as the input verifier only when it implements InputVerifier;
        // otherwise the verifier is null.
        this(
            simplePath,
            heading,
			width,
            alignment,
            editable,
            visible,
            ((formatterVerifier == null)||
						(formatterVerifier instanceof InputVerifier))?(InputVerifier)formatterVerifier:null,
            formatterVerifier);
    }
    
    public OTableColumn(
            String simplePath,
            String heading,
			int width,
            int alignment,
            boolean editable,
            boolean visible,
            Formatter formatterVerifier,
            TableCellRenderer cellRenderer,
            TableCellEditor cellEditor) {
                this(
                    simplePath, 
                    heading,
					width,
                    alignment,
                    editable,
                    visible,
                    ((formatterVerifier == null)||
						(formatterVerifier instanceof InputVerifier))?(InputVerifier)formatterVerifier:null,
                    formatterVerifier);
        // Set after the delegated constructor, so these values replace any set there.
        setCellEditor(cellEditor);
        setCellRenderer(cellRenderer);
    }

public OTableColumn(String simplePath, String heading, int width, int alignment, boolean editable, boolean visible,
		InputVerifier verifier, Formatter formatter)
{
	// The cast selects the handler overload. setSimpleHandler then installs a SimpleHandler, even
	// when simplePath is null.
	this((ColumnOHandler) null, heading, width, alignment, editable, visible, verifier, formatter);
	setSimpleHandler(simplePath);
}

public OTableColumn(ColumnOHandler handler, String heading, int width, int alignment, boolean editable,
		boolean visible, InputVerifier verifier, Formatter formatter)
{
	this();		// min width
	setOHandler(handler);
    setHeading(heading);
    setHorizontalAlignment(alignment);
    setEditable(editable);
    setVisible(visible);
    setInputVerifier(verifier);
    setFormatter(formatter);
    // Set after this() lowered the minimum width to 0, because TableColumn.setWidth clamps the
    // width to the minimum and maximum; a width of 5 stays 5, not 15.
    setWidth(width);
}

/**
 * This gets the ColumnOHandler for this OTableColumn. 
 */
public ColumnOHandler getOHandler()
{
	return handler;
}

/**
 * This sets the ColumnOHandler for this OTableColumn.
 */
public void setOHandler(ColumnOHandler handler)
{
	this.handler = handler;
}

/**
 * This returns the simple path of the table column.
 * 
 * @see SimpleHandler
 */
public String getSimplePath()
{
    return getSimpleHandler();
}

public void setSimplePath(String simplePath)
{
	setSimpleHandler(simplePath);
}

/**
 * This returns the simple handler path of the table column.
 */
public String getSimpleHandler()
{
	return simpleHandler;
}

/**
 * This sets the simple data path and installs a SimpleHandler for it as the column handler.
 */
public void setSimpleHandler(String simpleHandler)
{
	this.simpleHandler = simpleHandler;
	// Every call installs a new SimpleHandler, replacing any handler set through setOHandler.
	setOHandler(new SimpleHandler(simpleHandler));
}

    /**
     * Used to associate a verifier to an OTableColumn that will also format entries
     */
private transient Formatter formatterVerifier = null;
public void
setFormatterVerifier(Formatter fv)
{
	// Null clears both the verifier and the formatter. A formatter that is not an InputVerifier
	// leaves the current input verifier in place.
	if (fv == null)
	{
		setInputVerifier(null);
		setFormatter(null);
	}
	else
	{
		setFormatter(fv);
		if (fv instanceof InputVerifier)
		{
			setInputVerifier((InputVerifier) fv);
		}
	}
	formatterVerifier = fv;
}

public Formatter
getFormatterVerifier()
{
	return formatterVerifier;
}

    public String toString() {
        // Returns the heading, which may be null.
        return getHeading();
    }

	
	
}
