/*
 * Maps the app's four data binding layouts to their binding classes. getLayoutId and getDataBinder
 * both expect a root tag of the form "layout/<name>_0". convertBrIdToString turns the two variable
 * ids back into names. collectDependencies adds the base adapters mapper, so bindings from that
 * library are also found.
 */
package com.calroria.imove;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calroria.imove.databinding.ActivityFullEpgBindingImpl;
import com.calroria.imove.databinding.ActivitySettingsBindingImpl;
import com.calroria.imove.databinding.ActivityTvMainBindingImpl;
import com.calroria.imove.databinding.ActivityTvSingleSeriesOldBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps the app's data binding layouts to their bindings, by the tag on each layout's root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Parallel arrays: the name at index i belongs to the id at index i. A new layout needs an
     * entry in both at the same position and a branch in getDataBinder.
     */
    private static final String[] LAYOUTS = {"activity_tv_main", "activity_settings", "activity_full_epg", "activity_tv_single_series_old"};
    private static final int[] LAYOUT_IDS = {R.layout.activity_tv_main, R.layout.activity_settings, R.layout.activity_full_epg, R.layout.activity_tv_single_series_old};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag throws here, while a tagged view that matches no layout returns null
        // below.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both the layout id and the tag must agree; for example, the activity_settings id with
        // the tag "layout/activity_tv_main_0" matches no branch and returns null.
        if (layoutId == R.layout.activity_tv_main && "layout/activity_tv_main_0".equals(tag)) {
            return new ActivityTvMainBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_settings && "layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_full_epg && "layout/activity_full_epg_0".equals(tag)) {
            return new ActivityFullEpgBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_tv_single_series_old && "layout/activity_tv_single_series_old_0".equals(tag)) {
            return new ActivityTvSingleSeriesOldBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout is mapped for several root views, so this form returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The null test in the loop condition makes a null tag return 0 without reading the
        // arrays. For example, "layout/activity_full_epg_0" matches at i = 2 and returns
        // R.layout.activity_full_epg.
        for (int i = 0; tag != null && i < LAYOUTS.length; i++) {
            if (tag.equals("layout/" + LAYOUTS[i] + "_0")) {
                return LAYOUT_IDS[i];
            }
        }
        // 0 stands for no known layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Any id other than viewModel and _all gives null.
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
