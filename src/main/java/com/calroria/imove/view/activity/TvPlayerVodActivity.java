/*
 * Runs a TV player for single VOD titles on BaseTvPlayerActivity, with a controller offering
 * bitrate, audio and subtitle track menus. setControllerLayout inflates the controller and caches
 * the three buttons, which onPlay, hideController and the menus read, so it must run before them.
 * A track button opens a popup built by createTrackMenu; the chosen track is applied to the
 * player, and its index is stored in the button's tag so the next popup preselects it. play shows
 * the stream's name and poster, and a hide request first brings up the button row.
 */
package com.calroria.imove.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.adapter.MediaViewTrackAdapter;
import com.player.framework.api.logging.LoggingFactory;
import com.player.framework.ui.activity.BaseTvPlayerActivity;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.player.framework.view.mediaview.TvMediaView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TvPlayerVodActivity extends BaseTvPlayerActivity {


    /**
     * Holds only the latest popup, which a track click dismisses.
     */
    private PopupWindow tracksWindow;
    private View btnBitrate, btnAudio, btnSubtitle;

    /**
     * The first hide request, made while the bitrate button is hidden, shows and focuses the
     * button row and answers false; after that it answers true.
     */
    @Override
    public boolean hideController() {
        if (!isBitrateAudioSubtitleVisible()) {
            showBitrateAudioSubtitleMenu();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public LoggingFactory getLoggingFactory() {
        return App.get().getLoggingFactory();
    }

    @Override
    public void setControllerLayout() {
        // The buttons live in this controller layout, so it is set before they are looked up.
        getMediaView().setControllerLayout(R.layout.layout_media_view_controller_vod);
        setupBitrateAudioSubtitleMenu(getMediaView());
    }

    @Override
    public void play(MediaViewStream stream) {
        super.play(stream);
        // Both views may be missing from the layout and are then skipped.
        TextView title = getMediaView().findViewById(R.id.vodName);
        if (title != null) {
            title.setText(stream.getStreamName());
        }

        ImageView vodPoster = getMediaView().findViewById(R.id.vodPoster);
        if (vodPoster != null) {
            if (stream.hasImageUrl()) {
                // A poster path not starting with http is placed under the fixed image API base.
                String imageUrl = fixImagePath("https://images.example:2053/api/", stream.getImageUrl());
                // Loads without reading the disk cache, showing the default poster while loading
                // and on error.
                Picasso.get()
                        .load(imageUrl)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.default_poster)
                        .error(R.drawable.default_poster)
                        .into(vodPoster);
            } else if (stream.hasImageDrawable()) {
                vodPoster.setImageDrawable(stream.getImageDrawable());
            } else {
                vodPoster.setImageResource(R.drawable.default_poster);
            }
        }
    }

    @Override
    public void onPlay() {
        // Hides the audio or subtitle button when there are fewer than two tracks to choose from,
        // such as a single audio track; nothing here shows them again.
        ArrayList<MediaViewTrack> audios = getMediaView().getAudioTracks();
        if (audios == null || audios.size() <= 1) {
            btnAudio.setVisibility(View.GONE);
        }

        ArrayList<MediaViewTrack> texts = getMediaView().getTextTracks();
        if (texts == null || texts.size() <= 1) {
            btnSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Any of the three buttons may be absent, so each click handler is attached only when its view
     * exists.
     */
    private void setupBitrateAudioSubtitleMenu(TvMediaView player) {
        btnBitrate = player.findViewById(R.id.btnBitrate);
        btnAudio = player.findViewById(R.id.btnAudio);
        btnSubtitle = player.findViewById(R.id.btnSubtitle);

        if (btnBitrate != null) {
            btnBitrate.setOnClickListener(view -> showBitrateMenu(player));
        }

        if (btnAudio != null) {
            btnAudio.setOnClickListener(view -> showAudioMenu(player));
        }

        if (btnSubtitle != null) {
            btnSubtitle.setOnClickListener(view -> showSubtitleMenu(player));
        }
    }

    /**
     * Row visibility is judged by the bitrate button alone.
     */
    private boolean isBitrateAudioSubtitleVisible() {
        return btnBitrate.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the three track buttons visible, hides every other child of buttonContainer and
     * focuses the bitrate button.
     */
    private void showBitrateAudioSubtitleMenu() {
        ViewGroup container = getMediaView().findViewById(R.id.buttonContainer);
        if (container == null) return;

        for (int i = 0; i <= container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v != null) {
                if (v.getId() == R.id.btnAudio || v.getId() == R.id.btnSubtitle || v.getId() == R.id.btnBitrate) {
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                    // Detaching is deferred through the message queue, so the container's children
                    // keep their positions during the loop.
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            container.removeView(v);
                        }
                    }, 0);
                }
            }
        }

        btnBitrate.requestFocus();
    }

    private void hideBitrateAudioSubtitleMenu() {
        btnBitrate.setVisibility(View.GONE);
        btnAudio.setVisibility(View.GONE);
        btnSubtitle.setVisibility(View.GONE);
    }

    /**
     * v is the button that opened the menu; its tag holds the last picked index, so an untouched
     * button starts at item 0.
     */
    private void createTrackMenu(View v, TvMediaView player, ArrayList<MediaViewTrack> items) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_media_view_track_menu, null);

        final RecyclerView trackList = view.findViewById(R.id.trackList);
        MediaViewTrackAdapter adapter = new MediaViewTrackAdapter(this, items);
        adapter.setSelectedItem(v.getTag() == null ? 0 : (int) v.getTag());
        adapter.setListener(new MediaViewTrackAdapter.OnTrackClick() {
            @Override
            public void OnClick(MediaViewTrack track, int position) {
                // Switches the player to the track, remembers the index on v, labels a text button
                // with the short label and closes the popup.
                player.setTrack(track);
                v.setTag(position);
                if (v instanceof TextView) {
                    ((TextView) v).setText(track.getShortLabel());
                }
                if (tracksWindow != null) {
                    tracksWindow.dismiss();
                }
            }

            @Override
            public void OnFocusChange() {

            }
        });

        trackList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trackList.setAdapter(adapter);

        // Passing true makes the popup focusable, so it takes remote input.
        tracksWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Dismissal restores the light info background that opening the popup darkened.
        tracksWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View view = player.findViewById(R.id.mediaViewInfoContainer);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.bg_media_view_container);
                }
            }
        });

        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The x offset centres the popup on v. The y offset moves it from v's bottom up past v and
        // the popup plus 50, so a 300-tall popup over a 60-tall button gets -410 and sits 50
        // pixels above the button.
        tracksWindow.showAsDropDown(v, (v.getWidth() / 2) - (view.getMeasuredWidth() / 2), -view.getMeasuredHeight() - v.getHeight() - 50);

        View infoContainer = player.findViewById(R.id.mediaViewInfoContainer);
        if (infoContainer != null) {
            infoContainer.setBackgroundResource(R.drawable.bg_media_view_container_dark);
        }
    }

    /**
     * Without any tracks of the requested kind, no popup opens.
     */
    private void showBitrateMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> items = player.getVideoTracks();
        if (items == null || items.size() == 0) return;
        createTrackMenu(btnBitrate, player, items);
    }

    private void showAudioMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> items = player.getAudioTracks();
        if (items == null || items.size() == 0) return;
        createTrackMenu(btnAudio, player, items);
    }

    private void showSubtitleMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> items = player.getTextTracks();
        if (items == null || items.size() == 0) return;
        createTrackMenu(btnSubtitle, player, items);
    }

    /**
     * A null path yields an empty string; a base without a trailing slash gets one before it is
     * prefixed to a path that does not start with http.
     */
    private final String fixImagePath(String baseUrl, String relativeImagePath) {
        if (relativeImagePath == null) return "";
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (!relativeImagePath.startsWith("http")) {
            relativeImagePath = baseUrl + relativeImagePath;
        }
        return relativeImagePath;
    }
}
