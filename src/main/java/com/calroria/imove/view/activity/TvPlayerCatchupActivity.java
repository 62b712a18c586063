/*
 * Plays catch-up streams with a media controller layout whose bitrate, audio and subtitle buttons
 * each open a popup list of tracks. The base player class calls setControllerLayout, play, onPlay
 * and hideController. The first call to hideController reveals the three track buttons and removes
 * the container's other buttons. Picking a track in the popup sets it on the player, stores its
 * position as the button's tag and labels the button with it. The shared tracksWindow field lets a
 * track click dismiss the popup that is open.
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

import com.calroria.imove.R;
import com.calroria.imove.adapter.MediaViewTrackAdapter;
import com.player.framework.ui.activity.BaseTvPlayerActivity;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.player.framework.view.mediaview.TvMediaView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TvPlayerCatchupActivity extends BaseTvPlayerActivity {

    private View btnBitrate;
    private View btnAudio;
    private View btnSubtitle;
    private PopupWindow tracksWindow;

    /**
     * While the bitrate button is hidden, this shows the track buttons and returns false; once it
     * is visible it returns true.
     */
    @Override
    public boolean hideController() {
        if(!isBitrateAudioSubtitleVisible()) {
            showBitrateAudioSubtitleMenu();
            return false;
        }

        return true;
    }

    @Override
    public void setControllerLayout() {
        // The controller layout must be set before setupBitrateAudioSubtitleMenu, because the
        // buttons are looked up in that layout.
        getMediaView().setControllerLayout(R.layout.layout_media_view_controller_catchup);
        setupBitrateAudioSubtitleMenu(getMediaView());
    }

    @Override
    public void play(MediaViewStream mediaViewStream) {
        super.play(mediaViewStream);

        // Both the name and the logo views are optional in the controller layout, so each lookup
        // is checked for null.
        TextView textView = getMediaView().findViewById(R.id.channelName);
        if(textView != null) {
            textView.setText(mediaViewStream.getStreamName());
        }

        ImageView imageView = getMediaView().findViewById(R.id.channelLogo);
        if(imageView != null) {
            if(mediaViewStream.hasImageUrl()){
                //NoCaching
                String newUrl = fixImagePath("https://media.example:2053/api/", mediaViewStream.getImageUrl());
                Picasso picasso = Picasso.get();
                // The logo is fetched with NO_CACHE and falls back to default_poster while loading
                // or on error.
                RequestCreator requestCreator = picasso.load(newUrl).networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.placeholder(R.drawable.default_poster)
                        .error(R.drawable.default_poster)
                        .into(imageView);
            }
            else if(mediaViewStream.hasImageDrawable()) {
                imageView.setImageDrawable(mediaViewStream.getImageDrawable());
            }
            else {
                imageView.setImageResource(R.drawable.default_poster);
            }
        }
    }

    @Override
    public void onPlay() {
        // The audio and subtitle buttons are hidden when there is at most one track to choose; for
        // example, a single audio track hides the audio button.
        ArrayList<MediaViewTrack> audios = getMediaView().getAudioTracks();

        if (audios == null || audios.size() <= 1) {
            btnAudio.setVisibility(View.GONE);
        }

        ArrayList<MediaViewTrack> subtitles = getMediaView().getTextTracks();

        if (subtitles == null || subtitles.size() <= 1) {
            btnSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * BitRate, Audio, Subtitle
     */
    private void setupBitrateAudioSubtitleMenu(final TvMediaView player) {
        // Any of the three buttons may be missing from the layout, so a click listener is set only
        // on those that were found.
        btnBitrate = player.findViewById(R.id.btnBitrate);
        btnAudio= player.findViewById(R.id.btnAudio);
        btnSubtitle = player.findViewById(R.id.btnSubtitle);

        if(btnBitrate != null) {
            btnBitrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBitrateMenu(player);
                }
            });
        }

        if(btnAudio != null) {
            btnAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAudioMenu(player);
                }
            });
        }

        if(btnSubtitle != null) {
            btnSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSubtitleMenu(player);
                }
            });
        }
    }

    /**
     * The bitrate button's visibility stands for the whole track-button group.
     */
    private boolean isBitrateAudioSubtitleVisible() {
        return btnBitrate.getVisibility() == View.VISIBLE;
    }

    private void showBitrateAudioSubtitleMenu() {
        // The track buttons are shown and every other child of the container is hidden, then
        // removed in a posted task so that the loop's indexes do not shift while it runs.
        final ViewGroup container = getMediaView().findViewById(R.id.buttonContainer);

        if(container == null) {
            return;
        }

        for (int i = 0; i <= container.getChildCount(); i++) {
            final View v = container.getChildAt(i);

            if(v != null) {
                if (v.getId() == R.id.btnAudio || v.getId() == R.id.btnSubtitle || v.getId() == R.id.btnBitrate) {
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                    /*
                     * Remove the other buttons from the container after the loop so they no longer take focus.
                     */
                    container.postDelayed(new Runnable() {
                        public void run() {
                            container.removeView(v);
                        }
                    }, 0);
                }
            }
        }
        // The audio and subtitle buttons stay hidden again with at most one track to choose from
        onPlay();
        // onPlay runs first to hide the audio or subtitle button again when it has one track or
        // none, and then focus goes to the bitrate button.
        btnBitrate.requestFocus();
    }

    private void hideBitrateAudioSubtitleMenu() {
        btnBitrate.setVisibility(View.GONE);
        btnAudio.setVisibility(View.GONE);
        btnSubtitle.setVisibility(View.GONE);
    }

    /**
     * Builds a focusable popup listing the given tracks under anchor v and highlights the position
     * stored in v's tag, or 0 if there is none.
     */
    private void createTrackMenu(final View v, final TvMediaView player, final ArrayList<MediaViewTrack> tracks) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_media_view_track_menu, null);

        final RecyclerView recyclerView = popupView.findViewById(R.id.trackList);
        MediaViewTrackAdapter adapter = new MediaViewTrackAdapter(this, tracks);
        adapter.setSelectedItem(v.getTag() == null ? 0 : (Integer)v.getTag());
        adapter.setListener(new MediaViewTrackAdapter.OnTrackClick() {
            @Override
            public void OnClick(MediaViewTrack track, int position) {
                player.setTrack(track);
                // The tag records the chosen position so that the next popup for this button opens
                // on the same track.
                v.setTag(position);

                if(v instanceof TextView) {
                    ((TextView)v).setText(track.getShortLabel());
                }

                if ( tracksWindow != null) {
                    tracksWindow.dismiss();
                }
            }

            @Override
            public void OnFocusChange() {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // A new window is created each time and replaces tracksWindow; when it is dismissed, the
        // info container's normal background comes back.
        tracksWindow = new PopupWindow(popupView, width, height, true);
        tracksWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View mediaViewInfoContainer = player.findViewById(R.id.mediaViewInfoContainer);
                if(mediaViewInfoContainer != null) {
                    mediaViewInfoContainer.setBackgroundResource(R.drawable.bg_media_view_container);
                }
            }
        });

        // The popup is measured with unspecified sizes so its width and height are known before it
        // is shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centres the popup over the button and raises it 50 px above it; for a 200×60 button and
        // a 300×400 popup the offsets are x = 100 − 150 = −50 and y = −400 − 60 − 50 = −510.
        tracksWindow.showAsDropDown(v, (v.getWidth() / 2) - (popupView.getMeasuredWidth() / 2), (-popupView.getMeasuredHeight() - v.getHeight()) - 50);

        // Darkens the info container while the popup is open; the dismiss listener restores it.
        View mediaViewInfoContainer = player.findViewById(R.id.mediaViewInfoContainer);
        if(mediaViewInfoContainer != null) {
            mediaViewInfoContainer.setBackgroundResource(R.drawable.bg_media_view_container_dark);
        }
    }

    /**
     * The bitrate, audio and subtitle menus all do nothing when the player reports a null or empty
     * track list.
     */
    private void showBitrateMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> tracks = player.getVideoTracks();

        if (tracks == null || tracks.size() == 0) {
            return;
        }

        createTrackMenu(btnBitrate, player, tracks);
    }

    private void showAudioMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> tracks = player.getAudioTracks();

        if (tracks == null || tracks.size() == 0) {
            return;
        }

        createTrackMenu(btnAudio, player, tracks);
    }

    private void showSubtitleMenu(TvMediaView player) {
        ArrayList<MediaViewTrack> tracks = player.getTextTracks();

        if (tracks == null || tracks.size() == 0) {
            return;
        }

        createTrackMenu(btnSubtitle, player, tracks);
    }

    /**
     * Returns "" for a null image URL and leaves URLs that start with "http" unchanged; any other
     * value is treated as relative and joined to mainUrl.
     */
    private final String fixImagePath(String mainUrl, String imageUrl) {
        if (imageUrl == null) {
            return "";
        }

        if (mainUrl != null) {
            if (!mainUrl.endsWith("/")) {
                mainUrl += "/";
            }
        }

        // For example, mainUrl "base" becomes "base/", so "img/a.png" turns into "base/img/a.png".
        if (!imageUrl.startsWith("http")) {
            imageUrl = mainUrl + imageUrl;
        }

        return imageUrl;
    }
}
