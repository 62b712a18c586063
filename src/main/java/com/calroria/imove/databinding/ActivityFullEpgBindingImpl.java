/*
 * Keeps the epgDescription TextView in step with the epgDescription ObservableField on
 * FullEpgViewModel. setViewModel and change callbacks from the observed objects set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads the field again, registers it in slot 0 and writes its string to the
 * TextView. Slot 1 observes the view model itself, which is why the superclass gets a local field
 * count of 2.
 */
package com.calroria.imove.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.R;

public class ActivityFullEpgBindingImpl extends ActivityFullEpgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.epg_label, 2);
        sViewsWithIds.put(R.id.channel_name, 3);
        sViewsWithIds.put(R.id.dateTimeContainer, 4);
        sViewsWithIds.put(R.id.today_date, 5);
        sViewsWithIds.put(R.id.clockIcon, 6);
        sViewsWithIds.put(R.id.currentTime, 7);
        sViewsWithIds.put(R.id.datesContainer, 8);
        sViewsWithIds.put(R.id.scrollLeftImage, 9);
        sViewsWithIds.put(R.id.dateTwoWayGridView, 10);
        sViewsWithIds.put(R.id.scrollRightImage, 11);
        sViewsWithIds.put(R.id.epgListView, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityFullEpgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, covering indexes 0 through 12, the highest being
        // epgListView at 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityFullEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the index order. For example,
        // bindings[3] (R.id.channel_name) becomes channelName and bindings[1] becomes
        // epgDescription.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.jess.ui.TwoWayGridView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ListView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag that was used to find this view while mapping bindings, leaving the tag
        // free for the app.
        this.epgDescription.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view can find the existing
        // instance.
        setRootTag(root);
        // Forces a first pass so the description is written even before any view model is set;
        // with a null view model that pass writes null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with flag 2 (0x4). Because executeBindings tests the
                // mask 0x7, this bit alone is enough to recompute everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any dirtying call until executeBindings swaps the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted. Any other id returns false and changes nothing, while a
        // wrong object type under id 1 fails the cast with ClassCastException.
        if (1 == variableId) {
            setViewModel((com.calroria.imove.viewmodel.FullEpgViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.calroria.imove.viewmodel.FullEpgViewModel ViewModel) {
        // Moves the slot-1 listener from the old view model to the new one, so whole-object change
        // notifications from it arrive in onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that property 1 changed, then schedules executeBindings
        // to run.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateRegistration: 0 for the description field, 1 for
        // the view model. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEpgDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.calroria.imove.viewmodel.FullEpgViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEpgDescription(androidx.databinding.ObservableField<java.lang.String> ViewModelEpgDescription, int fieldId) {
        // Field id 0 is the whole-object change id. Returning true makes the runtime schedule a
        // rebind, while any other property id returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.calroria.imove.viewmodel.FullEpgViewModel ViewModel, int fieldId) {
        // Only whole-object notifications from the view model mark flag 1 (0x2). Notifications
        // about a single named property are dropped here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes that arrive during the
            // pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEpgDescriptionGet = null;
        com.calroria.imove.viewmodel.FullEpgViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelEpgDescription = null;

        // 0x7 covers all three flags, so any dirty reason recomputes the text. Example:
        // setViewModel sets 0x2, and 0x2 & 0x7 is not zero.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the field stays null. Registering null in slot 0 then
                // drops the previous listener, and the TextView receives null.
                if (viewModel != null) {
                    // read viewModel.epgDescription
                    viewModelEpgDescription = viewModel.epgDescription;
                }
                // Registering on every pass lets slot 0 follow a new ObservableField instance if
                // the view model now holds a different one.
                updateRegistration(0, viewModelEpgDescription);


                if (viewModelEpgDescription != null) {
                    // read viewModel.epgDescription.get()
                    viewModelEpgDescriptionGet = viewModelEpgDescription.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: if epgDescription holds "News at 9", that string is shown. If the field's
            // value is null, null text is passed to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.epgDescription, viewModelEpgDescriptionGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.epgDescription
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
