package com.veldator.mvc;

/**
 * Marker interface for simple multi-path components. In addition is also
 * a more specific type of OView component.
 *
 */
public interface MultiPathSimpleOComponent extends MultiPathOViewSimple {
}
