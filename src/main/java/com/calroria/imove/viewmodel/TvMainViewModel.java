/*
 * Drives the main TV screen's detail area, which shows either a channel EPG panel or a VOD/series
 * info panel; each update call shows one and hides the other. selectVOD and selectSeries look up
 * the item's TMDB id for the current app language, fetch its metadata through the API factory, and
 * in the callback fill the matching field set and reset isLoading. Blank text values are shown as
 * N/A. It also owns the exit confirmation overlay, whose buttons hide it again or end the app.
 */
package com.calroria.imove.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.calroria.imove.App;
import com.calroria.imove.R;
import com.calroria.imove.utils.AppHelper;
import com.player.framework.api.v3.ApiListenerV3;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.VodData;
import com.player.framework.api.v3.model.VodStream;

public class TvMainViewModel extends BaseViewModel {
    public ObservableInt exitVisibility = new ObservableInt(View.GONE);
    public ObservableBoolean isLoading = new ObservableBoolean(false);

    public ObservableInt channelViewVisibility = new ObservableInt(View.GONE);
    public ObservableField<String> channelEpgTitle = new ObservableField<>("");
    public ObservableField<String> channelEpgTime = new ObservableField<>("");
    public ObservableField<String> channelEpgDescription = new ObservableField<>("");

    public ObservableInt vodSeriesViewVisibility = new ObservableInt(View.GONE);

    /**
     * Field initialisers run after the BaseViewModel constructor has stored the context, so
     * getContext is already usable here; images start as the default channel drawable.
     */
    public ObservableField<Drawable> vodImage = new ObservableField<>(getContext().getResources().getDrawable(R.drawable.default_channel));
    public ObservableField<String> vodGenres = new ObservableField<>("");
    public ObservableField<String> vodCast = new ObservableField<>("");
    public ObservableField<String> vodDirector = new ObservableField<>("");
    public ObservableField<String> vodReleased = new ObservableField<>("");
    /**
     * Rating as a float, starting at zero and later filled from the stream's rating string through
     * AppHelper.
     */
    public ObservableField<Float> vodRating = new ObservableField<>(0f);
    public ObservableField<String> vodName = new ObservableField<>("");
    public ObservableField<String> vodPlot = new ObservableField<>("");

    public ObservableField<Drawable> seriesImage = new ObservableField<>(getContext().getResources().getDrawable(R.drawable.default_channel));
    public ObservableField<String> seriesGenres = new ObservableField<>("");
    public ObservableField<String> seriesCast = new ObservableField<>("");
    public ObservableField<String> seriesDirector = new ObservableField<>("");
    public ObservableField<String> seriesReleased = new ObservableField<>("");
    public ObservableField<Float> seriesRating = new ObservableField<>(0f);
    public ObservableField<String> seriesName = new ObservableField<>("");
    public ObservableField<String> seriesPlot = new ObservableField<>("");


    public TvMainViewModel(Context context) {
        super(context);
    }

    public interface viewModelListener {
        void test();
    }

    public interface navigationListener {
        void onNavChanged(int newChannelPosition, int numberOfChannels, int pageNumber, int numberOfPages);
    }

    /**
     * Hides the VOD/series panel before showing the channel panel, then sets the EPG texts as
     * given, without the N/A substitution used for VOD and series.
     */
    public void updateChannelViews(String epgTitle, String epgTime, String epgDescription) {
        vodSeriesViewVisibility.set(View.GONE);
        channelViewVisibility.set(View.VISIBLE);

        channelEpgTitle.set(epgTitle);
        channelEpgTime.set(epgTime);
        channelEpgDescription.set(epgDescription);
        notifyObservers();
    }

    /**
     * Details come from two sources: release date, rating and name from the stream, the rest from
     * the fetched data. The poster address is a fixed server prefix joined to the poster path, so
     * it is never blank and a missing path only shows as a failed load, which getImage turns into
     * the default drawable.
     */
    public void updateVodViews(VodStream vodStream, VodData vodData) {
        channelViewVisibility.set(View.GONE);
        vodSeriesViewVisibility.set(View.VISIBLE);

        getImage("https://media-server.example:2053/mwms/api/" + vodData.getPosterPath(), vodImage);
        vodGenres.set(trimString(vodData.getAllGenres()));
        vodCast.set(trimString(vodData.getAllCast()));
        vodDirector.set(trimString(vodData.getDirector()));
        vodReleased.set(trimString(vodStream.getReleaseDate()));
        vodRating.set(AppHelper.stringToFloat(vodStream.getRating()));
        vodName.set(trimString(vodStream.getName()));
        vodPlot.set(trimString(vodData.getPlot()));
        notifyObservers();
    }

    /**
     * Same mapping as updateVodViews, written into the series fields instead.
     */
    public void updateSeriesViews(Series series, VodData seriesData) {
        channelViewVisibility.set(View.GONE);
        vodSeriesViewVisibility.set(View.VISIBLE);

        getImage("https://media-server.example:2053/mwms/api/" + seriesData.getPosterPath(), seriesImage);
        seriesGenres.set(trimString(seriesData.getAllGenres()));
        seriesCast.set(trimString(seriesData.getAllCast()));
        seriesDirector.set(trimString(seriesData.getDirector()));
        seriesReleased.set(trimString(series.getReleaseDate()));
        seriesRating.set(AppHelper.stringToFloat(series.getRating()));
        seriesName.set(trimString(series.getName()));
        seriesPlot.set(trimString(seriesData.getPlot()));
        notifyObservers();
    }

    /**
     * Returns the input unchanged, not trimmed, unless it is null or whitespace only: " Drama "
     * stays as is, while "  " becomes N/A.
     */
    private String trimString(String str) {
        if(str == null || str.trim().equals("")) return "N/A";
        return str;
    }

    /**
     * Shows the channel panel with empty EPG texts.
     */
    public final void selectChannel(LiveStream channel){
        updateChannelViews("", "", "");
    }

    /**
     * Items that are null or have no id are ignored. The id sent is the TMDB id mapped to the
     * current app language; isLoading goes back to false in onGetVodData after the views are
     * filled.
     */
    public final void selectVOD(final VodStream vodStream){
        if(vodStream == null || vodStream.getId() == null) return;
        isLoading.set(true);
        App.get().getApiFactory().getVodData(vodStream.getLanguagesTmdbIdMap().get(App.get().getLanguage()), new ApiListenerV3(){
            @Override
            public void onGetVodData(VodData data) {
                updateVodViews(vodStream, data);
                isLoading.set(false);
            }
        });
    }

    public final void selectSeries(final Series series){
        if(series == null || series.getId() == null) return;
        isLoading.set(true);
        App.get().getApiFactory().getVodData(series.getLanguagesTmdbIdMap().get(App.get().getLanguage()), new ApiListenerV3(){
            @Override
            public void onGetVodData(VodData data) {
                updateSeriesViews(series, data);
                isLoading.set(false);
            }
        });
    }

    /**
     * Hides both detail panels while leaving their field values in place for the next time one is
     * shown.
     */
    public final void selectNone(){
        channelViewVisibility.set(View.GONE);
        vodSeriesViewVisibility.set(View.GONE);
    }

    /**
     * Only shows the confirmation overlay; the app ends through exit_onClick.
     */
    public void exitApp() {
        exitVisibility.set(View.VISIBLE);
    }

    /**
     * Dismisses the overlay without exiting.
     */
    public void cancel_onClick(View view) {
        exitVisibility.set(View.GONE);
    }

    public void exit_onClick(View view) {
        App.kill();
    }

    public void settings_onClick(View view) {

    }
}
