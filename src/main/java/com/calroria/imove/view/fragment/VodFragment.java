/*
 * Lists VOD bouquets in a multilevel side list and the streams of the chosen bouquet in a
 * four-column grid, supplying the views, bouquet list, grid adapter and click handling through
 * BaseVodFragment's overrides. Bouquets come from the app's media result with the one named
 * "kids", in any letter case, left out. The grid adapter is rebuilt from the current bouquet and
 * sub-bouquet indexes on every getStreamAdapter call, and a grid click opens VodContainerActivity
 * with the chosen VodStream as the "STREAM" extra.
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
import com.calroria.imove.adapter.VodAdapter;
import com.calroria.imove.view.activity.VodContainerActivity;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.VodBouquet;
import com.player.framework.api.v3.model.VodStream;

import java.util.ArrayList;

import pl.melraro.multilevellistview.MultiLevelListView;

public class VodFragment extends BaseVodFragment  {

    MultiLevelListView bouquetList;
    LinearLayout layoutMainNavigationRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vod, container, false);

        layoutMainNavigationRoot  = rootView.findViewById(R.id.layoutMainNavigationRoot);
        bouquetList               = rootView.findViewById(R.id.bouquetList);
        // channelGrid is an inherited field, so getStreamGrid returns this same grid.
        channelGrid               = rootView.findViewById(R.id.streamGrid);

        channelGrid.setNumColumns(4);

        // Runs after the fields above are assigned, because getBouquetList, getMainNavigationView
        // and getStreamGrid return them.
        setupBouquetList();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Selects navigation item 1 each time the fragment starts.
        setSelectedNavItemByIndex(1);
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
        // All VOD bouquets except the kids one
        ArrayList<VodBouquet> vodBouquets = new ArrayList<>();
        // Keeps the original order minus the kids bouquet, so positions shift: [Movies, Kids,
        // Series] becomes [Movies, Series], where Series sits at 1 instead of 2.
        for (int i = 0; i < App.get().getMediaResult().getVodBouquets().size(); i++) {
            if (!App.get().getMediaResult().getVodBouquets().get(i).getName().equalsIgnoreCase("kids")) {
                vodBouquets.add(App.get().getMediaResult().getVodBouquets().get(i));
            }
        }
        return vodBouquets;
    }

    @Override
    public GridView getStreamGrid() {
        return channelGrid;
    }

    @Override
    public ArrayAdapter getStreamAdapter() {
        // Creates a fresh adapter on every call from the streams of the current bouquet and
        // sub-bouquet indexes.
        return new VodAdapter(getActivity(), App.get().getApiExtractor().extractVodStreams(getBouquetIndex(), getSubBouquetIndex()));
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int position) {
        // Opens the stream clicked or chosen, whether or not the grid has it selected
        VodStream vod =  (VodStream) stream;
        // A null stream is ignored; otherwise the stream travels as the "STREAM" extra, which
        // VodContainerActivity exposes to its detail fragments as _stream.
        if (vod == null) {
            return;
        }

        Intent intent = new Intent(getActivity() , VodContainerActivity.class);
        intent.putExtra("STREAM", vod );
        startActivity(intent);
    }

}
