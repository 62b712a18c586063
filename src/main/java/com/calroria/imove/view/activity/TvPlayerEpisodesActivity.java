/*
 * Runs a TV player for episodic streams on top of BaseTvPlayerActivity. Its controller has
 * bitrate, audio and subtitle buttons plus next and previous episode buttons. setControllerLayout
 * inflates that controller and fills the button fields, which onPlay and hideController read, so
 * it has to run before them. Each track button opens a popup list through createTrackMenu; picking
 * a track applies it to the player and stores its position in the button's tag. play fills in the
 * title and poster, and a request to hide the controller first reveals the button row instead.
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

public class TvPlayerEpisodesActivity extends BaseTvPlayerActivity {


    /**
     * Only the most recently opened popup is kept; a track click dismisses whichever window this
     * field holds at that moment.
     */
    private PopupWindow tracksWindow;
    private View btnBitrate, btnAudio, btnSubtitle;
    private View nextEpisode, prevEpisode;

    /**
     * While the bitrate button is not visible, this reveals the button row, moves focus to it and
     * returns false; once the row shows, it returns true.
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
        // The controller layout must be set before setupViews, because the buttons are looked up
        // inside it.
        getMediaView().setControllerLayout(R.layout.layout_media_view_controller_episode);
        setupViews(getMediaView());
    }

    @Override
    public void play(MediaViewStream stream) {
        super.play(stream);
        // Title and poster are optional in the layout, so each one is filled only if it is found.
        TextView title = getMediaView().findViewById(R.id.vodName);
        if (title != null) {
            title.setText(stream.getStreamName());
        }

        ImageView vodPoster = getMediaView().findViewById(R.id.vodPoster);
        if (vodPoster != null) {
            if (stream.hasImageUrl()) {
                // Relative poster paths are joined to the fixed image API base, and full links
                // pass through unchanged.
                String imageUrl = fixImagePath("https://images.example:2053/api/", stream.getImageUrl());
                // NO_CACHE makes Picasso skip its disk cache and fetch the poster from the network
                // each time; the default poster shows while it loads and on failure.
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
        // A menu only helps when there is a choice, so with zero or one audio track the audio
        // button is removed from the layout, and likewise for subtitles; the bitrate button is
        // left as it is.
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
     * Caches the buttons in fields and wires each track button, only when present, to its menu;
     * the episode buttons hand off to the base class's playNextStream and playPreviousStream.
     */
    private void setupViews(TvMediaView player) {
        btnBitrate = player.findViewById(R.id.btnBitrate);
        btnAudio = player.findViewById(R.id.btnAudio);
        btnSubtitle = player.findViewById(R.id.btnSubtitle);
        nextEpisode = player.findViewById(R.id.nextEpisode);
        prevEpisode = player.findViewById(R.id.prevEpisode);

        if (btnBitrate != null) {
            btnBitrate.setOnClickListener(view -> showBitrateMenu(player));
        }

        if (btnAudio != null) {
            btnAudio.setOnClickListener(view -> showAudioMenu(player));
        }

        if (btnSubtitle != null) {
            btnSubtitle.setOnClickListener(view -> showSubtitleMenu(player));
        }

        nextEpisode.setOnClickListener(v -> playNextStream());
        prevEpisode.setOnClickListener(v -> playPreviousStream());
    }

    /**
     * The bitrate button alone is taken as the sign that the whole row is shown.
     */
    private boolean isBitrateAudioSubtitleVisible() {
        return btnBitrate.getVisibility() == View.VISIBLE;
    }

    /**
     * Inside buttonContainer, shows the three track buttons and hides every other child, then
     * gives focus to the bitrate button so the remote starts there.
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
                    // Removal is posted rather than done in place, so child indexes do not shift
                    // while the loop is still walking the container.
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
     * Builds a focusable popup listing items, anchored to the button v that opened it; v's tag
     * carries the selected index between openings and counts as 0 when never set.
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
                // Applies the track, stores its position for the next opening and, for a text
                // button, shows the track's short label.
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

        // The last argument makes the popup focusable, so remote keys go to the track list.
        tracksWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Puts back the info container's normal background, undoing the dark one set when the
        // popup opens.
        tracksWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View view = player.findViewById(R.id.mediaViewInfoContainer);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.bg_media_view_container);
                }
            }
        });

        // The popup content has not been laid out yet, so it is measured here to get the sizes
        // used for placement.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centres the popup on v and lifts it above v: the drop-down starts at v's bottom edge, so
        // moving up by v's height, the popup's height and 50 more leaves a 50 pixel gap. With v at
        // 200x60 and the popup at 120x300, the x offset is 100-60=40 and the y offset is
        // -300-60-50=-410.
        tracksWindow.showAsDropDown(v, (v.getWidth() / 2) - (view.getMeasuredWidth() / 2), -view.getMeasuredHeight() - v.getHeight() - 50);

        View infoContainer = player.findViewById(R.id.mediaViewInfoContainer);
        if (infoContainer != null) {
            infoContainer.setBackgroundResource(R.drawable.bg_media_view_container_dark);
        }
    }

    /**
     * Each show method returns without a popup when the player reports no tracks of that kind.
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
     * Returns an empty string for a null path. Otherwise it adds a missing trailing slash to the
     * base and prefixes the base to any path not starting with http, so https links also pass
     * through. Example: a base ending in api and the path p.jpg give the base, a slash, then
     * p.jpg.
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
