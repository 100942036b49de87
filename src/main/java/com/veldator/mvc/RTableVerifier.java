/*
 * Checks, as a Swing input verifier, that the value typed into a field exists in a database table
 * before focus may leave that field. verify reads the value from an RViewSimple's model value or
 * from a JTextField's text. It then builds a SELECT RMessage that either matches the key column or
 * uses a where clause with '?' placeholders. The message goes through Utility.callServer to the
 * server address taken from the panel, and a non-empty result counts as success. The outcome is
 * stored in a field and copied to LastValidationStatus.Success. shouldYieldFocus runs verify and,
 * on failure, shows a warning and keeps focus in the field.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextField;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.sql.Types;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RTableVerifier extends InputVerifier{

 private String Table  = "";
 private String Column = "";
 private String URL    = "";
 private boolean success = false; 
 private DPanel panel   = null;
 private RTable table   = null;
 /**
  * SQL type code of the key column, sent with the lookup through setDnum; it stays VARCHAR unless
  * a DataType constructor overrides it.
  */
 int SQLDataType = Types.VARCHAR;
 private String  inputString     = ""; 
 private RViewSimple origin = null;
 private DEvent beforeInputVerifier = null;
 private DEvent afterInputVerifier  = null;
 private String  where  = null;
 

  public RTableVerifier(String TableName, String PkColumnName, String URL) {
    super();

    // Under a case-insensitive dictionary, the table and column names are upper-cased before they
    // are stored.
    if(Security.DICTIONARY_CASE_INSENSITIVE)
    {
        TableName = TableName.toUpperCase();
        PkColumnName = PkColumnName.toUpperCase();
    }

    Table  = TableName;
    Column = PkColumnName;
    this.URL    = URL;
    success = false;
  }

  public RTableVerifier(String TableName, String PkColumnName, String URL, int DataType) {
    this(TableName, PkColumnName, URL);
    SQLDataType = DataType;
  }
  
  public RTableVerifier(String TableName, String PkColumnName, DPanel panel) {
    super();

    if(Security.DICTIONARY_CASE_INSENSITIVE)
    {
        TableName = TableName.toUpperCase();
        PkColumnName = PkColumnName.toUpperCase();
    }

    Table  = TableName;
    Column = PkColumnName;
    this.panel   = panel;
    success = false;
  }
  
  public RTableVerifier(String TableName, String PkColumnName, DPanel panel, int DataType) {
      this(TableName, PkColumnName, panel);
      SQLDataType = DataType;
  }
  
  public RTableVerifier(String TableName, String PkColumnName, RTable table) {
      super();
  
      if(Security.DICTIONARY_CASE_INSENSITIVE)
      {
          TableName = TableName.toUpperCase();
          PkColumnName = PkColumnName.toUpperCase();
      }
  
      Table  = TableName;
      Column = PkColumnName;
      this.table = table;
      success = false;
  }
  
  public RTableVerifier(String TableName, String PkColumnName, RTable table, int DataType) {
      this(TableName, PkColumnName, table);
      SQLDataType = DataType;
  }

  /**
   * Creates a verifier that checks the input against a custom where clause.
   * @param dPanel the panel supplying the server address and connection
   * @param tableName the table to look in
   * @param where the where clause, in which each '?' is replaced by the input
   */
  public RTableVerifier (DPanel dPanel, String tableName, String where){

    panel = dPanel;
    Table = tableName;
    this.where = where;

  }
  
  public boolean verify(JComponent inputControl) {

    RViewSimple c = null;
    boolean process = false;
    // An attached RTable supplies the panel, replacing any panel set earlier, and the panel
    // supplies the server address, so a verifier built with only a URL keeps that URL.
    if (table != null)
      panel = table.getDPanel();
    if (panel != null)
      URL      = panel.getServerAddress( );
    success = false;

    if( inputControl instanceof RViewSimple ) {

      c = (RViewSimple) inputControl;

      origin = (RViewSimple) inputControl;


      if (c instanceof RTextField) {

        RTextField tf = (RTextField) c;

        if (tf.getiProxyComponent() != null) {

          origin = tf.getiProxyComponent();

        }



      }

      inputString = c.getModelValue();
      process = true;

    } else if( inputControl instanceof JTextField ) {
      inputString = ((JTextField) inputControl).getText();
      process = true;
    }

    // Empty input is accepted without any server call.
    if ( (inputString.length() > 0) ) {

      if ( process ) {

        Envelope envelope = new Envelope();
        String serverConnection = "";
        if (panel != null)
          serverConnection = panel.getServerConnection();
        RMessage message = new RMessage( "SELECT", Table, serverConnection, false );
                // Without a where clause, the lookup matches Column against the input and carries
                // the data type; otherwise the whole condition comes from createWhere.
                if (where == null || where.length() == 0) {
                    message.setColData(Column, inputString, "1");
                    message.setDnum(Column, Integer.toString(SQLDataType));
                }
                else {
                    message.setWhere(createWhere(inputString));
                }
        envelope.add ( message );

        DSet dSet = new DSet();

        try {

          // A failed call is recorded as an error on the data set instead of being thrown, so
          // verify still returns a boolean.
          Utility.callServer( envelope, URL, dSet );
                } catch (Exception e) {
          dSet.setError( 
          new ErrorMessage( "XTTC-000", "Error accessing URL '" + URL + "'" ) );

        }

        // A returned row means the value exists; an empty set leaves success false.
        if( dSet.isEmpty() ) {
          LastValidationStatus.Success = success;
        } else {
          success = true;
        }

      }

    } else {
                success = true;
        }
    
    LastValidationStatus.Success = success;
        return success;

  }

        /**
         * Replaces each single '?' in the where clause with the input;
         * a '??' stands for a literal '?'.
         */
        private String createWhere (String inputString) {

                // Single quotes in the input are doubled for SQL. For example, where "CODE = '?'
                // AND NOTE <> '??'" with input O'Brien gives "CODE = 'O''Brien' AND NOTE <> '?'".
                StringBuffer bInput = new StringBuffer(inputString);
                Utility.replaceString(bInput, "'", "''");
                Utility.replaceString(bInput, "&", "&amp;");
                inputString = bInput.toString();

                StringBuffer b = new StringBuffer(where);

                // '&' is escaped first so that the temporary "&quest;" marker cannot collide with
                // text already in the clause or the input.
                Utility.replaceString(b, "&", "&amp;");
                Utility.replaceString(b, "??", "&quest;");
                Utility.replaceString(b, "?", inputString);
                Utility.replaceString(b, "&quest;", "?");
                Utility.replaceString(b, "&amp;", "&");
               
                return b.toString();
        }

  public boolean shouldYieldFocus(JComponent input) {

    if(verify(input)){
      return true;
    }
    InputVerifier iv = input.getInputVerifier();
    // The verifier is detached while the modal dialog is shown, so the focus change the dialog
    // causes does not call back into it. It is restored afterwards.
    input.setInputVerifier(null);
    
    StringBuffer errorMessage = new StringBuffer(Utility.getXTTLabel("com.veldator.mvc.view.RTable.ErrorMessage")); 

    // %1 is replaced by the rejected input and %2 by the table name.
    Utility.replaceString(errorMessage, "%1", inputString);
    Utility.replaceString(errorMessage, "%2", Table);
    
    JOptionPane.showMessageDialog(null, errorMessage.toString(), "Table Validation Error", JOptionPane.WARNING_MESSAGE);
    input.setInputVerifier(iv);
    return false;
  }

  public void setDPanel (DPanel panel) {
    this.panel = panel;
  }

  public DPanel getDPanel () {
    return panel;
  }
  
  public void setItgpTable (RTable table) {
      this.table = table;
    }
    
    public RTable getRTable () {
      return table;
    }

  public String getWhere () {
    return this.where;
  }

  public void setWhere(String where) {
    this.where = where;
  }
}
