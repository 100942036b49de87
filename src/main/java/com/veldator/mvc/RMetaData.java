package com.veldator.mvc;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * RMetaData<br>
 * Uses mostly for an internal needs by ResultSet. Reprsents whole dictionary of columns.
 * to obtain Column object use getColumn(String colName) method
 */
public class RMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps normalized column name to its RMetaColumn; insertion order is what getColumnValues,
	 * getColumnNames and the XML output follow.
	 */
	private LinkedHashMap dict = new LinkedHashMap(10);
	/**
	 * Indexed by primary key position, so slot 0 stays null when key positions start at 1; getKeys
	 * skips that slot.
	 */
	private Vector keyColumns = new Vector(10);

	//	List of RMetaColumn objects, indexed by their position within ResultSet
	private Vector columnList = new Vector(10);

	//	Reference to a ResultSet, which uses this metadata object
	protected RSet rSet = null; // reference to ResultSet, to which belongs this meta data object
	

	/**
	 * Returns vector of key column names, each stored at its primary key position
	 * @return
	 */
	public Vector getKeyColumns() {
		return keyColumns;
	}
	
	public String[] getKeys() {
		if(keyColumns == null || keyColumns.size() == 0)
			return new String[0];
		
		int size = keyColumns.size();
		
		int start = 0;
		// Skips the unused slot 0 left by one-based key positions; e.g. [null,"ID","CODE"] gives
		// {"ID","CODE"}.
		if(keyColumns.get(0)==null) {
			start=1;
		}
		
		String[] keys = new String[size-start];
		for(int i=start; i<size; i++) {
			keys[i-start] = (String)keyColumns.get(i);
		}
		
		return keys;
	}
	
	
	/**
	 * Checks if column with exists specified column exists
	 * @param colName
	 * @return - true if column exists
	 */
	public boolean containsColumn(String colName) {
		colName = normalizeColName(colName);
		return dict.containsKey(colName);
	}

	public boolean isEmpty() {
		return dict.isEmpty();
	}

	public int size() {
		return dict.size();
	}

	public synchronized void addColumn(String colName, RMetaColumn column) {
		colName = normalizeColName(colName);

		// Read before POS may be overwritten below, so a redefined column keeps its own key
		// position.
		int pos = column.getKeyPosition();
		
		// A redefined column inherits the existing column's POS so replacing it does not move it
		// within the record set.
		if (containsColumn(colName)) {
			// This column already exists inside the Reocrd Set
			// We need to get its position 
			// and set it to newly created column
			RMetaColumn DictElem = getColumn(colName);
			Object fieldPosition = DictElem.getElem("POS");
			column.setElem("POS", fieldPosition);
		}

		column.setMetadata(this);

		// Zero means no position yet; the column is appended, e.g. with 3 columns present it gets
		// position 4. A replaced column already carries the old POS, so size() not growing does
		// not matter.
		if (column.getPosition() == 0)
			column.setPosition(size() + 1);

		column.setName(colName);
		dict.put(colName, column);
		
		int colPos = column.getPosition();
		// Grows the list with nulls so positions can be assigned out of order.
		if(colPos>=columnList.size())
			columnList.setSize(colPos+1);
		columnList.set(colPos, column);
		
		//Store column names against their primary key position
		if(column.isKey()&pos>0) {
			if(pos>=keyColumns.size())
				keyColumns.setSize(pos+1);
			keyColumns.setElementAt(colName, pos);
		}

	}


	public RMetaColumn getColumn(String colName) {
		colName = normalizeColName(colName);

		if (containsColumn(colName)) {
			return (RMetaColumn) (dict.get(colName));
		}

		// Looking up an unknown name creates and registers an empty column, so getColumn never
		// returns null and grows the dictionary as a side effect.
		RMetaColumn col = new RMetaColumn();

		col.setName(colName);

		addColumn(colName, col);
		return col;
	}


	public boolean isKey(String colName) {
		colName = normalizeColName(colName);

		// Like getColumn, this adds the column if it is not already known.
		return getColumn(colName).isKey();
	}


	public synchronized void removeColumn(String colName) {
		colName = normalizeColName(colName);

		RMetaColumn deletedColumn = (RMetaColumn) dict.remove(colName);
		if (deletedColumn != null) {
			int size = columnList.size();
			// Walks backwards over columnList and clears the slot of the removed column.
			// Later columns stay in their slots, matching their stored position, and keyColumns is
			// left untouched.
			for (int i = size - 1; i >= 0; i--) {
				if (deletedColumn == columnList.get(i)) {
					columnList.set(i, null);
				}
			}
		}

	}


	public int getColumnPosition(String colName) {
		colName = normalizeColName(colName);

		if (containsColumn(colName)) {
			RMetaColumn column = (RMetaColumn) dict.get(colName);
			return column.getPosition();
		} else
			return 0;
	}


	public int getColumnDnum(String colName) {
		colName = normalizeColName(colName);

		if (containsColumn(colName)) {
			RMetaColumn column = (RMetaColumn) dict.get(colName);
			return column.getDnum();
		} else
			return 12; // string type
	}


	public RMetaColumn[] getColumnValues() {
		int size = size();
		RMetaColumn[] columns = new RMetaColumn[size];

		Iterator iterator = dict.entrySet().iterator();
		for (int i = 0; i < size; i++) {
			Map.Entry entry = (Map.Entry) iterator.next();
			columns[i] = (RMetaColumn) entry.getValue();
		}

		return columns;
	}


	public String[] getColumnNames() {
		int size = size();
		String[] names = new String[size];

		Iterator iterator = dict.keySet().iterator();
		for (int i = 0; i < size; i++) {
			names[i] = (String) iterator.next();
		}

		return names;
	}
	
	public Vector getCalculatedColumnNames() {
		Vector v = new Vector(1);
		
		RMetaColumn[] cols = getColumnValues();
		for(int i=0; i<cols.length; i++) {
			RMetaColumn col = cols[i];
			if(col.isCalculated()) {
				v.add(col.getName());
			}
		}
		
		
		return v;
	}




	public String toString() {
		StringBuffer sb = new StringBuffer("");

		RMetaColumn[] colArray = getColumnValues();
		sb.append("\n\t<<< M E T A D A T A >>>");

		for (int i = 0; i < colArray.length; i++) {
			RMetaColumn column = colArray[i];
			String colName = column.getName();

			sb.append("\n\t\tCol:");
			sb.append(colName);

			sb.append("  Pos:");
			sb.append(column.getPosition());

			sb.append("  Key:");
			sb.append(column.isKey());
			
			if(column.isAutoIncremented()) {
				sb.append(" (auto-incremented)");
			}

			sb.append("  AInc:");
			sb.append(column.isAutoIncremented());
			
			sb.append("  Type:");
			sb.append(column.getElem("DTYPE"));

			sb.append("  DNum:");
			sb.append(column.getDnum());
		}
		
		sb.append("\n");
		
		return sb.toString();
	}



	/**
	 * Turns this object into its XML representation, which is
	 * very similar, to XML representation that is used in XML result set
	 * metadata description of XTT (XML Transfer Technology)
	 * Output looks like the following:
	 *  <DICT>
  			<DCOL CNAME="StrVal" POS="1" DTYPE="string" DNUM="12" PKPOS="1" SIZE="20"/>
  			<DCOL CNAME="IntVal" POS="2" DTYPE="integer" DNUM="4"/>
  		</DICT>
	 * @return String, serialized XTT xml representation of current metadata
	 */
	public String toXTTXML() {
		StringBuffer b = new StringBuffer(100);

		RMetaColumn[] colArray = getColumnValues();

		b.append("<DICT>");
		for (int i = 0; i < colArray.length; i++) {
			RMetaColumn column = colArray[i];
			String colName = column.getName();
			
			Utility.indent(b);
			b.append("<DCOL CNAME=\"");
			b.append(colName);
			b.append("\" POS=\"");
			b.append(column.getPosition());
			b.append("\" DTYPE=\"");
			b.append(column.getElem("DTYPE"));
			b.append("\" DNUM=\"");
			b.append(column.getDnum());
			b.append("\"");
			
			int keyPosition = column.getKeyPosition();
			// Columns without a positive key position are written as PKPOS 1 when they are keys.
			if(keyPosition<=0) keyPosition=1;
			if(column.isKey()) b.append(" PKPOS=\"" + keyPosition + "\"");
			if(column.isAutoIncremented()) b.append(" AINC=\"1\"");
			if(column.isCalculated()) b.append(" CALC=\"1\"");
			if(column.getSize()>=0) {
				b.append(" SIZE=\"");
				b.append(column.getSize());
				b.append("\"");
			}
			
			b.append("/>");
			
			// Undoes the nesting step taken by indent above for each column line.
			Utility.reverseIndent();
			
		}
		Utility.indentSameLevel(b);
		b.append("</DICT>");

		return b.toString();
	}
	
	public String getColumnName(int colPosition) {
        // Positions are one-based; out-of-range or empty slots give an empty string, not null.
        if(colPosition<1) return "";
        
        if(colPosition>=columnList.size()) return "";
        
        RMetaColumn column = (RMetaColumn)columnList.get(colPosition);
        return column == null ? "" : column.getName();
    }


	public void setAutoIncremented(String columnName, boolean autoIncremented) {
		getColumn(columnName).setAutoIncremented(autoIncremented);
	}
	
	public boolean isAutoIncremented(String columnName) {
		return getColumn(columnName).isAutoIncremented();
	}
	
	protected String normalizeColName(String colName) {
		// Null maps to the empty name; case is folded only when the dictionary is configured
		// case-insensitive.
		if(colName==null) colName = "";
		else {
			if(Security.DICTIONARY_CASE_INSENSITIVE)
				colName = colName.toUpperCase();
		}
		
		return colName;
	}

	public RSet getRSet() {
		return rSet;
	}

	public void setRSet(RSet rSet) {
		this.rSet = rSet;
	}
}
