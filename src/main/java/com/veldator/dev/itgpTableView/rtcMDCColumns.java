/*
 * Defines the column layout of an RTable that lists XTT_MDC_COLUMNS rows by registering 22 columns
 * in the constructor through the RTableColumns superclass. Each column is added under a key made
 * of TBLCOL_XTT_MDC_COLUMNS. plus its field name, and every later setting call names that same
 * key. All 22 are left-aligned. The 13 number-formatted ones get an RNumberFormatter(0) and the 9
 * text ones get none. COLUMN_ID, TABLE_ID and TABLENAME are hidden.
 */
package com.veldator.dev.itgpTableView;

import javax.swing.SwingConstants;

import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class rtcMDCColumns extends RTableColumns{

    /**
     * All setup runs inside the constructor, so a new instance is fully configured once it
     * returns; the given RTable is passed unchanged to the superclass.
     */
    public rtcMDCColumns(final RTable rtable){
        super(rtable);
        
        // addColumn takes the key, the table name, the field name, the header label, a size given
        // as a string and an optional formatter; number-formatted columns pass the formatter here
        // and again through setRFormatter.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.COLUMN_ID", "XTT_MDC_COLUMNS", "COLUMN_ID", "Column Id:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.COLUMN_ID", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.COLUMN_ID", SwingConstants.LEFT);
        // Hidden, like TABLE_ID and TABLENAME below, though the column stays registered under its
        // key.
        super.setVisible("TBLCOL_XTT_MDC_COLUMNS.COLUMN_ID", false);
    
        // PK and AUTO_INC use the bare field name as their header label, without the trailing
        // colon the other labels carry.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.PK", "XTT_MDC_COLUMNS", "PK", "PK", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.PK", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.PK", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.AUTO_INC", "XTT_MDC_COLUMNS", "AUTO_INC", "AUTO_INC", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.AUTO_INC", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.AUTO_INC", SwingConstants.LEFT);
    
        // TABLE_ID repeats the COLUMN_ID setup exactly: number formatter, left alignment, hidden.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.TABLE_ID", "XTT_MDC_COLUMNS", "TABLE_ID", "Table Id:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.TABLE_ID", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.TABLE_ID", SwingConstants.LEFT);
        super.setVisible("TBLCOL_XTT_MDC_COLUMNS.TABLE_ID", false);
    
        // Text columns pass null as the formatter and skip setRFormatter, so only alignment is
        // set.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.TABLECAT", "XTT_MDC_COLUMNS", "TABLECAT", "Table Cat:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.TABLECAT", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.TABLESCHEM", "XTT_MDC_COLUMNS", "TABLESCHEM", "Table Schema:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.TABLESCHEM", SwingConstants.LEFT);
    
        // The table name is hidden, while the catalog and schema columns above stay visible.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.TABLENAME", "XTT_MDC_COLUMNS", "TABLENAME", "Table Name:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.TABLENAME", SwingConstants.LEFT);
        super.setVisible("TBLCOL_XTT_MDC_COLUMNS.TABLENAME", false);
    
        // The largest size string, 160, goes to this column and to REMARKS and COLUMNDEF; DATATYPE
        // alone uses 70.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.COLUMNNAME", "XTT_MDC_COLUMNS", "COLUMNNAME", "Column Name:", "160", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.COLUMNNAME", SwingConstants.LEFT);
    
        // DATATYPE is formatted as a number, while TYPE_NAME below is registered with no
        // formatter.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.DATATYPE", "XTT_MDC_COLUMNS", "DATATYPE", "Data Type:", "70", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.DATATYPE", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.DATATYPE", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.TYPE_NAME", "XTT_MDC_COLUMNS", "TYPE_NAME", "Type Name:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.TYPE_NAME", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.COLUMNSIZE", "XTT_MDC_COLUMNS", "COLUMNSIZE", "Column Size:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.COLUMNSIZE", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.COLUMNSIZE", SwingConstants.LEFT);
    
        // BUFFERLENGTH is registered like the text columns, with no formatter, unlike the
        // neighbouring size and digit columns.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.BUFFERLENGTH", "XTT_MDC_COLUMNS", "BUFFERLENGTH", "Buffer Length:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.BUFFERLENGTH", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.DECIMALDIGITS", "XTT_MDC_COLUMNS", "DECIMALDIGITS", "Decimal Digits:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.DECIMALDIGITS", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.DECIMALDIGITS", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.NUMPRECRADIX", "XTT_MDC_COLUMNS", "NUMPRECRADIX", "Numprecradix:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.NUMPRECRADIX", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.NUMPRECRADIX", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.NULLABLE", "XTT_MDC_COLUMNS", "NULLABLE", "Nullable:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.NULLABLE", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.NULLABLE", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.REMARKS", "XTT_MDC_COLUMNS", "REMARKS", "Remarks:", "160", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.REMARKS", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.COLUMNDEF", "XTT_MDC_COLUMNS", "COLUMNDEF", "Column Def:", "160", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.COLUMNDEF", SwingConstants.LEFT);
    
        // The remaining number-formatted columns follow the same three-call pattern: addColumn
        // with a formatter, setRFormatter, then left alignment.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.SQLDATATYPE", "XTT_MDC_COLUMNS", "SQLDATATYPE", "Sqldatatype:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.SQLDATATYPE", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.SQLDATATYPE", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.SQLDATETIMESUB", "XTT_MDC_COLUMNS", "SQLDATETIMESUB", "Sqldatetimesub:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.SQLDATETIMESUB", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.SQLDATETIMESUB", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.CHAROCTETLENGTH", "XTT_MDC_COLUMNS", "CHAROCTETLENGTH", "Charoctetlength:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.CHAROCTETLENGTH", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.CHAROCTETLENGTH", SwingConstants.LEFT);
    
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.ORDINALPOSITION", "XTT_MDC_COLUMNS", "ORDINALPOSITION", "Ordinalposition:", "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_XTT_MDC_COLUMNS.ORDINALPOSITION", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.ORDINALPOSITION", SwingConstants.LEFT);
    
        // ISNULLABLE is the last column and has no formatter, unlike the number-formatted NULLABLE
        // above.
        super.addColumn("TBLCOL_XTT_MDC_COLUMNS.ISNULLABLE", "XTT_MDC_COLUMNS", "ISNULLABLE", "Isnullable:", "100", null);
        super.setHorizontalAlignment("TBLCOL_XTT_MDC_COLUMNS.ISNULLABLE", SwingConstants.LEFT);
    
    }
}
