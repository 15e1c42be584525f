package com.lormetia.nz.lib.base;

// Dummy complimentary class of generated BR class. This is used for IDE only and will be replaced during build.
public class BR {
  /**
   * Zero is the data-binding id that refreshes every bindable property.
   */
  public static final int _all = 0;
}
