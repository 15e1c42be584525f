package com.lormetia.nz.lib.common.tikview;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the feed's shared VideoView. It has no layout of its own: its components are the
 * pages' TikTokViews, added as each page starts playing.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // 0: no layout is inflated; the pages' TikTokViews supply the visible controls.
        return 0;
    }

    /**
     * The feed has no mobile-data prompt, so playback is never held back for one.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
