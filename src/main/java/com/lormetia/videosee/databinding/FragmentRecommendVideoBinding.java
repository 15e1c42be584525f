/*
 * Data Binding class for the fragment_recommend_video layout. It holds a final, non-null field for
 * each identified view and offers static inflate and bind factories. Each factory passes
 * R.layout.fragment_recommend_video to ViewDataBinding, either with an explicit component or with
 * DataBindingUtil.getDefaultComponent(). The concrete FragmentRecommendVideoBindingImpl fills the
 * fields through the protected constructor.
 */
package com.lormetia.videosee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lormetia.nz.lib.common.img.CircleImageView;
import com.lormetia.videosee.R;

/**
 * Abstract so the view lookup lives in FragmentRecommendVideoBindingImpl; callers reach views such
 * as rv and refreshLayout through these fields instead of findViewById.
 */
public abstract class FragmentRecommendVideoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout alAnimal;

  @NonNull
  public final RelativeLayout detailUserInfoLay;

  @NonNull
  public final ImageView homePicDetailCollectBtn;

  @NonNull
  public final TextView homePicDetailCollectText;

  @NonNull
  public final ImageView homePicDetailShareBtn;

  @NonNull
  public final TextView homePicDetailShareText;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final LinearLayout picDetailUserActionLay;

  @NonNull
  public final TextView picDetailUserDesText;

  @NonNull
  public final CircleImageView picDetailUserHeadImg;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayout userInfoLay;

  /**
   * Takes views already found by the subclass, in an argument order the subclass must match.
   * _localFieldCount is handed to ViewDataBinding and is 0 from FragmentRecommendVideoBindingImpl,
   * so no observable fields are watched.
   */
  protected FragmentRecommendVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout alAnimal, RelativeLayout detailUserInfoLay, ImageView homePicDetailCollectBtn,
      TextView homePicDetailCollectText, ImageView homePicDetailShareBtn,
      TextView homePicDetailShareText, FrameLayout mainLayout, TextView nickText,
      LinearLayout picDetailUserActionLay, TextView picDetailUserDesText,
      CircleImageView picDetailUserHeadImg, SmartRefreshLayout refreshLayout, RecyclerView rv,
      LinearLayout userInfoLay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alAnimal = alAnimal;
    this.detailUserInfoLay = detailUserInfoLay;
    this.homePicDetailCollectBtn = homePicDetailCollectBtn;
    this.homePicDetailCollectText = homePicDetailCollectText;
    this.homePicDetailShareBtn = homePicDetailShareBtn;
    this.homePicDetailShareText = homePicDetailShareText;
    this.mainLayout = mainLayout;
    this.nickText = nickText;
    this.picDetailUserActionLay = picDetailUserActionLay;
    this.picDetailUserDesText = picDetailUserDesText;
    this.picDetailUserHeadImg = picDetailUserHeadImg;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.userInfoLay = userInfoLay;
  }

  @NonNull
  public static FragmentRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecommendVideoBinding>inflateInternal(inflater, R.layout.fragment_recommend_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecommendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view has no parent layout parameters until it is placed in one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the ViewGroup variant with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentRecommendVideoBinding>inflateInternal(inflater, R.layout.fragment_recommend_video, null, false, component);
  }

  /**
   * Wraps an already inflated hierarchy rather than creating a new one, using the default
   * component.
   */
  public static FragmentRecommendVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic result is cast, so the view has to come from fragment_recommend_video for the
    // cast to succeed.
    return (FragmentRecommendVideoBinding)bind(component, view, R.layout.fragment_recommend_video);
  }
}
