/*
 * Lets a model supply one string key for filtering through getFilterKey.
 */
package com.synebex.model;

public interface IFilterModel {
    public String getFilterKey();
}
