/*
 * Pairs a display name with an RMetaColumn: toString returns just the name, so a list or combo
 * shows it, while getDetails builds a multi-line text report from the metadata.
 */
package com.veldator.dev.itgpTableView;

import com.veldator.mvc.RMetaColumn;

/**
 * Holds a column name together with its metadata; toString gives the name
 *
 */
class ColData {
    private String name;
    private RMetaColumn column;
    
    public ColData(String name, RMetaColumn column){
        this.name = name;
        this.column = column;
    }
    
    public String toString(){
        return name;
    }
    
    
    
    /**
     * Builds one labelled line per property, with leading spaces lining up the colons; data type,
     * type number and calculated flag come from getElem keys, the rest from dedicated getters.
     */
    public String getDetails(){
        StringBuffer details = new StringBuffer();
        details.append("            Name : ");
        details.append(this.name);
        details.append("\n");
        details.append("       Data Type : ");
        details.append(column.getElem("DTYPE"));
        details.append("\n");
        details.append("        Max Size : ");
        details.append(column.getSize());
        details.append(" characters ");
        details.append("\n");
        details.append("Data Type Number : ");
        details.append(column.getElem("DNUM"));
        details.append("\n");
        details.append("     Primary Key : ");
        details.append(column.isKey());
        // The key position is added on the same line only when the column is a key.
        if (column.isKey()){
            details.append("     Position: ");
            details.append(column.getKeyPosition());
        }
        details.append("\n");
        details.append("  Auto Increment : ");
        details.append(column.isAutoIncremented());
        details.append("\n");
        details.append("      Calculated : ");
        // Prints Yes only when CALC is exactly the string "1".
        details.append(column.getElem("CALC").equals("1")?"Yes":"No");
        details.append("\n");
        return details.toString();
    }
}
