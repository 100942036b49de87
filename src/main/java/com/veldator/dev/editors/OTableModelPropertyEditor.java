/*
 * Converts a table model to and from three outside forms for a visual designer: a text summary of
 * column headings, a Java constructor expression that rebuilds the model, and an XML element with
 * one child per column. setValue stores a serialized clone, and the other methods read that stored
 * value back through getValue. readFromXML builds a fresh model from MODEL and COLUMN elements and
 * stores it directly. storeToXML writes the same attributes, so a model written out and read back
 * keeps its name, its flag and each column's settings. The custom editor panel is built with a
 * list of object-set names fetched while design-time mode is switched off.
 */
package com.veldator.dev.editors;

import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.DTableColumn;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableColumnModel;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.beans.Beans;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingConstants;

import org.openide.explorer.propertysheet.editors.XMLPropertyEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Property editor for OTableModel values that also supplies its own XML persistence through
 * XMLPropertyEditor.
 */
public class OTableModelPropertyEditor extends BasePropertyEditor implements XMLPropertyEditor {
	
	/**
	 * Element names: one MODEL element holds one COLUMN child per column.
	 */
	public static String TAG_MODEL = "MODEL";
	public static String TAG_COLUMN = "COLUMN";
	
	/**
	 * Attribute names on the MODEL element; booleans are written as "1" or "0", and on reading any
	 * other text counts as false.
	 */
	public static String NAME = "NAME";
	public static String DIFFERENTOBJECT = "DIFFERENTOBJECT";
	public static String FORMATTER = "FORMATTER";
	public static String RENDERER = "RENDERER";
	public static String EDITOR = "EDITOR";
	
	/**
	 * Attribute names on each COLUMN element; WIDTH and ALIGNMENT hold decimal integers.
	 */
	public static String PATH = "PATH";
	public static String HEADING = "HEADING";
	public static String WIDTH = "WIDTH";
	public static String ALIGNMENT = "ALIGNMENT";
	public static String EDITABLE = "EDITABLE";
	public static String VISIBLE = "VISIBLE";
	
	/**
	 * This property editor does not support the paint method.
	 * @return false
	 */
	public boolean isPaintable() {
		return false;
	}
	
	/**
	 * This property editor supports a custom editor.
	 * @return true
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Returns our own all-in-one custom editor for OTableModel.
	 * @return an instance of the OTableModelPanel class
	 */
	public Component getCustomEditor() {
		String[] orNames = null;
		
		// The current design-time flag is saved so it can be put back once the name list has been
		// fetched.
		boolean currentDesignStatus = Beans.isDesignTime();
		updateLastDevelopmentComponent();
		
		try {
			Beans.setDesignTime(false);
			orNames = OSetNamePropertyEditor.getObjectSetNameList(this);
		}
		catch (Throwable t) {
			// Any failure, including an Error, leaves the panel with an empty name list rather
			// than no editor.
			orNames = new String[0];
		}
		
		Beans.setDesignTime(currentDesignStatus);
		updateLastDevelopmentComponent();

		return new OTableModelPanel(this, orNames);
	}
	
	/**
	 * Returns a string list of the headings of all columns in the table model.
	 */
	public String getAsText() {
		// Headings are collected in model-index order, so hidden columns are included too.
		ArrayList nameList = new ArrayList();
		Object value = this.getValue();
		
		if (value != null) {
			OTableModel model = (OTableModel)this.getValue();
			OTableColumnModel columnModel = model.getColumnModel();
		
			int count = columnModel.getModelCount();
			for (int i=0; i<count; i++) {
				DTableColumn col = columnModel.getColumnByModelIndex(i);
				nameList.add(col.getHeading());
			}
		}
		// Uses ArrayList formatting, e.g. headings Qty and Price give "[Qty, Price]"; a null value
		// gives "[]".
		return nameList.toString();
	}

	/**
	 * Generic setter.  Only accepts an OTableModel, which is stored
	 * as a serialized copy; other values are ignored.
	 * @param value Object - should be instance of OTableModel
	 */
	public void setValue(Object value) {
		// Values that are null or not an OTableModel are dropped, and the previous value is kept.
		if (value != null && value instanceof OTableModel) {
			try {
				OTableModel orig = (OTableModel)value;
				// The editor holds a serialized deep copy, so later edits through the panel do not
				// reach the caller's model until it is set again.
				Object clone = Utility.cloneSerializable(orig);
				OTableColumnModel colModel = orig.getColumnModel();
				int colCount = colModel.getModelCount();
				for (int i=0; i<colCount; i++) {
					DTableColumn col = colModel.getColumnByModelIndex(i);
					// Removing before adding leaves each column of the original model registered
					// exactly once with its column model, however often setValue is called.
					col.removePropertyChangeListener(colModel);
					col.addPropertyChangeListener(colModel);
				}
				
				super.setValue(clone);
			}
			catch (Throwable t) {
				// If cloning fails, the stack trace is shown and the original object is stored
				// instead of a copy.
				Msg.show(null, Utility.getStackTrace(t));
				super.setValue(value);
			}
		}
	}
	
	
	public String getJavaInitializationString() {
		// With no value the designer gets a no-argument constructor call.
		if (this.getValue() == null) {
			return "new OTableModel()";
		}

		StringBuffer b = new StringBuffer();
		b.append("new OTableModel(");
		
		OTableModel model = (OTableModel)this.getValue();
		
		// String name,
		// boolean differentObject,
		// OTableColumn[] columns,
		b.append("\"");
		// The name is quoted and escaped; a null name becomes the quoted text "null" through
		// escape.
		b.append(escape(model.getOSetName()));
		b.append("\", ");
		b.append(model.isDifferentObjectEachLine() ? "true" : "false");
		b.append(", ");
		b.append("new OTableColumn[]{");

		// These arrays may be shorter than the column count, so each lookup below is
		// bounds-checked and missing or empty entries become the literal null.
		String[] formatterCode = model.getFormatterCode();
		String[] rendererCode = model.getCellRendererCode();
		String[] editorCode = model.getCellEditorCode();
		
		OTableColumnModel columnModel = model.getColumnModel();
		int size = columnModel.getModelCount();
		if (size > 0) {
			for (int i=0; i<size; i++) {
				try {
					// The per-column code strings are pasted unquoted as Java expressions, while
					// the same strings go into the trailing String arrays as quoted, escaped
					// literals.
					String f = null;
					if (i < formatterCode.length)
						f = formatterCode[i];
					if (f == null || f.length() == 0)
						f = "null";
					
					String r = null;
					if (i < rendererCode.length) 
						r = rendererCode[i];
					if (r == null || r.length() == 0) 
						r = "null";
					
					String e = null;
					if (i < editorCode.length)
						e = editorCode[i];
					if (e == null || e.length() == 0) 
						e = "null";
				
					if (i > 0) b.append("");
					// Example: path "a.b", heading "Qty", width 75, RIGHT, editable, visible, no
					// codes gives new OTableColumn("a.b", "Qty", 75,
					// javax.swing.SwingConstants.RIGHT, true, true, null, null, null).
					OTableColumn col = (OTableColumn)columnModel.getColumnByModelIndex(i);
					
					// path,
					// heading,
					// defaultWidth,
					// horizontalAlignment,
					// editable,
					// visible,
					// formatterCode,
					// rendererCode,
					// editorCode,
					
					b.append("new OTableColumn(");
					
					// A null path gives an empty string literal, not null.
					b.append("\"");
					if (col.getSimpleHandler() != null) 
						b.append(escape(col.getSimpleHandler()));
					b.append("\", \"");

					b.append(escape(col.getHeading()));
					b.append("\", ");

					b.append(col.getWidth());
					b.append(", ");

					b.append(decodeHorizontalAlignment(col.getHorizontalAlignment()));
					b.append(", ");
				
					b.append(col.isEditable());
					b.append(", ");
					
					b.append(col.isVisible());
					b.append(", ");

					b.append(f);
					b.append(", ");
					
					b.append(r);
					b.append(", ");
					
					b.append(e);
				
					b.append(")");
					
					// The array brace closes after the last column, and the comma that follows
					// every column then separates the column array from the formatter argument.
					if (i == size - 1)
						b.append("}");
					
					b.append(",");
				}
				catch (Throwable t) {
					DevUtilities.showExceptionMessage(t, null);
				}
			}
		}
		else b.append("},");
		
		try {
			// Each code array becomes its own constructor argument: an empty array gives null, an
			// array of only nulls gives new String[]{}, and otherwise every entry is listed with
			// nulls kept in place.
			if (formatterCode.length > 0) {
				StringBuffer bf = new StringBuffer();

				bf.append("new String[]{");

				// A single non-null entry is enough to write out the full array, keeping entries
				// in column order.
				boolean allNull = true;
				for (int i=0; i<formatterCode.length; i++) {
					if (formatterCode[i] != null) {
						allNull = false;
					}
				}
				if (!allNull) {
					for (int i=0; i<formatterCode.length; i++) {
						String f = formatterCode[i];
						if (i > 0) bf.append(", ");
	
						if (f == null) bf.append("null");
						else {
							bf.append("\"");
							bf.append(escape(f));
							bf.append("\"");
						}
					}
				}

				bf.append("}, ");				
				b.append(bf.toString());
			}
			else b.append("null, ");
		}
		catch (Throwable t) {
			DevUtilities.showExceptionMessage(t, null);
		}
	
		try {
			if (rendererCode.length > 0) {
				StringBuffer bf = new StringBuffer();

				// For a one-column model with no code arrays the complete result ends in
				// "...)},null, null, null)".
				bf.append(" new String[]{");
				
				boolean allNull = true;
				for (int i=0; i<rendererCode.length; i++) {
					if (rendererCode[i] != null) {
						allNull = false;
					}
				}
				if (!allNull) {
					for (int i=0; i<rendererCode.length; i++) {
						String f = rendererCode[i];
					
						if (i > 0) 
							bf.append(", ");
	
						if (f == null) 
							bf.append("null");
						else {
							bf.append("\"");
							bf.append(escape(f));
							bf.append("\"");
						}
					}
				}		
		
				bf.append("}, ");	
				b.append(bf.toString());
			}
			else b.append("null, ");
		}
		catch (Throwable t) {
			DevUtilities.showExceptionMessage(t, null);
		}
			
		try {
			if (editorCode.length > 0) {
				StringBuffer bf = new StringBuffer();

				bf.append("new String[]{");
			
				boolean allNull = true;
				for (int i=0; i<editorCode.length; i++) {
					if (editorCode[i] != null) {
						allNull = false;
					}
				}
				if (!allNull) {
					for (int i=0; i<editorCode.length; i++) {
						String f = editorCode[i];
					
						if (i > 0) 
							bf.append(", ");
	
						if (f == null) 
							bf.append("null");
						else {
							bf.append("\"");
							bf.append(escape(f));
							bf.append("\"");
						}
					}
				}		
			
				// The editor array is the last argument, so no trailing comma follows it.
				bf.append("}");	
				b.append(bf.toString());
			}
			else b.append("null");
		}
		catch (Throwable t) {
			DevUtilities.showExceptionMessage(t, null);
		}
			
		b.append(")");
		
		return b.toString();
	}
	
		
	/**
	 * A null input yields the four letters null, so callers that wrap the result in quotes produce
	 * the string "null".
	 */
	private String escape(String s) {
		if (s == null) s = "null";
		
		StringBuffer b = new StringBuffer(s);
		// Backslashes are doubled before quotes are escaped; in the other order the backslashes
		// added for quotes would be doubled again.
		Utility.replaceString(b, "\\", "\\\\");
		Utility.replaceString(b, "\"", "\\\"");

		return b.toString();
	}
	
	/**
	 * Maps a SwingConstants alignment to source text; any value other than CENTER, RIGHT, TRAILING
	 * or LEADING is written as LEFT.
	 */
	private String decodeHorizontalAlignment(int alignment) {
		String x = "javax.swing.SwingConstants.LEFT";
		
		if (alignment == SwingConstants.CENTER) 
			x = "javax.swing.SwingConstants.CENTER";
		else if (alignment == SwingConstants.RIGHT) 
			x = "javax.swing.SwingConstants.RIGHT";
		else if (alignment == SwingConstants.TRAILING)
			x = "javax.swing.SwingConstants.TRAILING";
		else if (alignment == SwingConstants.LEADING)
			x = "javax.swing.SwingConstants.LEADING";
		
		return x;
	}

	// Implementation of XMLPropertyEditor
	/**
	* Called after the loading is done and must initialize attributes/state
	* of the editor according to the passed XML element.
	*
	* @param element XML element to restore initial state of the editor from
	* @throws IOException if there is any problem with loading (reading)
	*/
	public void readFromXML (Node element) throws IOException {
		// Any other element name is rejected before a model is built, so the current value is left
		// unchanged.
		if (!TAG_MODEL.equals(element.getNodeName()))
			throw new IOException("Invalid element name in readFromXML: expected "+TAG_MODEL+" and received: "+element.getNodeName());
			
		OTableModel model = new OTableModel();
		
		// Handle properties of model node
		NamedNodeMap dataAttr = element.getAttributes();
		// A missing NAME or DIFFERENTOBJECT attribute leaves that property at the new model's
		// default.
		if (dataAttr != null) {
			// OSetName
			Node node = dataAttr.getNamedItem(NAME);
			if (node != null) model.setOSetName(node.getNodeValue());
			
			// differentObjectEachLine
			node = dataAttr.getNamedItem(DIFFERENTOBJECT);
			if (node != null) {
				String s = node.getNodeValue();
				if (s != null) {
					boolean dif = s.equals("1");
					model.setDifferentObjectEachLine(dif);
				}
			}
		}
		
		// Count the column elements first to size the code arrays
		NodeList colNodes = element.getChildNodes();
		// The first pass only counts COLUMN children so the three code arrays match the column
		// count; whitespace text and other child nodes are skipped in both passes.
		int colCount = colNodes.getLength();
		int counter = 0;
		for (int j=0; j<colCount; j++) {
			Node colNode = colNodes.item(j);
			
			if (TAG_COLUMN.equals(colNode.getNodeName())) {
				counter++;
			}
		}
		OTableColumnModel columnModel = new OTableColumnModel();
		String[] formatterArray = new String[counter];
		String[] rendererArray = new String[counter];
		String[] editorArray = new String[counter];
	
		// Now let's cycle through columns and get data
		counter = -1;
		// The counter was reset to -1 so the first COLUMN found fills index 0, keeping array slots
		// aligned with column order.
		for (int j=0; j<colCount; j++) {
			Node colNode = colNodes.item(j);
			
			if (TAG_COLUMN.equals(colNode.getNodeName())) {
				counter++;
				
				OTableColumn col = new OTableColumn();

				// Absent code attributes leave the slot null, which storeToXML and the
				// initialization string both treat as having no code.
				dataAttr = colNode.getAttributes();
				if (dataAttr != null) {
					// formatter code
					Node node = dataAttr.getNamedItem(FORMATTER);
					if (node != null) {
						String s = node.getNodeValue();
						formatterArray[counter] = s;
					}
					
					// renderer code
					node = dataAttr.getNamedItem(RENDERER);
					if (node != null) {
						String s = node.getNodeValue();
						rendererArray[counter] = s;
					}
					
					// editor code
					node = dataAttr.getNamedItem(EDITOR);
					if (node != null) {
						String s = node.getNodeValue();
						editorArray[counter] = s;
					}
					
					// path
					node = dataAttr.getNamedItem(PATH);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							col.setSimpleHandler(s);
						}
					}
					
					// heading
					node = dataAttr.getNamedItem(HEADING);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							col.setHeading(s);
						}
					}
					
					// width
					node = dataAttr.getNamedItem(WIDTH);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							try {
								int width = Integer.parseInt(s);
								// The minimum is set to 0 before the width so the stored width is
								// applied against a zero minimum.
								col.setMinWidth(0);
								col.setWidth(width);
							}
							catch (NumberFormatException e) {
								// A bad width is reported and the column keeps its default width;
								// loading goes on.
								DevUtilities.showExceptionMessage("Recoverable Exception: non-numeric column width \""+s+"\" - will default to "+col.getWidth(), e, null, "Recoverable exception");
							}
						}
					}
					
					// horizontal alignment
					node = dataAttr.getNamedItem(ALIGNMENT);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							try {
								// The integer is applied as is, with no check that it is a known
								// SwingConstants value.
								int alignment = Integer.parseInt(s);
								col.setHorizontalAlignment(alignment);
							}
							catch (NumberFormatException e) {
								DevUtilities.showExceptionMessage("Recoverable Exception: non-numeric horizontal alignment integer \""+s+"\" - will default to "+col.getHorizontalAlignment(), e, null, "Recoverable exception");
							}						
						}
					}
					
					// editable
					node = dataAttr.getNamedItem(EDITABLE);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							// Only the exact text "1" means true, e.g. "true" or "yes" read as
							// false.
							boolean b = s.equals("1");
							col.setEditable(b);
						}
					}
					
					// visible
					node = dataAttr.getNamedItem(VISIBLE);
					if (node != null) {
						String s = node.getNodeValue();
						if (s != null) {
							boolean b = s.equals("1");
							col.setVisible(b);
						}
					}
				}
				
				// Now add the constructed column to the model
				columnModel.addColumn(col);
			}
		}
		
		// Now set the column model and the formatter code, renderer code and editor code
		try {
			// A failure here is shown to the user, and the code arrays and the model are still
			// stored below.
			model.setColumnModel(columnModel);
		}
		catch (Throwable t) {
			Msg.show(null, "The following exception occurred while trying to load the columns in the table model:\n\n"+Utility.getStackTrace(t), "Cannot load table columns");
		}
		// The arrays are indexed by column model index, matching the order COLUMN elements
		// appeared.
		model.setCellEditorCode(editorArray);
		model.setCellRendererCode(rendererArray);
		model.setFormatterCode(formatterArray);
		
		// Now set the model as the value of this editor
		super.setValue(model);
	}
	

	public Node storeToXML (Document doc) {
		// The stored value is cast and used without a null check.
		OTableModel model = (OTableModel)this.getValue();
		Element modelE = doc.createElement(TAG_MODEL);
		modelE.setAttribute(NAME, model.getOSetName());
		// Written as "1" or "0" to match the exact "1" test in readFromXML.
		modelE.setAttribute(DIFFERENTOBJECT, model.isDifferentObjectEachLine() ? "1" : "0");
		
		OTableColumnModel columnModel = model.getColumnModel();
		
		String[] formatterCode = model.getFormatterCode();
		String[] rendererCode = model.getCellRendererCode();
		String[] editorCode = model.getCellEditorCode();
		
		int count = columnModel.getModelCount();
		for(int i=0; i<count; i++) {
			OTableColumn col = (OTableColumn)columnModel.getColumnByModelIndex(i);
			Element colE = doc.createElement(TAG_COLUMN);
			
			// Code entries are written only when present, so a missing attribute reads back as a
			// null slot.
			if (i < formatterCode.length && formatterCode[i] != null)
				colE.setAttribute(FORMATTER, formatterCode[i]);
			if (i < rendererCode.length&& rendererCode[i] != null)
				colE.setAttribute(RENDERER, rendererCode[i]);
			if (i < editorCode.length && editorCode[i] != null)
				colE.setAttribute(EDITOR, editorCode[i]);
			
			if (col.getSimpleHandler() != null)
				colE.setAttribute(PATH, col.getSimpleHandler());
									
			if (col.getHeading() != null)
				colE.setAttribute(HEADING, col.getHeading());

			// A width of 0 or less is not written; on reading, the column then keeps its default
			// width.
			if (col.getWidth() > 0)
				colE.setAttribute(WIDTH, ""+col.getWidth());
				
			// Alignment is always written as its raw integer, which readFromXML parses back with
			// Integer.parseInt.
			colE.setAttribute(ALIGNMENT, ""+col.getHorizontalAlignment());
				
			colE.setAttribute(EDITABLE, col.isEditable() ? "1" : "0");
			
			colE.setAttribute(VISIBLE, col.isVisible() ? "1" : "0");
			
			modelE.appendChild(colE);
		}
		
		return modelE;
	}
	
	
}
