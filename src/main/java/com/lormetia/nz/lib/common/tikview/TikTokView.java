/*
 * Control layer for one feed page. It shows the cover while the player is idle, hides it once
 * playback starts and starts the wrapper's progress updates, and mirrors duration and position on
 * a seek bar. A user drag sets mDragging, which makes setProgress ignore player updates. Releasing
 * the drag seeks the player through the attached ControlWrapper and notifies the optional
 * ISeekBarChangeListener. attach has to run before a playing state arrives, because that branch
 * calls the wrapper directly.
 */
package com.lormetia.nz.lib.common.tikview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormetia.nz.lib.base.R;
import com.lormetia.nz.lib.common.utils.Utils;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The control layer of one feed page: cover (iv_thumb), loading layer (loading_lay) and a seek bar.
 * While its page plays it is a component of the player's TikTokController.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private final ImageView mThumb;
    private final SeekBar mSeekBar;
    /**
     * Set by attach; null until this view joins a controller.
     */
    private ControlWrapper mControlWrapper;
    private ISeekBarChangeListener mSeekBarChangeListener;
    /**
     * True from the start to the end of a user drag on the bar.
     */
    private boolean mDragging;

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this FrameLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_controller, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mSeekBar = findViewById(R.id.tiktok_seek_bar);
        mSeekBar.setProgressDrawable(Utils.genSeekProgressDrawable(context, mSeekBar, 2));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The flag is set before the listener runs, so progress updates that arrive during
                // the drag are already ignored.
                mDragging = true;
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // The progress is in milliseconds: setProgress keeps the duration as its max.
                if (mControlWrapper != null) {
                    mControlWrapper.seekTo(seekBar.getProgress());
                }
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onStopTrackingTouch();
                }
            }
        });
    }

    public void setSeekBarChangeListener(ISeekBarChangeListener listener) {
        mSeekBarChangeListener = listener;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                mThumb.setVisibility(VISIBLE);
                // Back to idle, the cover shows again and the bar returns to zero for the next
                // playback.
                mSeekBar.setProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                // Starts the wrapper's progress updates; this branch needs attach to have run
                // first.
                mControlWrapper.startProgress();
                break;
            // Other states leave the cover and the bar as they are.
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // A drag in progress owns the seek bar.
        if (mDragging) {
            return;
        }
        // The max is set before the progress so a position past the old max is not clamped; for
        // example, duration 60000 and position 30000 put the thumb halfway.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
