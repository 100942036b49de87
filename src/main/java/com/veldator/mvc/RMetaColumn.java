/*
 * Describes one column by storing its properties as strings in a Hashtable under the constant
 * keys, with typed getters that parse them and fall back to defaults when a value is missing or
 * not a number. The data type number follows java.sql.Types and decides the Java class reported
 * for the column. Setting the key position also edits the owning RMetaData's key-column list and
 * asks its RSet to refresh keys, so setMetadata must be called first for that list to be kept in
 * step. The metadata link is transient and is not serialized.
 */
package com.veldator.mvc;

import java.io.Serializable;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class RMetaColumn implements Serializable {

  public final static String POS = "POS";
  public final static String DTYPE = "DTYPE";
  public final static String PKPOS = "PKPOS";
  public final static String CALC = "CALC";
  public final static String AUTODATAFILL = "AUTODATAFILL";
  public final static String AINC = "AINC";
  public final static String DNUM = "DNUM";
  public final static String SIZE = "SIZE";
  public final static String NAME = "NAME";
  public final static String MULTIVALUED = "MV";

  /**
   * Hashtable rejects null values, so setElem or setName with null throw NullPointerException.
   */
  private Hashtable elem;
  private String dataType;
  private int position;
  private boolean key;
  private int keyPosition;
  private DBFormatter dbFormatter;
  private boolean multivalued;

  protected transient RMetaData metadata = null;

  private static final long serialVersionUID = -744677422269849986L;

  /**
   * The defaults give a non-key, non-calculated VARCHAR column of unknown size; NAME has no entry,
   * so getName returns null until setName is called.
   */
  public RMetaColumn () {
    elem = new Hashtable (5);
    elem.put(POS, "0");
    elem.put(DTYPE, "VARCHAR");
    elem.put(PKPOS, "0");
    elem.put(CALC, "0");
    elem.put(AINC, "false");
    elem.put(DNUM, Integer.toString(Types.VARCHAR));
    elem.put(SIZE, "-1");
  }

  public void setAutoIncremented (boolean autoFill) {
    if (autoFill) {
      elem.put(AINC, "true");
    } else {
      elem.put(AINC, "false");
    }
  }

  public boolean isAutoIncremented () {
    String data = (String) elem.get (AINC);
    // Boolean.valueOf is true only for "true" ignoring case, so any other stored text reads as
    // false.
    return Boolean.valueOf(data).booleanValue();
  }
  
  public void setCalculated (boolean calculated) {
    elem.put(CALC, calculated?"1":"0");
  }
  
  public boolean isCalculated () {
    Object s = elem.get (CALC);
    // Any value other than "0", such as "2", counts as calculated; a missing entry does not.
    return (s==null || s.equals("0")?false:true);
  }

  public void setDnum (String dNum) {
    elem.put (DNUM, dNum);
  }

  public void setDnum (int dNum) {
    String value = Integer.toString (dNum);
    elem.put (DNUM, value);
  }

  public void setDtype (String dtype) {
    elem.put (DTYPE, dtype);
  }

  public int getDnum () {
    int value;
    try {
      String data = (String) elem.get (DNUM);
      value = Integer.valueOf(data).intValue();
      return value;
    } catch (Exception e) {
      // A missing or unparsable entry reads as VARCHAR, which getColumnClass maps to String.
      return Types.VARCHAR;
    }
  }

  public void setElem (String ElemName,
                       Object Property) {
    elem.put (ElemName, Property);
  }

  public String getElem (String ElemName) {

    return (String)elem.get (ElemName);
  }

  /** Return if the column is key in the db.
   * @return yes/no if the column is key.
   */
  public boolean isKey () {
    String pk = (String) elem.get (PKPOS);
    // Only the stored string is compared, so any text other than "0" counts as a key.
    return (pk.equals("0")?false:true);
  }

  /** Return position of the column in the db key, if >0.
   * @return the key position in the db.
   */

  public int getKeyPosition () {
    int pos=0;
    try {
      pos = Integer.parseInt((String) elem.get (PKPOS));
    } catch (NumberFormatException e) {
      pos=0;
    }
    return pos;
  }

  /**
  * Sets the key position; a position below 1 removes the column from the key.
  **/
  public void setKeyPosition (int position) {
    if (position<1) {
      position = 0;
    }
    elem.put(PKPOS, Integer.toString(position));

    RMetaData rMetaData = getMetadata();
    if (rMetaData!=null) {
      Vector keyColumns=rMetaData.getKeyColumns();

      int pos = keyColumns.indexOf(getName());
      // On removal, a name in the last slot is removed together with the null slots just before
      // it, so the list does not end in null; elsewhere its slot becomes null so later positions
      // keep their index. Example: [null, A, null, C] without C becomes [null, A].
      if (position==0) {
        if (pos>=0) {
          if (pos==keyColumns.size()-1) {
            keyColumns.remove(pos);
            for (int i=pos-1; i>=0 && keyColumns.get(i)==null; i--) {
              keyColumns.remove(i);
            }
          } else {
            keyColumns.set(pos, null);
          }
        }
      } else {
        // The list only grows here; entries past this position are kept.
        if (keyColumns.size()<=position) {
          keyColumns.setSize(position+1);
        }
        // A column moved to a new position leaves null in its old slot, and its name replaces
        // whatever the new slot held. Example: key position 2 on an empty list gives size 3 and
        // [null, null, NAME].
        if (pos>=0 && pos!=position) {
          keyColumns.set(pos, null);
        }
        keyColumns.set(position, getName());
      }
      RSet rSet = rMetaData.getRSet();
      if (rSet!=null) {
        // Called whenever metadata is attached, even when the list did not change.
        rSet.refreshKeys();
      }
    }
  }

  public int getPosition () {
      int pos=0;
      try {
        pos = Integer.parseInt((String) elem.get (POS));
      } catch (NumberFormatException e) {
        pos=0;
      }
    return pos;
  }

  public void setPosition (int position) {
    // Zero or negative positions are ignored and the old position stays.
    if (position>0)
      elem.put(POS, Integer.toString(position));
  }

  public boolean isCalculatedColumn () {
    return isCalculated();  
  }

  public void setSize(int numChars) {
    if (numChars < 0) {
        elem.put (SIZE, "-1");
    } else {
        elem.put (SIZE, Integer.toString(numChars));
    }
  }

  /**
   * Text that is not an integer stores -1, the same as any negative number passed to setSize(int).
   */
  public void setSize(String numberOfCharacters) {
    try{
      int size = Integer.parseInt(numberOfCharacters);
      setSize(size);
    } catch (NumberFormatException e){
      setSize(-1);
    }
  }

  /**
   * Returns -1 for a missing, empty or non-numeric entry, so -1 stands for an unknown size.
   */
  public int getSize(){
    String s = (String)elem.get(SIZE);
    if (s == null){
      return -1;
    } else if (s.length() == 0) {
      return -1;
    } else {
      try{
        int size = Integer.parseInt(s);
        return size;
      } catch (NumberFormatException e){
        return -1;
      }
    }
  }

  public String toString(){
    return elem.toString();
  }

  public DBFormatter getDbFormatter() {
    return dbFormatter;
  }

  public void setDbFormatter(DBFormatter formatter) {
    dbFormatter = formatter;
  }

  public String getName() {
    return (String)elem.get (NAME);
  }

  public void setName(String name) {
    elem.put (NAME, name);
  }

  public boolean isMultivalued() {
    return multivalued;
  }

  public void setMultivalued(boolean value) {
    this.multivalued = value;
  }

  /**
   * Integer and decimal types map to Number, DATE, TIME and TIMESTAMP to Date, and every other
   * code, including the VARCHAR default, to String.
   */
  public Class getColumnClass() {
    Class dataType =  String.class;
    int SQLDataType = getDnum();
    switch (SQLDataType) {
      case Types.BIGINT:
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.FLOAT:
      case Types.DOUBLE:
      case Types.DECIMAL:
      case Types.NUMERIC:
      case Types.REAL:
        dataType =  Number.class;
        break;
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        dataType =  Date.class;
        break;
    }
    return dataType;
  }

  public RMetaData getMetadata() {
    return metadata;
  }

  public void setMetadata(RMetaData metadata) {
    this.metadata = metadata;
  }

}
