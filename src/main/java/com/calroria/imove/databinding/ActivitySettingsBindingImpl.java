/*
 * Binds a settings screen's views to a SettingsViewModel through Android data binding. The
 * constructor finds 30 views by index, and invalidateAll then marks everything dirty and asks for
 * a first rebind. Thirteen view model observables are registered under local field ids 0 to 12.
 * When one of them changes, onFieldChange routes it to a handler that sets one bit of mDirtyFlags;
 * bit 0x2000 stands for a full invalidation. executeBindings takes and clears those bits, rereads
 * and re-registers only the observables whose masks match, and pushes visibility, text, background
 * and click listeners to the views, which forward clicks back to view model methods.
 */
package com.calroria.imove.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.R;

/**
 * Bits 0x1 to 0x1000 of mDirtyFlags each belong to the observable with the same local field id
 * (bit = 1 << id), and 0x2000 means rebind everything. The guard masks in executeBindings are
 * built from these bits, so adding an observable means choosing a new bit and adding it to the
 * matching masks.
 */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding  {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that this class only references to their slots 18 to 29 in the
     * bindings array. executeBindings never writes to any of these views; the other slots are
     * filled by mapBindings from the layout's binding markers.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeImageView, 18);
        sViewsWithIds.put(R.id.messageTextBox, 19);
        sViewsWithIds.put(R.id.changeLanguageLayout, 20);
        sViewsWithIds.put(R.id.radioGroupLanguage, 21);
        sViewsWithIds.put(R.id.radioEnglish, 22);
        sViewsWithIds.put(R.id.radioSpanish, 23);
        sViewsWithIds.put(R.id.radioPotugal, 24);
        sViewsWithIds.put(R.id.radioNederlands, 25);
        sViewsWithIds.put(R.id.radioChinese, 26);
        sViewsWithIds.put(R.id.radioVietnam, 27);
        sViewsWithIds.put(R.id.radioArab, 28);
        sViewsWithIds.put(R.id.radioFrench, 29);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    /**
     * This view and mboundView12 above are kept by this class rather than the base class.
     * executeBindings sets mboundView12's visibility from changeLanguageVisibility, and sets this
     * view's background, text and visibility from three separate observables.
     */
    @NonNull
    private final android.widget.TextView mboundView16;
    // listeners
    private OnClickListenerImpl6 mViewModelChangeLanguageClickedAndroidViewViewOnClickListener;
    /**
     * Like the field above, each cached listener is created on the first bind that has a view
     * model and is reused afterwards. setValue points it at the current view model.
     */
    private OnClickListenerImpl5 mViewModelChangePasswordClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelConfirmChangeLanguageAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelExtendSubscriptionClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOpenSettingsButtonAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelSubscribeClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelToggleStartOnBootAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills a 30-slot array with its views, using
     * sViewsWithIds for slots 18 to 29, then hands the array to the private constructor.
     */
    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and passes the slots to the base class in the order its
     * constructor declares, so a slot index must match the layout's numbering. The 13 is the count
     * of local observable ids this binding registers, 0 to 12 in onFieldChange. Slots 21 to 29 are
     * the language radio group and its buttons, which this class passes on without binding
     * anything to them.
     */
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 13
            , (android.widget.EditText) bindings[10]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ScrollView) bindings[20]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[29]
            , (android.widget.RadioGroup) bindings[21]
            , (android.widget.RadioButton) bindings[25]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[27]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.Button) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            );
        // Clears the marker tag on each view that mapBindings located, once the view has been
        // found.
        this.activeCodeEditText.setTag(null);
        this.activitySettingsLayout.setTag(null);
        this.changeLanguageButton.setTag(null);
        this.changePasswordButton.setTag(null);
        this.confirmChangeButton.setTag(null);
        this.extendSubscriptionButton.setTag(null);
        this.extendSubscriptionLayout.setTag(null);
        this.lblVersion.setTag(null);
        this.loadingTextView.setTag(null);
        this.loadingView.setTag(null);
        this.mainSettingsLayout.setTag(null);
        // The two views kept by this class come from slots 12 and 16 and have their tags cleared
        // the same way.
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.openSettingsButton.setTag(null);
        this.settingsTextView.setTag(null);
        this.startOnBootButton.setTag(null);
        this.subscribeButton.setTag(null);
        this.textInputLayout.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // full pass, so until executeBindings runs the views keep their layout defaults.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x2000, which every guard mask in executeBindings contains, so the next pass
     * rereads and reapplies every binding. The flags are assigned rather than ORed because a full
     * pass already covers any bits that were pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, meaning a change or an invalidation has not yet been
     * applied by executeBindings. It reads the flags under the same lock that the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter for layout variables. It returns false for an unknown id, so the caller
     * learns the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            // A non-null value of another type fails here with a ClassCastException.
            setViewModel((com.calroria.imove.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(11, ...) moves the change listener from the previous view model to this
     * one, so its notifications arrive as local field 11. Bit 0x800 is in every guard mask, so a
     * new view model rereads every observable and rebuilds every listener.
     * notifyPropertyChanged(1) announces the change of variable 1.
     */
    @Override
    public void setViewModel(@Nullable com.calroria.imove.viewmodel.SettingsViewModel ViewModel) {
        updateRegistration(11, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot the observable was registered under, in executeBindings or
     * setViewModel; fieldId is the property that changed. A true result means a dirty bit was set
     * and a rebind is needed. Ids outside 0 to 12 return false and change nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInfoBackground((androidx.databinding.ObservableField<android.graphics.drawable.ColorDrawable>) object, fieldId);
            case 1 :
                return onChangeViewModelSubscribeViewsVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelInfoMessageVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelExtendSubscriptionButtonVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelMainSettingsVisibilty((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelProgressVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModelInfoMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelLoadingMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelSettingsLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelChangeLanguageVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeViewModelExtendSubscriptionVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModel((com.calroria.imove.viewmodel.SettingsViewModel) object, fieldId);
            case 12 :
                return onChangeViewModelVersionNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    // field id 0 means the whole observable changed
    private boolean onChangeViewModelInfoBackground(androidx.databinding.ObservableField<android.graphics.drawable.ColorDrawable> ViewModelInfoBackground, int fieldId) {
        // Sets bit 0x1 (1 << 0) for local id 0. Any fieldId other than 0 returns false and leaves
        // the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 (id 1). The 0x2802 guard then gives one shared visibility to activeCodeEditText,
     * subscribeButton and textInputLayout.
     */
    private boolean onChangeViewModelSubscribeViewsVisibility(androidx.databinding.ObservableInt ViewModelSubscribeViewsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 (id 2) feeds only mboundView16's visibility.
     */
    private boolean onChangeViewModelInfoMessageVisibility(androidx.databinding.ObservableInt ViewModelInfoMessageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 (id 3) drives only extendSubscriptionButton's visibility, which is separate from the
     * layout around it (id 10).
     */
    private boolean onChangeViewModelExtendSubscriptionButtonVisibility(androidx.databinding.ObservableInt ViewModelExtendSubscriptionButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 (id 4) controls mainSettingsLayout's visibility.
     */
    private boolean onChangeViewModelMainSettingsVisibilty(androidx.databinding.ObservableInt ViewModelMainSettingsVisibilty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 (id 5) shows or hides loadingTextView and loadingView together.
     */
    private boolean onChangeViewModelProgressVisibility(androidx.databinding.ObservableInt ViewModelProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 (id 6) re-sets only mboundView16's text and leaves its background and visibility
     * alone.
     */
    private boolean onChangeViewModelInfoMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelInfoMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 (id 7) updates the text of loadingTextView, whose visibility comes from bit 0x20.
     */
    private boolean onChangeViewModelLoadingMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelLoadingMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 (id 8) updates the text of settingsTextView.
     */
    private boolean onChangeViewModelSettingsLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelSettingsLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 (id 9) drives mboundView12's visibility.
     */
    private boolean onChangeViewModelChangeLanguageVisibility(androidx.databinding.ObservableInt ViewModelChangeLanguageVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 (id 10) drives extendSubscriptionLayout's visibility.
     */
    private boolean onChangeViewModelExtendSubscriptionVisibility(androidx.databinding.ObservableInt ViewModelExtendSubscriptionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is the same bit setViewModel sets, so a whole-object notification (fieldId 0)
     * rebuilds every binding, just as replacing the view model would. Notifications for single
     * properties return false here, because the values are read through the observables registered
     * under their own ids.
     */
    private boolean onChangeViewModel(com.calroria.imove.viewmodel.SettingsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is 1 << 12. Together with 0x2000 and 0x800 it forms the 0x3800 mask that guards
     * lblVersion.
     */
    private boolean onChangeViewModelVersionNameText(androidx.databinding.ObservableField<java.lang.String> ViewModelVersionNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First, for each group whose mask matches, it takes the observable from
     * the view model, re-registers it and reads its value. Then it writes those values to the
     * views under the same masks, so a view is touched only when its source may have changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a change that arrives while this method
        // runs sets a fresh bit and is applied by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the values used when the view model or an observable is null: ints stay 0,
        // which equals View.VISIBLE, and strings, drawables, the watcher and the listeners stay
        // null.
        int viewModelSubscribeViewsVisibilityGet = 0;
        android.graphics.drawable.ColorDrawable viewModelInfoBackgroundGet = null;
        int viewModelInfoMessageVisibilityGet = 0;
        android.view.View.OnClickListener viewModelConfirmChangeLanguageAndroidViewViewOnClickListener = null;
        int viewModelExtendSubscriptionButtonVisibilityGet = 0;
        int viewModelMainSettingsVisibiltyGet = 0;
        int viewModelProgressVisibilityGet = 0;
        android.view.View.OnClickListener viewModelSubscribeClickedAndroidViewViewOnClickListener = null;
        android.text.TextWatcher viewModelActiveCodeEditTextWatcherGet = null;
        androidx.databinding.ObservableInt viewModelChangeLanguageVisibility = null;
        java.lang.String viewModelInfoMessageGet = null;
        android.view.View.OnClickListener viewModelChangeLanguageClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelToggleStartOnBootAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableInt viewModelSubscribeViewsVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelVersionNameText = null;
        int viewModelChangeLanguageVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelLoadingMessage = null;
        androidx.databinding.ObservableField<android.graphics.drawable.ColorDrawable> viewModelInfoBackground = null;
        android.view.View.OnClickListener viewModelChangePasswordClickedAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableInt extendSubscriptionButtonVisibility = null;
        int viewModelExtendSubscriptionVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelInfoMessage = null;
        com.calroria.imove.viewmodel.SettingsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt extendSubscriptionVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSettingsLabel = null;
        android.view.View.OnClickListener viewModelExtendSubscriptionClickedAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableInt mainSettingsVisibilty = null;
        android.view.View.OnClickListener viewModelOpenSettingsButtonAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableInt infoMessageVisibility = null;
        androidx.databinding.ObservableInt progressVisibility = null;
        java.lang.String viewModelVersionNameTextGet = null;
        java.lang.String viewModelLoadingMessageGet = null;
        java.lang.String viewModelSettingsLabelGet = null;

        // 0x3fff covers all 14 bits, so the read phase is skipped only when nothing is dirty.
        // Example: if infoMessage alone changed, dirtyFlags is 0x40, and of the masks below only
        // 0x2840 matches (0x40 & 0x2840 = 0x40). Only infoMessage is reread, and only
        // mboundView16's text is set.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each group takes the observable (null without a view model) and re-registers it
            // under its local id, so a replaced observable stops reporting and the new one starts.
            // It then reads the value if the observable exists.
            if ((dirtyFlags & 0x2801L) != 0) {
                    // read viewModel.infoBackground
                    viewModelInfoBackground = null;
                if (viewModel != null) {
                    viewModelInfoBackground = viewModel.infoBackground;
                }
                updateRegistration(0, viewModelInfoBackground);


                if (viewModelInfoBackground != null) {
                    // read viewModel.infoBackground.get()
                    viewModelInfoBackgroundGet = viewModelInfoBackground.get();
                }
            }
            if ((dirtyFlags & 0x2802L) != 0) {

                    // read viewModel.subscribeViewsVisibility
                    viewModelSubscribeViewsVisibility = null;
                if (viewModel != null) {
                    viewModelSubscribeViewsVisibility = viewModel.subscribeViewsVisibility;
                }
                updateRegistration(1, viewModelSubscribeViewsVisibility);


                if (viewModelSubscribeViewsVisibility != null) {
                    // read viewModel.subscribeViewsVisibility.get()
                    viewModelSubscribeViewsVisibilityGet = viewModelSubscribeViewsVisibility.get();
                }
            }
            if ((dirtyFlags & 0x2804L) != 0) {

                    // read viewModel.infoMessageVisibility
                    infoMessageVisibility = null;
                if (viewModel != null) {
                    infoMessageVisibility = viewModel.infoMessageVisibility;
                }
                updateRegistration(2, infoMessageVisibility);


                if (infoMessageVisibility != null) {
                    // read viewModel.infoMessageVisibility.get()
                    viewModelInfoMessageVisibilityGet = infoMessageVisibility.get();
                }
            }
            // Listeners and the text watcher depend only on which view model is bound. This block
            // therefore runs only for a full invalidation or a new view model (0x2000 | 0x800),
            // not for observable changes.
            if ((dirtyFlags & 0x2800L) != 0) {


                // Each cached listener is made once and retargeted through setValue. With no view
                // model these locals stay null, and the write phase clears the buttons' click
                // listeners.
                if (viewModel != null) {
                    // read viewModel::confirmChangeLanguage
                    viewModelConfirmChangeLanguageAndroidViewViewOnClickListener = (((mViewModelConfirmChangeLanguageAndroidViewViewOnClickListener == null) ? (mViewModelConfirmChangeLanguageAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelConfirmChangeLanguageAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::openSettingsButton
                    viewModelOpenSettingsButtonAndroidViewViewOnClickListener = (((mViewModelOpenSettingsButtonAndroidViewViewOnClickListener == null) ? (mViewModelOpenSettingsButtonAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOpenSettingsButtonAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::subscribeClicked
                    viewModelSubscribeClickedAndroidViewViewOnClickListener = (((mViewModelSubscribeClickedAndroidViewViewOnClickListener == null) ? (mViewModelSubscribeClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelSubscribeClickedAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::toggleStartOnBoot
                    viewModelToggleStartOnBootAndroidViewViewOnClickListener = (((mViewModelToggleStartOnBootAndroidViewViewOnClickListener == null) ? (mViewModelToggleStartOnBootAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelToggleStartOnBootAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::extendSubscriptionClicked
                    viewModelExtendSubscriptionClickedAndroidViewViewOnClickListener = (((mViewModelExtendSubscriptionClickedAndroidViewViewOnClickListener == null) ? (mViewModelExtendSubscriptionClickedAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelExtendSubscriptionClickedAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::changePasswordClicked
                    viewModelChangePasswordClickedAndroidViewViewOnClickListener = (((mViewModelChangePasswordClickedAndroidViewViewOnClickListener == null) ? (mViewModelChangePasswordClickedAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mViewModelChangePasswordClickedAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel::changeLanguageClicked
                    viewModelChangeLanguageClickedAndroidViewViewOnClickListener = (((mViewModelChangeLanguageClickedAndroidViewViewOnClickListener == null) ? (mViewModelChangeLanguageClickedAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mViewModelChangeLanguageClickedAndroidViewViewOnClickListener).setValue(viewModel));
                }
                // The watcher returned here is handed to activeCodeEditText in the write phase on
                // each pass where this block runs.
                if (viewModel != null) {
                    // read viewModel.getActiveCodeEditTextWatcher()
                    viewModelActiveCodeEditTextWatcherGet = viewModel.getActiveCodeEditTextWatcher();
                }
            }
            if ((dirtyFlags & 0x2808L) != 0) {

                    // read viewModel.extendSubscriptionButtonVisibility
                    extendSubscriptionButtonVisibility = null;
                if (viewModel != null) {
                    extendSubscriptionButtonVisibility = viewModel.extendSubscriptionButtonVisibility;
                }
                updateRegistration(3, extendSubscriptionButtonVisibility);


                if (extendSubscriptionButtonVisibility != null) {
                    // read viewModel.extendSubscriptionButtonVisibility.get()
                    viewModelExtendSubscriptionButtonVisibilityGet = extendSubscriptionButtonVisibility.get();
                }
            }
            if ((dirtyFlags & 0x2810L) != 0) {

                    // read viewModel.mainSettingsVisibilty
                    mainSettingsVisibilty = null;
                if (viewModel != null) {
                    mainSettingsVisibilty = viewModel.mainSettingsVisibilty;
                }
                updateRegistration(4, mainSettingsVisibilty);


                if (mainSettingsVisibilty != null) {
                    // read viewModel.mainSettingsVisibilty.get()
                    viewModelMainSettingsVisibiltyGet = mainSettingsVisibilty.get();
                }
            }
            if ((dirtyFlags & 0x2820L) != 0) {

                    // read viewModel.progressVisibility
                    progressVisibility = null;
                if (viewModel != null) {
                    progressVisibility = viewModel.progressVisibility;
                }
                updateRegistration(5, progressVisibility);


                if (progressVisibility != null) {
                    // read viewModel.progressVisibility.get()
                    viewModelProgressVisibilityGet = progressVisibility.get();
                }
            }
            if ((dirtyFlags & 0x2840L) != 0) {

                    // read viewModel.infoMessage
                    viewModelInfoMessage = null;
                if (viewModel != null) {
                    viewModelInfoMessage = viewModel.infoMessage;
                }
                updateRegistration(6, viewModelInfoMessage);


                if (viewModelInfoMessage != null) {
                    // read viewModel.infoMessage.get()
                    viewModelInfoMessageGet = viewModelInfoMessage.get();
                }
            }
            if ((dirtyFlags & 0x2880L) != 0) {

                    // read viewModel.loadingMessage
                    viewModelLoadingMessage = null;
                if (viewModel != null) {
                    viewModelLoadingMessage = viewModel.loadingMessage;
                }
                updateRegistration(7, viewModelLoadingMessage);


                if (viewModelLoadingMessage != null) {
                    // read viewModel.loadingMessage.get()
                    viewModelLoadingMessageGet = viewModelLoadingMessage.get();
                }
            }
            if ((dirtyFlags & 0x2900L) != 0) {

                    // read viewModel.settingsLabel
                    viewModelSettingsLabel = null;
                if (viewModel != null) {
                    viewModelSettingsLabel = viewModel.settingsLabel;
                }
                updateRegistration(8, viewModelSettingsLabel);


                if (viewModelSettingsLabel != null) {
                    // read viewModel.settingsLabel.get()
                    viewModelSettingsLabelGet = viewModelSettingsLabel.get();
                }
            }
            if ((dirtyFlags & 0x2a00L) != 0) {

                    // read viewModel.changeLanguageVisibility
                    viewModelChangeLanguageVisibility = null;
                if (viewModel != null) {
                    viewModelChangeLanguageVisibility = viewModel.changeLanguageVisibility;
                }
                updateRegistration(9, viewModelChangeLanguageVisibility);


                if (viewModelChangeLanguageVisibility != null) {
                    // read viewModel.changeLanguageVisibility.get()
                    viewModelChangeLanguageVisibilityGet = viewModelChangeLanguageVisibility.get();
                }
            }
            if ((dirtyFlags & 0x2c00L) != 0) {

                    // read viewModel.extendSubscriptionVisibility
                    extendSubscriptionVisibility = null;
                if (viewModel != null) {
                    extendSubscriptionVisibility = viewModel.extendSubscriptionVisibility;
                }
                updateRegistration(10, extendSubscriptionVisibility);


                if (extendSubscriptionVisibility != null) {
                    // read viewModel.extendSubscriptionVisibility.get()
                    viewModelExtendSubscriptionVisibilityGet = extendSubscriptionVisibility.get();
                }
            }
            // 0x3800 = 0x2000 | 0x1000 | 0x800: a full rebind, a versionNameText change, or a new
            // view model.
            if ((dirtyFlags & 0x3800L) != 0) {

                    // read viewModel.versionNameText
                    viewModelVersionNameText = null;
                if (viewModel != null) {
                    viewModelVersionNameText = viewModel.versionNameText;
                }
                updateRegistration(12, viewModelVersionNameText);


                if (viewModelVersionNameText != null) {
                    // read viewModel.versionNameText.get()
                    viewModelVersionNameTextGet = viewModelVersionNameText.get();
                }
            }
        }
        // From here each block uses the same mask as the read that produced its value, so a value
        // that was not reread in this pass is never written.
        if ((dirtyFlags & 0x2802L) != 0) {
            this.activeCodeEditText.setVisibility(viewModelSubscribeViewsVisibilityGet);
            this.subscribeButton.setVisibility(viewModelSubscribeViewsVisibilityGet);
            this.textInputLayout.setVisibility(viewModelSubscribeViewsVisibilityGet);
        }
        if ((dirtyFlags & 0x2800L) != 0) {
            this.activeCodeEditText.addTextChangedListener(viewModelActiveCodeEditTextWatcherGet);
            // A null listener here clears the button's click handling, which happens when no view
            // model is bound.
            this.changeLanguageButton.setOnClickListener(viewModelChangeLanguageClickedAndroidViewViewOnClickListener);
            this.changePasswordButton.setOnClickListener(viewModelChangePasswordClickedAndroidViewViewOnClickListener);
            this.confirmChangeButton.setOnClickListener(viewModelConfirmChangeLanguageAndroidViewViewOnClickListener);
            this.extendSubscriptionButton.setOnClickListener(viewModelExtendSubscriptionClickedAndroidViewViewOnClickListener);
            this.openSettingsButton.setOnClickListener(viewModelOpenSettingsButtonAndroidViewViewOnClickListener);
            this.startOnBootButton.setOnClickListener(viewModelToggleStartOnBootAndroidViewViewOnClickListener);
            this.subscribeButton.setOnClickListener(viewModelSubscribeClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
            this.extendSubscriptionButton.setVisibility(viewModelExtendSubscriptionButtonVisibilityGet);
        }
        // extendSubscriptionLayout and extendSubscriptionButton have separate bits (0x400 and
        // 0x8), so either can be hidden without changing the other.
        if ((dirtyFlags & 0x2c00L) != 0) {
            this.extendSubscriptionLayout.setVisibility(viewModelExtendSubscriptionVisibilityGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblVersion, viewModelVersionNameTextGet);
        }
        if ((dirtyFlags & 0x2880L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loadingTextView, viewModelLoadingMessageGet);
        }
        // The loading text and the indicator share one value, so they always appear or disappear
        // together.
        if ((dirtyFlags & 0x2820L) != 0) {
            this.loadingTextView.setVisibility(viewModelProgressVisibilityGet);
            this.loadingView.setVisibility(viewModelProgressVisibilityGet);
        }
        if ((dirtyFlags & 0x2810L) != 0) {
            this.mainSettingsLayout.setVisibility(viewModelMainSettingsVisibiltyGet);
        }
        // mboundView12 is shown or hidden as a whole by changeLanguageVisibility.
        if ((dirtyFlags & 0x2a00L) != 0) {
            this.mboundView12.setVisibility(viewModelChangeLanguageVisibilityGet);
        }
        // mboundView16's background, text and visibility each have their own bit, so any one can
        // change without the other two being re-set.
        if ((dirtyFlags & 0x2801L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView16, viewModelInfoBackgroundGet);
        }
        if ((dirtyFlags & 0x2840L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, viewModelInfoMessageGet);
        }
        if ((dirtyFlags & 0x2804L) != 0) {
            this.mboundView16.setVisibility(viewModelInfoMessageVisibilityGet);
        }
        if ((dirtyFlags & 0x2900L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsTextView, viewModelSettingsLabelGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        /**
         * setValue stores the view model that clicks go to. It returns this for a non-null view
         * model and null otherwise, so its result can go straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to confirmChangeLanguage on the view model stored by the last
         * setValue call.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirmChangeLanguage(arg0); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but forwards clicks to openSettingsButton. It is cached
     * in mViewModelOpenSettingsButtonAndroidViewViewOnClickListener and attached to
     * openSettingsButton.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl1 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openSettingsButton(arg0); 
        }
    }
    /**
     * Forwards clicks to subscribeClicked and is attached to subscribeButton, whose visibility
     * follows subscribeViewsVisibility.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl2 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.subscribeClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to toggleStartOnBoot and is attached to startOnBootButton.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl3 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toggleStartOnBoot(arg0); 
        }
    }
    /**
     * Forwards clicks to extendSubscriptionClicked and is attached to extendSubscriptionButton.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl4 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.extendSubscriptionClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to changePasswordClicked and is attached to changePasswordButton.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl5 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changePasswordClicked(arg0); 
        }
    }
    /**
     * Forwards clicks to changeLanguageClicked and is attached to changeLanguageButton. The
     * separate confirmChangeButton uses OnClickListenerImpl instead.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.calroria.imove.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl6 setValue(com.calroria.imove.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changeLanguageClicked(arg0); 
        }
    }
}
