package com.synebex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated constant; the value keeps the package prefix com.synebex.
     */
    public static final String JPUSH_MESSAGE="com.synebex.permission.JPUSH_MESSAGE";
  }
}
