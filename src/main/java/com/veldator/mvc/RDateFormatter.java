/*
 * Converts date strings between the model format and a database format, on top of the date parsing
 * and view formatting inherited from ToDate, with String as both model and view type. The database
 * pattern comes from this instance, else from a static pattern shared by every instance, else from
 * ToDate's global model pattern. modelToDatabase and databaseToModel each build a new
 * SimpleDateFormat from that pattern on every call. Multivalued strings, whose fields are
 * separated by MvString.VM, are converted one field at a time.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.RTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDateFormatter extends ToDate implements RFormatter, DBFormatter {

  /**
   * Static, so setting it changes getDbPattern for every instance whose own dbPattern is null.
   */
  private static String globalDbPattern = null;

  protected String dbPattern = null;
  private boolean updateDBPattern = true;

  public RDateFormatter() {
    this((String[])null, null);
  }

  public RDateFormatter(String inputPattern) {
    this(new String[]{inputPattern}, null);
  }

  public RDateFormatter(String[] inputPatterns, String viewPattern, String dbPattern) {
    this(inputPatterns, viewPattern);
    setDbPattern(dbPattern);
  }

  /**
   * Every other constructor ends here, so each instance has String as both model and view type.
   */
  public RDateFormatter(String[] inputPatterns, String viewPattern) {
    super(inputPatterns, viewPattern);
    setModelType(String.class);
    setViewType(String.class);
  }

  public RDateFormatter(String inputPattern, String viewPattern) {
    this(new String[]{inputPattern}, viewPattern);
  }

  public RDateFormatter(String inputPattern, String viewPattern, String dbPattern) {
    this(new String[]{inputPattern}, viewPattern, dbPattern);
  }

  public RDateFormatter(DPanel panel) {
    this();
  }

  public RDateFormatter(DPanel panel, String pattern) {
    this(new String[]{pattern}, null);
  }

  public RDateFormatter(DPanel panel, String[] patterns) {
    this(patterns, null);
  }

  public RDateFormatter(RTable table) {
    this();
  }

  public RDateFormatter(RTable table, String pattern) {
    this(new String[]{pattern}, null);
  }

  public RDateFormatter(RTable table, String [] patterns) {
    this(patterns, null);
  }

  public RDateFormatter(Locale l) {
    this();
  }

  public RDateFormatter(Locale l, String pattern) {
    this(new String[]{pattern}, null);
  }

  public RDateFormatter(Locale l, String [] patterns) {
    this(patterns, null);
  }

  /**
   * Returns the value unchanged when the database pattern equals the global model pattern.
   * Otherwise each date is parsed with viewToModel and reformatted with the database pattern. On
   * any exception the stack trace is printed and the partly converted string is returned: for a
   * single value that is the input as given, and for input that is not a String it is the empty
   * string.
   */
  public Object modelToDatabase(Object modelValue) {
    if (getDbPattern().equals(getGlobalModelPattern())) {
      return modelValue;
    }
    String retData = "";
    try {
      SimpleDateFormat dbf = new SimpleDateFormat(getDbPattern());
      retData = (String) modelValue;
      // Example: two dates joined by VM give a count of 2, and fields 1 and 2 are each parsed and
      // reformatted in place; a failure on field 2 leaves field 1 already converted in the result.
      if (retData.indexOf(MvString.VM) >= 0) { // multivalued
        int n = MvString.fieldCount(retData, MvString.VM);
        for (int j=1; j<=n; j++) {
          String sDate = MvString.get(retData, 1, j);
          Date d = viewToModel.parse(sDate);
          sDate = dbf.format(d);
          // The result of MvString.set is assigned, so retData receives each converted value.
          retData = MvString.set(retData, 1, j, sDate);
        }
      } else { // single value
        Date d = viewToModel.parse(retData);
        retData = dbf.format(d);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return retData;
  }

  /**
   * Parses each date with the database pattern first and, when that throws, with the inherited
   * parse, then formats it with viewToModel. Unlike modelToDatabase there is no shortcut for equal
   * patterns. Failures outside the per-value parse print a stack trace and return what has been
   * converted so far.
   */
  public Object databaseToModel(Object databaseValue) {
    String retData = "";
    try {
      SimpleDateFormat dbf = new SimpleDateFormat(getDbPattern());
      retData = (String)databaseValue;
      if (retData.indexOf(MvString.VM) >= 0) { // multivalued
        int n = MvString.fieldCount(retData, MvString.VM);
        for (int j=1; j<=n; j++) {
          String smv = MvString.get(retData, 1, j);
          Date d = null;
          try {
            d = (Date)dbf.parse(smv);
          } catch (Exception ex) {}
          if (d == null) {
            d = parse(smv);
          }
          smv = viewToModel.format(d);
          retData = MvString.set(retData, 1, j, smv);
        }
      } else { // single value
        Date d = null;
        try {
          d = (Date)dbf.parse(retData);
        } catch (Exception ex) {}
        if (d == null) {
          d = parse(retData);
        }
        retData = viewToModel.format(d);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return retData;
  }

  public String getDbPattern() {
    return dbPattern == null ? getGlobalDbPattern() : dbPattern;
  }

  public void setDbPattern(String dbPattern) {
    this.dbPattern = dbPattern;
  }

  public static String getGlobalDbPattern() {
    return globalDbPattern == null ? ToDate.getGlobalModelPattern() : globalDbPattern;
  }

  public static void setGlobalDbPattern(String globalDbPattern) {
    RDateFormatter.globalDbPattern = globalDbPattern;
  }

  /**
   * Delegates to ToDate's parse, so the database pattern plays no part here.
   */
  public Date getDate(String inputString) {
    return super.parse(inputString);
  }

  /**
   * True only when updates are enabled and neither this instance nor the shared static field holds
   * a pattern, that is while the database pattern is still taken from the global model pattern.
   */
  public boolean isUpdateDBPattern() {
    return updateDBPattern && dbPattern == null && globalDbPattern == null;
  }

  public void setUpdateDBPattern(boolean updateDBPattern) {
    this.updateDBPattern = updateDBPattern;
  }

}
