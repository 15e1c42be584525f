/*
 * Hosts the home screen: a tab strip that drives a ViewPager holding one RecommendVideoFragment,
 * plus a title bar whose visibility depends on the page. onCreate fits the title bar under the
 * status bar, sets up the view model, wires the listeners and the pager, then asks for phone-state
 * permission. Tab taps record the page in mPostion, which later picks the fragment that gets
 * activity results. hintLlTab stores a visibility used on every page except the first.
 */
package com.lormetia.videosee;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.privalio.sdk.baseutils.log.Logs;
import com.flyco.tablayout.listener.OnTabPageSelectListener;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lormetia.nz.lib.common.utils.Utils;
import com.lormetia.nz.lib.mvvm.MvvmBaseActivity;
import com.lormetia.videosee.databinding.HomeFragmentUiBinding;
import com.lormetia.videosee.firstvideo.HomeAdapter;
import com.lormetia.videosee.firstvideo.video.RecommendVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MvvmBaseActivity<HomeFragmentUiBinding,MainViewModel> {

    private final String TAG = MainActivity.class.getSimpleName();

    private static final int REQUEST_PERMISSION_PHONE_STATE_CODE = 4;

    private HomeAdapter adapter;
    private int mPostion = 0;
    private int alTitleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding and view model are used right after super.onCreate, so they must be ready by
        // then.
        Utils.setMarginsStatusBar(this,viewDataBinding.alHomeTitle);

        viewModel.initModel();
        initView();

        checkPermission();
    }

    @Override
    protected int getBindingVariable() {
        // 0 is BR._all, the only binding variable id in this package's BR.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // DataBinderMapperImpl turns this layout into HomeFragmentUiBindingImpl, provided its root
        // carries the tag "layout/home_fragment_ui_0".
        return R.layout.home_fragment_ui;
    }

    @Override
    protected MainViewModel getViewModel() {


        return ViewModelProviders.of(this).get(MainViewModel.class);
    }
    private void initView(){
        viewDataBinding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only taps update mPostion; swiping to a page through onPageSelected leaves it
                // unchanged.
                mPostion = position;
                viewDataBinding.vpHomeContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewDataBinding.vpHomeContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 always shows the title bar; other pages use alTitleType, which starts at
                // 0, the value of View.VISIBLE. After hintLlTab(View.GONE), going to page 1 hides
                // the bar and returning to page 0 shows it again.
                if (position==0){
                    viewDataBinding.alHomeTitle.setVisibility(View.VISIBLE);
                }else {
                    viewDataBinding.alHomeTitle.setVisibility(alTitleType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewDataBinding.tabLayout.setOnTabPageSelectListener(new OnTabPageSelectListener() {

            @Override
            public void onPageSelect(int position) {
                switch (position){

                    case 0:

                        // Each case calls whatever RecommendVideoFragment.newInstance() returns:
                        // position 0 pauses, position 1 starts, other positions only log.
                        RecommendVideoFragment.newInstance().pauseVideo();
                        break;
                    case 1:
                        RecommendVideoFragment.newInstance().startVideo();
                        break;
                }
                Logs.d("1 position= "+position);
                Log.v(TAG,"onTabReselect==========="+ position);
            }
        });
        adapter = new HomeAdapter(getSupportFragmentManager(),0);
        viewDataBinding.vpHomeContent.setAdapter(adapter);

        List<Fragment> list = new ArrayList<Fragment>();

        list.add(RecommendVideoFragment.newInstance());

        RecommendVideoFragment.newInstance().pauseVideo();
        adapter.setData(list);

        // The pager gets its adapter and page list before it is handed to the tab layout.
        viewDataBinding.tabLayout.setViewPager(viewDataBinding.vpHomeContent);

        viewDataBinding.tabLayout.setIndicatorWidth(35);
        viewDataBinding.tabLayout.setIndicatorHeight(3);
        viewDataBinding.tabLayout.setTabPadding(40);
        viewDataBinding.tabLayout.setTextsize(25);
        viewDataBinding.tabLayout.setTextBold(1);
        viewDataBinding.userHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 2001 are passed on, and only to the fragment at mPostion; after
        // tapping tab 0, such a result reaches adapter.getItem(0).
        if (resultCode == 2001){
            adapter.getItem(mPostion).onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only calls the superclass, so a denied READ_PHONE_STATE request is not acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * type is a View visibility constant; it is applied at once, even on page 0, and kept for
     * later moves to other pages.
     */
    public void hintLlTab(int type){
        alTitleType = type;
        viewDataBinding.alHomeTitle.setVisibility(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Asks only when READ_PHONE_STATE is not yet granted; the answer returns to
     * onRequestPermissionsResult with request code 4.
     */
    private void checkPermission(){
        boolean granted = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)
                == PermissionChecker.PERMISSION_GRANTED;
        if (!granted){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},REQUEST_PERMISSION_PHONE_STATE_CODE);
        }

    }
}
