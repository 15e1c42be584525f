/*
 * Typed view holder for the home_fragment_ui layout, exposing its title bar, tab strip, round
 * avatar and page pager as final fields. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that already exists. Every entry without
 * a component argument passes DataBindingUtil's default component. The concrete subclass comes
 * from the data-binder mapper for this layout id, and it supplies the four views to the
 * constructor.
 */
package com.lormetia.videosee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lormetia.nz.lib.common.img.CircleImageView;
import com.lormetia.videosee.R;

/**
 * Exposes every view with an id in R.layout.home_fragment_ui as a non-null field.
 */
public abstract class HomeFragmentUiBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout alHomeTitle;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final CircleImageView userHeadImg;

  @NonNull
  public final ViewPager vpHomeContent;

  /**
   * Takes the views found by the concrete subclass; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected HomeFragmentUiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout alHomeTitle, SlidingTabLayout tabLayout, CircleImageView userHeadImg,
      ViewPager vpHomeContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alHomeTitle = alHomeTitle;
    this.tabLayout = tabLayout;
    this.userHeadImg = userHeadImg;
    this.vpHomeContent = vpHomeContent;
  }

  @NonNull
  public static HomeFragmentUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only provides
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentUiBinding>inflateInternal(inflater, R.layout.home_fragment_ui, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters until a container adds it.
    return ViewDataBinding.<HomeFragmentUiBinding>inflateInternal(inflater, R.layout.home_fragment_ui, null, false, component);
  }

  public static HomeFragmentUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentUiBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view by this layout id; the cast relies on the mapper returning
    // this type for home_fragment_ui.
    return (HomeFragmentUiBinding)bind(component, view, R.layout.home_fragment_ui);
  }
}
