/*
 * Defines the four columns of the RELATION grid: the table column, form control, quote character
 * and static value, each with its header and display width. Col3 is the only column not marked
 * non-editable, and the panel argument is not used.
 */
package com.veldator.mvc;

public class DPanelCustomizerRelationsGrid extends RTableColumns {
    public static final String TableName$ = "RELATION";

    public DPanelCustomizerRelationsGrid(DPanel panel){
        addColumn("Col1" , TableName$, "tblTableColumn"   ,"Table Column", "240" ,null);
        this.setEditable("Col1", false);
        addColumn("Col2" , TableName$, "tblFormControl"   ,"Form Control", "300",null);
        this.setEditable("Col2", false);
        addColumn("Col3" , TableName$, "tblFieldDelimiter","Quote Char", "70" ,null);
        addColumn("Col4" , TableName$, "tblStaticValue"   ,"Static", "40" ,null);
        this.setEditable("Col4", false);
    }

}
