/*
 * A property change event that also carries an arbitrary operation object, set at construction and
 * replaceable later, while the inherited source, name and values work unchanged.
 */
package com.veldator.dev.util;

import java.beans.PropertyChangeEvent;

public class DetailedPropertyChangeEvent extends PropertyChangeEvent{
    private Object operation = null;
    
    public DetailedPropertyChangeEvent(Object source, Object operation, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
        setOperation(operation);
    }

    public Object getOperation() {
        return operation;
    }

    public void setOperation(Object operation) {
        this.operation = operation;
    }
}
