/*
 * Configures an RTable listing XTT_MDC_TABLES rows: six columns are registered under
 * TBLCOL_MDC_TABLESLIST keys, and only TABLENAME is left visible.
 */
package com.veldator.dev.itgpTableView;

import javax.swing.SwingConstants;

import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class rtcMDCTables extends RTableColumns{

    public rtcMDCTables(final RTable rtable){
        super(rtable);
        
        // TABLE_ID is given its number formatter twice, left-aligned and hidden, matching the id
        // setup in the column list.
        super.addColumn("TBLCOL_MDC_TABLESLIST.TABLE_ID"  , "XTT_MDC_TABLES", "TABLE_ID", "Table Id:",     "72", new RNumberFormatter(0));
        super.setRFormatter("TBLCOL_MDC_TABLESLIST.TABLE_ID", new RNumberFormatter(0));
        super.setHorizontalAlignment("TBLCOL_MDC_TABLESLIST.TABLE_ID", SwingConstants.LEFT);
        super.setVisible("TBLCOL_MDC_TABLESLIST.TABLE_ID", false);

        // The key ends in TABLENAME but the field is NAME, so settings must name the key, not the
        // field.
        super.addColumn("TBLCOL_MDC_TABLESLIST.TABLENAME" , "XTT_MDC_TABLES",  "NAME",     "Table Name:" , "100", null);
        super.setHorizontalAlignment("TBLCOL_MDC_TABLESLIST.TABLENAME", SwingConstants.LEFT);

        // CATALOG, SCHEMA, TYPE and REMARKS get no formatter and no alignment call, only
        // setVisible false, and their labels are uppercase with a colon.
        super.addColumn("TBLCOL_MDC_TABLESLIST.CATALOG"   , "XTT_MDC_TABLES",  "CATALOG",  "CATALOG:"    , "100", null);
        super.setVisible("TBLCOL_MDC_TABLESLIST.CATALOG", false);

        super.addColumn("TBLCOL_MDC_TABLESLIST.SCHEMA"    , "XTT_MDC_TABLES",  "SCHEMA",   "SCHEMA:"     , "100", null);
        super.setVisible("TBLCOL_MDC_TABLESLIST.SCHEMA", false);

        super.addColumn("TBLCOL_MDC_TABLESLIST.TYPE"      , "XTT_MDC_TABLES",  "TYPE",     "TYPE:"       , "100", null);
        super.setVisible("TBLCOL_MDC_TABLESLIST.TYPE", false);
        
        super.addColumn("TBLCOL_MDC_TABLESLIST.REMARKS"   , "XTT_MDC_TABLES",  "REMARKS",  "REMARKS:"    , "100", null);
        super.setVisible("TBLCOL_MDC_TABLESLIST.REMARKS", false);
    }
}
