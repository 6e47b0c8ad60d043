/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.peldenor.cityhot;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.peldenor.cityhot.permission.JPUSH_MESSAGE";
  }
}
