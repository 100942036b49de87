/*
 * Plain mutable record of a column name with start and end integers; both integers begin at -1
 * until assigned.
 */
package com.veldator.mvc.view;

class Holder{
    public String columnName = null;
    public int start = -1;
    public int end = -1;    
}
