/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.zenvalin.android;

public final class Manifest {
  public static final class permission {
    public static final String android = "getui.permission.GetuiService.com.zenvalin.android";
  }
}
