/*
 * Gives typed access to the views of the activity_full_epg layout and to one FullEpgViewModel
 * variable, and offers static ways to get an instance. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_full_epg, and both bind overloads go
 * through the base bind lookup. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent and pass it on. A concrete subclass such as
 * ActivityFullEpgBindingImpl finds the views, passes them to the protected constructor, and
 * implements setViewModel so the description text follows the view model.
 */
package com.calroria.imove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jess.ui.TwoWayGridView;
import com.calroria.imove.R;
import com.calroria.imove.viewmodel.FullEpgViewModel;

public abstract class ActivityFullEpgBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final RelativeLayout dateTimeContainer;

  @NonNull
  public final TwoWayGridView dateTwoWayGridView;

  @NonNull
  public final LinearLayout datesContainer;

  @NonNull
  public final TextView epgDescription;

  @NonNull
  public final TextView epgLabel;

  @NonNull
  public final ListView epgListView;

  @NonNull
  public final ImageView scrollLeftImage;

  @NonNull
  public final ImageView scrollRightImage;

  @NonNull
  public final TextView todayDate;

  /**
   * Holds the view model last passed to setViewModel. It is null until then, and the subclass
   * reads it during each binding pass.
   */
  @Bindable
  protected FullEpgViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve. Each view argument
   * is stored once in a final field, so the references stay fixed for the life of the binding.
   */
  protected ActivityFullEpgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName, ImageView clockIcon, TextView currentTime,
      RelativeLayout dateTimeContainer, TwoWayGridView dateTwoWayGridView,
      LinearLayout datesContainer, TextView epgDescription, TextView epgLabel,
      ListView epgListView, ImageView scrollLeftImage, ImageView scrollRightImage,
      TextView todayDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.clockIcon = clockIcon;
    this.currentTime = currentTime;
    this.dateTimeContainer = dateTimeContainer;
    this.dateTwoWayGridView = dateTwoWayGridView;
    this.datesContainer = datesContainer;
    this.epgDescription = epgDescription;
    this.epgLabel = epgLabel;
    this.epgListView = epgListView;
    this.scrollLeftImage = scrollLeftImage;
    this.scrollRightImage = scrollRightImage;
    this.todayDate = todayDate;
  }

  /**
   * Implementations decide what assigning the view model triggers. The full-EPG implementation
   * registers it as an observable and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable FullEpgViewModel viewModel);

  @Nullable
  public FullEpgViewModel getViewModel() {
    // Returns exactly what was last assigned, so this is null before setViewModel runs or after it
    // is given null.
    return mViewModel;
  }

  @NonNull
  public static ActivityFullEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers never have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime inflates the layout and returns its binding. When attachToRoot is
    // true, the new tree is added under root, as with LayoutInflater.
    return ViewDataBinding.<ActivityFullEpgBinding>inflateInternal(inflater, R.layout.activity_full_epg, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFullEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the tree is detached and gets no layout params from a parent.
    // The caller must add it somewhere, for example with setContentView.
    return ViewDataBinding.<ActivityFullEpgBinding>inflateInternal(inflater, R.layout.activity_full_epg, null, false, component);
  }

  public static ActivityFullEpgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFullEpgBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding registered for R.layout.activity_full_epg and builds it
    // over the given view. The cast narrows that result to this type.
    return (ActivityFullEpgBinding)bind(component, view, R.layout.activity_full_epg);
  }
}
