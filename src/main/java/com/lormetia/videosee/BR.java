/*
 * Binding variable ids; _all, 0, is the only one.
 */
package com.lormetia.videosee;

public class BR {
  public static final int _all = 0;
}
