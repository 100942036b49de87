/*
 * Marker type adding nothing to Formatter; RDateFormatter implements it.
 */
package com.veldator.mvc;

public interface RFormatter extends Formatter {

}
