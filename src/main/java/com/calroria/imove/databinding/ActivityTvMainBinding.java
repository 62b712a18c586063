/*
 * Gives typed access to the views of the activity_tv_main layout and a TvMainViewModel slot, with
 * static factories to inflate that layout or bind an existing tree. The overloads without a
 * component take DataBindingUtil's default component and forward to the overloads that call
 * ViewDataBinding.inflateInternal or the base bind with R.layout.activity_tv_main.
 * ActivityTvMainBindingImpl finds the views and fills the final fields through the protected
 * constructor.
 */
package com.calroria.imove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.R;
import com.calroria.imove.viewmodel.TvMainViewModel;

public abstract class ActivityTvMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final ImageView btnHistory;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final RelativeLayout channelsDetailedList;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtClock;

  /**
   * Holds whatever setViewModel last stored, and is null before that. No view reads it in
   * ActivityTvMainBindingImpl.
   */
  @Bindable
  protected TvMainViewModel mViewModel;

  /**
   * Stores each view argument once in its final field. _localFieldCount goes to the base class,
   * and the implementation passes 0.
   */
  protected ActivityTvMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnFavorite, ImageView btnHistory, ImageView btnSettings,
      RelativeLayout channelsDetailedList, FrameLayout fragmentContainer,
      RelativeLayout headerLayout, ImageView imgLogo, TextView txtClock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFavorite = btnFavorite;
    this.btnHistory = btnHistory;
    this.btnSettings = btnSettings;
    this.channelsDetailedList = channelsDetailedList;
    this.fragmentContainer = fragmentContainer;
    this.headerLayout = headerLayout;
    this.imgLogo = imgLogo;
    this.txtClock = txtClock;
  }

  public abstract void setViewModel(@Nullable TvMainViewModel viewModel);

  @Nullable
  public TvMainViewModel getViewModel() {
    // Returns the stored reference, which may be null.
    return mViewModel;
  }

  @NonNull
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_tv_main through the data binding runtime, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ActivityTvMainBinding>inflateInternal(inflater, R.layout.activity_tv_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the caller receives a detached tree to place itself.
    return ViewDataBinding.<ActivityTvMainBinding>inflateInternal(inflater, R.layout.activity_tv_main, null, false, component);
  }

  public static ActivityTvMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTvMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for R.layout.activity_tv_main on the given view, and the
    // cast narrows the result to this type.
    return (ActivityTvMainBinding)bind(component, view, R.layout.activity_tv_main);
  }
}
