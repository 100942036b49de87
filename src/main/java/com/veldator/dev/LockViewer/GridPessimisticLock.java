/*
 * Declares the eight columns of a read-only grid: record id, table name, primary key, time stamp,
 * user name, connection, session and session id. Each column is added with its header text, then
 * marked not editable, so users can view the rows but never change them in place.
 */
package com.veldator.dev.LockViewer;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class GridPessimisticLock extends RTableColumns {

    public GridPessimisticLock(RTable table) {
        super();
        // RECORDID is registered like the other columns but hidden, so it exists in the column set
        // without being displayed; like every other column it is also locked against editing.
        addColumn("RECORDID", "%PESSLOCKLIST%", "RECORDID", "RECORDID", 100, null);
        setVisible("RECORDID", false);
        setEditable("RECORDID", false);
        addColumn("TABLENAME", "%PESSLOCKLIST%", "TABLENAME", "Table Name", 140, null);
        setEditable("TABLENAME", false);
        addColumn("PK", "%PESSLOCKLIST%", "PK", "Primary Key", 90, null);
        setEditable("PK", false);
        addColumn("LOCK_DATE", "%PESSLOCKLIST%", "LOCK_DATE", "Time Stamp", 140, null);
        setEditable("LOCK_DATE", false);
        addColumn("USERNAME", "%PESSLOCKLIST%", "USERNAME", "User Name", 90, null);
        setEditable("USERNAME", false);
        addColumn("CONNECTION", "%PESSLOCKLIST%", "CONNECTION", "Connection", 80, null);
        setEditable("CONNECTION", false);
        addColumn("XTTSESSION", "%PESSLOCKLIST%", "XTTSESSION", "XTT Session", 80, null);
        setEditable("XTTSESSION", false);
        addColumn("SESSIONID", "%PESSLOCKLIST%", "SESSIONID", "Session ID", 80, null);
        setEditable("SESSIONID", false);
    }
}
