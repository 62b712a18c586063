/*
 * Lists series in a five-column grid beside a multi-level bouquet list by filling the
 * BaseVodFragment hooks with the series bouquets, a SeriesAdapter and a click handler.
 * getStreamAdapter asks the API extractor for the series under the bouquet and sub-bouquet indexes
 * the base class holds at call time, so each new adapter follows the current selection. Clicking a
 * series opens VodContainerActivity with it under the "STREAM" extra and records its id in series
 * history.
 */
package com.calroria.imove.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.SeriesAdapter;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.StreamSearchResult;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.tvgridview.TvGridView;

import java.util.ArrayList;

import pl.melraro.multilevellistview.MultiLevelListView;

public class SeriesFragment extends BaseVodFragment {
    LinearLayout layoutMainNavigationRoot;
    MultiLevelListView bouquetList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_vod, container, false);

        layoutMainNavigationRoot = mRootView.findViewById(R.id.layoutMainNavigationRoot);
        bouquetList = mRootView.findViewById(R.id.bouquetList);
        channelGrid  = mRootView.findViewById(R.id.streamGrid);

        channelGrid.setNumColumns(5);

        // Runs only after bouquetList and channelGrid are assigned, since getBouquetList and
        // getStreamGrid return those fields.
        setupBouquetList();

        return mRootView;
    }

    public void viewSearchResult(StreamSearchResult result){
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks navigation item index 2 as selected on every start.
        setSelectedNavItemByIndex(2);

    }

    @Override
    public MultiLevelListView getBouquetList() {
        return bouquetList;
    }

    @Override
    public LinearLayout getMainNavigationView() {
        return layoutMainNavigationRoot;
    }

    @Override
    public ArrayList<? extends BaseBouquet> getBouquets() {
        // Reads the series bouquets from the app's media result on each call rather than keeping a
        // copy.
        return App.get().getMediaResult().getSeriesBouquets();
    }

    @Override
    public GridView getStreamGrid() {
        return channelGrid;
    }

    @Override
    public ArrayAdapter getStreamAdapter() {
        // A new adapter per call, built from the current bouquet and sub-bouquet indexes.
        return new SeriesAdapter(getActivity(), App.get().getApiExtractor().extractSerieses(getBouquetIndex(),getSubBouquetIndex()));
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int position) {
        // The series clicked or chosen, whether or not the grid has it selected
        Series selectedItem = (Series) stream;

        // Casting null yields null, so an empty pick simply returns.
        if (selectedItem==null) {
            return;
        }

        Intent intent = new Intent(getActivity(), VodContainerActivity.class);
        intent.putExtra("STREAM", selectedItem);

        startActivity(intent);
        // History is recorded under "SERIES_STREAM_PREFS", the same key SearchFragment uses for
        // series.
        DataHelper.addHistory(getActivity(), selectedItem.getId(), "SERIES_STREAM_PREFS");
    }

}
