package com.veldator.mvc;

/**
 * Record set model interface for working with
 * RSet data set. Easy ro use with JTable in
 * which case tabular data will be represented
 * with RSet.
 */
public interface RModelComplex extends DModelComplex {

}
