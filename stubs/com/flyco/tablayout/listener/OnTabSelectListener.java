// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener), which no
// package registry serves.
package com.flyco.tablayout.listener;

/** Taps on the tabs of a tab strip. */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
