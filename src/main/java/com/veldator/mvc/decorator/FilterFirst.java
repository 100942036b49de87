package com.veldator.mvc.decorator;

/**
 * Abstract base class for first-stage filters.
 * 
 */

public abstract class FilterFirst
    extends Filter {
}
