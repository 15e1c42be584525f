package com.lormetia.nz.lib.common.tikview.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * Wraps a render view and picks the scale itself: a portrait video is cropped to fill the page,
 * a landscape one is shown whole.
 */
class TikTokRenderView implements IRenderView {
    /**
     * Every call except setScaleType goes straight to this view.
     */
    private final IRenderView mProxy;

    TikTokRenderView(@NonNull IRenderView proxy) {
        mProxy = proxy;
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        mProxy.attachToPlayer(player);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero sizes (not yet known) are ignored, so the earlier size and scale stay.
        if (videoWidth > 0 && videoHeight > 0) {
            mProxy.setVideoSize(videoWidth, videoHeight);
            // Taller than wide crops to fill the page. E.g. 1080×1920 is cropped; 1920×1080 and
            // 1080×1080 use the default scale.
            mProxy.setScaleType(videoHeight > videoWidth
                    ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        mProxy.setVideoRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        // The scale follows the video's shape (setVideoSize).
    }

    @Override
    public View getView() {
        return mProxy.getView();
    }

    @Override
    public Bitmap doScreenShot() {
        return mProxy.doScreenShot();
    }

    @Override
    public void release() {
        mProxy.release();
    }
}
