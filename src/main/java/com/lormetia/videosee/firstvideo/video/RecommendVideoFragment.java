/*
 * Shows a vertically paged video feed in which one shared VideoView is moved into whichever page
 * the ViewPagerLayoutManager settles on, and the overlay above the list is updated with that
 * item's avatar, name, title and counts. Pages come from VideoViewModel: pull-to-refresh replaces
 * the list, while the footer's load-more and a scroll-near-the-end check append to it. Results
 * return through onDataLoadFinish or onDataLoadFail. Playback is gated by two flags: isCanPlay
 * follows onResume and onPause, and isCurrentTab follows MainEventModel events posted on EventBus.
 * previousTotal and loading stop the scroll check from asking again until the item count grows or
 * a request fails.
 */
package com.lormetia.videosee.firstvideo.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.privalio.sdk.baseutils.log.Logs;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lormetia.nz.lib.BaseEntry;
import com.lormetia.nz.lib.common.glide.LoadImgUtils;
import com.lormetia.nz.lib.common.tikview.IPagerScrollListener;
import com.lormetia.nz.lib.common.tikview.OnViewPagerListener;
import com.lormetia.nz.lib.common.tikview.TikTokController;
import com.lormetia.nz.lib.common.tikview.ViewPagerLayoutManager;
import com.lormetia.nz.lib.common.tikview.render.TikTokRenderViewFactory;
import com.lormetia.nz.lib.common.tikview.utils.PreloadManager;
import com.lormetia.nz.lib.common.utils.Utils;
import com.lormetia.nz.lib.entry.VideoListBeans;
import com.lormetia.nz.lib.model.IReqType;
import com.lormetia.nz.lib.mvvm.MvvmBaseFragment;
import com.lormetia.videosee.R;
import com.lormetia.videosee.VMainActivity;
import com.lormetia.videosee.databinding.FragmentRecommendVideoBinding;
import com.lormetia.videosee.firstvideo.entry.MainEventModel;
import com.lormetia.videosee.firstvideo.entry.VideoResutBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendVideoFragment extends MvvmBaseFragment<FragmentRecommendVideoBinding, VideoViewModel> implements IVideoItemBack, IVideoCallBack, IPagerScrollListener {
    private static final String TAG = "RecommendVideoFragment";

    /**
     * Held statically, so newInstance returns the same fragment until it is destroyed.
     */
    private static RecommendVideoFragment mInstance = null;
    /**
     * Stays null until the first refresh that returns at least one item, so notifyDataToView and
     * startPlay cannot run before that. It is reused across refreshes.
     */
    private ProviderVideoAdapter adapter;
    private TikTokController mController;
    /**
     * Assigned only after a non-empty refresh, which is why onDestroyView checks it for null.
     */
    private PreloadManager mPreloadManager;
    private VMainActivity mainActivity;
    private ViewPagerLayoutManager mLayoutManager;

    /**
     * Every page shares this one player. startPlay releases it and re-parents it into the selected
     * page's container.
     */
    protected VideoView mVideoView;
    /**
     * The page that currently holds the player. Because it starts at 0, an onPageSelected(0) is
     * ignored, and the first page is started by onInitComplete instead.
     */
    private int mCurPos = 0;
    /**
     * Set only between onResume and onPause. startPlay starts playback only while this and
     * isCurrentTab are true.
     */
    private boolean isCanPlay = false; //防止切换fragment的时候造成视频重复播放
    /**
     * Changed by startplayMsg events. onResume, startPlay, startVideo and pauseVideo act on the
     * player only while this is true.
     */
    private boolean isCurrentTab = true; //防止切换fragment的时候造成视频重复播放

    private final int minLeftItemCount = 3;
    public int previousTotal = 0; // The total number of items in the dataset after /the last load
    private boolean loading = true; // True if we are still waiting for the last load to/ finish
    public int visibleThreshold = 5; // The minimum amount of items to have below your current scroll/ position before loading more.
    /**
     * Values cached from the most recent onScrolled call.
     */
    private int firstVisibleItem = 0, visibleItemCount = 0, totalItemCount = 0;

    public static RecommendVideoFragment newInstance() {
        if(mInstance == null) {
            mInstance = new RecommendVideoFragment();
        }
        return mInstance;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Events can arrive while no view exists, which
        // is why startplayMsg checks mVideoView for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = getActivity() instanceof VMainActivity ? (VMainActivity) getActivity() : null;
        viewDataBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        viewDataBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        viewDataBinding.rv.setLayoutManager(mLayoutManager);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logs.e("onInitComplete");
                //自动播放第一条
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logs.w("onPageRelease ====isNext ==" + isNext + "|position ==" + position);
                // Only the page holding the player releases it. Releasing any other page leaves
                // playback alone.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Repeated selection of the same page would otherwise restart the video from the
                // beginning.
                if(mCurPos == position) {
                    return;
                }
                Logs.w("onPageSelected ====" + position);
                startPlay(position);
                notifyDataToView(position);
            }
        });

        viewDataBinding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //RecyclerView滑动事件，dx,dy为滑动的位移，向下滑动，当滑到最下面一条数据时，加载下一页
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logs.w("video_onload 滑动预加载 准备阶段 = %d, totalItemCount = %d,firstVisibleItem= " + firstVisibleItem + ",totalItemCount= " + totalItemCount);
                if (recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
                    ViewPagerLayoutManager linearLayoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    // While a request is pending, the check waits until the item count passes the
                    // saved baseline, which signals that the new page has arrived.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: 20 items, 1 child attached, first visible position 14 gives 20-1=19
                    // <= 14+5=19, so the next page is requested. At position 13, 19 > 18 and
                    // nothing is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        Logs.w("video_onload 滑动预加载 = %d, totalItemCount = %d,firstVisibleItem= " + firstVisibleItem + ",totalItemCount= " + totalItemCount);
                        viewModel.loadMore("recommend");

                        // Further scroll events while this request is pending are ignored, so the
                        // same page is not requested twice.
                        loading = true;
                    }
                }
            }
        });

        viewDataBinding.refreshLayout.setOnRefreshListener(i -> {
            // With the baseline at 0, any non-empty reply re-enables the scroll check.
            previousTotal = 0;
            loading = true;
            viewModel.refresh("recommend");
        });

        viewDataBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The current count is the baseline, so scrolling can't ask again before it grows.
                previousTotal = mLayoutManager.getItemCount();
                loading = true;
                viewModel.loadMore("recommend");
            }
        });
        viewDataBinding.refreshLayout.autoRefresh();
        initVideoView();
    }

    private void initVideoView() {
        mVideoView = new VideoView(getContext());
        // The page keeps replaying until the user swipes away from it.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);
        // Creates the view model's VideoModel, which refresh and loadMore call, and registers the
        // view model to receive its results.
        viewModel.initModel();
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Logs.d("onPlayerStateChanged, playerState=" + playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Logs.w("onPlayStateChanged===" + playState);
            }
        });
    }

    @Override
    protected VideoViewModel getViewModel() {
        return ViewModelProviders.of(this).get(VideoViewModel.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared as well as pausing the player, so a page selected while paused does
        // not start playing.
        isCanPlay = false;
        mVideoView.pause();
        Logs.e("推荐 onPause isCurrentTab= "+isCurrentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        isCanPlay = true;
        // On return, the player resumes only if this tab is the one showing.
        if(isCurrentTab) {
            mVideoView.start();
        }

        Logs.e("推荐 onResume isCurrentTab= "+isCurrentTab);
    }

    @Override
    public void onDestroyView() {
        if (mPreloadManager != null) {
            mPreloadManager.removeAllPreloadTask();
        } else {
            Logs.e("videoFragment  mPreloadManager is null");
        }
        // The shared player is released together with the view that holds it.
        mVideoView.release();
        super.onDestroyView();
    }

    @Override
    public void onDataLoadFinish(List<BaseEntry> baseEntries, int requestId) {
        VideoResutBean resutBean = null;
        if (requestId == IReqType.REFRESH) {
            // VideoModel delivers a one-element list whose entry is a VideoResutBean.
            resutBean = (VideoResutBean) baseEntries.get(0);
            viewDataBinding.refreshLayout.finishRefresh();
            // An empty refresh stops the spinner but leaves the current list and adapter as they
            // were.
            if(resutBean.getRecommends().size() <= 0) {
                return;
            }
            if (adapter == null) {
                adapter = new ProviderVideoAdapter(getContext());
                adapter.setCallBack(this);
            }
            // Attaches the reused adapter only when the RecyclerView has none, as happens with a
            // newly created view.
            if(viewDataBinding.rv.getAdapter() == null) {
                viewDataBinding.rv.setAdapter(adapter);
            }
            // setData replaces the list. The MORE_PAGE branch below uses insertData to append
            // instead.
            adapter.setData(resutBean.getRecommends());
            adapter.notifyDataSetChanged();

            //实例化预加载管理器PreloadManager
            mPreloadManager = PreloadManager.getInstance(getContext());
            // The overlay shows the first item, the same page that onInitComplete starts playing.
            notifyDataToView(0);
        } else if (requestId == IReqType.MORE_PAGE) {
            viewDataBinding.refreshLayout.finishLoadMore();
            resutBean = (VideoResutBean) baseEntries.get(0);
            // Without a list (the refresh gave none) this page starts it as a refresh does.
            if (adapter == null) {
                onDataLoadFinish(baseEntries, IReqType.REFRESH);
            } else {
                adapter.insertData(resutBean.getRecommends());
            }
        }
    }

    @Override
    public void onUserTagLoadFinish(List<BaseEntry> baseEntries, int requestId) {
    }

    @Override
    public void onDataLoadFail(String errorMsg) {
        Logs.e("video 请求服务器失败 ==" + errorMsg);
        // Both indicators are finished, because the failure does not say which request failed.
        viewDataBinding.refreshLayout.finishRefresh();
        viewDataBinding.refreshLayout.finishLoadMore();
        // The current count is the baseline, so the next scroll near the end asks once.
        previousTotal = mLayoutManager.getItemCount();
        loading = false;
    }

    private void notifyDataToView(int position) {
        // position must be a valid index into the adapter's data. Every field shown below is read
        // from that item.
        LoadImgUtils.loadRoundedCornersImage(viewDataBinding.picDetailUserHeadImg, adapter.getData().get(position).getAvatar(), mActivity);
        viewDataBinding.nickText.setText(adapter.getData().get(position).getNickname());
        viewDataBinding.picDetailUserDesText.setText(adapter.getData().get(position).getTitle());
        // Concatenating with "" makes the count a String. Passing an int to setText would be read
        // as a string resource id.
        viewDataBinding.homePicDetailCollectText.setText("" + adapter.getData().get(position).getLike_count());
        viewDataBinding.homePicDetailShareText.setText("" + adapter.getData().get(position).getFavorite_count());
    }

    @Override
    public void startVideo() {
        // Acts only while this tab is current, so calls made while another tab shows are ignored.
        // Same for pauseVideo.
        if(isCurrentTab) {
            if(mVideoView != null) {
                mVideoView.start();
            }
        }
    }

    @Override
    public void pauseVideo() {
        if(isCurrentTab) {
            if(mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    private void startPlay(int position) {
        // Treats the first attached child as the selected page and takes its holder from the
        // view's tag.
        View itemView = viewDataBinding.rv.getChildAt(0);
        ProviderVideoAdapter.VideoHolder mVideoHolder = (ProviderVideoAdapter.VideoHolder) itemView.getTag();
        mVideoHolder.mTikTokView.findViewById(R.id.loading_lay).setVisibility(View.GONE);
        // The player must be released and removed from its old page before being added to the new
        // one, because adding a view that already has a parent throws IllegalStateException.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);

        VideoListBeans video = adapter.getData().get(position);
        // Asks PreloadManager for the URL to play for the item's hd url, the same url VideoModel
        // queued with addPreloadTask.
        String playUrl = PreloadManager.getInstance(getContext()).getPlayUrl(video.getHd_url());
        Logs.d("Hd_url: " + video.getHd_url());
        Logs.d("startPlay: " + "position: " + position + "  url: " + playUrl);
        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(mVideoHolder.mTikTokView, true);
        // Index 0 draws the player beneath the page's own views, such as the overlay passed to the
        // controller just above.
        mVideoHolder.mPlayerContainer.addView(mVideoView, 0);
        Logs.v("isCanPlay= " + isCanPlay);
        // A page that arrives while another tab shows waits for this tab's event.
        if(isCanPlay && isCurrentTab) {
            mVideoView.start();
        }

        // Updated even when playback did not start, so onPageSelected and onPageRelease still
        // compare against the page that holds the player.
        mCurPos = position;

    }

    @Override
    public void onStartTrackingTouch() {
        // Hides the user details while the seek bar is being dragged. onStopTrackingTouch shows
        // them again.
        viewDataBinding.detailUserInfoLay.setVisibility(View.GONE);
    }

    @Override
    public void onStopTrackingTouch() {
        viewDataBinding.detailUserInfoLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static reference is cleared only if it still points to this instance, so newInstance
        // then creates a fresh one.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startplayMsg(MainEventModel msg) {
        Logs.i("recommend video start code= "+msg.getCode());
        if(mVideoView != null) {
            // Code 1 resumes playback and marks this tab current. Any other code pauses it and
            // marks the tab hidden.
            if(1 == msg.getCode()) {
                Logs.i("recommend video start");
                mVideoView.start();
                isCurrentTab = true;
            } else {
                Logs.i("recommend video pause");
                mVideoView.pause();
                isCurrentTab = false;
            }
        }
        Logs.i("recommend video");
    }
}
