/*
 * Abstract binding type for the home fragment item layout, whose views carry no ids, so it exposes
 * no view fields. Every inflate overload ends in ViewDataBinding.inflateInternal with the item
 * layout, and every bind overload ends in ViewDataBinding.bind. Overloads without a component pass
 * DataBindingUtil's default component. Overloads without a parent inflate detached, with a null
 * root and attachToRoot false.
 */
package com.lormetia.videosee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.videosee.R;

/**
 * Binding of R.layout.home_fragment_ui_item, a layout whose views have no ids.
 */
public abstract class HomeFragmentUiItemBinding extends ViewDataBinding {
  protected HomeFragmentUiItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HomeFragmentUiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentUiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the inflater uses the root only to build the
    // layout params of the item's top view and does not add the view to it.
    return ViewDataBinding.<HomeFragmentUiItemBinding>inflateInternal(inflater, R.layout.home_fragment_ui_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentUiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentUiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the root view are not turned into layout params.
    // The caller's container supplies them when it adds the view.
    return ViewDataBinding.<HomeFragmentUiItemBinding>inflateInternal(inflater, R.layout.home_fragment_ui_item, null, false, component);
  }

  public static HomeFragmentUiItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentUiItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeFragmentUiItemBinding)bind(component, view, R.layout.home_fragment_ui_item);
  }
}
