/*
 * Handler combining BasicHandler and GetSetHandler, plus a per-view class lookup.
 */
package com.veldator.mvc;

public interface OHandler extends BasicHandler, GetSetHandler {

    public Class getClassType(DView view);
}
