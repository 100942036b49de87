/*
 * Static helpers for the object-form wizard that read and update the shared options singleton
 * returned by OptionsData.getOptionsData(). The settings they cover include query and template
 * lists, class paths, wizard settings, and the formatter, renderer and editor name/code pairs.
 * Table models store internal codes, while users see short names from the options, so the
 * formatter, renderer and editor helpers translate between the two, with "" for no entry and
 * "Custom" for a code that has no saved short name. Other helpers reorder table rows in place,
 * build and cache a URL class loader from the object class paths, and scan a class's public
 * accessors into sorted property nodes. They also write a DOM node as indented XML and work with
 * string arrays that are copied rather than resized.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.ParallelFormatter;
import com.veldator.mvc.Utility;
import com.veldator.mvc.XTTBean;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OFWHelper
{
	/**
	 * Cached loader shared by loadClassNoArrays and getCustomClassLoader(). It stays null until
	 * setCustomClassLoader or refreshCustomClassLoader assigns it, and getCustomClassLoader()
	 * builds it lazily on first use.
	 */
	private static ClassLoader classLoader = null;
	private final static String ONE_INDENT = "  ";
	/**
	 * Evaluated once, when the class is initialised. If RemoteLoader had no loader at that moment,
	 * every later setCustomClassLoader call also installs its loader there, so both places keep
	 * the same loader.
	 */
	private static boolean overwriteRemoteLoader = com.veldator.loader.RemoteLoader.getRemoteClassLoader() == null;
	private static String fileName = "c:/OptionsData.txt";

	/**
	 * Picks the current query text for a persistence type name; any name other than the four
	 * listed returns "".
	 */
	public static String getCodeForPersistanceLayer( String persistenceType )
	{
		if ( persistenceType.equals( "Cache" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueryCurrent();
		else if( persistenceType.equals( "JDO" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueryCurrent();
		else if ( persistenceType.equals( "Hibernate" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueryCurrent();
		else if ( persistenceType.equals( "Custom" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueryCurrent();
		else
			return "";
	}

	/**
	 * The array overload swaps elements in place, so the list is copied to an array, reordered,
	 * and then refilled in the new order.
	 */
	public static void moveUp( OTable grid, Object topObject, ArrayList arrayList )
	{
		Object[] objectArray = arrayList.toArray();

		moveUp( grid, topObject, objectArray );
		// Clearing and refilling keeps the caller's list instance, so any holder of the same list
		// sees the new order.
		arrayList.clear();
		for ( int i = 0, n = objectArray.length; i < n; i++ )
			arrayList.add( objectArray[ i ] );
	}

	/**
	 * Moves every selected row up by one place by swapping it with the element above, and keeps
	 * the same items selected at their new indices. rows[0] is treated as the topmost selected
	 * row, so the rows are expected in ascending order.
	 */
	public static void moveUp( OTable grid, Object topObject, Object[] objectArray )
	{
		int[] rows = grid.getSelectedRows();

		if ( rows.length > 0 )
		{
			int topRow = rows[ 0 ];

			// When the top selected row is already row 0, nothing moves and the selection is left
			// unchanged.
			if ( topRow > 0 )
			{
				int row;
				Object temp;
				ListSelectionModel sm = grid.getSelectionModel();

				// The selection is cleared first and rebuilt one row at a time, so afterwards it
				// holds exactly the moved rows.
				sm.clearSelection();
				// Rows are processed from the top down so a block of adjacent rows moves together.
				// For example, with [A,B,C,D] and rows {2,3} selected, the first swap gives
				// [A,C,B,D] and the second gives [A,C,D,B]. C and D are now selected at rows 1 and
				// 2, and B has dropped below them.
				for ( int i = 0; i < rows.length; i++ )
				{
					row = rows[ i ];
					temp = objectArray[ row - 1 ];
					objectArray[ row - 1 ] = objectArray[ row ];
					objectArray[ row ] = temp;
					sm.addSelectionInterval( row - 1, row - 1 );
				}
				DPanel panel = grid.getDPanel();
				// Tells the panel that the data changed, passing the original top row index as the
				// affected row.
				panel.fireHandleSetCalled( grid, topObject, null, new int[] { topRow }, null );
			}
		}
	}

	/**
	 * Same copy, delegate and refill pattern as the list form of moveUp.
	 */
	public static void moveDown( OTable grid, Object topObject, ArrayList arrayList )
	{
		Object[] objectArray = arrayList.toArray();
		moveDown( grid, topObject, objectArray );
		arrayList.clear();
		for ( int i = 0, n = objectArray.length; i < n; i++ )
			arrayList.add( objectArray[ i ] );
	}

	/**
	 * Mirror of moveUp. It uses the last selected row as the bottom row and swaps each selected
	 * row with the element below it.
	 */
	public static void moveDown( OTable grid, Object topObject, Object[] objectArray )
	{
		int[] rows = grid.getSelectedRows();
		int rowsLength = rows.length;

		if ( rowsLength > 0 )
		{
			int bottomRow = rows[ rowsLength - 1 ];

			// When the bottom selected row is already the last index, there is no row to swap with
			// and nothing changes.
			if ( bottomRow < objectArray.length - 1 )
			{
				int row;
				Object temp;
				ListSelectionModel sm = grid.getSelectionModel();

				sm.clearSelection();
				// Rows are walked from the bottom up so adjacent selected rows do not swap with
				// each other. For example, with [A,B,C,D] and rows {1,2}, the first swap gives
				// [A,B,D,C] and the second gives [A,D,B,C]. B and C end up at rows 2 and 3, which
				// become the new selection.
				for ( int i = rowsLength - 1; i >= 0; i-- )
				{
					row = rows[ i ];
					temp = objectArray[ row + 1 ];
					objectArray[ row + 1 ] = objectArray[ row ];
					objectArray[ row ] = temp;
					sm.addSelectionInterval( row + 1, row + 1 );
				}
				DPanel panel = grid.getDPanel();
				panel.fireHandleSetCalled( grid, topObject, null, new int[] { bottomRow }, null );
			}
		}
	}

	public static void fillFormatterComboBox( OComboBox ocb )
	{
		fillComboBox( ocb, com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode() );
	}

	public static void fillCellRendererComboBox( OComboBox ocb )
	{
		fillComboBox( ocb, com.veldator.dev.pojo.OptionsData.getOptionsData().getRenderers() );
	}

	public static void fillCellEditorComboBox( OComboBox ocb )
	{
		fillComboBox( ocb, com.veldator.dev.pojo.OptionsData.getOptionsData().getEditors() );
	}

	/**
	 * Builds two lists of the same length where each index pairs a stored value with the text
	 * shown to the user. The combo box displays the external list, and the formatter is given both
	 * lists.
	 */
	private static void fillComboBox( OComboBox ocb, OptionsNameCodePair[] namePairs )
	{
		int length = namePairs.length;
		String[] internalList = new String[ length + 2 ];
		String[] externalList = new String[ length + 2 ];

		// The first two slots are reserved. Slot 0 pairs a null code with a blank display, and
		// slot 1 pairs an empty code with "Custom"; the saved pairs start at index 2.
		internalList[ 0 ] = null;
		externalList[ 0 ] = "";
		internalList[ 1 ] = "";
		externalList[ 1 ] = "Custom";

		for ( int i = 0; i < length; i++ )
		{
			internalList[ i + 2 ] = namePairs[ i ].getCode();
			externalList[ i + 2 ] = namePairs[ i ].getShortName();
		}

		// Existing items are removed before the formatter and the new items are set, so entries
		// from an earlier fill do not remain.
		ocb.removeAllItems();
		ocb.setFormatterVerifier( new ParallelFormatter( internalList, externalList ) );
		ocb.addItems( externalList, false );
	}

	/**
	 * Adds a class paths for searching the object classes.
	 * @param value a filename path
	 */
	public static void addObjClassPaths ( String value )
	{
		if (value == null || value.length() == 0) return;

		// The scan does not stop at a match, but one match is enough to skip the append;
		// appendToStringArrayUnique repeats the same duplicate check.
		boolean found = false;
		for (int i = 0; i < com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths().length; i++)
			if (com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths()[i].equals(value))
				found = true;
		if (!found)
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjClassPaths(
					appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths(), value));
	}

	/**
	 * Removes a class paths from class paths for searching objectclasses.
	 * @param value a filename path
	 */
	public static void removeObjClassPaths ( String value )
	{
		if (value == null || value.length() == 0) return;
		// Only the first entry equal to value is removed; an unknown value leaves the array
		// unchanged.
		com.veldator.dev.pojo.OptionsData.getOptionsData().setObjClassPaths(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths(), value));
	}

	/**
	 * Adds a class paths for searching the relationship classes.
	 * @param value a filename path
	 */
	public static void addRelClassPaths ( String value )
	{
		// Same duplicate check and append as addObjClassPaths, applied to the relationship class
		// paths.
		if (value == null || value.length() == 0) return;

		boolean found = false;
		for (int i = 0; i < com.veldator.dev.pojo.OptionsData.getOptionsData().getRelClassPaths().length; i++)
			if (com.veldator.dev.pojo.OptionsData.getOptionsData().getRelClassPaths()[i].equals(value))
				found = true;
		if (!found)
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelClassPaths(
					appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getRelClassPaths(), value));
	}

	/**
	 * Removes a class paths from class paths for searching relationship classes.
	 * @param value a filename path
	 */
	public static void removeRelClassPaths ( String value )
	{
		if (value == null || value.length() == 0) return;
		com.veldator.dev.pojo.OptionsData.getOptionsData().setRelClassPaths(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getRelClassPaths(), value));
	}

	/**
	 * Gets the object component class name from the savedObjComponentClassName Map.
	 * @param name the key for which we look in the savedObjComponentClassName Map.
	 * @return the class name associated with the name.
	 */
	public static String getObjComponentClassName( String name )
	{
		// A missing key or an empty stored value both give "", so callers never receive null. The
		// stored value is cast to String.
		String value = ( String ) com.veldator.dev.pojo.OptionsData.getOptionsData().getObjComponentClassName().get( name );

		if ( value == null || value.length() <= 0 )
			return "";
		else
			return value;
	}

	/**
	 * Sets the object component class name in the savedObjComponentClassName Map
	 * and saves the options.
	 * @param name the key for which we look in the savedObjComponentClassName Map.
	 * @param value the class name we're saving.
	 */
	public static void setObjComponentClassName( String name, String value )
	{
		// The map is updated before saveOptions is called, so the save includes the new value.
		com.veldator.dev.pojo.OptionsData.getOptionsData().getObjComponentClassName().put( name, value );
		com.veldator.dev.pojo.OptionsData.getOptionsData().saveOptions();
	}

	/**
	 * Gets the object wizard setting from the savedObjWizardSetting Map.
	 * @param setting the key for which we look in the savedObjWizardSetting Map.
	 * @return the value associated with the setting.
	 */
	public static String getObjWizardSetting( String setting )
	{
		String value = ( String ) com.veldator.dev.pojo.OptionsData.getOptionsData().getObjWizardSetting().get( setting );

		if ( value == null || value.length() <= 0 )
			return "";
		else
			return value;
	}

	/**
	 * Sets the object wizard setting in the savedObjWizardSetting Map and saves the options.
	 * @param setting the key for which we look in the savedObjWizardSetting Map.
	 * @param value the value we're saving.
	 */
	public static void setObjWizardSetting( String setting, String value )
	{
		// The map is updated before saveOptions is called, so the save includes the new value.
		com.veldator.dev.pojo.OptionsData.getOptionsData().getObjWizardSetting().put( setting, value );
		com.veldator.dev.pojo.OptionsData.getOptionsData().saveOptions();
	}

	/**
	 * Gets the relationship wizard setting from the savedRelWizardSetting Map.
	 * @param setting the key for which we look in the savedRelWizardSetting Map.
	 * @return the value associated with the setting.
	 */
	public static String getRelWizardSetting( String setting )
	{
		String value = ( String ) com.veldator.dev.pojo.OptionsData.getOptionsData().getRelWizardSetting().get( setting );

		if ( value == null || value.length() <= 0 )
			return "";
		else
			return value;
	}

	/**
	 * Sets the relationship wizard setting in the savedRelWizardSetting Map.
	 * @param setting the key for which we look in the savedRelWizardSetting Map.
	 * @param value the value we're saving.
	 */
	public static void setRelWizardSetting( String setting, String value )
	{
		// Unlike setObjWizardSetting, this only puts the value into the map and does not call
		// saveOptions.
		com.veldator.dev.pojo.OptionsData.getOptionsData().getRelWizardSetting().put( setting, value );
	}

	/**
	 * Gets the last location of an opened template file from the savedLastOpenedTemplateFolder Map.
	 * @param templateName the key for which we look in the savedLastOpenedTemplateFolder Map.
	 * @return the location of the last template file.
	 */
	public static String getLastOpenedTemplateFolder( String templateName )
	{
		String location = ( String ) com.veldator.dev.pojo.OptionsData.getOptionsData().getLastOpenedTemplateFolder().get( templateName );

		if ( location == null || location.length() <= 0 )
			return "";
		else
			return location;
	}

	/**
	 * Sets the location of an opened template file in the savedLastOpenedTemplateFolder Map.
	 * @param templateName the key for which we look in the savedLastOpenedTemplateFolder Map.
	 * @param location the location we're saving.
	 */
	public static void setLastOpenedTemplateFolder( String templateName, String location )
	{
		// Only puts the location into the map; saveOptions is not called here.
		com.veldator.dev.pojo.OptionsData.getOptionsData().getLastOpenedTemplateFolder().put( templateName, location );
	}


	/**
	 * Loops through the object formatter table to find the associated code for the short name.
	 * @param shortName the formatter option's name.
	 * @return the saved code associated with the short name.
	 */
	public static String getObjFormatterCode(String shortName)
	{
		// Linear search that returns the code of the first pair whose short name matches exactly,
		// or "" when none matches.
		int size = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode().length;
		for (int i = 0; i < size; i++)
		{
			OptionsNameCodePair oncp = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode()[i];
			if (oncp.getShortName().equals(shortName))
				return oncp.getCode();
		}
		return "";
	}

	/**
	 * Loops through the object class formatter table to find the associated code for the class name.
	 * @param fullClassName the full class of the object.
	 * @return the saved code associated with the class name.
	 */
	public static String getObjClassFormatter(String fullClassName)
	{
		// Same first-match search, but over the class formatter pairs, whose short name holds a
		// full class name.
		int size = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassFormatters().length;
		for (int i = 0; i < size; i++)
		{
			OptionsNameCodePair oncp = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassFormatters()[i];
			if (oncp.getShortName().equals(fullClassName))
				return oncp.getCode();
		}
		return "";
	}

	public static boolean isShowClassName()
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().isShowClassName();
	}

	public static void setShowClassName(boolean showFullClassName)
	{
		com.veldator.dev.pojo.OptionsData.getOptionsData().setShowClassName(showFullClassName);
	}

	public static boolean isSimpleClassName()
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().isSimpleClassName();
	}

	public static void setSimpleClassName(boolean simpleClassName)
	{
		com.veldator.dev.pojo.OptionsData.getOptionsData().setSimpleClassName(simpleClassName);
	}

	public static OptionsControl[] getObjectControlList()
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjControls();
	}

	public static void setOptionsButtonsList( OptionsButtons[] buttonList )
	{
		com.veldator.dev.pojo.OptionsData.getOptionsData().setButtons( buttonList );
	}

	public static void setObjectControlList(OptionsControl[] controlList) throws Exception
	{
		com.veldator.dev.pojo.OptionsData.getOptionsData().setObjControls(controlList);
	}

	public static OptionsButtons[] getOptionsButtonList() throws Exception
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().getButtons();
	}

	public static String getSimpleName( String simplePath )
	{
		if ( simplePath == null || simplePath.length() == 0 )
			return "";

		// Keeps the text after the last dot, so "a.b.Widget" gives "Widget". A name with no dot is
		// returned whole because lastIndexOf gives -1, and a name ending in a dot gives "".
		int lastDot = simplePath.lastIndexOf( '.' );
		return simplePath.substring( lastDot + 1, simplePath.length() );
	}

	public static String[] getPersistenceTypes()
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjectPersistanceTypes();
	}

	public static OptionsPreferredLength[] getPreferredLengthList() throws Exception
	{
		return com.veldator.dev.pojo.OptionsData.getOptionsData().getPreferredLength();
	}

	public static int getControlSize( String controlName )
	{
	 	// 10 is returned when the list cannot be read or when no entry has this control name.
	 	int size = 10;
	  OptionsPreferredLength[] pl = null;

	  try
	  {
	   pl = getPreferredLengthList();
	  }
	  catch ( Exception e )
	  {
	   // Any failure to read the list falls back to the default size instead of propagating.
	   return size;
	  }

	  // The loop does not break, so if several entries share the name, the last one decides the
	  // size.
	  for( int i = 0; i < pl.length; i++ )
	  {
	   if( pl[i].getName().equals( controlName ) )
	    size = pl[i].getLength();
	  }

	  return size;
	}

	public static boolean getPreferredControlSize( String controlName )
	{
	 	// Returns the preferred-length flag of the last entry named controlName; a read failure or
	 	// no match gives false.
	 	boolean isPreferredControlSize = false;
	  OptionsPreferredLength[] pl = null;

	  try
	  {
	   pl = getPreferredLengthList();
	  }
	  catch ( Exception e )
	  {
	   return isPreferredControlSize;
	  }

	  for( int i = 0; i < pl.length; i++ )
	  {
	   if( pl[i].getName().equals( controlName ) )
	    isPreferredControlSize = pl[i].getPreferredLength();
	  }

	  return isPreferredControlSize;
	}

	/**
	 * Turns the model's stored formatter codes into display names through
	 * convertCodeToStringArray.
	 */
	public static String[] getFormatterNames( OTableModel model )
	{
	 	OptionsNameCodePair[] formatters = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode();
	 	return convertCodeToStringArray( model.getFormatterCode(), formatters );
	}

	public static String[] getAllFormatters()
	{
		// Produces the same display order as fillComboBox: "", then "Custom", then the saved short
		// names.
		String[] formatterArray = convertShortNameToStringArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode() );
		return getAllPlusEmpties( formatterArray );
	}

	public static void setFormatterNames( OTableModel model, String[] formatterNameList )
	{
		// Maps the user's names back to codes, using the model's current codes for entries that
		// are "Custom" or unknown, and stores the result in the model.
		String[] codes = setNamesToCodes( model.getFormatterCode(), formatterNameList, com.veldator.dev.pojo.OptionsData.getOptionsData().getObjFormatterCode() );
		model.setFormatterCode( codes );
	}

	public static String[] getCellRendererNames( OTableModel model )
	{
	 	OptionsNameCodePair[] renderers = com.veldator.dev.pojo.OptionsData.getOptionsData().getRenderers();
	 	return convertCodeToStringArray( model.getCellRendererCode(), renderers );
	}

	public static String[] getAllCellRenderers()
	{
		String[] rendererArray = convertShortNameToStringArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getRenderers() );
		return getAllPlusEmpties( rendererArray );
	}

	public static void setCellRendererNames( OTableModel model, String[] cellRendererNameList )
	{
		String[] codes = setNamesToCodes( model.getCellRendererCode(), cellRendererNameList, com.veldator.dev.pojo.OptionsData.getOptionsData().getRenderers() );
		model.setCellRendererCode( codes );
	}

	public static String[] getCellEditorNames( OTableModel model )
	{
	 	OptionsNameCodePair[] editors = com.veldator.dev.pojo.OptionsData.getOptionsData().getEditors();
	 	return convertCodeToStringArray( model.getCellEditorCode(), editors );
	}

	public static String[] getAllCellEditors()
	{
		String[] editorArray = convertShortNameToStringArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getEditors() );
		return getAllPlusEmpties( editorArray );
	}

	public static void setCellEditorNames( OTableModel model, String[] cellEditorNameList )
	{
		String[] codes = setNamesToCodes( model.getCellEditorCode(), cellEditorNameList, com.veldator.dev.pojo.OptionsData.getOptionsData().getEditors() );
		model.setCellEditorCode( codes );
	}

	/**
	 * Collects the short names of the pairs in their original order; the output length always
	 * equals the input length.
	 */
	private static String[] convertShortNameToStringArray( OptionsNameCodePair[] codePair )
	{
		String[] newArray = new String[ codePair.length ];
		OptionsNameCodePair cp;

		for ( int i = 0; i < codePair.length; i++ )
		{
			cp = codePair[ i ];
			newArray[ i ] = cp.getShortName();
		}

		return newArray;
	}

	private static String[] convertCodeToStringArray( OptionsNameCodePair[] codePair )
	{
		String[] newArray = new String[ codePair.length ];
		OptionsNameCodePair cp;

		for ( int i = 0; i < codePair.length; i++ )
		{
			cp = codePair[ i ];
			newArray[ i ] = cp.getCode();
		}

		return newArray;
	}

	/**
	 * Maps each code to a display name. A null or empty code becomes "", a code that matches a
	 * saved pair becomes that pair's short name, and any other code becomes "Custom". For example,
	 * codes {null, "x", "y"} with one pair whose code is "y" and short name "Y" gives {"",
	 * "Custom", "Y"}.
	 */
	public static String[] convertCodeToStringArray( String[] codes, OptionsNameCodePair[] optionsNameCodeArray )
	{
		try
		{
			if (codes == null || codes.length == 0)
				return new String[0];
			int devLength = optionsNameCodeArray.length;
			int length = codes.length;
			String[] Names = new String[length];

			for (int i = 0; i < length; i++)
			{
				String sCode = codes[i];
				String sName;

				if (sCode == null || sCode.length() == 0)
				sName = "";
				else
				{
					sName = "Custom";

					// The search stops at the first pair whose code matches, so when codes are
					// duplicated the earlier pair's name is used.
					for (int k = 0; k < devLength; k++)
					{
						OptionsNameCodePair pair = optionsNameCodeArray[k];
						if (pair.getCode().equals(sCode))
						{
							sName = pair.getShortName();
							break;
						}
					}
				}
				Names[i] = sName;
			}
			return Names;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		// Any Throwable during the conversion is printed, and the method returns an empty array
		// rather than one the size of codes.
		return new String[0];
	}


	/**
	 * The type key selects a pair of settings: a "current" value and the list of saved values. The
	 * value becomes current and is appended to the list unless it is already present.
	 */
	public static void addTemplate(String type, String value)
	throws Exception
	{
		if (type.equals("objPopupButtonCodeCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjPopupButtonCodeCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjPopupButtonCodes(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjPopupButtonCodes(), value));
		}
		else if (type.equals("relPopupButtonCodeCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelPopupButtonCodeCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelPopupButtonCodes(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getRelPopupButtonCodes(), value));
		}
		else if (type.equals("jdoQueryCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setJdoQueryCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setJdoQueries(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueries(), value));
		}
		else if (type.equals("hibernateQueryCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setHibernateQueryCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setHibernateQueries(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueries(), value));
		}
		else if (type.equals("customQueryCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCustomQueryCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCustomQueries(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueries(), value));
		}
		else if (type.equals("toplinkQueryCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setToplinkQueryCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setToplinkQueries(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getToplinkQueries(), value));
		}
		else if (type.equals("cacheQueryCurrent"))
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCacheQueryCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCacheQueries(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueries(), value));
		}
		else if ( type.equals( "relNetbeansTemplateCurrent" ) )
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelNetbeansTemplateCurrent( value );
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelNetbeansTemplates( appendToStringArrayUnique( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelNetbeansTemplates(), value ) );
		}
		else if ( type.equals( "relJbuilderTemplateCurrent" ) )
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelJbuilderTemplateCurrent( value );
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelJbuilderTemplates( appendToStringArrayUnique( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelJbuilderTemplates(), value ) );
		}
		else if ( type.equals( "objNetbeansTemplateCurrent" ) )
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjNetbeansTemplateCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjNetbeansTemplates(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjNetbeansTemplates(), value));
		}
		else if ( type.equals( "objJbuilderTemplateCurrent" ) )
		{
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjJbuilderTemplateCurrent(value);
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjJbuilderTemplates(appendToStringArrayUnique(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjJbuilderTemplates(), value));
		}
		else
		{
			// An unrecognised type only prints a message; no options are changed and no exception
			// is thrown.
			System.out.println("ERROR in addTemplate in OFWHelper ****************************");
		}

		return;
	}

	/**
	 * For the selected type, removes the first list entry equal to value. If that value is also
	 * the current one, the current value is reset to "" so it no longer refers to a removed entry.
	 */
	public static boolean removeTemplate(String type, String value)
	throws Exception
	{
		if (type.equals("objPopupButtonCodeCurrent"))
		{
			// value.equals(...) is called on the argument, so value must not be null for any
			// recognised type.
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjPopupButtonCodeCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setObjPopupButtonCodeCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjPopupButtonCodes(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getObjPopupButtonCodes(), value));
		}
		else if (type.equals("relPopupButtonCodeCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getRelPopupButtonCodeCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setRelPopupButtonCodeCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelPopupButtonCodes(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getRelPopupButtonCodes(), value));
		}
		else if (type.equals("jdoQueryCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueryCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setJdoQueryCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setJdoQueries(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueries(), value));
		}
		else if (type.equals("hibernateQueryCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueryCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setHibernateQueryCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setHibernateQueries(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueries(), value));
		}
		else if (type.equals("customQueryCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueryCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setCustomQueryCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCustomQueries(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueries(), value));
		}
		else if (type.equals("toplinkQueryCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getToplinkQueryCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setToplinkQueryCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setToplinkQueries(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getToplinkQueries(), value));
		}
		else if (type.equals("cacheQueryCurrent"))
		{
			if (value.equals(com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueryCurrent()))
				com.veldator.dev.pojo.OptionsData.getOptionsData().setCacheQueryCurrent("");
			com.veldator.dev.pojo.OptionsData.getOptionsData().setCacheQueries(removeFromArray(com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueries(), value));
		}
		else if ( type.equals( "relNetbeansTemplateCurrent" ) )
		{
			if ( value.equals( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelNetbeansTemplateCurrent() ) )
				com.veldator.dev.pojo.OptionsData.getOptionsData().setRelNetbeansTemplateCurrent( "" );

			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelNetbeansTemplates( removeFromArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelNetbeansTemplates(), value ) );
		}
		else if ( type.equals( "relJbuilderTemplateCurrent" ) )
		{
			if ( value.equals( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelJbuilderTemplateCurrent() ) )
				com.veldator.dev.pojo.OptionsData.getOptionsData().setRelJbuilderTemplateCurrent( "" );

			com.veldator.dev.pojo.OptionsData.getOptionsData().setRelJbuilderTemplates( removeFromArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getRelJbuilderTemplates(), value ) );
		}
		else if ( type.equals( "objNetbeansTemplateCurrent" ) )
		{
			if ( value.equals( com.veldator.dev.pojo.OptionsData.getOptionsData().getObjNetbeansTemplateCurrent() ) )
				com.veldator.dev.pojo.OptionsData.getOptionsData().setObjNetbeansTemplateCurrent( "" );

			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjNetbeansTemplates( removeFromArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getObjNetbeansTemplates(), value ) );
		}
		else if ( type.equals( "objJbuilderTemplateCurrent" ) )
		{
			if ( value.equals( com.veldator.dev.pojo.OptionsData.getOptionsData().getObjJbuilderTemplateCurrent() ) )
				com.veldator.dev.pojo.OptionsData.getOptionsData().setObjJbuilderTemplateCurrent( "" );

			com.veldator.dev.pojo.OptionsData.getOptionsData().setObjJbuilderTemplates( removeFromArray( com.veldator.dev.pojo.OptionsData.getOptionsData().getObjJbuilderTemplates(), value ) );
		}
		else
		{
			System.out.println("ERROR in removeTemplate in OFWHelper ****************************");
		}

		// true is returned whenever the method completes, including for an unrecognised type;
		// failures can show only as thrown exceptions.
		return true;
	}

	/**
	 * Uses the same type keys as addTemplate and removeTemplate, and returns the saved list for
	 * the matching key.
	 */
	public static String[] getTemplates(String type)
	{
		if (type.equals("objPopupButtonCodeCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjPopupButtonCodes();
		if (type.equals("relPopupButtonCodeCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelPopupButtonCodes();
		else if (type.equals("jdoQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueries();
		else if (type.equals("hibernateQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueries();
		else if (type.equals("customQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueries();
		else if (type.equals("toplinkQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getToplinkQueries();
		else if (type.equals("cacheQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueries();
		else if ( type.equals( "relNetbeansTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelNetbeansTemplates();
		else if ( type.equals( "relJbuilderTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelJbuilderTemplates();
		else if ( type.equals( "objNetbeansTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjNetbeansTemplates();
		else if ( type.equals( "objJbuilderTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjJbuilderTemplates();
		else
		{
			System.out.println("ERROR in addTemplate in OFWHelper ****************************");
			// Unknown keys give a one-element array instead of null, so callers that iterate the
			// result do not fail.
			return new String[] {"Error"};
		}
	}

	/**
	 * Returns the current value for a type key; unknown keys give the string "Error".
	 */
	public static String getTemplateCurrent(String type)
	{
		if (type.equals("objPopupButtonCodeCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjPopupButtonCodeCurrent();
		if (type.equals("relPopupButtonCodeCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelPopupButtonCodeCurrent();
		else if (type.equals("jdoQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getJdoQueryCurrent();
		else if (type.equals("hibernateQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getHibernateQueryCurrent();
		else if (type.equals("customQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCustomQueryCurrent();
		else if (type.equals("toplinkQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getToplinkQueryCurrent();
		else if (type.equals("cacheQueryCurrent"))
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getCacheQueryCurrent();
		else if ( type.equals( "relNetbeansTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelNetbeansTemplateCurrent();
		else if ( type.equals( "relJbuilderTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getRelJbuilderTemplateCurrent();
		else if ( type.equals( "objNetbeansTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjNetbeansTemplateCurrent();
		else if ( type.equals( "objJbuilderTemplateCurrent" ) )
			return com.veldator.dev.pojo.OptionsData.getOptionsData().getObjJbuilderTemplateCurrent();
		else
		{
			System.out.println("ERROR in getTemplateCurrent in OFWHelper ****************************");
			return new String("Error");
		}
	}

	/**
	 * Converts the node and its children to indented XML text.
	*/
	public static String saveNodeToText(Node valueNode)
	{
		// Indentation starts at one level, so a root <a x="1"> with a single child <b/> is written
		// as "  <a x=\"1\">", then "    <b/>", then "  </a>", one per line.
		StringBuffer buf = new StringBuffer();
		saveNodeToText(buf, valueNode, ONE_INDENT);
		return buf.toString();
	}

	/**
	 * Writes one node and recurses into its children, adding ONE_INDENT at each level. An element
	 * with no children is written as a self-closing tag.
	 */
	private static void saveNodeToText(StringBuffer buf, Node valueNode, String indent)
	{
		buf.append(indent);
		buf.append("<");
		buf.append(valueNode.getNodeName());
		NamedNodeMap attributes = valueNode.getAttributes();

		if (attributes != null)
		{
			ArrayList attribList = new ArrayList(attributes.getLength());
			for (int i = 0; i < attributes.getLength(); i++)
				attribList.add(attributes.item(i));
			// Attributes are sorted by name so the output does not depend on the DOM's attribute
			// order.
			Collections.sort(attribList, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					Node n1 = (Node) o1;
					Node n2 = (Node) o2;
					return n1.getNodeName().compareTo(n2.getNodeName());
				}
			});
			for (Iterator it = attribList.iterator(); it.hasNext();)
			{
				Node attrNode =  (Node) it.next();
				String attrName = attrNode.getNodeName();
				String attrValue = attrNode.getNodeValue();
				buf.append(" ");
				buf.append(encodeToProperXML(attrName));
				buf.append("=\"");
				buf.append(encodeToProperXML(attrValue));
				buf.append("\"");
			}
		}
		NodeList children = valueNode.getChildNodes();
		// The childless check counts text nodes. An element that holds only text still gets an
		// open and close tag, with nothing written between them.
		if (children == null || children.getLength() == 0)
			buf.append("/>\n");
		else
		{
			buf.append(">\n");
			// Text nodes are skipped, so only the element structure and attributes appear in the
			// output.
			for (int i = 0; i < children.getLength(); i++)
				if (children.item(i).getNodeType() != Node.TEXT_NODE)
					saveNodeToText(buf, children.item(i), indent + ONE_INDENT);
			buf.append(indent);
			buf.append("</");
			buf.append(encodeToProperXML(valueNode.getNodeName()));
			buf.append(">\n");
		}
	}

	/**
	 * Encodes the text so that any special characters are encoded properly
	 *
	*/
	private static String encodeToProperXML(String s)
	{
		// Replaces XML special characters with entity or character references. The input must not
		// be null, since it is wrapped in a StringBuffer.
		StringBuffer text = new StringBuffer(s);
		// "&" must be replaced first. Otherwise the "&" inside entities added later, such as
		// "&lt;", would be escaped again into "&amp;lt;".
		if (text.indexOf("&") != -1)
			Utility.replaceString(text, "&", "&amp;");
		if (text.indexOf("<") != -1)
			Utility.replaceString(text, "<", "&lt;");
		if (text.indexOf(">") != -1)
			Utility.replaceString(text, ">", "&gt;");
		if (text.indexOf("'") != -1)
			Utility.replaceString(text, "'", "&apos;");
		if (text.indexOf("\"") != -1)
			Utility.replaceString(text, "\"", "&quot;");
		// Newlines and tabs become numeric character references because XML attribute value
		// normalisation turns literal whitespace into spaces, while character references survive
		// it.
		if (text.indexOf("\n") != -1)
			Utility.replaceString(text, "\n", "&#xa;");
		if (text.indexOf("\t") != -1)
			Utility.replaceString(text, "\t", "&#x9;");
		return text.toString();
	}


	/**
	 * Loads the class with any trailing array brackets stripped from its name.
	 * @param className String the fully qualified name of the desired class.
	 * @return Class
	 * @throws ClassNotFoundException
	 * @throws MalformedURLException
	*/
	public static Class loadClassNoArrays(String className)
	throws ClassNotFoundException, MalformedURLException
	{
		// Strips every trailing "[]" pair, so "com.x.Foo[][]" loads "com.x.Foo".
		while (className.endsWith("[]"))
			className = className.substring(0, className.length() - 2);
		// getCustomClassLoader() may build the class-path loader here on first use, which is why
		// MalformedURLException can propagate.
		return Utility.loadClass(className, getCustomClassLoader());
	}

	/**
	 * Appends an object to a String array, returning the original array if the object is already there.
	*/
	public static String[] appendToStringArrayUnique( String[] originalArray, Object value )
	{
		// A null array is treated as empty, so appending to null gives a one-element array.
		if ( originalArray == null )
			originalArray = new String[ 0 ];

		if ( ! originalArray.getClass().isArray() )
			return originalArray;	// Not an array - return original

		int length = Array.getLength( originalArray );

		// value is cast to String, so a non-String argument raises ClassCastException. If the
		// value is already present, the same array instance is returned.
		if ( findInStringArray( originalArray, (String) value ) > -1 )
			return originalArray;	// Already in array - return original

		// Inserting at position length appends the value at the end.
		return insertInArray( originalArray, length, value );
	}

	/**
	 * Searches for a specific String value in a String array.
	*/
	public static int findInStringArray ( String[] originalArray, String value )
	{
		// Returns the index of the first element equal to value, or -1. equals is called on each
		// element, so the array must not contain nulls before the match.
		int foundPos	= -1;
		int length		= Array.getLength( originalArray );

		for ( int i = 0; i < length; i++ )
			if ( originalArray[ i ].equals( value ) )
				return i;

		return foundPos;
	}

	/**
	 * Inserts a String value at a specific index of a String array.
	*/
	public static String[] insertInArray( String[] originalArray, int position, Object value )
	{
		// Returns a new array one longer than the original, with value at position and the later
		// elements shifted right. For example, inserting "x" at 1 into {a,b} gives {a,x,b}.
		if ( originalArray == null || ! originalArray.getClass().isArray() )
			return originalArray;	// Not an array - cannot insert

		// Valid positions run from 0 to the length inclusive; an out-of-range position returns the
		// original array unchanged.
		if ( position < 0 || position > Array.getLength( originalArray ) )
			return originalArray;	// Illegal index - cannot insert

		int length = Array.getLength( originalArray );
		String[] newArray = new String[ length + 1 ];

		System.arraycopy( originalArray, 0, newArray, 0, position );
		// Array.set stores the Object value; a value that is not a String cannot be stored in a
		// String[] and raises IllegalArgumentException.
		Array.set( newArray, position, value );

		if ( position < length )
			System.arraycopy( originalArray, position, newArray, position + 1,
					length - position );

		return newArray;
	}

	/**
	 * Removes a specific String value from a String array.
	*/
	public static String[] removeFromArray ( String[] originalArray, Object value )
	{
		// Only the first occurrence is removed; if the value is absent, the original instance is
		// returned.
		int position = findInStringArray( originalArray, (String) value );
		if ( position > -1 )
			return removeFromArray( originalArray, position );

		return originalArray;
	}

	/**
	 * Removes a String value from a specific index of a String array.
	*/
	public static String[] removeFromArray( String[] originalArray, int position )
	{
		// Returns a copy one shorter with the element at position dropped. For example, removing
		// index 1 from {a,b,c} gives {a,c}.
		if ( originalArray == null || ! originalArray.getClass().isArray() )
			return originalArray;	// Not an array - cannot remove from

		// Valid positions run from 0 to length minus 1; anything else returns the original array.
		if ( position < 0 || position >= Array.getLength( originalArray ) )
			return originalArray;	// Illegal index - cannot remove from

		int length = Array.getLength( originalArray );
		String[] newArray =  new String[ length - 1 ];

		if ( position > 0 )
			System.arraycopy( originalArray, 0, newArray, 0, position );

		if ( ( position + 1 ) < length )
			System.arraycopy( originalArray, position + 1, newArray, position,
					length - position - 1 );

		return newArray;
	}

	/**
	 * Gets the complex properties (non-java) for the Class
	 * @return TreeObjectAdapter[]
	 */
	public static TreeObjectAdapter[] getClassContents(Class classType)
	{
		// Builds one property node for each name that has a public getter. Nodes for simple types
		// come first and the rest follow, each group in name order, because the TreeMap sorts the
		// keys.
		TreeObjectAdapter[] nodes = new TreeObjectAdapter[ 0 ];

		// If classType represents a "simple" class ( String, aPrimitive... ) don't look
		// for contents
		if ( isSimplePropertyClass( classType ) )
			return nodes;

		// Process the class first and then walk up through its superclasses
		Class realClass = classType;
		new XTTBean( realClass.getName() );
		// Maps each decapitalised property name to a two-slot array, with the getter in slot 0 and
		// the setter in slot 1.
		TreeMap props = new TreeMap();

		// Declared methods are read from the class itself and then from each superclass in turn,
		// stopping before Object, so inherited public accessors are included.
		while( realClass != null &&
				!realClass.equals( Object.class ) )
		{
			Method[] mList = realClass.getDeclaredMethods();
			for( int i = 0; i < mList.length; i++ )
			{
				Method m = mList[ i ];

				if ( ! Modifier.isPublic( m.getModifiers() ) )
					continue;

				String methodName = m.getName();
				String propertyName = "";
				String type = "";

				// A public method counts as a getter when its name starts with "get" or "is", and
				// as a setter when its name starts with "set" and it takes exactly one parameter.
				if ( methodName.startsWith( "get" ) &&
						m.getReturnType() != null )
				{
					type = "get";
					propertyName = methodName.substring( 3 );
				}
				else if ( methodName.startsWith( "set" ) )
				{
					if ( m.getParameterTypes().length == 1 )
					{
						type = "set";
						propertyName = methodName.substring( 3 );
					}
				}
				else if ( methodName.startsWith( "is" ) )
				{
					// needed for boolean "get" method
					type = "get";
					propertyName = methodName.substring( 2 );
				}

				// A method named exactly "get", "set" or "is" has an empty property name and is
				// ignored.
				if ( type.length() > 0 && propertyName.length() > 0 )
				{
					// Follows the bean convention: "Name" becomes "name", while "URL" stays "URL"
					// because its first two letters are both uppercase.
					propertyName = java.beans.Introspector.decapitalize( propertyName );
					Method[] current = (Method[]) props.get ( propertyName );
					if (  current == null )
						current = new Method[ 2 ];
					// Each match overwrites its slot. Because superclasses are visited after
					// subclasses, when both declare the same accessor, the superclass's Method is
					// the one kept.
					if ( type.equals( "set" ) )
						current[ 1 ] = m;
					else if ( type.equals( "get" ) )
						current[ 0 ] = m;
					props.put( propertyName, current );
				}
			}
			realClass = realClass.getSuperclass();
		}

		int propertyCounter = 0;
		ArrayList simpleList = new ArrayList();
		ArrayList complexList = new ArrayList();
		Object[] propNames = props.entrySet().toArray();
		BeanPropertyNode propertyNode;

		try
		{
			for( int i = 0; i < propNames.length; i++ )
			{
				String propertyName = (String) ( (Map.Entry) propNames[ i ] ).getKey();
				Method[] current = ( (Method[]) props.get( propertyName ) );
				Method getMethod = current[ 0 ];

				// Names with only a setter produce no node.
				if ( getMethod != null )
				{
					Class returnType = getMethod.getReturnType();
					propertyNode = new BeanPropertyNode( propertyName,
							returnType.getName(), classType.getName() );

					// Arrays of objects other than String are marked for casting and record their
					// element class; arrays of primitives or Strings are not marked.
					if ( returnType.isArray() )
					{
						Class componentType = returnType.getComponentType();
						if ( ! componentType.isPrimitive() && ! ( componentType.equals( String.class ) ) )
						{
							propertyNode.setTypeCastingNeeded( true );
							propertyNode.setComponentClassName( componentType.getName() );
						}
					}

					// Collections and Maps need type casting
					if ( Collection.class.isAssignableFrom( returnType ) ||
							Map.class.isAssignableFrom( returnType ) )
						propertyNode.setTypeCastingNeeded( true );

					// Primitives have no child components to insert
					if ( returnType.isPrimitive() )
						propertyNode.setComponentsInserted( true );

					// If returnType is a Map, we need to split into two entries
					if ( Map.class.isAssignableFrom( returnType ) )
					{
						// A Map property becomes two nodes, "name.keySet" and "name.values". Both
						// are already marked for casting, so both go in the complex group, and
						// only the values node reaches the read-only check below.
						propertyNode.setName( propertyName + ".keySet" );

						if ( ! propertyNode.isTypeCastingNeeded() &&
								isSimplePropertyClass( propertyNode.getClassType() ) )
							simpleList.add( propertyNode );
						else
							complexList.add( propertyNode );

						// Add the values entry ( always complex )
						propertyNode = new BeanPropertyNode( propertyName + ".values",
								returnType.getName(), classType.getName() );
						propertyNode.setTypeCastingNeeded( true );
					}

					// A property with no setter is marked read-only.
					if ( current[ 1 ] == null )
						propertyNode.setReadOnly( true );

					// A node is simple only when it needs no casting and its class type passes
					// isSimplePropertyClass; every other node goes in the complex group.
					if ( ! propertyNode.isTypeCastingNeeded() &&
							isSimplePropertyClass( propertyNode.getClassType() ) )
						simpleList.add( propertyNode );
					else
						complexList.add( propertyNode );
				}
			}

			propertyCounter = simpleList.size() + complexList.size();
			nodes = new TreeObjectAdapter[ propertyCounter ];

			for ( int i = 0; i < simpleList.size(); i++ )
				nodes[ i ] = (BeanPropertyNode) simpleList.get( i );
			for ( int i = 0; i < complexList.size(); i++ )
				nodes[ simpleList.size() + i ] = (BeanPropertyNode) complexList.get( i );
		}
		catch( Exception ex )
		{
			// If building a node fails, the stack trace is printed and the empty array created at
			// the start is returned.
			ex.printStackTrace();
		}

		return nodes;
	}

	public static boolean isSimplePropertyClass( Class classType )
	{
		// null, primitive types and any class in a java. or javax. package count as simple. Array
		// classes have no package and are in no other group here, so they count as complex, as do
		// classes in the default package.
		if ( classType == null )
			return true;

		if ( classType.isPrimitive() )
			return true;

		Package pkg = classType.getPackage();
		if ( pkg != null )
		{
			String packageName = pkg.getName();
			if ( packageName.startsWith( "java." ) || packageName.startsWith( "javax." ) )
				return true;
		}

		return false;
	}

	/**
	 * Convert from the user written short name to the internal code
	 * @param codes the saved codes
	 * @param names the names entered by the users which match the short names in savedNamePairs.
	 * @param savedNamePairs the lookup list.
	 * @return the codes array, sized to the length of names
	 */
	public static String[] setNamesToCodes(String[] codes, String[] names, OptionsNameCodePair[] savedNamePairs)
	{
		try
		{
			// No names gives an empty result whatever codes holds; a null codes array is treated
			// as empty.
			if (names == null || names.length == 0)
				return new String[0];
			if (codes == null)
				codes = new String[0];
			int devLength = savedNamePairs.length;
			// The codes are truncated or padded with nulls to names.length. When the lengths
			// already match, the caller's codes array itself is updated and returned.
			int length = names.length;
	//length of returned array must be the same as the length of the user's data
			if (length < codes.length)
			{
				String[] newCodes = new String[length];
				System.arraycopy(codes, 0,  newCodes, 0, length);
				codes = newCodes;
			}
			else if (length > codes.length)
			{
				String[] newCodes = new String[length];
				System.arraycopy(codes, 0,  newCodes, 0, codes.length);
				codes = newCodes;
			}


			// For each name: null or "Custom" keeps the existing code, an empty name clears the
			// code to null, and a name matching a saved short name takes that pair's code. A name
			// with no match keeps the existing code.
			for (int i = 0; i < length; i++)
			{
				String sName = names[i];

				if (sName != null && !sName.equals("Custom"))
				{

					if (sName == null || sName.length() == 0)
						codes[i] = null;
					else
					{
						String sCode = codes[i];
						for (int k = 0; k < devLength; k++)
						{
							OptionsNameCodePair pair = savedNamePairs[k];
							// For example, codes {"c1","c2","c3"} with names {"Custom", "",
							// "Fmt"}, where the pair named "Fmt" has code "f", gives {"c1", null,
							// "f"}.
							if (pair.getShortName().equals(sName))
							{
								String localCode = pair.getCode();
								if (sCode == null && localCode != null)
									codes[i] = localCode;
								else if (sCode != null && !sCode.equals(localCode))
									codes[i] = localCode;
								break;
							}
						}
					}
				}
			}
			return codes;
		}
		catch (Throwable t)
		{
			// Any Throwable is printed and an empty array is returned; the caller then stores that
			// empty array in the model.
			t.printStackTrace();
		}
		return new String[0];

	}

	/**
	 * Prepends "" and "Custom" so these lists match the display order built by fillComboBox.
	 */
	private static String[] getAllPlusEmpties(String[] originalArray)
	{
		int length = originalArray.length;
		String[] newArray = new String[length + 2];
		newArray[0] = "";
		newArray[1] = "Custom";

		for (int i = 0; i < length; i++)
			newArray[i + 2] = originalArray[i];
		return newArray;
	}

	public static void setCustomClassLoader( ClassLoader loader )
	{
		classLoader = loader;

		// RemoteLoader is updated only when it had no loader when this class was initialised.
		if ( overwriteRemoteLoader )
			com.veldator.loader.RemoteLoader.setRemoteClassLoader( loader );
	}

	/**
	 * Creates the classLoader using the paths in com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths()
	 * @return ClassLoader
	 * @throws java.net.MalformedURLException
	 */
	public static ClassLoader refreshCustomClassLoader() throws MalformedURLException
	{
		// Builds a new URLClassLoader from the current object class paths on every call, replacing
		// the cached loader.
		String[] paths = com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths();
		URL[] urls = new URL[ paths.length ];
		for ( int i = 0; i < paths.length; i++ )
		{
			String s = paths[ i ];

			// make sure directories terminate with a slash on the end
			File f = new File( s );

			// URLClassLoader treats a URL ending in "/" as a directory and any other URL as a JAR
			// file, so existing directories get a trailing slash.
			if ( f.exists() && f.isDirectory() )
				s = f.getPath() + "/";

			// If any path forms a malformed URL, the exception propagates before the loader is
			// replaced, and the previous cached loader stays in use.
			urls[ i ] = new URL( "file:" + s );
  	}
		// The parent is the loader that loaded OFWHelper, so classes visible to it are found
		// through the parent before the class paths are searched.
		OFWHelper.setCustomClassLoader( new URLClassLoader( urls,
				OFWHelper.class.getClassLoader() ) );

		return getCustomClassLoader();
	}

	public static ClassLoader getCustomClassLoader() throws MalformedURLException
	{
		// Lazy initialisation on first use; after refreshCustomClassLoader the field is non-null.
		if ( classLoader == null )
      refreshCustomClassLoader();

		return classLoader;
	}

	/**
	 * Reads the resource file and converts it to a StringBuffer.  Uses
	 * a class loader built from the paths in com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths(),
	 * falling back to reading the name as a file.
	 * @param resourceName String
	 * @return StringBuffer
	 */
	public static StringBuffer readResourceFile( String resourceName ) throws IOException
	{
		StringBuffer result = new StringBuffer();
		// This lookup uses the loader from CodeGenHelper built over the object class paths, not
		// the cached classLoader field.
		InputStream in = getCustomClassLoader( new OFWHelper() ).getResourceAsStream( resourceName );

		// When the resource is not found on the class paths, the name is tried as a file path; if
		// that also fails, an empty buffer is returned.
		if ( in == null )
		{
			try
			{
				in = new FileInputStream( new File( resourceName ) );
			}
			catch( Exception ex )
			{
				return result;
			}
		}

		// Characters are decoded with the platform default charset and appended one at a time
		// until end of stream.
		Reader reader = new BufferedReader( new InputStreamReader( in ) );
		int ch;

		while ( ( ch = reader.read() ) != -1 )
			result.append( (char) ch );

		return result;
	}

	/**
	 * Returns a (URL)ClassLoader using the classpaths found in com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths()
	 * @param referenceObject Object
	 * @return URLClassLoader
	 */
	public static URLClassLoader getCustomClassLoader( Object referenceObject )
	{
		// The loader comes from CodeGenHelper and is built from the object class paths stored in
		// the options.
		return com.veldator.dev.codegen.CodeGenHelper.getCustomClassLoader( referenceObject,
				com.veldator.dev.pojo.OptionsData.getOptionsData().getObjClassPaths() );
	}

	/**
	 * Formats the class name of the property we are currently handling.  JVM array
	 * names (ex. [I or [Ljava.lang.String;) are converted to source form
	 * (int[] or java.lang.String[]); other names are returned unchanged.
	 * @param original String
	 * @return String
	 */
	public static String toSourceClassName( String original )
	{
		// A null name gives the literal text "null".
		if ( original == null )
			return "null";

		StringBuffer className = new StringBuffer();
		StringBuffer brackets = new StringBuffer();
		boolean array = false;

		// Each leading '[' marks one array dimension
		while ( original.startsWith( "[" ) )
		{
			array = true;
			original = original.substring( 1 );
			brackets.append( "[]" );
		}

		// For example, "[[I" strips to "I" with brackets "[][]" and gives "int[][]", while
		// "[Ljava.lang.String;" gives "java.lang.String[]". An unknown type letter after the
		// brackets returns "".
		if ( array )
		{
			char letter = original.charAt( 0 );

			if ( letter == 'Z' )
				className.append( "boolean" );
			else if ( letter == 'B' )
				className.append( "byte" );
			else if ( letter == 'C' )
				className.append( "char" );
			else if ( letter == 'D' )
				className.append( "double" );
			else if ( letter == 'F' )
				className.append( "float" );
			else if ( letter == 'I' )
				className.append( "int" );
			else if ( letter == 'J' )
				className.append( "long" );
			else if ( letter == 'S' )
				className.append( "short" );
			else if ( letter == 'L' )
			{
				if ( original.endsWith( ";" ) )
				{
					// Removes the leading 'L' and the trailing ';' to leave the element class
					// name.
					original = original.substring( 1, original.length() - 1 );
					className.append( original );
				}
			}
			else
				return "";

			// The brackets are added after the element type, one pair for each stripped '['.
			className.append( brackets );
		}
		else
			className.append( original );

		return className.toString();
	}
}
