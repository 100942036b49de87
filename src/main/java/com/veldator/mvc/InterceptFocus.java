package com.veldator.mvc;

/**
 * A component whose focus handling can be intercepted by
 * <code>DEvent</code>s run before and after losing or gaining focus.
 *
 */
public interface InterceptFocus {
    
    /**
     * Get the event <code>DEvent</code> run before focus is lost
     *
     * @return the <code>DEvent</code> run before focus is lost
     */
    public DEvent getPreLostFocus();
    /**
     * Sets the event <code>DEvent</code> run before focus is lost
     *
     * @param value the <code>DEvent</code> run before focus is lost
     */
    void setPreLostFocus(DEvent value);
    /**
     * Get the event <code>DEvent</code> run after focus is lost
     *
     * @return the <code>DEvent</code> run after focus is lost
     */
    public DEvent getPostLostFocus();
    /**
     * Sets the event <code>DEvent</code> run after focus is lost
     *
     * @param value the <code>DEvent</code> run after focus is lost
     */
    void setPostLostFocus(DEvent value);
    /**
     * Get the event <code>DEvent</code> run before focus is gained
     *
     * @return the <code>DEvent</code> run before focus is gained
     */
    public DEvent getPreGotFocus();
    /**
     * Sets the event <code>DEvent</code> run before focus is gained
     *
     * @param value the <code>DEvent</code> run before focus is gained
     */
    void setPreGotFocus(DEvent value);
    /**
     * Get the event <code>DEvent</code> run after focus is gained
     *
     * @return the <code>DEvent</code> run after focus is gained
     */
    public DEvent getPostGotFocus();
    /**
     * Sets the event <code>DEvent</code> run after focus is gained
     *
     * @param value the <code>DEvent</code> run after focus is gained
     */
    void setPostGotFocus(DEvent value);
}
