/*
 * Binds video list items to pages, each holding a cover image, a loading overlay, a TikTokView
 * control view and a player container. setData stores the given list by reference: the fragment
 * reads that same list through getData, and insertData appends to it in place. setData must
 * therefore run before getItemCount, binding or inserting. Each holder records its bound position,
 * so the preload task for that item's hd_url can be removed when its view leaves the window.
 * Seek-bar drags on any page are forwarded to the IVideoItemBack callback.
 */
package com.lormetia.videosee.firstvideo.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.logger.Logger;
import com.lormetia.nz.lib.common.tikview.ISeekBarChangeListener;
import com.lormetia.nz.lib.common.tikview.TikTokView;
import com.lormetia.nz.lib.common.tikview.utils.PreloadManager;
import com.lormetia.nz.lib.entry.VideoListBeans;
import com.lormetia.videosee.R;

import java.util.List;

public class ProviderVideoAdapter extends RecyclerView.Adapter<ProviderVideoAdapter.VideoHolder> {
    private static final String TAG = "ProviderVideoAdapter";

    /**
     * Must be set before any seek bar is dragged, since the forwarded calls use it without a null
     * check.
     */
    private IVideoItemBack mCallBack;
    private List<VideoListBeans> mVideoBeans;
    private Context mContext;


    public ProviderVideoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<VideoListBeans> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    public void setCallBack(IVideoItemBack callBack) {
        this.mCallBack = callBack;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.home_video_item, parent, false);
        return new VideoHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder,
                                 int position) {
        VideoListBeans videoBeans = mVideoBeans.get(position);
        holder.mPosition = position;
        // The loading overlay shows until the cover image is ready. A failed load leaves it
        // showing.
        holder.loadingView.setVisibility(View.VISIBLE);
        // 使用Glide加载网络图片
        Glide.with(holder.mThumb.getContext())
                .load(videoBeans.getCover_url())
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide go on updating the target as usual. The same
                        // holds in onResourceReady.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model,
                                                   Target target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        holder.loadingView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.mThumb);
        // The listener is set again on each bind, so a recycled holder forwards to the current
        // callback.
        holder.mTikTokView.setSeekBarChangeListener(new ISeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                mCallBack.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch() {
                mCallBack.onStopTrackingTouch();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mVideoBeans.size();
    }

    /**
     * RecyclerView移除vh
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // An empty or missing list has no preload task to remove.
        if (null == mVideoBeans || mVideoBeans.size() <= 0) {
            Logger.e("mVideoBeans is null or  mVideoBeans.size <=0");
            return;
        }
        // mPosition is the item the holder was last bound to.
        final VideoListBeans tiktokBean = mVideoBeans.get(holder.mPosition);
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(tiktokBean.getHd_url());
    }

    protected List<VideoListBeans> getData() {
        return this.mVideoBeans;
    }

    /**
     * 将非空数据追加到列表末尾并通知插入
     */
    protected void insertData(List<VideoListBeans> list) {
        // Null entries are skipped and not counted. If the list held 10 items and 3 arrive with
        // one null, 2 are appended and notifyItemRangeInserted(10, 2) follows, since 12 - 2 = 10.
        if (list == null) {
            Log.w(TAG, "insertData(list) list is null");
            return;
        }

        int count = 0;
        for (VideoListBeans data : list) {
            if (data != null) {
                mVideoBeans.add(data);
                count++;
            }
        }
        notifyItemRangeInserted(mVideoBeans.size() - count, count);
    }

    /**
     * Looks up the page's views once and stores itself as the item view's tag.
     * NewVideoFragment.startPlay finds the holder from a child view through that tag.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public TikTokView mTikTokView;

        /**
         * Set on every bind, so it tracks the holder's latest position after recycling.
         */
        public int mPosition;
        /**
         * loading效果
         */
        public View loadingView;

        public VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_view);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);


            mPlayerContainer = itemView.findViewById(R.id.container);

            loadingView = mTikTokView.findViewById(R.id.loading_lay);
            itemView.setTag(this);
        }
    }
}
