/*
 * Pairs a field name with its class name and carries expanded and cast-needed flags; toString
 * renders the pair as HTML text for display.
 */
package com.veldator.dev.ObjectFormWizard;

public class FieldHolder
{
	FullClassNameHolder classNameHolder;
	String fieldName;
	boolean expanded;
	boolean typeCastingNeeded;
	
	public FieldHolder(FullClassNameHolder classNameHolder, String fieldName)
	{
		super();
		this.classNameHolder = null;
		this.fieldName = null;
		this.expanded = false;
		this.typeCastingNeeded = false;
		setClassNameHolder(classNameHolder);
		setFieldName(fieldName);
	}
	
	public FullClassNameHolder getClassNameHolder()
	{
		return classNameHolder;
	}
	public void setClassNameHolder(FullClassNameHolder classNameHolder)
	{
		this.classNameHolder = classNameHolder;
	}
	public String getFieldName()
	{
		return fieldName;
	}
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	/**
	 * Builds the HTML label: the field name in bold black, then, when the show-class-name option
	 * is on, the class name in a small blue font, simple or full according to the simple-name
	 * option, followed by a red right-click cast hint if a cast is needed. Both options are read
	 * from OFWHelper on each call, so the text follows any change to them.
	 */
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("<HTML><B><font color=\"#000000\">");
		b.append(getFieldName());
		b.append("</font></B>");

		if (OFWHelper.isShowClassName())
		{
			b.append("<font size=\"-2\"  color=\"#006699\"> (");
			if (OFWHelper.isSimpleClassName())
				b.append(getClassNameHolder().getSimpleName());
			else
				b.append(getClassNameHolder().getFullName());
			b.append(")");
			b.append("</font>");

			b.append("<font size=\"-2\"  color=\"#CC0033\">");
			if (isTypeCastingNeeded())
				b.append(" [Right-click to cast]");
			b.append("</font>");
		}
		return b.toString();
	}

	public boolean isExpanded()
	{
		return expanded;
	}
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}
	public boolean isTypeCastingNeeded()
	{
		return typeCastingNeeded;
	}
	public void setTypeCastingNeeded(boolean typeCastingNeeded)
	{
		this.typeCastingNeeded = typeCastingNeeded;
	}
}
