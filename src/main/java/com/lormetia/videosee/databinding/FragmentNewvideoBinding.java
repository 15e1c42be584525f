/*
 * Data Binding class for the fragment_newvideo layout. It exposes one final, non-null reference
 * for each identified view, plus static factories that either inflate the layout or attach to a
 * view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_newvideo. The view references come from FragmentNewvideoBindingImpl
 * through the protected constructor.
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
 * Abstract so the view lookup lives in FragmentNewvideoBindingImpl; callers use typed fields such
 * as rv1 and refreshLayout1 instead of findViewById.
 */
public abstract class FragmentNewvideoBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout alAnimal1;

  @NonNull
  public final RelativeLayout detailUserInfoLay1;

  @NonNull
  public final ImageView homePicDetailCollectBtn1;

  @NonNull
  public final TextView homePicDetailCollectText1;

  @NonNull
  public final ImageView homePicDetailShareBtn1;

  @NonNull
  public final TextView homePicDetailShareText1;

  @NonNull
  public final FrameLayout mainLayout1;

  @NonNull
  public final TextView nickText1;

  @NonNull
  public final LinearLayout picDetailUserActionLay1;

  @NonNull
  public final TextView picDetailUserDesText1;

  @NonNull
  public final CircleImageView picDetailUserHeadImg1;

  @NonNull
  public final SmartRefreshLayout refreshLayout1;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final LinearLayout userInfoLay1;

  /**
   * Receives views already located by the subclass, in a fixed argument order that the subclass
   * must match. _localFieldCount goes straight to ViewDataBinding and is 0 from
   * FragmentNewvideoBindingImpl, so no observable fields are tracked.
   */
  protected FragmentNewvideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout alAnimal1, RelativeLayout detailUserInfoLay1, ImageView homePicDetailCollectBtn1,
      TextView homePicDetailCollectText1, ImageView homePicDetailShareBtn1,
      TextView homePicDetailShareText1, FrameLayout mainLayout1, TextView nickText1,
      LinearLayout picDetailUserActionLay1, TextView picDetailUserDesText1,
      CircleImageView picDetailUserHeadImg1, SmartRefreshLayout refreshLayout1, RecyclerView rv1,
      LinearLayout userInfoLay1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alAnimal1 = alAnimal1;
    this.detailUserInfoLay1 = detailUserInfoLay1;
    this.homePicDetailCollectBtn1 = homePicDetailCollectBtn1;
    this.homePicDetailCollectText1 = homePicDetailCollectText1;
    this.homePicDetailShareBtn1 = homePicDetailShareBtn1;
    this.homePicDetailShareText1 = homePicDetailShareText1;
    this.mainLayout1 = mainLayout1;
    this.nickText1 = nickText1;
    this.picDetailUserActionLay1 = picDetailUserActionLay1;
    this.picDetailUserDesText1 = picDetailUserDesText1;
    this.picDetailUserHeadImg1 = picDetailUserHeadImg1;
    this.refreshLayout1 = refreshLayout1;
    this.rv1 = rv1;
    this.userInfoLay1 = userInfoLay1;
  }

  @NonNull
  public static FragmentNewvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; when attachToRoot is false, root only supplies layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewvideoBinding>inflateInternal(inflater, R.layout.fragment_newvideo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewvideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view gets no parent layout parameters until it is added
    // somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the ViewGroup variant with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentNewvideoBinding>inflateInternal(inflater, R.layout.fragment_newvideo, null, false, component);
  }

  /**
   * Wraps an existing hierarchy instead of inflating a new one, using the default component.
   */
  public static FragmentNewvideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewvideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the generic bind is cast, so the view must come from fragment_newvideo for the
    // cast to hold.
    return (FragmentNewvideoBinding)bind(component, view, R.layout.fragment_newvideo);
  }
}
