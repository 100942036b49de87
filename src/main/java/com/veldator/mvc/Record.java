package com.veldator.mvc;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Vector;

public class Record implements Serializable{
  
        private static final long serialVersionUID = 1L;
    
  /* The following variable is protected so that it allows efficient access to the 
   * core data of the Record without having to pass through get(), etc... 
   */
  protected Vector  values;
  
  /* The following BitSet is used to track which columns have been modified/edited.
   * When a new Record object is created, all bits will be cleared (i.e. false). When
   * any column is edited, that bit "index" is set to true.
   * 
   * The BitSet is used for efficiency--due to bit associations between columns.
   * Rather than have an array of boolean values (i.e. 1 byte per column, 
   * requiring 8 bits) an array of booleans is translated to a BitSet.
   */
  protected BitSet modified;

  /** This flag is set to <code>true</code> on a Record when any column has changed.*/
  protected boolean bModified = false;
  
  /** This flag indicates that this is a new Record. New records can be processed only through INSERT messages.*/
  protected boolean bNewRecord = true;

  /** This represents the total number of columns in this Record. */
   protected int columnCount = 0;

  /** A pointer to the RSet this Record is associated with. If this Record does not belong to any RSet
  * the field is null. */
  protected RSet rSet = null;

  protected RPkValue pk = null;

  // This flag is used on the Record object to indicate that it has been
  // processed already (used to manage deletions on a processRSet).
  protected boolean  processed = false;

  // An update or lock failure was detected
  protected boolean lockFailed = false;

  // This is set only for the cloned record that is kept on the server and in the case we delete a record.
  protected boolean  deleted   = false;

  // unique record Stamp, this is the id of the record. 
  protected int uniqueRecordStamp = -1;
  
  /** Transfer the contents of Record r to this one */
  protected void transferContents(Record r) {

    values      = r.values;
    modified    = r.modified;
    bModified   = r.bModified;
    bNewRecord  = r.bNewRecord;
    columnCount = r.columnCount;
    processed   = r.processed;
    pk          = r.pk;
    deleted     = r.deleted;

  }
  
 
  public Record() {

    this(2);
  
  }

  /**
   * This is the main constructor
   */
  public Record( int columnCount ) {
  
    values = new Vector(columnCount);
    
    values.setSize( columnCount );
    
    modified = new BitSet(columnCount);
  
  }

  /**
   * Changes the modification status of this Record to the given value.
   * Note that setModified( false ) sets all columns to be not modified,
   * which matters when column modifications are checked more than once.
   * @param flag Represents whether or not the Record is modified.
   */
  public void setModified( boolean flag ) {
   
    bModified = flag;
        
    for ( int i = 1 ; i <= getColumnCount() ; i++ )
      setColumnModified( i, flag );
  
  }

  /**
   * Is used to check if the record is modified or not.
   * @return The modification status of this Record.
   */
  public boolean isModified() {
  
    return bModified;
  
  }

  /**
   * Sets the new-status of this Record.
   * @param flag Represents whether or not the Record is new.
   */
  public void setNewRecord( boolean flag ) {
  
    bNewRecord = flag;
  
  }

  /**
   * @return The new-status of this Record.
   */
  public boolean isNewRecord() {
  
    return bNewRecord;
  
  }

  /**
   * This method is used to set the data on this record.
   * Calling this method sets the modified field to true on the specified column
   * and sets the record modified flag to true.
   * @param colPosition index of the column that you want to set
   * @param newData Field containing new data you want set on this colPosition.
   */
  public void setColumnData( int colPosition, RField newData ) {
  
    setValue( colPosition, newData.getValue( ) );
  
  }

  /**
   * This method is used to set the data on this record.
   * Calling this method sets the modified field to true on the specified column
   * and sets the record modified flag to true.
   * @param colPosition index of the column that you want to set
   * @param newData String containing new data you want set on this colPosition.
   */
  public void setColumnData( int colPosition, String newData ) {
  
    setValue(colPosition, newData);
  
  }

  /**
   * Return Field representing the data in this cell.
   */
  public RField getColumnData( int colPosition ) {
  
    return new RField( (String) get( colPosition ) );
  
  }

  /**
   * This method is used to know whether a column has been modified or not.
   * @param colPosition Column index to check.
   * @return True if the cell has ever been modified, false otherwise.
   * @see com.veldator.mvc.Record#setColumnModified(int, boolean)
   */
  public boolean isColumnModified( int colPosition ) {
    try {
  
      return modified.get( colPosition - 1 );
  
    } catch( Exception ex ) {
      return false;
    }
  
  }

  /**
   * This method is used to set the modification/change status on a single cell
   * Through the use of this method, you are using the maximum of the control 
   * the API might give you.
   * Usually when you set the columnModified to be true, the record modification
   * is also set to be true. Be careful when you set this flag to be false. because
   * it won't effect on others columns modification status.
   * @param colPosition Column index to update.
   * @param flag Boolean value for the modification status.
   */
  public void setColumnModified( int colPosition, boolean flag ) {

    if ( flag )
      bModified = true;

    setModifiedSize( colPosition + 2 );

    modified.set( colPosition - 1, flag );
  
  }

    /**
     * Grows the modified BitSet so that it holds at least newSize bits.
     * 
     * @param newSize the minimum number of bits required
     */
    private void setModifiedSize(int newSize) {
        
        if (modified.size() < newSize) {
            BitSet newBitSet = new BitSet(newSize);
            newBitSet.or(modified);
            modified = newBitSet;
        }
        
    }

  public int getColumnCount() {
  
    return columnCount;
  
  }

  /**
   * Return String representation of this record.
   */
  public String toString() {
  
    return "[New=" + bNewRecord + 
           " Modified=" + bModified + "  " +
           values.toString( ) + 
           "]";
  
  }

  /**
   * Return XTT-specific XML representation of this record.
   * 
   * Note: It is assumed that this record belongs to an RSet, otherwise its metadata
   * cannot be determined in order to generate the proper tags.
   */
  public String toXTTXML() {

    StringBuffer b = new StringBuffer();
    Utility.indent( b );
    b.append( "<REC NEW=\"0\">" );
    RMetaData metadata = getRSet().getRMetaData();

    if ( metadata != null ) {
      int size = metadata.size();

      for ( int i = 1; i <= size; i++ ) {
        Utility.indent( b );
        Object value = get( i );

        if ( value == null ) {
          b.append( "<COL NULL=\"1\"/>" );
        } else {
          String s = getValue( i );
          
          if ( s.length() > 0 ) {
            b.append( "<COL>" );
            b.append( Utility.quoteCharacters( s ) );
            b.append( "</COL>" );
          } else {
            b.append( "<COL/>" );
          }  
        }

        Utility.reverseIndent();
      }
    }
    
    Utility.indentSameLevel( b );
    b.append( "</REC>" );
    Utility.reverseIndent();
    return b.toString();
  }

    /**
     * This is the more appropriate way to get the value in the Table.
     * 
     * @param colPosition is the column position of the value to be returned
     * @return "" if the value would be null. Otherwise the value itself.
     */
    public String getValue (int colPosition) {
        
        String str = (String) get ( colPosition );
        return  str == null ? "" : str;
        
    }
  
  /**
   * Sets the value of the given column if it differs from the current one,
   * marks the column as modified and updates the primary key when the column
   * is a key column.
   * @param colPosition The position on which the value gets updated.
   * @param newValue The new value.
   */
  public void setValue (int colPosition, String newValue) {
        
        /* 
         * Compare against the empty string when the new value is null.
         */
        String sNewData = newValue == null ? "" : newValue; 
        Object currentObj = get(colPosition);
        String currentData = getValue (colPosition);
    
        if (    (newValue == null && currentObj != null) || //value changed from something to null
                (newValue != null && currentObj == null) || //value changed from null to something
                (!currentData.equals(sNewData))
           ){ //value changed
    
            if (colPosition > columnCount) columnCount = colPosition;

            if (colPosition > values.size()) {
                values.setSize( colPosition );
                setModifiedSize( colPosition );
            }

            values.setElementAt ( newValue, colPosition - 1 );
            
            setColumnModified (colPosition, true);
            
            com.veldator.mvc.RSet rSet = (com.veldator.mvc.RSet) getRSet();
            
            if( rSet != null ) {
                
                com.veldator.mvc.RMetaData metaData = rSet.getRMetaData();
                String columnName = metaData.getColumnName(colPosition);
                
                if ( metaData.isKey( columnName ) ) {
                    
                    int pkPos = metaData.getColumn(columnName).getKeyPosition();
                    getPk().setPk( pkPos, sNewData );
                    
                }
            }
    
        } 
    
  }

  /**
   * Sets the value for the specified column to the given object.
   * Prefer {@link #setValue(int, String)}.
   * @param colPosition The target column number.
   * @param value The new data value.
   */
  public void set( int colPosition, Object value ) {
  
    String sNewData = value == null ? null : value.toString(); 
    setValue(colPosition, sNewData);
  
  }

  /**
   * Sets the value for the specified column to the given object.
   * Prefer {@link #setValue(int, String)}.
   * @param colName the name of the column the value is for.
   * @param value the new value.
   */
  public void set(String colName, Object value) throws IllegalArgumentException {
  
    int colNumber = rSet.getColumnPosition(colName);
    
    if ( colNumber > 0 )
      set( colNumber, value );
    else
      RSet.throwBadColumnException(colName);
  
  }

  /**
   * Return the object stored in this cell.
   * Prefer {@link #getValue(int)}.
   */
  public Object get( int colPosition ) {
    
    String str = null; 

    if ( colPosition > 0 ) {

      if ( colPosition > values.size() ) {
        values.setSize( colPosition );
        setModifiedSize( colPosition );
      }
        
      str = (String) values.elementAt( colPosition - 1 );
    
    }
  
    return str; //returns a String--casting is to be done after this method is called
  
  }

    /**
     * Returns the Rset this Record belongs to.
     * @return the <code>RSet</code> to which this <code>Record</code> belongs.
     */
    public RSet getRSet() {

        return rSet;
    }

    /**
     * Sets the <code>RSet</code> that holds this <code>Record</code>.
     * @param set the <code>RSet</code> to which this <code>Record</code> belongs.
     */
    protected void setRSet(RSet set) {
        rSet = set;
    }

  public boolean isDeleted() { return deleted; }

  public RPkValue getPk() {
  
    if( pk == null && rSet != null ) {

      pk = new RPkValue( this );

      RMetaData metadata = rSet.getRMetaData();

      if ( metadata != null ) {

        String keyNames[] = metadata.getKeys();

        if (  keyNames.length > 0 ) {

          for ( int i = 0; i < keyNames.length; ++i ) {

            String keyName = keyNames[i];

            if( keyName != null ) {
              int colNumber = metadata.getColumnPosition( keyName );
              
              if ( colNumber > 0 && 
                   colNumber <= columnCount )
                pk.setPk( i + 1, getValue( colNumber ) );

            }

          }
          
          pk.setRealPk( true );

        }

      }

    }

    // A record outside any set has no key yet, so null is returned, as RSet's callers expect.
    if( pk != null )
      pk.setRecord( this );

    return pk;
  
  }

    public void setPk( RPkValue primaryKey ) throws RuntimeException {

        // first, make sure the record is part of an RSet
        if(getRSet() == null) {
            throw new RuntimeException("Trying to use setPk(RPkValue) method on record that is not part of an RSet!");
        }
        RMetaData metadata = getRSet().getRMetaData();

        primaryKey.setRecord(this);

        String[] keyNames = metadata.getKeys();
        for (int i = 0; i < keyNames.length; i++) {

            String colName = keyNames[i];

            if( colName != null )
                set( colName, primaryKey.getPk( colName ) );
        }

        pk = primaryKey;
    }

    /**
     * Tells whether a lock failure was detected
     * @return true if lockFailure was detected or false otherwise
     */
    public boolean isLockFailed() {
        return lockFailed;
    }

    /**
     * Sets a lockFailure flag on this record
     * @param lockFailed
     */
    public void setLockFailed(boolean lockFailed) {
        this.lockFailed = lockFailed;
    }

    /**
     * returns the Record Id using a unique stamp 
     * @return int
     */
    public int getUniqueRecordStamp() {
        if(uniqueRecordStamp < 0 )
           uniqueRecordStamp = Utility.getNextClientCounter();
        return uniqueRecordStamp;
    }

    /**
     * removes the reference to the RPKValue so that it is rebuilt on the next getPk().
     */
    public void refreshPk() {
        pk = null;
    }
  
}
