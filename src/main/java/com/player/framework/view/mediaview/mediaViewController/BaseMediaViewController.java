/*
 * An on-screen info bar hosted by a media view shows a title, an icon and three track buttons that
 * open popup track menus, and it hides itself after a timeout. A subclass inflates its layout
 * through setLayout, looks up its views in findViews and exposes them through the abstract
 * getters. Any getter may return null, and each use here checks for that. setMediaView must come
 * before show or any track method, since those read the media view's track lists. Each button's
 * tag keeps the chosen list index: the menu writes it, the getSelected methods read it and reset
 * clears it.
 */
package com.player.framework.view.mediaview.mediaViewController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;
import com.player.framework.R;
import com.player.framework.helper.ScreenHelper;
import com.player.framework.view.mediaview.MediaView;
import com.player.framework.view.mediaview.MediaViewTrack;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public abstract class BaseMediaViewController extends FrameLayout
{
    /**
     * Seconds before the bar hides itself; read only when the timer restarts, so a new value
     * applies from the next restart.
     */
    private int                 mTimeoutSeconds = 10;
    /**
     * Handler holding the pending auto-hide; its callbacks are cleared before it is replaced, so
     * at most one hide is pending.
     */
    private Handler             mChannelInfoHandler;
    private MediaView           mMediaView;

    private View.OnClickListener mButtonClickListener;
    private TrackSelectListener mTrackSelectListener;

    /**
     * The last track menu opened, kept so that a selection or hide can dismiss it.
     */
    private PopupWindow tracksWindow;

    public BaseMediaViewController(Context context)
    {
        super(context);
        // Starts hidden; show makes it visible.
        this.setVisibility(View.GONE);
    }

    public BaseMediaViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(int resourceID)
    {
        // Old children are removed first so repeated calls do not stack layouts; findViews then
        // lets the subclass look up views in the new one.
        this.removeAllViews();
        inflate( this.getContext(), resourceID, this );
        findViews();
    }

    /**
     * Hook for subclasses, run after each inflation; empty here.
     */
    public void findViews()
    {
    }

    public abstract View getVideoTracksButton();
    public abstract View getAudioTracksButton();
    public abstract View getTextTracksButton();
    public abstract ImageView getIconImageView();
    public abstract TextView getTitleTextView();

    public final void setTimeout( int seconds)
    {
        mTimeoutSeconds = seconds;
    }

    public final void setMediaView( MediaView mediaView )
    {
        mMediaView = mediaView;
        // Adds the bar as a child of the media view, so it draws over the video and hide can
        // return focus to that parent.
        mediaView.addView(this);
    }

    public final MediaViewTrack getSelectedVideoTrack()
    {
        // With no button or an empty list there is nothing to index, so a new track labelled
        // "Auto" is returned.
        if( getVideoTracksButton() == null || mMediaView.getVideoTracks() == null || mMediaView.getVideoTracks().size() <= 0 )
            return new MediaViewTrack( "Auto" );

        // A null tag means nothing was chosen since the last reset, so the first track counts as
        // selected.
        Integer index = (Integer)getVideoTracksButton().getTag();
        if( index == null )
           index = 0;

        return mMediaView.getVideoTracks().get(index);
    }

    public final MediaViewTrack getSelectedAudioTrack()
    {
        // Same scheme as the video track, but the empty case yields a track labelled "None".
        if( getAudioTracksButton() == null || mMediaView.getAudioTracks() == null || mMediaView.getAudioTracks().size() <= 0 )
            return new MediaViewTrack( "None" );

        Integer index = (Integer)getAudioTracksButton().getTag();
        if( index == null )
            index = 0;

        return mMediaView.getAudioTracks().get(index);
    }

    public final MediaViewTrack getSelectedTextTrack()
    {
        if( getTextTracksButton() == null || mMediaView.getTextTracks() == null || mMediaView.getTextTracks().size() <= 0 )
            return new MediaViewTrack( "None" );

        Integer index = (Integer)getTextTracksButton().getTag();
        if( index == null )
            index = 0;

        return mMediaView.getTextTracks().get(index);
    }

    public final void setOnTrackSelectListener( TrackSelectListener listener )
    {
        mTrackSelectListener = listener;
    }

    public final void setOnButtonClickListener(View.OnClickListener listener)
    {
        this.mButtonClickListener = listener;
    }

    /**
     * Hands a click on one of the subclass's own buttons to the listener set above, if any.
     */
    protected final void onButtonClick(View button)
    {
        if( mButtonClickListener != null )
            mButtonClickListener.onClick(button);
    }

    public final void setInfo( int icon, String title )
    {
        // Reset runs first, so a missing title or icon shows "N/A" or a blank icon instead of the
        // previous one, and the track tags are cleared.
        reset();
        if( getTitleTextView() != null )
          getTitleTextView().setText(title);

        if( getIconImageView() != null )
            getIconImageView().setImageResource(icon);
    }

    /**
     * The icon resource is shown while the image loads and again if loading fails; a null or empty
     * URL leaves the icon that reset cleared.
     */
    public final void setInfo( String imageURL, final int icon, String title )
    {
        reset();
        if( getTitleTextView() != null )
            getTitleTextView().setText(title);

        if( imageURL == null || imageURL.isEmpty() )
            return;


        // The image is scaled to fit inside a 75 dp square, and NO_CACHE makes Picasso skip the
        // disk cache and load it from the network.
        Picasso.get()
                .load(imageURL)
                .resize((int)ScreenHelper.convertDpToPixel(this.getContext(),75), (int)ScreenHelper.convertDpToPixel(this.getContext(),75))
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .centerInside()
                .into(new Target()
                {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                    {
                        if( getIconImageView() != null )
                            getIconImageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable)
                    {
                        if( getIconImageView() != null )
                            getIconImageView().setImageResource(icon);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable)
                    {
                        if( getIconImageView() != null )
                            getIconImageView().setImageResource(icon);
                    }
                });
    }

    public final void show()
    {
        // initViews hides the bar and attaches the listeners, then the bar is shown and the
        // auto-hide timer starts.
        initViews();
        this.setVisibility(View.VISIBLE);
        resetChannelInfoHandler();

        // Moves key focus onto the video button half a second after showing, so the bar can be
        // navigated with the keys.
        this.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if( getVideoTracksButton() != null )
                    getVideoTracksButton().requestFocus();
            }
        }, 500);

        // The video button shows the current resolution, for example "720p auto" or "720p".
        if( getVideoTracksButton() instanceof TextView )
            ((TextView) getVideoTracksButton()).setText( getBitrateString() );
    }

    public final void hide()
    {
        this.setVisibility(View.GONE);
        // An open track menu is closed together with the bar; otherwise it would stay on screen.
        if( tracksWindow != null)
            tracksWindow.dismiss();

        ((View)this.getParent()).requestFocus();
    }

    public void reset()
    {
        if( getTitleTextView() != null )
            getTitleTextView().setText("N/A");

        if(getIconImageView()!= null)
            getIconImageView().setImageBitmap(null);

        if( getVideoTracksButton() != null && getVideoTracksButton() instanceof TextView )
            ((TextView) getVideoTracksButton()).setText("Auto");

        // The tracks picked before index the old lists, so each button starts again on the first
        if( getVideoTracksButton() != null )
            getVideoTracksButton().setTag(null);
        if( getAudioTracksButton() != null )
            getAudioTracksButton().setTag(null);
        if( getTextTracksButton() != null )
            getTextTracksButton().setTag(null);
    }

    private void initViews()
    {
        this.setVisibility(View.GONE);

        // One listener is shared by all three buttons, so moving focus between them restarts the
        // auto-hide timer and the bar stays up while the user navigates.
        View.OnFocusChangeListener onFocusChange = new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                resetChannelInfoHandler();
            }
        };

        if( getVideoTracksButton() != null )
        {
            getVideoTracksButton().setOnFocusChangeListener(onFocusChange);
            getVideoTracksButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // With no tracks a click does nothing, so no empty menu opens.
                    if (mMediaView.getVideoTracks() == null || mMediaView.getVideoTracks().size() == 0)
                        return;
                    Log.e("$$$ tracks", String.valueOf(mMediaView.getVideoTracks().size()));

                    createTrackMenu(getVideoTracksButton(), mMediaView.getVideoTracks());
                }
            });
        }

        if( getAudioTracksButton() != null )
        {
            getAudioTracksButton().setOnFocusChangeListener(onFocusChange);
            getAudioTracksButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if( mMediaView.getAudioTracks() == null || mMediaView.getAudioTracks().size() == 0 )
                        return;

                    createTrackMenu(getAudioTracksButton(), mMediaView.getAudioTracks());
                }
            });
        }

        if( getTextTracksButton() != null )
        {
            getTextTracksButton().setOnFocusChangeListener(onFocusChange);
            getTextTracksButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if( mMediaView.getTextTracks() == null || mMediaView.getTextTracks().size() == 0 )
                        return;

                    createTrackMenu(getTextTracksButton(), mMediaView.getTextTracks());
                }
            });
        }
    }

    private void createTrackMenu(final View anchor, ArrayList<MediaViewTrack> tracks)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_media_view_track_menu, null);

        RecyclerView trackList = view.findViewById(R.id.trackList);
        MediaViewTrackAdapter adapter = new MediaViewTrackAdapter(getContext(), tracks);

        // The anchor's tag holds the last chosen index, so the menu opens with that row bold and
        // focused, or row 0 when none was chosen.
        int selected = 0;
        if( anchor.getTag() != null)
            selected = (int)anchor.getTag();

        adapter.setSelectedItem( selected );
        adapter.setListener(new MediaViewTrackAdapter.OnTrackClick()
        {
            @Override
            public void OnClick(MediaViewTrack track, int pos)
            {
                // The listener is told first, then the media view switches track, then the index
                // is stored so getSelected and the next menu see it.
                if( mTrackSelectListener != null )
                    mTrackSelectListener.onTrackSelected( track, pos);

                mMediaView.setTrack(track);
                anchor.setTag( pos );

                if( anchor instanceof TextView )
                    ((TextView)anchor).setText(track.getShortLabel());

                if(tracksWindow != null )
                    tracksWindow.dismiss();
            }

            @Override
            public void OnFocusChange()
            {
                // Focus inside the menu cancels the pending auto-hide, so the bar stays while the
                // user chooses; the timer restarts on the next focus change of a bar button.
                if( mChannelInfoHandler != null )
                    mChannelInfoHandler.removeCallbacksAndMessages(null);

            }
        });
        trackList.setLayoutManager(new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL, false ));
        trackList.setAdapter(adapter);
        // The last argument makes the popup focusable, so key and back presses go to the menu
        // while it is open.
        tracksWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // The view is measured unconstrained first so that its width and height are known for
        // placing the popup before it is shown.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The offsets are relative to the anchor's bottom-left. With an anchor of 80 x 60 and a
        // popup of 120 x 200: x = 40 - 60 = -20 centres it on the anchor, and y = -200 - 60 - 50 =
        // -310 puts the popup's bottom 50 px above the anchor's top.
        tracksWindow.showAsDropDown(anchor, (anchor.getWidth()/2) - (view.getMeasuredWidth()/2), -view.getMeasuredHeight()-anchor.getHeight()-50);
    }

    private void resetChannelInfoHandler()
    {
        if(mChannelInfoHandler != null) {
            mChannelInfoHandler.removeCallbacksAndMessages(null);
        }

        // new Handler() binds to the calling thread's looper, so this has to run on a thread that
        // has one, such as the UI thread.
        mChannelInfoHandler = new Handler();
        // With the default 10 seconds, hide runs 10000 ms after the last restart.
        mChannelInfoHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    hide();
                }
            }, mTimeoutSeconds * 1000);
    }

    /**
     * With a current height of 720 and a selected track index below 0 this gives "720p auto", with
     * "720p" bold and " auto" in 24 px red. With a height of 0 or less it gives "Auto", and with a
     * chosen track plain "720p".
     */
    public SpannableString getBitrateString()
    {
        String height = mMediaView.getCurrentVideoHeight() + "p";
        if( getSelectedVideoTrack().getTrackIndex() < 0 )
        {
            if( mMediaView.getCurrentVideoHeight() <= 0 )
                return new SpannableString(  "Auto" );

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder( height + " auto" );
            spannableStringBuilder.setSpan( new StyleSpan(Typeface.BOLD), 0, height.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            spannableStringBuilder.setSpan( new AbsoluteSizeSpan(24), height.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            spannableStringBuilder.setSpan( new ForegroundColorSpan( Color.RED ), height.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            return  new SpannableString(spannableStringBuilder);
        }
        else {
            return new SpannableString(height);
        }
    }
}
