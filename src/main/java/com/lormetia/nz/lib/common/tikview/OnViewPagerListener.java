package com.lormetia.nz.lib.common.tikview;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; isNext is true when it left for the next page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A swipe settled on the page at position; isBottom is true on the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
