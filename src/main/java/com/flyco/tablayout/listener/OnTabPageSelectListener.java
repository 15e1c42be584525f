/*
 * Callback that receives the position of the newly selected page.
 */
package com.flyco.tablayout.listener;

/**
 * viewpager滚动监听
 */
public interface OnTabPageSelectListener {
    void onPageSelect(int position);
}
