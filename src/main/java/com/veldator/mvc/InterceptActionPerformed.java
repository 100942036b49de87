package com.veldator.mvc;

/**
 * A component whose action performed handling can be intercepted by
 * <code>DEvent</code>s run before and after it.
 *
 */
public interface InterceptActionPerformed {    
    /**
     * Get the event <code>DEvent</code> run before action performed
     *
     * @return the <code>DEvent</code> run before action performed
     */
    public DEvent getPreActionPerformed();
    /**
     * Sets the event <code>DEvent</code> run before action performed
     *
     * @param value the <code>DEvent</code> run before action performed
     */
    void setPreActionPerformed(DEvent value);
    /**
     * Get the event <code>DEvent</code> run after action performed
     *
     * @return the <code>DEvent</code> run after action performed
     */
    public DEvent getPostActionPerformed();
    /**
     * Sets the event <code>DEvent</code> run after action performed
     *
     * @param value the <code>DEvent</code> run after action performed
     */
    void setPostActionPerformed(DEvent value);
}
