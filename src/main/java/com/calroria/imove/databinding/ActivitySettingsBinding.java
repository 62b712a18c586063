/*
 * Gives typed access to the views of the activity_settings layout, plus a slot for a
 * SettingsViewModel, and static factories to inflate that layout or attach to an existing tree.
 * The no-component inflate and bind overloads fetch DataBindingUtil.getDefaultComponent and pass
 * it to the deprecated overloads. Those call ViewDataBinding.inflateInternal, or the base bind,
 * with R.layout.activity_settings. Views reach this class only through the protected constructor,
 * which a concrete implementation calls after locating them. How the view model affects the views
 * is left to that implementation's setViewModel.
 */
package com.calroria.imove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.calroria.imove.R;
import com.calroria.imove.viewmodel.SettingsViewModel;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Exposes the views as public final fields, so callers use them directly instead of calling
 * findViewById.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final EditText activeCodeEditText;

  @NonNull
  public final RelativeLayout activitySettingsLayout;

  @NonNull
  public final ImageButton changeLanguageButton;

  @NonNull
  public final ScrollView changeLanguageLayout;

  @NonNull
  public final ImageButton changePasswordButton;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final Button confirmChangeButton;

  @NonNull
  public final ImageButton extendSubscriptionButton;

  @NonNull
  public final RelativeLayout extendSubscriptionLayout;

  @NonNull
  public final TextView lblVersion;

  @NonNull
  public final TextView loadingTextView;

  /**
   * Loading animation view from the AVLoadingIndicatorView library, shown alongside
   * loadingTextView in the layout.
   */
  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final LinearLayout mainSettingsLayout;

  @NonNull
  public final TextView messageTextBox;

  @NonNull
  public final ImageButton openSettingsButton;

  @NonNull
  public final RadioButton radioArab;

  @NonNull
  public final RadioButton radioChinese;

  @NonNull
  public final RadioButton radioEnglish;

  @NonNull
  public final RadioButton radioFrench;

  /**
   * The language RadioButton fields are kept as separate references next to the group, so each can
   * be checked or read without searching the group.
   */
  @NonNull
  public final RadioGroup radioGroupLanguage;

  @NonNull
  public final RadioButton radioNederlands;

  @NonNull
  public final RadioButton radioPotugal;

  @NonNull
  public final RadioButton radioSpanish;

  @NonNull
  public final RadioButton radioVietnam;

  @NonNull
  public final TextView settingsTextView;

  @NonNull
  public final ImageButton startOnBootButton;

  @NonNull
  public final Button subscribeButton;

  /**
   * Material Components wrapper around a text input, kept distinct from activeCodeEditText.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Set only through setViewModel and returned as-is by getViewModel. It is null until a view
   * model is assigned.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Each argument is copied once into its final field in declaration order, so a wrong argument
   * order here would silently swap views. _localFieldCount goes to the base class to size its
   * observable slots.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText activeCodeEditText, RelativeLayout activitySettingsLayout,
      ImageButton changeLanguageButton, ScrollView changeLanguageLayout,
      ImageButton changePasswordButton, ImageView closeImageView, Button confirmChangeButton,
      ImageButton extendSubscriptionButton, RelativeLayout extendSubscriptionLayout,
      TextView lblVersion, TextView loadingTextView, AVLoadingIndicatorView loadingView,
      LinearLayout mainSettingsLayout, TextView messageTextBox, ImageButton openSettingsButton,
      RadioButton radioArab, RadioButton radioChinese, RadioButton radioEnglish,
      RadioButton radioFrench, RadioGroup radioGroupLanguage, RadioButton radioNederlands,
      RadioButton radioPotugal, RadioButton radioSpanish, RadioButton radioVietnam,
      TextView settingsTextView, ImageButton startOnBootButton, Button subscribeButton,
      TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activeCodeEditText = activeCodeEditText;
    this.activitySettingsLayout = activitySettingsLayout;
    this.changeLanguageButton = changeLanguageButton;
    this.changeLanguageLayout = changeLanguageLayout;
    this.changePasswordButton = changePasswordButton;
    this.closeImageView = closeImageView;
    this.confirmChangeButton = confirmChangeButton;
    this.extendSubscriptionButton = extendSubscriptionButton;
    this.extendSubscriptionLayout = extendSubscriptionLayout;
    this.lblVersion = lblVersion;
    this.loadingTextView = loadingTextView;
    this.loadingView = loadingView;
    this.mainSettingsLayout = mainSettingsLayout;
    this.messageTextBox = messageTextBox;
    this.openSettingsButton = openSettingsButton;
    this.radioArab = radioArab;
    this.radioChinese = radioChinese;
    this.radioEnglish = radioEnglish;
    this.radioFrench = radioFrench;
    this.radioGroupLanguage = radioGroupLanguage;
    this.radioNederlands = radioNederlands;
    this.radioPotugal = radioPotugal;
    this.radioSpanish = radioSpanish;
    this.radioVietnam = radioVietnam;
    this.settingsTextView = settingsTextView;
    this.startOnBootButton = startOnBootButton;
    this.subscribeButton = subscribeButton;
    this.textInputLayout = textInputLayout;
  }

  /**
   * The implementation chooses whether assigning the view model registers observers and schedules
   * a rebind.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    // Returns the last assigned value, or null when none has been set.
    return mViewModel;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so the caller needs only an inflater, a parent and the attach
    // flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_settings through the data binding runtime. When attachToRoot is
    // true and root is given, the tree is added to root.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the parentless overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the root view, for
    // example with setContentView.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    // Forwards to the component overload using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding class for R.layout.activity_settings over the given view,
    // and the cast narrows the result to this type.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
