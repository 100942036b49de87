/*
 * Holds a record's key values in a list addressed by 1-based position, plus a flag telling whether
 * they are real key values and an optional link to the owning Record. setPk pads the list with
 * empty strings so any position can be written, and position reads out of range return "". Reading
 * by column name goes through the record's set metadata to find that column's key position.
 */
package com.veldator.mvc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *	Represents key values of a particular record in the record set
 */
public class RPkValue implements Serializable {
	private boolean realKey = false;
	private ArrayList PK = new ArrayList(2);
	
	private Record record = null;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Creates RPkValue object but also links it to the given record
	 * @param record
	 */
	public RPkValue(Record record) {
		this();
		this.record = record;
	}
	
	public RPkValue() {
	}
	
	public RPkValue(Object pkValue, boolean realPkValue) {
		this();
		
		realKey = realPkValue;
		// A null value leaves the key empty, with size 0.
		if(pkValue!=null) PK.add(pkValue);
	} 
	
	public boolean equals(Object o) {
		boolean isEqual = false;
		
		if(o instanceof RPkValue) {
			RPkValue oPk = (RPkValue)o;
			if(isRealPk()==oPk.isRealPk() && getPkSize()==oPk.getPkSize()) {
				isEqual = true;
				// Positions are 1-based, like getPk; the first differing value ends the loop.
				for(int i=1; i<=getPkSize(); i++) {
					Object val1 = getPk(i);
					Object val2 = oPk.getPk(i);
					if(!val1.equals(val2)) isEqual=false;
					if(!isEqual) return isEqual;
				}
			}
			
		}
		
		return isEqual;
	}
	
	public Object getPk(int position) {
		try{ return PK.get(position-1); }
		catch(IndexOutOfBoundsException e) { return ""; }
	}
	
	public int getPkSize() {
		return PK.size();
	}
	
	public boolean isRealPk() {
		return realKey;
	}
	
	public void setRealPk(boolean state) {
		realKey=state;
	}
	
	public void setPk(Object pkValue) {
		setPk(1, pkValue);
	}
	
	public Object getPk(String ColumnName) {
		try{
			// getColumn adds an unknown column with key position 0, so index -1 fails and, like a
			// missing record, yields "".
			int position = getRecord().getRSet().getRMetaData().getColumn(ColumnName).getKeyPosition();
			return PK.get(position - 1);
		} catch(Throwable t){
			return "";
		}
	}	
	
	public void setPk(int position, Object value) {
		int insertPosition = 0;
		
		// Position 0 writes the first slot and a negative one appends. For example, on an empty
		// key setPk(3, "x") pads to ["", "", "x"].
		if(position>=1) {
			insertPosition = position - 1;
		} else if(position<0) {
			insertPosition = PK.size();
		} else insertPosition = 0;
		
		if(insertPosition>=PK.size()) resizePK(insertPosition+1);
		
		PK.set(insertPosition, value);
	}
	
	public String toString() {
		
		StringBuffer b = new StringBuffer(30);
		
		b.append("[Size = ");
		b.append(PK.size());
		b.append(" RealPK=");
		b.append(isRealPk());
		b.append(" PK=");
		b.append(PK.toString());
		if(getRecord() != null && getRecord().isLockFailed())
            b.append(" LockFailed=\"true\"");
		b.append("]");
		
		return b.toString();	
	}
	
	private void resizePK(int newSize) {
		int oldSize = PK.size();
		
		for(int i=oldSize; i<newSize; i++) {
			PK.add("");
		}
	}

	public int hashCode() {
		// Consistent with equals for real/size/values; lock state does not affect the hash.
		return PK.hashCode()+(realKey ? 1:0);
	}

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }
}
