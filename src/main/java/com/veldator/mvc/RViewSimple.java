package com.veldator.mvc;

/**
 * This implementation of DViewSimple is used for the controlling 
 * model-view communication in components such as RTextField, RButton
 * RCheckBox, etc...
 */

public interface RViewSimple extends DViewSimple,
                                    InterceptActionPerformed,
                                    InterceptFocus {
    /**
     * @return the name of the RSet holding the data for this component.
     */
    String getRSetName( );

    /**
     * @param rSetName - the name of the RSet to associate with 
     * this component.
     */
    void setRSetName( String rSetName );

    /**
     * @return the name of the column bound to this component.
     */
    String getColumnName( );

    /**
     * @param columnName the name of the column to bind to this component.
     */
    void setColumnName( String columnName );

    /**
     * @return key screen data field parameter.
     */
    boolean isKey( );

    /**
     * @param isKey set this field as the screen key.
     */
    void setKey( boolean isKey );

    /**
     * @return the position of the key field.
     */
    int getKeyPosition( );

    /**
     * @param keyPosition set the position of this field as a key
     * position for this screen.
     */
    void setKeyPosition( int keyPosition );

    /**
     * @return the view value of this field -- Data shown on the screen.
     */
    String getViewValue( );

    /**
     * @param viewValue the view value for this field.
     */
    void setViewValue( String viewValue );

    /**
     * @return the original view value of this field.
     */
    String getViewValueOrig( );

    /**
     * @param viewValue the original view value for this field.
     */
    void setViewValueOrig( String viewValue );

    /**
     * @return the model value associated with this field.
     */
    String getModelValue( );

    /**
     * @param modelValue the value of this field for future reference/
     * update.
     */
    void setModelValue( String modelValue );

    /**
     * @return the custom formatter for this component.
     */
    RFormatter getRFormatter( );

    /**
     * Sets the formatter returned by getRFormatter.
     */
    void setRFormatter( RFormatter rFormatter );

    /**
     * @return isAutoIncremented value.
     */
    boolean isAutoIncremented( );

    /**
     * @param isAutoIncremented sets the auto-increment value.
     */
    void setAutoIncremented( boolean isAutoIncremented );

    /**
     * @return isRecalculate value.
     */
    boolean isRecalculate( );

    /**
     * Sets the flag returned by isRecalculate.
     */
    void setRecalculate( boolean isRecalculate );

    /**
     * @return isRequired value.
     */
    boolean isRequired( );

    /**
     * @param isRequired sets the required value parameter.
     */
    void setRequired( boolean isRequired );

    /**
     * @return the name of the component.
     */
    String getName( );

    /**
     * @param name is the name to set for this component.
     */
    void setName( String name );

}
