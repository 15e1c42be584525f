package com.lormetia.nz.lib.common.tikview;

/**
 * Lets the host of a video feed resume or pause its player.
 */
public interface IPagerScrollListener {

    /**
     * Resumes the current page's video.
     */
    void startVideo();

    /**
     * Pauses the current page's video.
     */
    void pauseVideo();
}
