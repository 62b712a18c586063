/*
 * Shows the VOD streams of the bouquet named "kids" in a five-column grid by filling in the
 * BaseVodFragment hooks: the navigation root, the grid and an adapter. onCreateView inflates the
 * layout and picks the stream list from the app's media result. getStreamAdapter wraps whatever
 * mStreams holds when it is called in a new KidsAdapter. A grid click turns the chosen VodStream
 * into a MediaViewStream, opens the VOD player and records the stream id in VOD history.
 */
package com.calroria.imove.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.KidsAdapter;
import com.calroria.imove.view.activity.TvPlayerVodActivity;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.VodBouquet;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.tvgridview.TvGridView;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

import java.util.ArrayList;

public class KidsFragment extends BaseVodFragment {
    LinearLayout layoutMainNavigationRoot;
    /**
     * Starts as an empty list in the constructor and stays so when no bouquet is named "kids", so
     * the adapter gets an empty list rather than null in that case.
     */
    ArrayList<VodStream> mStreams;

    public KidsFragment(){
        mStreams=new ArrayList<VodStream>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_kids, container, false);

        layoutMainNavigationRoot = mRootView.findViewById(R.id.layoutMainNavigationRoot);
        channelGrid  = mRootView.findViewById(R.id.streamGrid);

        // Five columns, the same count SeriesFragment uses for its grid.
        channelGrid.setNumColumns(5);

        // Only the "kids" VOD bouquet is shown here
        for (int b=0;b<App.get().getMediaResult().getVodBouquets().size();b++) {

            // The name match ignores case, and the first matching bouquet wins.
            if (App.get().getMediaResult().getVodBouquets().get(b).getName().equalsIgnoreCase("kids")){
                mStreams = App.get().getMediaResult().getVodBouquets().get(b).getVodStreams();
                break;
            }
        }

        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks navigation item index 3 as selected each time the fragment starts, including when
        // it returns from the player.
        setSelectedNavItemByIndex(3);
    }

    @Override
    public ArrayList<BaseBouquet> getBouquets() {
        // The grid is filled from mStreams alone, not from a bouquet list, so no bouquets are
        // returned.
        return null;
    }

    @Override
    public LinearLayout getMainNavigationView() {
        return layoutMainNavigationRoot;
    }

    @Override
    public GridView getStreamGrid() {
        return channelGrid;
    }

    @Override
    public ArrayAdapter getStreamAdapter() {
        // Builds a new adapter on every call, over the list chosen in onCreateView.
        return new KidsAdapter(getActivity(), mStreams);
    }

    @Override
    public void onStreamGridClick(BaseStream stream, int position) {
        // The stream clicked or chosen, whether or not the grid has it selected
        VodStream selectedItem = (VodStream) stream;

         // The player receives the id, name, URL, poster and watched seconds copied from the
         // stream.
         MediaViewStream mediaViewStream = new MediaViewStream(selectedItem.getId(),selectedItem.getName(),selectedItem.getUrl());
         mediaViewStream.setImageUrl(selectedItem.getPoster());
         mediaViewStream.setWatchedSeconds(selectedItem.getWatchedSeconds());

        TvPlayerVodActivity._newInstance(getActivity(), TvPlayerVodActivity.class,mediaViewStream,BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);
        // History is written after the player is launched, under the same "VOD_STREAM_PREFS" key
        // that SearchFragment uses for VOD streams.
        DataHelper.addHistory(getActivity(), selectedItem.getId(), "VOD_STREAM_PREFS");
    }

}
