/*
 * Holds a string key and value; toString returns only the value.
 */
package com.synebex.utils;

public class Pair {
    public String key = "";
    public String value = "";

    @Override
    public String toString() {
        return value;
    }
}
