/*
 * Abstract binding for the home video item layout. It holds the layout's two views with ids, a
 * FrameLayout container and a TikTokView, as final fields that the subclass constructor fills
 * once. The inflate overloads all end in ViewDataBinding.inflateInternal with the video item
 * layout, and the bind overloads end in ViewDataBinding.bind. Overloads without a component use
 * DataBindingUtil's default component; those without a parent inflate detached.
 */
package com.lormetia.videosee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.nz.lib.common.tikview.TikTokView;
import com.lormetia.videosee.R;

/**
 * Exposes every view with an id in R.layout.home_video_item as a non-null field.
 */
public abstract class HomeVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TikTokView tiktokView;

  /**
   * Both views arrive from the subclass's slot array in this argument order. Because the fields
   * are final, the exposed views cannot be replaced after construction.
   */
  protected HomeVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container,
      TikTokView tiktokView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tiktokView = tiktokView;
  }

  @NonNull
  public static HomeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only lends layout params. With attachToRoot true,
    // the item view is added to root as well.
    return ViewDataBinding.<HomeVideoItemBinding>inflateInternal(inflater, R.layout.home_video_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeVideoItemBinding>inflateInternal(inflater, R.layout.home_video_item, null, false, component);
  }

  public static HomeVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeVideoItemBinding)bind(component, view, R.layout.home_video_item);
  }
}
