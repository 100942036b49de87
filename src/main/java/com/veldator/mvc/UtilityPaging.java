package com.veldator.mvc;

import com.veldator.mvc.view.RTable;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Helpers that build the ORDER BY and WHERE text for keyset paging of an RSet shown in a DPanel,
 * plus relation filters made from control values.
 */
public class UtilityPaging {

	public static final boolean FORWARD = true;
	public static final boolean REVERSE = false;

	/**
	 * gets the positions (1-based) of the paged columns of the RTable bound to relationName
	 * @param dPanel
	 * @param relationName
	 * @return int[]
	 */
	public static int[] getPagedColumns(DPanel dPanel, String relationName) {
		// Positions are 1-based in model order, so paged model columns 0 and 2 give {1, 3}; no
		// paged columns give an empty array.
		RTableColumns rTableColumns = getRTable(dPanel, relationName).getRTableColumns();
		//usesList holds the indexes of paged columns
		ArrayList usesList = new ArrayList();
		for(int i = 0; i < rTableColumns.getModelCount(); i++) {
			if(((RTableColumn) rTableColumns.getColumn(i)).isPagedColumn()) {
				usesList.add("" + (i+1));
			}
		}
		//copy usesList to uses array
		int[] uses = new int[usesList.size()];
		for(int i = 0; i < usesList.size(); i++) {
			uses[i] = Integer.parseInt((String) usesList.get(i));
		}
		return uses;
	}

	/**
	 * Returns the first rtable within the container wich relation name matches relationName.
	 * @param container
	 * @param relationName
	 * @return
	 */
	public static RTable getRTable(Container container, String relationName) {
		// Matching goes in the depth-first order of getComponentList, so the first RTable found
		// wins when several share a relation name.
		ArrayList components = getComponentList(container, RTable.class);
		for(int i = 0; i < components.size(); i++) {
			RTable rTable = (RTable) components.get(i);
			// Only column 0 is checked, and it must be an RTableColumn; a table with no columns
			// fails here instead of being skipped.
			if(((RTableColumn) rTable.getColumnModel().getColumn(0)).getRSetName().equals(relationName)) {
				return rTable;
			}
		}
		// Callers get an exception rather than null when no table matches.
		throw new RuntimeException("RTable '" + relationName + "' not found.");
	}

	/**
	 * Returns a array list containing all components within container. If wantedClass != null only
	 * instances of wantedClass will be returned on the array list
	 * @param container
	 * @param wantedClass
	 * @return
	 */
	public static ArrayList getComponentList(Container container, Class wantedClass) {
		ArrayList components = new ArrayList();
		int numComps = container.getComponentCount();
		for(int i=0; i < numComps; i++) {
			Component component = container.getComponent(i); //top component in hierarchy
			// A null wantedClass collects every component; subclasses of wantedClass also match.
			if((wantedClass == null)||(wantedClass.isAssignableFrom(component.getClass()))) {
				components.add(component);
			}
			// A container is listed before its children, so the result is a depth-first,
			// parent-first walk of the whole tree.
			if(component instanceof Container) {
				/* if the current component extends a container ,
				 * then recursively add other components within
				 */
				components.addAll(getComponentList((Container) component, wantedClass));
			}
		}
		return components;
	}

	/**
	 * this method populates it's RMessage to get a paged RSet,
	 * using MVC(RSet, DPanel, RMessage, Envelope and Utility).</br>

	 * @param dPanel
	 * @param relationName
	 * @param direction
	 * @param keys column position of keys(1, 2, 3...)
	 */
	public static void pageRSet(DPanel dPanel, String relationName, boolean direction, int[] keys) {
		/* increment/decrement pre fetch page */
		final int prfch = Integer.parseInt(dPanel.getDSet().getRSet("#PAGING#" + "_" + relationName).getColumnData(1, 1));
		// When the RSet rejects the move, nothing is sent and the panel is not refreshed.
		if(!dPanel.getDSet().getRSet(relationName).isPageMoveValid(direction, prfch)) {
			//trying to access an invalid record or table position
			return;
		}
		Envelope envelope = Utility.createNewEnvelope(null, dPanel, relationName);
		if(envelope != null) {
			for(int i = 0; i < envelope.size(); i++) {
				AbstractMessage element = envelope.getMessage(i);
				if(element instanceof RMessage) {
					RMessage message = (RMessage) element;
					// Paging is switched on for every RMessage in the envelope, but only the
					// message for relationName gets the extra WHERE and ORDER BY.
					message.setPagingEnabled(true);
					if(message.getRelationName().equalsIgnoreCase(relationName)) {
						dPanel.getDSet().getRSet(relationName).getPagingFirstRec();
						dPanel.getDSet().getRSet(relationName).getPagingLastRec();
						String[] orderWhere = null;
						if(direction == FORWARD) {
							// 1000 and 1001 match the JDBC ResultSet.FETCH_FORWARD and
							// FETCH_REVERSE constants.
							message.setFetchDirection(1000);
							// Forward paging continues after the last record on screen; reverse
							// paging starts from the first one.
							orderWhere = makeOrderByAndWhere(keys, dPanel.getDSet().getRSet(relationName).getPagingLastRec(), dPanel.getDSet().getRSet(relationName), direction);
						} else {
							message.setFetchDirection(1001);
							orderWhere = makeOrderByAndWhere(keys, dPanel.getDSet().getRSet(relationName).getPagingFirstRec(), dPanel.getDSet().getRSet(relationName), direction);
						}
						// The keyset condition is ANDed onto any existing filter, so the user's
						// own WHERE still applies.
						if(message.getWhere().length() > 0) {
							message.setWhere(message.getWhere() + " AND " + orderWhere[1]);
						} else {
							message.setWhere(orderWhere[1]);
						}
						// Paging keys are appended after any existing sort, so the existing sort
						// keys take precedence.
						if(message.getSortBy().length() > 0) {
							message.setSortBy(message.getSortBy() + "," + orderWhere[0]);
						} else {
							message.setSortBy(orderWhere[0]);
						}
					}
				}
			}
			try {
				// The RSet is cleared before the call, so if the server call throws, the panel is
				// refreshed with an empty set.
				dPanel.getDSet().getRSet(relationName).clear();
				Utility.callServer(envelope, dPanel.getServerAddress(), dPanel.getDSet());
			} catch(Exception exception) {
				exception.printStackTrace();
			}
			dPanel.refresh();
		}
	}

	/**
	 * @return String[0] Stores an "order by" component, String[1] Stores an "where" component
	 */
	public static String[] makeOrderByAndWhere(int[] keyColumns, int[] pagedColumns, Record firstOrLastRecord, RSet rSet, boolean direction) {
		// Fixed key columns are dropped first, so only the remaining paged columns order and bound
		// the page.
		int[] pagingSortOrder = getPagingSortOrder(keyColumns, pagedColumns); //remove all fixed key columns from paged columns
		String[] message = new String[2];
		message[0] = makeOrderByElement(pagingSortOrder, rSet, direction);
		message[1] = makeWhereElement(pagingSortOrder, firstOrLastRecord, rSet, direction);
		return message;
	}

	/**
	 * @return String[0] Stores an "order by" component, String[1] Stores an "where" component
	 */
	public static String[] makeOrderByAndWhere(int[] pagedColumns, Record firstOrLastRecord, RSet rSet, boolean direction) {
		String[] message = new String[2];
		message[0] = makeOrderByElement(pagedColumns, rSet, direction);
		message[1] = makeWhereElement(pagedColumns, firstOrLastRecord, rSet, direction);
		return message;
	}

	/**
	 * Returns a array of columns to put on the order(thru ORDER BY) by clause. These columns are taken by
	 * removing keyColumns from pagedColumns.
	 *
	 * @return int[]
	 */
	public static int[] getPagingSortOrder(int[] keyColumns, int[] pagedColumns) {
		int[] pagingSortOrder = new int[pagedColumns.length];
		int k = 0;
		for(int i = 0; i < pagedColumns.length; i++) {
			// Arrays.binarySearch needs keyColumns sorted ascending. Example: keys {1, 3} and
			// paged {1, 2, 3, 4} give {2, 4}, in paged order.
			if(Arrays.binarySearch(keyColumns, pagedColumns[i]) < 0) {
				pagingSortOrder[k] = pagedColumns[i];
				k++;
			}
		}
		return Arrays.copyOf(pagingSortOrder, k);
	}

	/**
	 * Creates an "order by" component. ox12,ox3 --> "pKey ASC,fKey DESC".<br>
	 * ox12,ox3 refer to DPanel data source;<br>
	 * pKey,fKey refer to universal names(ux12,ux3);<br>
	 * ox12,ox3 = universal representation of data columns;</br>
	 *
	 * @return String
	 */
	public static String makeOrderByElement(int[] keyColumns, RSet rSet, boolean direction) {
		StringBuffer orderBy = new StringBuffer(20);
		for(int i = 0; i < keyColumns.length; i++) {
			// Each column's sort direction depends on whether it is the first column. Example,
			// forward with columns A, B, C: "A ASC,B DESC,C DESC"; reverse flips every direction.
			// An empty array gives "".
			int key = keyColumns[i] - 1; //Converted from oxN[1--> N] to oxN notation[0--> N-1]
			if(i == 0) { //it means that we have the master
				orderBy.append(rSet.getRMetaData().getColumnNames()[key]);
				if(direction == FORWARD) {
					orderBy.append(" ASC");
				} else {
					orderBy.append(" DESC");
				}
			} else {
				orderBy.append(",");
				orderBy.append(rSet.getRMetaData().getColumnNames()[key]);
				if(direction == FORWARD) {
					orderBy.append(" DESC");
				} else {
					orderBy.append(" ASC");
				}
			}
		}
		return orderBy.toString();
	}

	/**
	 * Create an "Where" component, forward: ((x1>v1) OR (x1=v1 AND (x2<v2 OR (x2=v2 AND x3<v3))))
	 * @return String
	 */
	public static String makeWhereElement(int[] keyColumns, Record Record, RSet rSet, boolean direction) {
		StringBuffer whereBy = new StringBuffer(50);
		whereBy.append("(");
		for(int i = 0; i < keyColumns.length; i++) {
			int key = keyColumns[i] - 1; //Converted from oxN[1--> N] to oxN notation[0--> N-1]
			if(i == 0) { //it means that we have the master
				whereBy.append("(");
				whereBy.append(rSet.getRMetaData().getColumnNames()[key]);
				if(direction == FORWARD) {
					whereBy.append(">");
				} else {
					whereBy.append("<");
				}
				// colPos passed on is 0-based; wrapData adds 1 for both the metadata and the
				// Record lookup.
				whereBy.append(wrapData(Record, rSet, key, ""));
				whereBy.append(")");
				whereBy.append(" OR ");
				whereBy.append("(");
				whereBy.append(rSet.getRMetaData().getColumnNames()[key]);
				whereBy.append("=");
				whereBy.append(wrapData(Record, rSet, key, ""));
			} else {
				whereBy.append(" AND ");
				boolean lastColumn = (i == keyColumns.length - 1);
				if(!lastColumn) {
					whereBy.append("(");
				}
				whereBy.append(rSet.getRMetaData().getColumnNames()[key]);
				if(direction == FORWARD) {
					whereBy.append("<");
				} else {
					whereBy.append(">");
				}
				whereBy.append(wrapData(Record, rSet, key, ""));
				if(!lastColumn) {
					whereBy.append(" OR (");
					whereBy.append(rSet.getRMetaData().getColumnNames()[key]);
					whereBy.append("=");
					whereBy.append(wrapData(Record, rSet, key, ""));
				} else {
					for(int j = 1; j < i; j++) {
						whereBy.append("))");
					}
				}
			}
		}
		whereBy.append("))");
		return whereBy.toString();
	}

	/**
	 * This method returns a String formated as a SQL String and ready to be on a
	 * sql query body
	 * @param Record DataBody
	 * @param colPos Column position [0-->N]
	 * @param end prefix prepended to the wrapped value
	 * @return String
	 */
	public static String wrapData(Record Record, RSet rSet, int colPos, String end) {
		/* retries the Metadata key */
		String key = rSet.getRMetaData().getColumnName(colPos + 1);
		/* retries the Metadata value according to the key */
		int dnumRef = rSet.getRMetaData().getColumnDnum(key);
		/* retries the Record value in the colPos */
		String value = (String) Record.get(colPos + 1);
		/* value with embedded single quotes doubled, for use inside a quoted SQL literal */
		String quotedValue = Utility.doubleDelimiter(value, "'");
		String wrap = null;
		/** @todo convert value to a suitable format for each column */
		switch(dnumRef) {
		/* SQL - CHAR */
		case Types.CHAR:
			// Text-like types are quoted with embedded single quotes doubled, so O'Neil becomes
			// 'O'Neil' with the quote doubled inside.
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL BOOLEAN {true or false} */
		case Types.BIT:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - NUMERIC, DECIMAL;
         /** @todo Trap min and max size */
		case Types.NUMERIC:
		case Types.DECIMAL:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - TINYINT;
         /** @todo Trap min and max size */
		case Types.TINYINT:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - SMALLINT;
         /** @todo Trap min and max size */
		case Types.SMALLINT:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - INTEGER;
         /** @todo Trap min and max size */
		case Types.INTEGER:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - BIGINT;
         /** @todo Trap min and max size */
		case Types.BIGINT:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - FLOAT;
         /** @todo Trap min and max size */
		case Types.FLOAT:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - REAL;
         /** @todo Trap min and max size */
		case Types.REAL:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - DOUBLE;
         /** @todo Trap min and max size */
		case Types.DOUBLE:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - VARCHAR */
		case Types.VARCHAR:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - LONGVARCHAR */
		case Types.LONGVARCHAR:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - VARBINARY */
		case Types.VARBINARY:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - LONGVARBINARY */
		case Types.LONGVARBINARY:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - DATE */
		case Types.DATE:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - TIME */
		case Types.TIME:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - TIMESTAMP */
		case Types.TIMESTAMP:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* PG - BOOL */
		case Types.BOOLEAN:
			wrap = end + unquotedLiteral(value);
			break;
			/* SQL - NULL */
		case Types.NULL:
			// A column typed NULL always yields the literal null, whatever the record holds.
			wrap = end + "null";
			break;
			/* SQL - OTHER */
		case Types.OTHER:
			wrap = end + "'" + quotedValue + "' ";
			break;
			/* SQL - DISTINCT */
		case Types.DISTINCT:
			wrap = end + unquotedLiteral(value);
			break;
			/* types that cannot be wrapped */
		case Types.BINARY:
		case Types.DATALINK:
		case Types.JAVA_OBJECT:
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.BLOB:
		case Types.CLOB:
		case Types.REF:
			break;
			/* If nothing of above true */
		default:
			wrap = end + "'" + quotedValue + "' ";
		}
		/* a little trap to avoid null pointers */
		if(wrap == null) {
			// Covers the unwrappable types and numeric or boolean columns whose value is null.
			wrap = " null ";
		}
		return wrap;
	}

	/**
	 * Returns a numeric or boolean value as is; any other text is returned as a quoted SQL string literal.
	 */
	private static String unquotedLiteral(String value) {
		if(value == null) {
			return null;
		}
		// The check uses the trimmed text, but the original untrimmed value is what is returned.
		String v = value.trim();
		if(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("null")) {
			return value;
		}
		// Any text BigDecimal accepts, such as "12.5" or "-3E2", passes through unquoted; "abc"
		// becomes 'abc'.
		try {
			new BigDecimal(v);
			return value;
		} catch(NumberFormatException e) {
			return "'" + value.replace("'", "''") + "'";
		}
	}

	/**
	 * Encloses value in delimiter, doubling any delimiter inside value.
	 */
	private static String delimitedValue(String value, String delimiter) {
		// With no delimiter, the value is emitted as a number or boolean when it parses as one,
		// and quoted otherwise.
		if(delimiter == null || delimiter.length() == 0) {
			return unquotedLiteral(value);
		}
		if(value == null) {
			// String concatenation turns a null value into the text null between delimiters.
			return delimiter + value + delimiter;
		}
		// Example: delimiter "'" and value a'b give 'a''b'.
		return delimiter + value.replace(delimiter, delimiter + delimiter) + delimiter;
	}

	public String getValueBasedOnControlName(Hashtable allControlsMap, String controlName) {
		// Only row 1 of the bound RSet is ever read.
		int row = 1;
		// Control map keys are looked up in upper case.
		Object object = allControlsMap.get(controlName.toUpperCase());
		String searchvalue = null;
		if(object != null) {
			if(object instanceof RViewSimple) {
				searchvalue = ((RViewSimple) object).getModelValue();
			} else if(object instanceof RTableColumn) {
				RTableColumn rTableColumn = (RTableColumn) object;
				searchvalue = Utility.getDSet(rTableColumn.getDView()).getColumnData(rTableColumn.getRSetName(), rTableColumn.getColumnName(), row);
			}
		}
		return searchvalue;
	}

	public String getRelationWhere(DPanel dPanel, String relationName) {
		String searchString = "";

		/* getting list of relations */
		ArrayList rels = dPanel.getParsedRelations().getiTableList();
		RelTable theRel = null;
		/* getting the desired relation */
		for(int i = 0; i < rels.size(); i++) {
			RelTable candidate = (RelTable) rels.get(i);
			if(candidate.getRelationName().equals(relationName)) {
				theRel = candidate;
				break;
			}
		}
		/* checking consistency */
		if(theRel == null) {
			return "";
		}
		ArrayList relList = theRel.getiRelList();
		Hashtable allControlsMap = dPanel.getControlMap();
		for(int i = 0; i < relList.size(); i++) {
			Rel rel = (Rel) relList.get(i);
			String controlName = rel.getForm_Control();
			String columnName = rel.getTable_Column();
			String operator = rel.getField_Delimiter();

			// A static value other than "0" means the control name itself is used as the value,
			// inserted as written with no quoting.
			if(!rel.getStaticValue().equals("0")) { //get the static value
				String value = controlName;
				String s = columnName + " = " + value + " ";
				if(searchString.length() == 0) {
					searchString = s;
				} else {
					searchString = searchString + " AND " + s;
				}
			} else { //need to get control value based on control name
				String controlValue = this.getValueBasedOnControlName(allControlsMap, controlName);
				// The relation's field delimiter wraps the control value; conditions are joined
				// with AND in list order.
				String s = columnName + " = " + delimitedValue(controlValue, operator) + " ";
				if(searchString.length() == 0) {
					searchString = s;
				} else {
					searchString = searchString + " AND " + s;
				}
			}
		}
		return searchString;
	}
}
