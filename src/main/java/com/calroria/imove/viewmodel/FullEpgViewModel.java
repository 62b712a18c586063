/*
 * Bindable holder for one EPG description string, starting empty and replaced through
 * updateEpgDescription.
 */
package com.calroria.imove.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class FullEpgViewModel extends BaseObservable {

    private Context context;
    private DataListener dataListener;

    public ObservableField<String> epgDescription;

    public FullEpgViewModel(Context context, DataListener listener) {
        this.context = context;
        this.dataListener = listener;
        epgDescription = new ObservableField<>();
        epgDescription.set("");
    }

    /**
     * Calls notifyChange after setting the field so every binding on this object refreshes, not
     * only those bound to epgDescription.
     */
    public void updateEpgDescription(String newValue) {
        epgDescription.set(newValue);
        notifyChange();
    }

    public interface DataListener {}
}
