/*
 * Notified when the user starts and stops dragging a video's seek bar.
 */
package com.lormetia.videosee.firstvideo.video;

public interface IVideoItemBack {

    void onStartTrackingTouch();

    void onStopTrackingTouch();

}
