/*
 * Shared base for the app's view models: it holds the Android context and exposes bindable
 * loading, favorite and message fields that layouts observe. Subclasses call showMessage and
 * setLoadingField to drive those fields, getImage to fill a drawable field asynchronously through
 * Picasso, and the favorite helpers to read or flip a favorite flag stored through DataHelper. The
 * context passed to the constructor is the state every helper depends on, and getActivity and
 * dispose act only when that context is an Activity.
 */
package com.calroria.imove.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.calroria.imove.R;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.helper.DataHelper;
import com.player.framework.view.mediaview.MediaView;
import com.player.framework.view.mediaview.MediaViewStream;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Observable;

public class BaseViewModel extends Observable {

    /**
     * Holds a View visibility constant, GONE by default, so a layout can bind it directly to a
     * progress indicator's visibility.
     */
    public ObservableInt loading = new ObservableInt(View.GONE);
    public ObservableField<Drawable> favorite = new ObservableField<>();

    /**
     * Colour ints meant as the type argument of showMessage; INFO is also the initial message
     * colour.
     */
    public static final int MESSAGE_STYLE_DANGER = Color.parseColor("#B31818");
    public static final int MESSAGE_STYLE_SUCCESS = Color.parseColor("#1D7222");
    public static final int MESSAGE_STYLE_INFO = Color.parseColor("#2256AF");

    public ObservableInt messageVisibility = new ObservableInt(View.GONE);
    public ObservableField<String> messageText = new ObservableField<>("");
    public ObservableInt messageColor = new ObservableInt(MESSAGE_STYLE_INFO);

    private Context mContext;

    public BaseViewModel(Context context){
        mContext = context;
    }

    /**
     * Sets text and colour before flipping visibility, so the message appears already carrying its
     * new content; type is used directly as a colour int.
     */
    public void showMessage(String message, int type) {
        messageText.set(message);
        messageColor.set(type);
        messageVisibility.set(View.VISIBLE);
    }

    private void setFavoriteField(boolean isFavorite) {
    }

    public final void setLoadingField(boolean isLoading) {
        loading.set(isLoading ? View.VISIBLE : View.GONE);
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Returns null when the context is not an Activity, such as an application context, so callers
     * must check before use.
     */
    public final Activity getActivity(){
        if(mContext instanceof Activity){
            return (Activity) mContext;
        }
        return null;
    }

    /**
     * Finishes the hosting Activity; does nothing when the context is not an Activity.
     */
    public final void dispose(){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * Null or blank URLs set the default channel drawable at once and skip the network. Otherwise
     * Picasso loads asynchronously and the field changes only in a Target callback: a decoded
     * bitmap is wrapped in a BitmapDrawable, a failure falls back to the default drawable, and
     * during loading the field keeps its previous value because onPrepareLoad ignores the
     * placeholder.
     */
    public void getImage(String url, final ObservableField<Drawable> field) {
        if(url == null || url.trim().equals("")){
            field.set(getContext().getResources().getDrawable(R.drawable.default_channel));
            return;
        }
        Picasso.get().load(url).placeholder(R.drawable.default_channel).error(R.drawable.default_channel).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
                field.set(new BitmapDrawable(getContext().getResources(), loadedImage));
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable p) {
                field.set(getContext().getResources().getDrawable(R.drawable.default_channel));
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }


    /**
     * Reads the stored state before toggling it, so the return value is the state after the
     * toggle: stored true returns false and stored false returns true.
     */
    public final boolean toggleFavoriteField(String vodId, String parentId) {
        boolean isFav = DataHelper.isFavorite(mContext, vodId, parentId);
        DataHelper.toggleFavorite(getContext(), vodId, parentId);
        setFavoriteField(!isFav);
        return !isFav;
    }

    /**
     * Reads the stored favorite state for the id pair and returns it unchanged.
     */
    public final boolean setFavoriteField(String vodId, String parentId) {
        boolean isFav = DataHelper.isFavorite(mContext, vodId, parentId);
        setFavoriteField(isFav);
        return isFav;
    }

    private void showParentLock(LiveStream stream) {
    }

    private void doPlayRoutine(LiveStream stream) {
    }

    public final boolean canPlay(boolean restricted) {
        PreferenceManager.getDefaultSharedPreferences(getContext());
        return true;
    }


    /**
     * Wraps the stream's id, name and URL in a MediaViewStream and hands it to the view to start
     * playback.
     */
    public final void playInPlayerView(MediaView playerView, final LiveStream stream) {

        doPlayRoutine(stream);
        MediaViewStream mediaViewStream = new MediaViewStream(stream.getId(), stream.getName(), stream.getUrl());
        playerView.playStream(mediaViewStream);
    }
}
