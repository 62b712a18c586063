/*
 * Lists the audio or subtitle tracks of the main activity's media view and applies the one the
 * user taps. The TRACK_TYPE extra set by newInstance picks which track list onCreate reads. The
 * dialog closes before showing any layout when the extra is absent or there is nothing to choose.
 * TrackAdapter holds the list for the grid, and onItemClick passes the chosen MediaViewTrack back
 * to the same media view, then closes.
 */
package com.calroria.imove.view.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroria.imove.R;
import com.calroria.imove.view.activity.MainActivity;
import com.player.framework.view.mediaview.MediaViewTrack;

import java.util.ArrayList;

public class TracksDialog extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private GridView optionsGridView;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_SUBTITLE = 2;

    /**
     * Started with startActivity, not for a result, because the choice is applied directly to the
     * media view.
     */
    public static void newInstance(Activity activity, int type) {
        final Intent intent = new Intent(activity, TracksDialog.class);
        intent.putExtra("TRACK_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int trackType = getIntent().getIntExtra("TRACK_TYPE", 0);
        // 0 is the fallback when no TRACK_TYPE extra was passed, so the dialog exits at once.
        if (trackType == 0) {
            finish();
            return;
        }

        ArrayList<MediaViewTrack> tracks = new ArrayList<>();
        // Any other type value leaves the list empty, and the size check below then rejects it.
        switch (trackType) {
            case TRACK_TYPE_AUDIO:
                tracks = MainActivity.mMainActivityRef.get().getMediaView().getAudioTracks();
                break;
            case TRACK_TYPE_SUBTITLE:
                tracks = MainActivity.mMainActivityRef.get().getMediaView().getTextTracks();
                break;
        }
        // A single track offers no choice, so one track closes the dialog just as none does: for
        // example, a stream with one audio track shows the toast and finishes.
        if (tracks == null || tracks.size() <= 1) {
            Toast.makeText(TracksDialog.this, "NO Tracks Found!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The layout is set only after the track check, so dialogs that close early never inflate
        // it.
        setContentView(R.layout.activity_dialog_tracks);


        getWindow().getDecorView().getRootView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        optionsGridView = findViewById(R.id.optionsGridView);
        optionsGridView.setOnItemClickListener(this);
        TrackAdapter adapter = new TrackAdapter(this, tracks);
        optionsGridView.setAdapter(adapter);
        optionsGridView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackAdapter adapter = (TrackAdapter) parent.getAdapter();
        MediaViewTrack track = adapter.getTrack(position);
        // Applies the track to the same media view the list was read from.
        MainActivity.mMainActivityRef.get().getMediaView().setTrack(track);
        finish();
    }

    class TrackAdapter extends ArrayAdapter {
        ArrayList<MediaViewTrack> mTracks = new ArrayList<>();

        public TrackAdapter(Context context, ArrayList<MediaViewTrack> tracks) {
            super(context, R.layout.item_order);
            mTracks = tracks;
        }

        public MediaViewTrack getTrack(int pos) {
            return mTracks.get(pos);
        }

        @Override
        public int getCount() {
            return mTracks.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated from item_track, not from the item_order layout passed to the
            // constructor, and each shows its track's label.
            View listItem = LayoutInflater.from(getContext()).inflate(R.layout.item_track, parent, false);

            MediaViewTrack track = mTracks.get(position);
            TextView textView = listItem.findViewById(R.id.txtTrack);
            textView.setText(track.getLabel());
            return listItem;

        }
    }
}
