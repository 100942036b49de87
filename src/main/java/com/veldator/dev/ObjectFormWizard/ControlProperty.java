/*
 * Holds the settings for one generated form control, bound to a chain of tree nodes that leads
 * down to a property. The two-argument constructor derives a label and a formatter code from the
 * last node of that chain, and the rest of the state is set through plain accessors. The path-text
 * methods walk the same chain, keep only BeanPropertyNode entries and join their names with dots,
 * optionally showing cast class names.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;

import java.io.Serializable;

public class ControlProperty implements Serializable
{
	private static final long serialVersionUID = 2004060209340000L;
	/**
	 * Chain of tree nodes ending at the bound property; the last entry decides the label, the
	 * formatter and the property class name. It starts as an empty array, not null.
	 */
	private TreeObjectAdapter[] path;
	private String fullControlName;
	private String simpleFormatterVerifier;
	private String formatterVerifier;
	private boolean keyPrimary;
	private boolean key;
	private String labelText;
	private String labelJustification;
	private String[] listItems;
	private boolean required;
	private boolean upperCase;
	private boolean disabled;
	private String associatedName;
	private int charWidth;
	private int maxCharWidth;
	private String popupPath;
	/**
	 * Kept as an int and turned into text by DevUtilities in getControlJustificationAsString,
	 * while labelJustification is kept directly as a string.
	 */
	private int controlJustification;
	
	public ControlProperty()
	{
		path = new TreeObjectAdapter[0];
		fullControlName = null;
		simpleFormatterVerifier = null;
		formatterVerifier = null;
		keyPrimary = false;
		key = false;
		labelText = null;
		labelJustification = "Right";
		listItems = new String[0];
		required = false;
		upperCase = false;
		disabled = false;
		associatedName = null;
		// Default widths are 15 for charWidth and -1 for maxCharWidth.
		charWidth = 15;
		maxCharWidth = -1;
		popupPath = null;
		controlJustification = 2;
	}

	public ControlProperty(TreeObjectAdapter[] path, String fullControlName, OptionsData optionsData)
	{
		this();
	}

	/**
	 * The path must not be null, since its length is read directly. With at least one node, the
	 * label comes from the last node's name, and the formatter code is looked up in two steps:
	 * node class name to formatter short name, then short name to code. Only
	 * simpleFormatterVerifier is set here; formatterVerifier stays null.
	 */
	public ControlProperty(TreeObjectAdapter[] path, String fullControlName)
	{
		this();
		setPath(path);
		setFullControlName(fullControlName);
		if (path.length > 0)
		{
			TreeObjectAdapter lastChildToa = path[path.length - 1];
			setLabelText(makeLabelString(lastChildToa.getName()));
			String lastChildClassName = lastChildToa.getClassName();
			String formatterShortName = OFWHelper.getObjClassFormatter(lastChildClassName);
			String formatterActualCode = OFWHelper.getObjFormatterCode(formatterShortName);
			setSimpleFormatterVerifier(formatterActualCode);
		}
	}

	/**
	 * Turns a camel-case name into label text by uppercasing the first character and putting a
	 * space before each later uppercase letter, then adding a colon when the global options ask
	 * for it. Example: firstName gives First Name, or First Name: with the option on. An empty
	 * string gives an empty label, or just a colon.
	 */
	private String makeLabelString(String s)
	{
		StringBuffer b = new StringBuffer();
		boolean appendColonInLabel = OptionsData.getOptionsData().isAppendColonInLabel();
		int length = s.length();
		
		for (int i = 0; i < length; i ++)
		{
			char c = s.charAt(i);
			if (i == 0)
				b.append(Character.toUpperCase(c));
			else
			{
				if (Character.isUpperCase(c))
					b.append(" ");
				b.append(c);
			}
		}
		if (appendColonInLabel)
			b.append(":");
		return b.toString();
	}

	public String getShortControlName()
	{
		return new FullClassNameHolder(getFullControlName()).toString();
	}
	
	public String getStyledSimplePath()
	{
		return getSimplePath(true, false);
	}
	
	public String getSimplePath()
	{
		return getSimplePath(false, false);
	}

	public String getSimplePathPlain()
	{
		return getSimplePath(false, true);
	}

	/**
	 * Shared by the three public path getters. Only BeanPropertyNode entries count, joined by
	 * dots; other node types are skipped and leave no separator. A node that needs a cast and has
	 * a component class gets that class in parentheses before its name, unless plainPath is set.
	 * With useSimpleClassName and the global simple-name option on, the class goes through
	 * FullClassNameHolder; otherwise the full name is shown.
	 */
	private String getSimplePath(boolean useSimpleClassName, boolean plainPath)
	{
		StringBuffer b = new StringBuffer();
		boolean empty = true;
		for (int i = 0; i < getPath().length; i++)
		{
			TreeObjectAdapter toa = getPath()[i];
			if (toa instanceof BeanPropertyNode)
			{
				BeanPropertyNode node = (BeanPropertyNode)toa;
				if (!empty)
					b.append(".");
				
				if (node.isTypeCastingNeeded() && node.getComponentClassName() != null && ! plainPath)
				{
					if (useSimpleClassName)
					{
						b.append(" (");
						if (OFWHelper.isSimpleClassName())
							b.append(new FullClassNameHolder(node.getComponentClassName()).toString());
						else
							b.append(node.getComponentClassName());
						b.append(") ");
					}
					else
					{
						b.append(" (");
						b.append(node.getComponentClassName());
						b.append(") ");
					}
				}
				b.append(node.getName());
				empty = false;
			}
		}
		// trim drops the leading space that a cast on the first node leaves, so " (Foo) bar"
		// becomes "(Foo) bar"; spaces around later casts stay, as in "a. (Foo) b".
		return b.toString().trim();
	}

	/**
	 * Same walk as getSimplePath, but it never shows casts and does not trim, so property nodes a
	 * and b give a.b.
	 */
	public String getPropertyNamePath()
	{
		StringBuffer b = new StringBuffer();
		boolean empty = true;
		for (int i = 0; i < getPath().length; i++)
		{
			TreeObjectAdapter toa = getPath()[i];
			if (toa instanceof BeanPropertyNode)
			{
				BeanPropertyNode node = (BeanPropertyNode)toa;
				if (!empty)
					b.append(".");
				b.append(node.getName());
				empty = false;
			}
		}
		return b.toString();
	}

	/**
	 * Uses the last path entry whatever its node type, and returns ??? when the path is null or
	 * empty. The simple-name option picks between the FullClassNameHolder form and the full class
	 * name.
	 */
	public String getPropertyClassName()
	{
		if ((path == null) || (path.length == 0))
			return "???";
		TreeObjectAdapter node = path[path.length - 1];
		if (OFWHelper.isSimpleClassName())
			return new FullClassNameHolder(node.getClassName()).toString();
		else
			return node.getClassName();
	}
	
	
	public TreeObjectAdapter[] getPath()
	{
		return path;
	}
	/**
	 * Stores the given array itself, without copying, so later changes to that array show through
	 * here.
	 */
	public void setPath(TreeObjectAdapter[] path)
	{
		this.path = path;
	}

	public String getFullControlName()
	{
		return fullControlName;
	}
	public void setFullControlName(String fullControlName)
	{
		this.fullControlName = fullControlName;
	}


	public boolean isKeyPrimary()
	{
		return keyPrimary;
	}
	public void setKeyPrimary(boolean keyPrimary)
	{
		this.keyPrimary = keyPrimary;
	}
	public boolean isKey()
	{
		return key;
	}
	public void setKey(boolean key)
	{
		this.key = key;
	}
	public String getLabelText()
	{
		return labelText;
	}
	public void setLabelText(String labelText)
	{
		this.labelText = labelText;
	}
	public String[] getListItems()
	{
		return listItems;
	}
	public void setListItems(String[] listItems)
	{
		this.listItems = listItems;
	}
	public boolean isRequired()
	{
		return required;
	}
	public void setRequired(boolean required)
	{
		this.required = required;
	}
	public boolean isUpperCase()
	{
		return upperCase;
	}
	public void setUpperCase(boolean upperCase)
	{
		this.upperCase = upperCase;
	}
	public boolean isDisabled()
	{
		return disabled;
	}
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	public String getAssociatedName()
	{
		return associatedName;
	}
	public void setAssociatedName(String associatedName)
	{
		this.associatedName = associatedName;
	}
	public int getCharWidth()
	{
		return charWidth;
	}
	public void setCharWidth(int charWidth)
	{
		this.charWidth = charWidth;
	}
	public int getMaxCharWidth()
	{
		return maxCharWidth;
	}
	public void setMaxCharWidth(int maxCharWidth)
	{
		this.maxCharWidth = maxCharWidth;
	}



	public String getSimpleFormatterVerifier()
	{
		return simpleFormatterVerifier;
	}
	public void setSimpleFormatterVerifier(String formatterVerifier)
	{
		this.simpleFormatterVerifier = formatterVerifier;
	}


	public String getFormatterVerifier()
	{
		return formatterVerifier;
	}
	public void setFormatterVerifier(String formatterVerifier)
	{
		this.formatterVerifier = formatterVerifier;
	}

	public String getPopupPath()
	{
		return popupPath;
	}
	public void setPopupPath(String popupPath)
	{
		this.popupPath = popupPath;
	}
	public int getControlJustification()
	{
		return controlJustification;
	}

	public String getControlJustificationAsString()
	{
		return DevUtilities.getJustificationAsString(getControlJustification());
	}
	
	public void setControlJustification(int controlJustification)
	{
		this.controlJustification = controlJustification;
	}
	public String getLabelJustification()
	{
		return labelJustification;
	}
	public void setLabelJustification(String labelJustification)
	{
		this.labelJustification = labelJustification;
	}
	
	
}
