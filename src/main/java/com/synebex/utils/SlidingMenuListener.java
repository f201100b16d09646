/*
 * Declares open and close callbacks for implementers to handle.
 */
package com.synebex.utils;

public interface SlidingMenuListener {
    public void open();
    public void close();
}
