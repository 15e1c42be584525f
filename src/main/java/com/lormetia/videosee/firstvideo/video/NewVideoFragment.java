/*
 * Shows a vertical feed with one video per page: a pager-like layout manager snaps items into
 * place, and each page change moves one shared VideoView into the selected item's container. Data
 * arrives through IVideoCallBack. A refresh replaces the adapter list and a more-page result
 * appends to it. Pull-to-load and a scroll listener near the end both request the next page, and
 * they share the loading and previousTotal fields. Playback starts only while the fragment is
 * resumed (isCanPlay) and its tab is current (isCurrentTab), and EventBus messages switch the tab
 * flag. Header views over the list show the current item's author, title and counts.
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
import com.orhanobut.logger.Logger;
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
import com.lormetia.videosee.databinding.FragmentNewvideoBinding;
import com.lormetia.videosee.firstvideo.entry.MainEventModel;
import com.lormetia.videosee.firstvideo.entry.VideoResutBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video列表
 */
public class NewVideoFragment extends MvvmBaseFragment<FragmentNewvideoBinding, VideoViewModel>
        implements IVideoItemBack, IVideoCallBack,
        IPagerScrollListener {

    private static final String TAG = "NewVideoFragment";

    protected VideoView mVideoView;

    /**
     * Adapter position of the item that now holds the VideoView. onPageSelected ignores a reselect
     * of it, and onPageRelease releases the player only for it.
     */
    private int mCurPos = 0;

    /**
     * True between onResume and onPause. It starts false, so a page set up before the first
     * onResume is prepared but not started.
     */
    private boolean isCanPlay = false;

    /**
     * Single shared instance handed out by newInstance, so every caller gets the same fragment
     * object until it is destroyed.
     */
    private static NewVideoFragment mInstance;

    private ViewPagerLayoutManager mLayoutManager;

    private ProviderVideoAdapter adapter;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    private VMainActivity mainActivity;

    /**
     * Starts true and is changed only by startplayMsg. onResume, startVideo, pauseVideo and
     * startPlay act only while it is true.
     */
    private boolean isCurrentTab = true;

    private final int minLeftItemCount = 3;


    public static NewVideoFragment newInstance() {
        if (mInstance == null) {
            mInstance = new NewVideoFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so tab messages reach startplayMsg for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        mainActivity = (VMainActivity) getActivity();
        viewDataBinding.refreshLayout1.setRefreshHeader(new ClassicsHeader(getContext()));
        viewDataBinding.refreshLayout1.setRefreshFooter(new ClassicsFooter(getContext()));
        mLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        viewDataBinding.rv1.setLayoutManager(mLayoutManager);
        // onInitComplete plays page 0 once the layout manager reports its first layout.
        // onPageSelected moves playback and the header info to a newly snapped page.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Logs.e("onInitComplete");
                startPlay(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logs.w("onPageRelease ====" + "isNext ==" + isNext + "|position ==" + position);
                // A released page other than the playing one leaves the shared player untouched.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Reselecting the page that already plays would reload the same video, so it
                // returns early.
                if (mCurPos == position) return;
                Logs.w("onPageSelected ====" + position);
                startPlay(position);
                notifyDataToView(position);

            }
        });

        viewDataBinding.rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Logs the values from the previous scroll event, because the fields are updated
                // below.
                Logs.w("video_onload 滑动预加载 准备阶段 = %d, totalItemCount = %d,firstVisibleItem= " + firstVisibleItem + ",totalItemCount= " + totalItemCount);
                if (recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
                    ViewPagerLayoutManager manager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = manager.getItemCount();
                    firstVisibleItem = manager.findFirstVisibleItemPosition();
                    // A grown item count means the requested page has arrived. It clears loading
                    // and makes the new count the baseline.
                    if (loading && (totalItemCount > previousTotal)) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                    // With 20 items, 1 child view and a threshold of 5, a request fires once
                    // firstVisibleItem reaches 14, since 20 - 1 = 19 <= 14 + 5. Setting loading
                    // then blocks more requests until the count grows or onDataLoadFail clears it.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        Logs.w("video_onload 滑动预加载 = %d, totalItemCount = %d,firstVisibleItem= " + firstVisibleItem + ",totalItemCount= " + totalItemCount);
                        viewModel.loadMore("news");
                        loading = true;
                    }
                }
            }
        });
        viewDataBinding.refreshLayout1.setOnRefreshListener(refreshLayout -> {
            // Resets the baseline to zero, so any non-empty refreshed list counts as growth and
            // clears loading on the next scroll.
            previousTotal = 0;
            loading = true;
            viewModel.refresh("news");
        });
        viewDataBinding.refreshLayout1.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The current count is the baseline, so scrolling can't ask again before it grows.
                previousTotal = mLayoutManager.getItemCount();
                loading = true;
                viewModel.loadMore("news");
            }
        });
        // autoRefresh starts the refresh animation and calls the refresh listener above, which
        // requests the first page.
        viewDataBinding.refreshLayout1.autoRefresh();
        initVideoView();
    }

    /**
     * Builds the single VideoView reused by every page. It loops, renders through
     * TikTokRenderViewFactory, and is driven by one TikTokController whose control component
     * startPlay swaps per page. It also calls viewModel.initModel. mVideoView exists only after
     * this runs, so onPause, onResume and onDestroyView depend on onViewCreated having run first.
     */
    private void initVideoView() {
        mVideoView = new VideoView(getContext());
        mVideoView.setLooping(true);

        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);
        viewModel.initModel();
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Logs.w("onPlayStateChanged===" + playState);

            }
        });

    }

    @Override
    protected VideoViewModel getViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
        // configuration changes of the fragment.
        return ViewModelProviders.of(this).get(VideoViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newvideo;
    }

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With isCanPlay cleared, a page selected while paused is prepared but not started.
        isCanPlay = false;
        mVideoView.pause();
        Logs.e("最新 onPause isCurrentTab= " + isCurrentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isCanPlay is set on either tab so later page changes may start, but the current video
        // resumes only on the current tab.
        isCanPlay = true;
        if (isCurrentTab) {
            mVideoView.start();
        }
        Logs.e("最新 onResume isCurrentTab= " + isCurrentTab);
    }

    @Override
    public void onDestroyView() {
        // mPreloadManager is assigned only by a refresh that returns items, so it can still be
        // null here.
        if (this.mPreloadManager != null) {
            this.mPreloadManager.removeAllPreloadTask();
        } else {
            Logger.e("videoFragment  mPreloadManager is null");
        }
        mVideoView.release();
        super.onDestroyView();
    }

    @Override
    public void onDataLoadFinish(List<BaseEntry> list, int loadtype) {
        // Both branches read list.get(0) as a VideoResutBean. A refresh with no recommends ends
        // the refresh animation and leaves the adapter content as it was.
        if (loadtype == IReqType.REFRESH) {
            VideoResutBean homeInfo = (VideoResutBean) list.get(0);
            viewDataBinding.refreshLayout1.finishRefresh();
            if (homeInfo.getRecommends().size() <= 0) {
                return;
            }
            if (adapter == null) {
                adapter = new ProviderVideoAdapter(getContext());
                adapter.setCallBack(this);
            }
            // The adapter is attached once and reused. Later refreshes swap its list with setData
            // and redraw every item.
            if (viewDataBinding.rv1.getAdapter() == null)
                viewDataBinding.rv1.setAdapter(adapter);
            adapter.setData(homeInfo.getRecommends());
            adapter.notifyDataSetChanged();
            mPreloadManager = PreloadManager.getInstance(getContext());
            // The header returns to item 0, the first page of the new list.
            notifyDataToView(0);
        } else {
            // Load types other than REFRESH and MORE_PAGE are ignored.
            if (loadtype == IReqType.MORE_PAGE) {
                viewDataBinding.refreshLayout1.finishLoadMore();
                VideoResutBean resutBean = (VideoResutBean) list.get(0);
                // Appends to the list given by setData, so that list must accept add. Without a
                // list (the refresh gave none) this page starts it as a refresh does.
                if (adapter == null) {
                    onDataLoadFinish(list, IReqType.REFRESH);
                } else {
                    adapter.insertData(resutBean.getRecommends());
                }
            }
        }
    }

    @Override
    public void onUserTagLoadFinish(List<BaseEntry> list, int loadtype) {

    }

    @Override
    public void onDataLoadFail(String errorMsg) {
        Logger.e("video 请求服务器失败 ==" + errorMsg);
        // Both animations are ended because this one callback serves refresh and load-more
        // failures alike.
        viewDataBinding.refreshLayout1.finishRefresh();
        viewDataBinding.refreshLayout1.finishLoadMore();
        // The current count is the baseline, so the next scroll near the end asks once.
        previousTotal = mLayoutManager.getItemCount();
        loading = false;
    }

    /**
     * Fills the overlay header from item i of the adapter list. It needs the adapter to exist and
     * i to be a valid index in its list.
     */
    private void notifyDataToView(int i) {

        LoadImgUtils.loadRoundedCornersImage(viewDataBinding.picDetailUserHeadImg1, adapter.getData().get(i).getAvatar(), mActivity);
        viewDataBinding.nickText1.setText(adapter.getData().get(i).getNickname());
        viewDataBinding.picDetailUserDesText1.setText(adapter.getData().get(i).getTitle());
        viewDataBinding.homePicDetailCollectText1.setText(adapter.getData().get(i).getLike_count() + "");
        viewDataBinding.homePicDetailShareText1.setText(adapter.getData().get(i).getFavorite_count() + "");


    }

    /**
     * startVideo and pauseVideo act only on the current tab and only once the VideoView exists.
     */
    @Override
    public void startVideo() {
        if (isCurrentTab) {
            if (mVideoView != null) {
                mVideoView.start();
            }
        }
    }

    @Override
    public void pauseVideo() {
        if (isCurrentTab) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    /**
     * Moves the shared VideoView into the page at position. It releases the old player, detaches
     * the view from its old parent, and maps the item's hd_url through PreloadManager.getPlayUrl.
     * It then adds the page's TikTokView as the control component and inserts the player at index
     * 0 of the page's container, so the container's other children draw over it.
     */
    private void startPlay(int position) {
        // The holder comes from child 0 through the tag that VideoHolder sets on its item view.
        ProviderVideoAdapter.VideoHolder itemHolder = (ProviderVideoAdapter.VideoHolder) viewDataBinding.rv1.getChildAt(0).getTag();
        final View loadingLay = itemHolder.mTikTokView.findViewById(R.id.loading_lay);
        loadingLay.setVisibility(View.GONE);
        // Releasing before detaching stops the previous page's playback before the view moves to
        // the new page.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
        VideoListBeans tiktokBean = adapter.getData().get(position);
        String playUrl = PreloadManager.getInstance(getContext()).getPlayUrl(tiktokBean.getHd_url());

        Logs.d("Hd_url: " + tiktokBean.getHd_url());
        Logs.d("startPlay: " + "position: " + position + "  url: " + playUrl);
        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(itemHolder.mTikTokView, true);
        itemHolder.mPlayerContainer.addView(mVideoView, 0);
        Logs.e("isCanPlay= " + isCanPlay);
        // A page that arrives while another tab shows waits for this tab's event.
        if (isCanPlay && isCurrentTab) {
            mVideoView.start();
        }
        // mCurPos changes only after the player sits in the new page.
        mCurPos = position;
    }

    @Override
    public void onStartTrackingTouch() {
        // The author and title block hides while the seek bar is dragged, and onStopTrackingTouch
        // shows it again.
        viewDataBinding.detailUserInfoLay1.setVisibility(View.GONE);
    }

    @Override
    public void onStopTrackingTouch() {
        viewDataBinding.detailUserInfoLay1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared instance only if it is this one, so a newer instance handed out by
        // newInstance stays.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Scroll-paging state. loading starts true with a baseline of 0, so the scroll listener waits
     * for the first page. visibleThreshold is how close to the end a request fires.
     */
    private boolean loading = true;
    public int previousTotal = 0;
    public int visibleThreshold = 5;
    private int firstVisibleItem = 0, visibleItemCount = 0, totalItemCount = 0;

    /**
     * Code 2 starts playback and marks this tab current, and any other code pauses it and marks
     * the tab not current. Code 2 starts the video even when isCanPlay is false. Before the
     * VideoView exists, isCurrentTab stays unchanged as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startplayMsg(MainEventModel msg) {
        Logs.i("new video start code= " + msg.getCode());
        if (mVideoView != null) {
            if (2 == msg.getCode()) {
                Logs.i("new video start");
                mVideoView.start();
                isCurrentTab = true;
            } else {
                Logs.i("new video pause");
                mVideoView.pause();
                isCurrentTab = false;
            }
        }
        Logs.i("new video");

    }
}
