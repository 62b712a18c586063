/*
 * Gives typed access to the views of the activity_tv_single_series_old layout: a series info
 * container, name, plot, poster, rating bar and an expandable season list. It declares no view
 * model variable, so nothing is bound from data and callers fill the views themselves. The inflate
 * and bind factories forward to ViewDataBinding.inflateInternal, or the base bind, with
 * R.layout.activity_tv_single_series_old, using DataBindingUtil's default component when the
 * caller passes none.
 */
package com.calroria.imove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.R;

public abstract class ActivityTvSingleSeriesOldBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutSeriesInfo;

  @NonNull
  public final TextView seriesName;

  @NonNull
  public final TextView seriesPlot;

  @NonNull
  public final ImageView seriesPoster;

  @NonNull
  public final RatingBar seriesRating;

  @NonNull
  public final ExpandableListView seriesSeasonsList;

  /**
   * Each view reference is stored once in a final field. _localFieldCount goes to the base class
   * to size its observable slots.
   */
  protected ActivityTvSingleSeriesOldBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layoutSeriesInfo, TextView seriesName,
      TextView seriesPlot, ImageView seriesPoster, RatingBar seriesRating,
      ExpandableListView seriesSeasonsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutSeriesInfo = layoutSeriesInfo;
    this.seriesName = seriesName;
    this.seriesPlot = seriesPlot;
    this.seriesPoster = seriesPoster;
    this.seriesRating = seriesRating;
    this.seriesSeasonsList = seriesSeasonsList;
  }

  @NonNull
  public static ActivityTvSingleSeriesOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvSingleSeriesOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_tv_single_series_old through the data binding runtime, attaching
    // the tree to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityTvSingleSeriesOldBinding>inflateInternal(inflater, R.layout.activity_tv_single_series_old, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTvSingleSeriesOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTvSingleSeriesOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned tree is detached and the caller must place it.
    return ViewDataBinding.<ActivityTvSingleSeriesOldBinding>inflateInternal(inflater, R.layout.activity_tv_single_series_old, null, false, component);
  }

  public static ActivityTvSingleSeriesOldBinding bind(@NonNull View view) {
    // Uses the default component so callers need only the view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTvSingleSeriesOldBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding registered for R.layout.activity_tv_single_series_old
    // over the given view, and the cast narrows the result to this type.
    return (ActivityTvSingleSeriesOldBinding)bind(component, view, R.layout.activity_tv_single_series_old);
  }
}
