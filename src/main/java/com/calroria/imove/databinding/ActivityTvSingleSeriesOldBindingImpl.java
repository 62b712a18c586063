/*
 * Binds the old single-series TV screen layout to six view references, with no bound variables or
 * observed fields. The static table maps each layout id to a slot in the array that mapBindings
 * fills, with slot 0 holding the root frame. The private constructor casts those slots to the view
 * types the superclass expects. A single dirty bit is set at construction and by invalidateAll,
 * and executeBindings only clears it, since there are no expressions to evaluate.
 */
package com.calroria.imove.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.R;

public class ActivityTvSingleSeriesOldBindingImpl extends ActivityTvSingleSeriesOldBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each slot number here must match the index the private constructor reads, and the size 7
        // passed to mapBindings covers slots 0 through 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seriesPoster, 1);
        sViewsWithIds.put(R.id.layoutSeriesInfo, 2);
        sViewsWithIds.put(R.id.seriesName, 3);
        sViewsWithIds.put(R.id.seriesRating, 4);
        sViewsWithIds.put(R.id.seriesPlot, 5);
        sViewsWithIds.put(R.id.seriesSeasonsList, 6);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityTvSingleSeriesOldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTvSingleSeriesOldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (RatingBar) bindings[4]
            , (ExpandableListView) bindings[6]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, so hasPendingBindings returns true from here until
                // executeBindings clears the flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, and every id is reported as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
