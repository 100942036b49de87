package com.veldator.mvc;

import java.io.Serializable;
import java.util.Vector;

public class RColumnData implements Serializable {

	/**
	 * Used as the starting capacity when none is given or a negative one is passed.
	 */
	private final int defaultSize$ = 1;

	private int RecordCount;
	private Vector Data;	// structure to hold data at runtime
	private Vector PkList;	// structure to hold primary keys for each field 

   private static final long serialVersionUID = -8417226338894429778L;

	/**
	 * Default Constructor
	 */

	public RColumnData(){
		constructor(defaultSize$);
	}
	

	public RColumnData(int size){
		constructor(size);
	}
	
	/**
	 * Constructor
	 */

	private  void constructor(int size) {
		if (size<0) size=defaultSize$;

		RecordCount=0;
		Data=new Vector(size);
 		// Both vectors are sized to hold null slots, so setElementAt works for any position below
 		// the size.
 		Data.setSize(size);		// init all elements to the value of null, create empty array

		PkList=new Vector(size);
 		PkList.setSize(size);		// init all elements to the value of null, create empty array

	}

	/**
	 * Returns the current Record Count
	 *
	 * @return	int 	Count of Records
	 */

   public int getRecordCount(){
      return RecordCount;
   }


	/**
	 * Stores the column's (field) data info
	 */

   public void setRow(int position, Object PrimaryKey, String value){

      if (position >= Data.size()){
	      // Grows by ten past the position. Example: writing at position 5 with size 1 makes both
	      // vectors size 15.
	      resizeColumnData( position + 10 );
      }

      Data.setElementAt(value, position);
      PkList.setElementAt(PrimaryKey,position);
      // The count is the highest position written (rows count from 1), so writing a row again
      // does not count it twice.
      if (position > RecordCount) RecordCount = position;
   }

	/**
	 * Retrieves the current primary key for a column (field)
	 *
	 */

   public Object getRowPk(int position){
   		Object PrimaryKey=null;

		// A position equal to RecordCount reads from the vector only when it is within the
		// current size.
		if (position<=RecordCount && position<PkList.size()) PrimaryKey=PkList.elementAt(position);
		return PrimaryKey;
   }

	/**
	 * Retrieves a column's (field) data info
	 *
	 * @return	String contents of this Column
	 */
   public String getDataAt(int position){

		String str=null;

	   if (position<=RecordCount && position<Data.size()) str=(String)Data.elementAt(position);
	   // An empty slot or a position past RecordCount returns an empty string instead of null.
	   return str==null?"":str;
   }


	/**
	 * Resize the Column Array
	 */

   private void resizeColumnData(int newSize){
        Data.setSize(newSize);
   		PkList.setSize(newSize);
   }

	/**
	 * Provide a string rep. of the contents of a Column
	 *
	 * @return String
	 */

   public String toString(){
   	String str=null;

   	if (Data==null) {str="\n\tColumnData=[]";}
   	else str=

		 "\n\tColumnData=[  PK="+PkList.toString()
		 +"\n\t            Data="+Data.toString()
		 + "\n\t           ]";

		return str;
   }

}
