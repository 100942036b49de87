/*
 * Serializable holder for one string value that keeps null apart from the empty string: getValue
 * reports null as "", while get and isNull expose the real null.
 */
package com.veldator.mvc;

import java.io.Serializable;

public class RField implements Serializable {

    private static final long serialVersionUID=1;

    private String value=null;

    public RField() {
      setValue(null);
    }

    public RField(String str) {
      setValue(str);
    }

    public void setValue(String str) {
      this.value=str;
    }

    public String getValue() {
      if (value==null) return "";
      return value;
    }

    public Object get() {
      return value;
    }

    /**
     * A VM mark at index 0 is not counted, so only a mark after the first character makes the
     * value multivalued.
     */
    public boolean isMultiValued() {
      if (value==null) return false;
      return value.indexOf(MvString.VM) > 0;
    }

    public boolean isNull() {
      return (value==null);
    }

    public void setNull(boolean bNull) {
      if (bNull) {
        setValue( null );
      } else if (value==null) {
        setValue( "" );
      }
    }
}
