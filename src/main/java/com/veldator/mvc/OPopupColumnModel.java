package com.veldator.mvc;

import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Describes one column of a popup model: heading, width, alignment, visibility,
 * formatter and cell renderer.
 */
public class OPopupColumnModel implements java.io.Serializable
	{
		/**
		 * Fixed so that instances serialized earlier can still be read after this class changes.
		 */
		private static final long serialVersionUID = -2931266318361680579L;
		String simplePath = null;
		String heading = null;
		/**
		 * Default width, used when the no-argument constructor is used or no width is set.
		 */
		int pixelWidth = 80;
		/**
		 * Holds a horizontal alignment constant such as JTextField.LEFT, which is the default.
		 */
		int justification = JTextField.LEFT;
		boolean visible = true;
		/**
		 * The code strings and the formatter and renderer objects are stored separately; setting
		 * one never updates the other.
		 */
		String formatterCode = null;
		Formatter formatter = null;
		String cellRendererCode = null;
		TableCellRenderer cellRenderer = null;
		
		/**
		 * Constructs an OPopupColumnModel object.
		 */
		public OPopupColumnModel()
			{
				super();
			}

		/**
		 * Constructs an OPopupColumnModel object with a heading and pixel width passed in.
		 * 
		 * @param heading the heading for the column.
		 * @param pixelWidth the width of the column in pixels.
		 */
		public OPopupColumnModel(String heading, int pixelWidth)
			{
				// Goes through the setters rather than the fields, so overrides of setHeading or
				// setPixelWidth also apply here.
				this();
				setHeading(heading);
				setPixelWidth(pixelWidth);
			}

		/**
		 * Gets the path of the column.
		 * 
		 * @return the path of the column.
		 */
		public String getSimplePath()
			{
				return simplePath;
			}

		/**
		 * Sets the path of this column.
		 * 
		 * @param simpleHandler the path to be set.
		 */
		public void setSimplePath(String simpleHandler)
			{
				this.simplePath = simpleHandler;
			}

		/**
		 * Gets the heading of the column.
		 * 
		 * @return the heading of the column.
		 */
		public String getHeading()
			{
				return heading;
			}

		/**
		 * Sets the heading of the column.
		 * 
		 * @param heading the heading to be set.
		 */
		public void setHeading(String heading)
			{
				this.heading = heading;
			}

		/**
		 * Gets the width of the column.
		 * 
		 * @return the width in pixels.
		 */
		public int getPixelWidth()
			{
				return pixelWidth;
			}

		/**
		 * Sets the width of the column in pixels.
		 * 
		 * @param pixelWidth the pixels to be set.
		 */
		public void setPixelWidth(int pixelWidth)
			{
				// No range check: zero or negative widths are stored as given.
				this.pixelWidth = pixelWidth;
			}

		/**
		 * Returns the horizontal alignment.
		 * 
		 * @return the alignment.
		 */
		public int getJustification()
			{
				return justification;
			}

		/**
		 * Sets the horizontal alignment.
		 * 
		 * @param justification the alignment to be set.
		 */
		public void setJustification(int justification)
			{
				this.justification = justification;
			}

		/**
		 * Gets the visibility of the column.
		 * 
		 * @return <b>true</b> if the column is visible; <b>false</b> otherwise.
		 */
		public boolean isVisible()
			{
				return visible;
			}

		/**
		 * Sets the visibility of the column.
		 * 
		 * @param visible the visibility to be set.
		 */
		public void setVisible(boolean visible)
			{
				this.visible = visible;
			}

		/**
		 * Gets the formatter of the column.
		 * 
		 * @return the formatter.
		 */
		public Formatter getFormatter()
			{
				return formatter;
			}

		/**
		 * Sets the formatter of the column.
		 * 
		 * @param formatter the formatter to be set.
		 */
		public void setFormatter(Formatter formatter)
			{
				this.formatter = formatter;
			}

		/**
		 * Returns the cell renderer of this column.
		 * 
		 * @return the cell renderer.
		 */
		public TableCellRenderer getCellRenderer()
			{
				return cellRenderer;
			}

		/**
		 * Sets the cell renderer of this column.
		 * 
		 * @param cellRenderer the cell renderer to be set.
		 */
		public void setCellRenderer(TableCellRenderer cellRenderer)
			{
				this.cellRenderer = cellRenderer;
			}

		/**
		 * Gets the formatter code.
		 * 
		 * @return the formatter code.
		 */
		public String getFormatterCode()
			{
				return formatterCode;
			}

		/**
		 * Sets the formatter code.
		 * 
		 * @param formatterCode the formatter code to be set.
		 */
		public void setFormatterCode(String formatterCode)
			{
				this.formatterCode = formatterCode;
			}

		/**
		 * Gets the cell renderer code.
		 * 
		 * @return the code.
		 */
		public String getCellRendererCode()
			{
				return cellRendererCode;
			}

		/**
		 * Sets the cell renderer code.
		 * 
		 * @param cellRendererCode the code to be set.
		 */
		public void setCellRendererCode(String cellRendererCode)
			{
				this.cellRendererCode = cellRendererCode;
			}
	}
