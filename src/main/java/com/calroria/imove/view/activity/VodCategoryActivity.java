/*
 * Shows one VOD bouquet as a horizontal grid of its streams and starts the VOD player for a chosen
 * item. The VOD_BOUQUET_ID extra, 0 by default, serves as an index into the app's loaded bouquet
 * list, not as an id to look up.
 */
package com.calroria.imove.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.VodCategoryAdapter;
import com.player.framework.api.v3.model.VodBouquet;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.ui.activity.BaseTvPlayerActivity;

public class VodCategoryActivity extends AppCompatActivity {

    private int mVodBouquetId = 0;

    private TextView title;
    private HorizontalGridView mHorizontalGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_category);

        title = findViewById(R.id.title);
        mVodBouquetId = getIntent().getIntExtra("VOD_BOUQUET_ID", 0);

        /**
         * Grid table view
         */
        mHorizontalGridView = findViewById(R.id.gridview);
        // Keeps the focused item about 35 percent in from the left, while letting the first and
        // last items move to the edges.
        mHorizontalGridView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
        mHorizontalGridView.setWindowAlignmentOffsetPercent(35f);

        // Any failure while reading the loaded data, such as a missing media result or an index
        // past the list's end, leaves the grid with no adapter and so empty; the title may already
        // be set.
        try {
            VodBouquet vodBouquet = App.get().getMediaResult().getVodBouquets().get(mVodBouquetId);
            title.setText(vodBouquet.getName());
            VodCategoryAdapter adapter = new VodCategoryAdapter(vodBouquet.getVodStreams(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bouquet is read again at click time, and position indexes its stream
                    // list, which matches the adapter's list as long as the loaded data has not
                    // changed since.
                    VodBouquet vodBouquet = App.get().getMediaResult().getVodBouquets().get(mVodBouquetId);
                    VodStream vodStream = vodBouquet.getVodStreams().get(position);
                    MediaViewStream stream = new MediaViewStream(vodStream.getId(), vodStream.getName(), vodStream.getUrl());
                    stream.setImageUrl(vodStream.getPoster());
                    stream.setWatchedSeconds(vodStream.getWatchedSeconds());
                    // The player exits on a double back press; the stream id is added to history
                    // under VOD_STREAM_PREFS after the player launch is requested.
                    TvPlayerVodActivity._newInstance(VodCategoryActivity.this, TvPlayerVodActivity.class, stream, BaseTvPlayerActivity.EXIT_MODE_EXIT_ON_DOUBLE_BACK);
                    DataHelper.addHistory(getBaseContext(), vodStream.getId(), "VOD_STREAM_PREFS");
                }
            });

            mHorizontalGridView.setAdapter(adapter);
        } catch (Exception e) {
            mHorizontalGridView.setAdapter(null);
        }
    }
}
