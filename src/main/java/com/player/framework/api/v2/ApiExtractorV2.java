/*
 * Queries an in-memory Media tree of live, VOD and series bouquets in several ways. It can flatten
 * every bouquet's items, resolve favorite IDs saved per profile through DataHelper, pick out the
 * items a single sub-bouquet lists, find an ID's bouquet, sub-bouquet and position indexes, search
 * names by substring, and look items up by ID. Each of these exists once for each of the three
 * kinds, and the three versions differ only in the lists they walk. Only the getAll methods, and
 * the getSaved methods built on them, accept a null Media. The extract methods return an empty
 * list on any lookup failure, and the remaining methods need a non-null Media.
 */
package com.player.framework.api.v2;

import android.content.Context;

import com.player.framework.api.v2.model.LiveBouquet;
import com.player.framework.api.v2.model.LiveStream;
import com.player.framework.api.v2.model.MainDto;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.Series;
import com.player.framework.api.v2.model.SeriesBouquet;
import com.player.framework.api.v2.model.StreamSearchResult;
import com.player.framework.api.v2.model.VodBouquet;
import com.player.framework.api.v2.model.VodStream;
import com.player.framework.helper.DataHelper;

import java.util.ArrayList;

public class ApiExtractorV2 {
    /**
     * Used only to reach the saved-favorites storage through DataHelper.
     */
    private Context mContext;
    private Media mMedia;
    public static final int STREAM_TYPE_LIVE = 1;
    public static final int STREAM_TYPE_VOD = 2;
    public static final int STREAM_TYPE_SERIES = 3;

    public ApiExtractorV2(Context context, Media media) {
        mContext = context;
        mMedia = media;
    }

    /**
     * Concatenates the items of every bouquet in bouquet order. An item listed in two bouquets
     * appears twice.
     */
    public ArrayList<LiveStream> getAllLiveStreams() {
        ArrayList<LiveStream> streams = new ArrayList<>();
        if (mMedia == null) return streams;
        for (LiveBouquet bouquet: mMedia.getLiveBouquets()) {
            streams.addAll(bouquet.getLiveStreams());
        }
        return streams;
    }

    public ArrayList<VodStream> getAllVodStreams() {
        ArrayList<VodStream> streams = new ArrayList<>();
        if (mMedia == null) return streams;
        for (VodBouquet bouquet: mMedia.getVodBouquets()) {
            streams.addAll(bouquet.getVodStreams());
        }
        return streams;
    }

    public ArrayList<Series> getAllSeries() {
        ArrayList<Series> serieses = new ArrayList<>();
        if (mMedia == null) return serieses;
        for (SeriesBouquet bouquet: mMedia.getSeriesBouquets()) {
            serieses.addAll(bouquet.getSeries());
        }
        return serieses;
    }

    /**
     * The output follows the order of the saved IDs, not catalogue order, and IDs with no matching
     * stream are dropped. For example, saved IDs "7", "3", "9" with no stream 9 give stream 7 then
     * stream 3. The full list is rebuilt for every saved ID.
     */
    public ArrayList<LiveStream> getSavedLiveStreams(String profileId) {
        ArrayList<LiveStream> favoriteStreams = new ArrayList<>();
        ArrayList<String> ids = DataHelper.getSavedStreams(
                mContext,
                "LIVE_STREAM_PREFS",
                profileId
        );
        for (String id: ids) {
            for (LiveStream liveStream: getAllLiveStreams()) {
                if (liveStream.getId().equals(id)) {
                    favoriteStreams.add(liveStream);
                    // Stops at the first stream with this ID, so each saved ID adds at most one
                    // stream.
                    break;
                }
            }
        }
        return favoriteStreams;
    }

    /**
     * Same matching as the live version, reading the VOD favorites key instead.
     */
    public ArrayList<VodStream> getSavedVodStreams(String profileId) {
        ArrayList<VodStream> favoriteStreams = new ArrayList<>();
        ArrayList<String> ids = DataHelper.getSavedStreams(
                mContext,
                "VOD_STREAM_PREFS",
                profileId
        );
        for (String id: ids) {
            for (VodStream vodStream: getAllVodStreams()) {
                if (vodStream.getId().equals(id)) {
                    favoriteStreams.add(vodStream);
                    break;
                }
            }
        }
        return favoriteStreams;
    }

    /**
     * Same matching as the live version, reading the series favorites key instead.
     */
    public ArrayList<Series> getSavedSeries(String profileId) {
        ArrayList<Series> serieses = new ArrayList<>();
        ArrayList<String> ids = DataHelper.getSavedStreams(
                mContext,
                "SERIES_STREAM_PREFS",
                profileId
        );
        for (String id: ids) {
            for (Series series: getAllSeries()) {
                if (series.getId().equals(id)) {
                    serieses.add(series);
                    break;
                }
            }
        }
        return serieses;
    }

    /**
     * Returns the live streams a sub-bouquet lists, resolved against its own parent bouquet's
     * stream list and kept in the sub-bouquet's order.
     */
    public ArrayList<LiveStream> extractLiveStreams(int iBouquet, int iSubBouquet) {
        ArrayList<LiveStream> liveStreams = new ArrayList<>();
        LiveBouquet bouquet;
        ArrayList<MainDto> subs;
        try {
            bouquet = mMedia.getLiveBouquets().get(iBouquet);
            subs = bouquet.getSubBouquets().get(iSubBouquet).getStreams();
        } catch (Exception ignore) {
            return liveStreams;
        }
        if (subs.size() <= 0) return liveStreams;

        for (MainDto main: subs) {
            for (LiveStream liveStream : bouquet.getLiveStreams()) {
                // IDs are compared ignoring case, and there is no break, so every stream in the
                // bouquet with a matching ID is added. An ID missing from the parent bouquet adds
                // nothing.
                if (main.getId().equalsIgnoreCase(liveStream.getId())) {
                    liveStreams.add(liveStream);
                }
            }
        }

        return liveStreams;
    }

    /**
     * Same sub-bouquet resolution as extractLiveStreams, over the VOD bouquets.
     */
    public ArrayList<VodStream> extractVodStreams(int iBouquet, int iSubBouquet) {
        ArrayList<VodStream> vodStreams = new ArrayList<>();
        VodBouquet bouquet;
        ArrayList<MainDto> subs;
        try {
            bouquet = mMedia.getVodBouquets().get(iBouquet);
            subs = bouquet.getSubBouquets().get(iSubBouquet).getStreams();
        } catch (Exception ignore) {
            return vodStreams;
        }
        if (subs.size() <= 0) return vodStreams;

        for (MainDto main: subs) {
            for (VodStream vodStream : bouquet.getVodStreams()) {
                if (main.getId().equalsIgnoreCase(vodStream.getId())) {
                    vodStreams.add(vodStream);
                }
            }
        }

        return vodStreams;
    }

    /**
     * Same sub-bouquet resolution as extractLiveStreams, over the series bouquets.
     */
    public ArrayList<Series> extractSerieses(int iBouquet, int iSubBouquet) {
        ArrayList<Series> seriesList = new ArrayList<>();
        SeriesBouquet bouquet;
        ArrayList<MainDto> subs;
        try {
            bouquet = mMedia.getSeriesBouquets().get(iBouquet);
            subs = bouquet.getSubBouquets().get(iSubBouquet).getStreams();
        } catch (Exception ignore) {
            return seriesList;
        }
        if (subs.size() <= 0) return seriesList;

        for (MainDto main: subs) {
            for (Series series : bouquet.getSeries()) {
                if (main.getId().equalsIgnoreCase(series.getId())) {
                    seriesList.add(series);
                }
            }
        }

        return seriesList;
    }

    /**
     * Scans bouquet i, then sub-bouquet j, then position k, and returns the first exact,
     * case-sensitive match. For example, an ID at the sixth place of the third sub-bouquet of the
     * first bouquet gives (0, 2, 5).
     */
    public StreamSearchResult getLiveStreamLocation(String streamId) {
        ArrayList<LiveBouquet> bouquets = mMedia.getLiveBouquets();
        for (int i = 0; i < bouquets.size(); i++) {
            for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); j++) {
                for (int k = 0; k < bouquets.get(i).getSubBouquets().get(j).getStreams().size(); k++) {
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams()
                            .get(k).getId().equals(streamId)) {
                        return new StreamSearchResult(i, j, k);
                    }
                }
            }
        }
        // Reached only when no sub-bouquet lists the ID.
        return new StreamSearchResult();
    }

    public StreamSearchResult getVodStreamLocation(String streamId) {
        ArrayList<VodBouquet> bouquets = mMedia.getVodBouquets();
        // Returned only when nothing matches, since a match returns a new result at once.
        StreamSearchResult result = new StreamSearchResult();
        for (int i = 0; i < bouquets.size(); i++) {
            for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); j++) {
                for (int k = 0; k < bouquets.get(i).getSubBouquets().get(j).getStreams().size(); k++) {
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams()
                            .get(k).getId().equals(streamId)) {
                        return new StreamSearchResult(i, j, k);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same index search as getLiveStreamLocation, over the series bouquets.
     */
    public StreamSearchResult getSeriesLocation(String seriesId) {
        ArrayList<SeriesBouquet> bouquets = mMedia.getSeriesBouquets();
        StreamSearchResult result = new StreamSearchResult();
        for (int i = 0; i < bouquets.size(); i++) {
            for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); j++) {
                for (int k = 0; k < bouquets.get(i).getSubBouquets().get(j).getStreams().size(); k++) {
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams()
                            .get(k).getId().equals(seriesId)) {
                        return new StreamSearchResult(i, j, k);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lowercases both the query and each name with the default locale, then keeps names that
     * contain the query. An empty query therefore matches every stream, and a null query throws.
     */
    public ArrayList<LiveStream> searchLiveStreams(String searchString) {
        ArrayList<LiveStream> liveStreams = new ArrayList<>();
        searchString = searchString.toLowerCase();
        for (LiveBouquet bouquet: mMedia.getLiveBouquets()) {
            for (LiveStream liveStream : bouquet.getLiveStreams()) {
                if (liveStream.getName().toLowerCase().contains(searchString)) {
                    liveStreams.add(liveStream);
                }
            }
        }
        return liveStreams;
    }

    /**
     * Same case-insensitive substring match as searchLiveStreams, over VOD names.
     */
    public ArrayList<VodStream> searchVodStreams(String searchString) {
        ArrayList<VodStream> vodStreams = new ArrayList<>();
        searchString = searchString.toLowerCase();
        for (VodBouquet bouquet: mMedia.getVodBouquets()) {
            for (VodStream vodStream : bouquet.getVodStreams()) {
                if (vodStream.getName().toLowerCase().contains(searchString)) {
                    vodStreams.add(vodStream);
                }
            }
        }
        return vodStreams;
    }

    /**
     * Same case-insensitive substring match as searchLiveStreams, over series names.
     */
    public ArrayList<Series> searchSeries(String searchString) {
        ArrayList<Series> seriesList = new ArrayList<>();
        searchString = searchString.toLowerCase();
        for (SeriesBouquet bouquet: mMedia.getSeriesBouquets()) {
            for (Series series : bouquet.getSeries()) {
                if (series.getName().toLowerCase().contains(searchString)) {
                    seriesList.add(series);
                }
            }
        }
        return seriesList;
    }

    /**
     * Returns the first stream, in bouquet order, whose ID equals the argument exactly, or null
     * when none does.
     */
    public LiveStream getLiveStreamById(String id) {
        for (LiveBouquet bouquet : mMedia.getLiveBouquets()) {
            for (LiveStream liveStream : bouquet.getLiveStreams()) {
                if (liveStream.getId().equals(id)) {
                    return liveStream;
                }
            }
        }
        return null;
    }

    /**
     * First exact ID match across the VOD bouquets, or null.
     */
    public VodStream getVodStreamById(String id) {
        for (VodBouquet bouquet : mMedia.getVodBouquets()) {
            for (VodStream vodStream : bouquet.getVodStreams()) {
                if (vodStream.getId().equals(id)) {
                    return vodStream;
                }
            }
        }
        return null;
    }

    /**
     * First exact ID match across the series bouquets, or null.
     */
    public Series getSeriesById(String id) {
        for (SeriesBouquet bouquet : mMedia.getSeriesBouquets()) {
            for (Series series : bouquet.getSeries()) {
                if (series.getId().equals(id)) {
                    return series;
                }
            }
        }
        return null;
    }
}
