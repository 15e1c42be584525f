package com.lormetia.nz.lib.common.tikview;

/**
 * Start and end of a drag on TikTokView's seek bar.
 */
public interface ISeekBarChangeListener {

    /**
     * Called after TikTokView marks the drag as started.
     */
    void onStartTrackingTouch();

    /**
     * Called after the seek to the released position.
     */
    void onStopTrackingTouch();
}
