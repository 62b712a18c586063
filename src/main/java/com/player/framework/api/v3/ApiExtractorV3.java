/*
 * Answers lookups over a Media tree in which live, VOD and series bouquets each hold a list of
 * their items plus sub-bouquets whose MainDto entries carry ids of those items. Flattening, id
 * lookup and name search walk the bouquets' item lists, while the extract methods map a
 * sub-bouquet's entries back to item objects of its bouquet. The location methods return bouquet,
 * sub-bouquet and entry indices for an id. The saved methods join ids read through DataHelper with
 * the flattened lists. The Media and Context are fixed at construction and shared by every method.
 */
package com.player.framework.api.v3;

import android.content.Context;

import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LiveBouquet;
import com.player.framework.api.v3.model.LiveStream;
import com.player.framework.api.v3.model.MainDto;
import com.player.framework.api.v3.model.Media;
import com.player.framework.api.v3.model.Series;
import com.player.framework.api.v3.model.SeriesBouquet;
import com.player.framework.api.v3.model.StreamSearchResult;
import com.player.framework.api.v3.model.SubBouquet;
import com.player.framework.api.v3.model.VodBouquet;
import com.player.framework.api.v3.model.VodStream;
import com.player.framework.helper.DataHelper;

import java.util.ArrayList;

public class ApiExtractorV3 {

    /**
     * May be null: the getAll methods, and so the saved lookups, then return empty lists, and the
     * extract methods return empty lists through their catch; the location, search and by-id
     * methods need it non-null.
     */
    private Media mMedia;
    /**
     * Used only to read saved ids through DataHelper.
     */
    private Context mContext;

    public static final int STREAM_TYPE_LIVE = 1;
    public static final int STREAM_TYPE_VOD = 2;
    public static final int STREAM_TYPE_SERIES = 3;

    public ApiExtractorV3(Context context, Media media) {
        mContext = context;
        mMedia = media;
    }

    /**
     * Concatenates the live streams of every bouquet in bouquet order, e.g. bouquets with 3 and 2
     * streams give a 5-item list; a stream listed in two bouquets appears twice.
     */
    public ArrayList<LiveStream> getAllLiveStreams() {
        ArrayList<LiveStream> results = new ArrayList<>();

        if (mMedia == null) {
            return results;
        }

        ArrayList<LiveBouquet> bouquet = mMedia.getLiveBouquets();
        for (LiveBouquet current : bouquet) {
            results.addAll(current.getLiveStreams());
        }

        return results;
    }

    /**
     * Same flattening as getAllLiveStreams, over the VOD bouquets.
     */
    public ArrayList<VodStream> getAllVodStreams() {
        ArrayList<VodStream> results = new ArrayList<>();

        if (mMedia == null) {
            return results;
        }

        ArrayList<VodBouquet> bouquet = mMedia.getVodBouquets();
        for (VodBouquet current : bouquet) {
            results.addAll(current.getVodStreams());
        }

        return results;
    }

    /**
     * Same flattening as getAllLiveStreams, over the series bouquets.
     */
    public ArrayList<Series> getAllSeries() {
        ArrayList<Series> results = new ArrayList<>();

        if (mMedia == null) {
            return results;
        }

        ArrayList<SeriesBouquet> bouquet = mMedia.getSeriesBouquets();
        for (SeriesBouquet current : bouquet) {
            results.addAll(current.getSeries());
        }

        return results;
    }

    /**
     * Saved ids are read under LIVE_STREAM_PREFS, scoped by id, and each is matched by exact
     * equals against the flattened live list. Results follow the saved order and ids no longer
     * present are skipped, e.g. saved [b, x, a] with streams a and b gives [b, a].
     */
    public ArrayList<LiveStream> getSavedLiveStreams(String id) {
        ArrayList<LiveStream> results = new ArrayList<>();

        ArrayList<String> ids = DataHelper.getSavedStreams(mContext,
                "LIVE_STREAM_PREFS", id);

        for (String current : ids) {
            // The flattened list is rebuilt for every saved id, and the break keeps only the first
            // stream with that id.
            for (LiveStream stream : getAllLiveStreams()) {
                if (stream.getId().equals(current)) {
                    results.add(stream);
                    break;
                }
            }
        }

        return results;
    }

    /**
     * Same as getSavedLiveStreams, reading ids under VOD_STREAM_PREFS and matching against all VOD
     * streams.
     */
    public ArrayList<VodStream> getSavedVodStreams(String id) {
        ArrayList<VodStream> results = new ArrayList<>();

        ArrayList<String> ids = DataHelper.getSavedStreams(mContext,
                "VOD_STREAM_PREFS", id);

        for (String current : ids) {
            for (VodStream stream : getAllVodStreams()) {
                if (stream.getId().equals(current)) {
                    results.add(stream);
                    break;
                }
            }
        }

        return results;
    }

    /**
     * Same as getSavedLiveStreams, reading ids under SERIES_STREAM_PREFS and matching against all
     * series.
     */
    public ArrayList<Series> getSavedSeries(String id) {
        ArrayList<Series> results = new ArrayList<>();

        ArrayList<String> ids = DataHelper.getSavedStreams(mContext,
                "SERIES_STREAM_PREFS", id);

        for (String current : ids) {
            for (Series stream : getAllSeries()) {
                if (stream.getId().equals(current)) {
                    results.add(stream);
                    break;
                }
            }
        }

        return results;
    }

    // level 1 means bouquet then...
    // level 2 means sub-bouquet

    public ArrayList<LiveStream> extractLiveStreams(int level1Position, int level2Position) {
        // Returns the bouquet's LiveStream objects whose ids match the sub-bouquet's entries,
        // ignoring case, in entry order. The inner loop does not stop at a match, so two streams
        // in the bouquet with the same id are both added.
        ArrayList<LiveStream> liveStreams = new ArrayList<>();
        LiveBouquet liveBouquet;
        ArrayList<MainDto> streams;

        // Any exception here, such as a null mMedia or level2Position 2 in a bouquet with two
        // sub-bouquets, returns the empty list. An empty result therefore does not show whether
        // the positions were valid.
        try {
            liveBouquet = mMedia.getLiveBouquets().get(level1Position);

            SubBouquet subBouquet = liveBouquet.getSubBouquets().get(level2Position);
            streams = subBouquet.getStreams();
        } catch (Exception e) {
            // avoid array index problems
            return liveStreams;
        }

        // An empty sub-bouquet returns the empty list before any matching.
        if (streams.size() <= 0) {
            return liveStreams;
        }

        for (MainDto current : streams) {
            for (LiveStream currentStream : liveBouquet.getLiveStreams()) {
                if (current.getId().equalsIgnoreCase(currentStream.getId())) {
                    liveStreams.add(currentStream);
                }
            }
        }

        return liveStreams;
    }

    public ArrayList<VodStream> extractVodStreams(int level1Position, int level2Position) {
        // Same lookup and case-insensitive matching as extractLiveStreams, over VOD bouquets; bad
        // positions give an empty list.
        ArrayList<VodStream> vodStreams = new ArrayList<>();
        VodBouquet vodBouquet;
        ArrayList<MainDto> streams;

        try {
            vodBouquet = mMedia.getVodBouquets().get(level1Position);

            SubBouquet subBouquet = vodBouquet.getSubBouquets().get(level2Position);
            streams = subBouquet.getStreams();
        } catch (Exception e) {
            // avoid array index problems
            return vodStreams;
        }

        if (streams.size() <= 0) {
            return vodStreams;
        }

        for (MainDto current : streams) {
            for (VodStream currentStream : vodBouquet.getVodStreams()) {
                if (current.getId().equalsIgnoreCase(currentStream.getId())) {
                    vodStreams.add(currentStream);
                }
            }
        }

        return vodStreams;
    }

    public ArrayList<Series> extractSerieses(int level1Position, int level2Position) {
        // Same lookup and case-insensitive matching as extractLiveStreams, over series bouquets;
        // bad positions give an empty list.
        ArrayList<Series> seriesList = new ArrayList<>();
        SeriesBouquet seriesBouquet;
        ArrayList<MainDto> streams;

        try {
            seriesBouquet = mMedia.getSeriesBouquets().get(level1Position);

            SubBouquet subBouquet = seriesBouquet.getSubBouquets().get(level2Position);
            streams = subBouquet.getStreams();
        } catch (Exception e) {
            // avoid array index problems
            return seriesList;
        }

        if (streams.size() <= 0) {
            return seriesList;
        }

        for (MainDto current : streams) {
            for (Series currentStream : seriesBouquet.getSeries()) {
                if (current.getId().equalsIgnoreCase(currentStream.getId())) {
                    seriesList.add(currentStream);
                }
            }
        }

        return seriesList;
    }

    public StreamSearchResult getLiveStreamLocation(String streamId) {
        // Scans bouquets, then sub-bouquets, then entries in order, returning the indices of the
        // first entry whose id equals streamId exactly; case matters here, unlike in the extract
        // methods. A match at the fourth entry of the first sub-bouquet of the second bouquet
        // gives (1, 0, 3). With no match the no-argument StreamSearchResult is returned.
        ArrayList<LiveBouquet> liveBouquet = mMedia.getLiveBouquets();

        int bouquetId;
        int subBouquetId;
        int streamPosition;

        for (bouquetId = 0; bouquetId < liveBouquet.size(); bouquetId++) {
            for (subBouquetId = 0; subBouquetId < liveBouquet.get(bouquetId).getSubBouquets().size(); subBouquetId++) {
                for (streamPosition = 0; streamPosition < liveBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().size(); streamPosition++) {
                    if (liveBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().get(streamPosition).getId().equals(streamId)) {
                        return new StreamSearchResult(bouquetId, subBouquetId, streamPosition);
                    }
                }
            }
        }

        return new StreamSearchResult();
    }

    public StreamSearchResult getVodStreamLocation(String streamId) {
        // Same index search as getLiveStreamLocation, over VOD bouquets.
        ArrayList<VodBouquet> vodBouquet = mMedia.getVodBouquets();
        StreamSearchResult searchResult = new StreamSearchResult();

        int bouquetId;
        int subBouquetId;
        int streamPosition;

        for (bouquetId = 0; bouquetId < vodBouquet.size(); bouquetId++) {
            for (subBouquetId = 0; subBouquetId < vodBouquet.get(bouquetId).getSubBouquets().size(); subBouquetId++) {
                for (streamPosition = 0; streamPosition < vodBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().size(); streamPosition++) {
                    if (vodBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().get(streamPosition).getId().equals(streamId)) {
                        return new StreamSearchResult(bouquetId, subBouquetId, streamPosition);
                    }
                }
            }
        }

        return new StreamSearchResult();
    }

    public StreamSearchResult getSeriesLocation(String streamId) {
        // Same index search as getLiveStreamLocation, over series bouquets.
        ArrayList<SeriesBouquet> seriesBouquet = mMedia.getSeriesBouquets();
        StreamSearchResult searchResult = new StreamSearchResult();

        int bouquetId;
        int subBouquetId;
        int streamPosition;

        for (bouquetId = 0; bouquetId < seriesBouquet.size(); bouquetId++) {
            for (subBouquetId = 0; subBouquetId < seriesBouquet.get(bouquetId).getSubBouquets().size(); subBouquetId++) {
                for (streamPosition = 0; streamPosition < seriesBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().size(); streamPosition++) {
                    if (seriesBouquet.get(bouquetId).getSubBouquets().get(subBouquetId).getStreams().get(streamPosition).getId().equals(streamId)) {
                        return new StreamSearchResult(bouquetId, subBouquetId, streamPosition);
                    }
                }
            }
        }

        return new StreamSearchResult();
    }

    public ArrayList<BaseStream> searchAllStreams(String query) {
        // Results come as live matches, then VOD, then series; the query must be non-null because
        // each search lowercases it.
        ArrayList<BaseStream> results = new ArrayList<>();
        results.addAll(searchLiveStreams(query));
        results.addAll(searchVodStreams(query));
        results.addAll(searchSeries(query));

        return results;
    }

    public ArrayList<LiveStream> searchLiveStreams(String query) {
        ArrayList<LiveStream> liveStreams = new ArrayList<>();
        // Both query and names are lowercased with the default locale, so "News" matches "BBC NEWS
        // 24"; every stream name must be non-null.
        String q = query.toLowerCase();

        ArrayList<LiveBouquet> bouquetList = mMedia.getLiveBouquets();
        for (LiveBouquet current : bouquetList) {
            ArrayList<LiveStream> streams = current.getLiveStreams();
            for (LiveStream res : streams) {
                if (res.getName().toLowerCase().contains(q)) {
                    liveStreams.add(res);
                }
            }
        }

        return liveStreams;
    }

    public ArrayList<VodStream> searchVodStreams(String query) {
        ArrayList<VodStream> vodStreams = new ArrayList<>();
        // Same case-insensitive substring match as searchLiveStreams, over VOD names.
        String q = query.toLowerCase();

        ArrayList<VodBouquet> bouquetList = mMedia.getVodBouquets();
        for (VodBouquet current : bouquetList) {
            ArrayList<VodStream> streams = current.getVodStreams();
            for (VodStream res : streams) {
                if (res.getName().toLowerCase().contains(q)) {
                    vodStreams.add(res);
                }
            }
        }

        return vodStreams;
    }

    public ArrayList<Series> searchSeries(String query) {
        ArrayList<Series> seriesList = new ArrayList<>();
        // Same case-insensitive substring match as searchLiveStreams, over series names.
        String q = query.toLowerCase();

        ArrayList<SeriesBouquet> bouquetList = mMedia.getSeriesBouquets();
        for (SeriesBouquet current : bouquetList) {
            ArrayList<Series> streams = current.getSeries();
            for (Series res : streams) {
                if (res.getName().toLowerCase().contains(q)) {
                    seriesList.add(res);
                }
            }
        }

        return seriesList;
    }

    public LiveStream getLiveStreamById(String id) {
        // Returns the first live stream, in bouquet order, whose id equals id exactly, or null
        // when none does, so callers must check the result.
        ArrayList<LiveBouquet> liveBouquets = mMedia.getLiveBouquets();

        for (LiveBouquet currentGroup : liveBouquets) {
            for (LiveStream currentStream : currentGroup.getLiveStreams()) {
                if (currentStream.getId().equals(id)) {
                    return currentStream;
                }
            }
        }

        return null;
    }

    public VodStream getVodStreamById(String id) {
        // Same first-match search as getLiveStreamById over VOD bouquets, null when absent.
        ArrayList<VodBouquet> vodBouquets = mMedia.getVodBouquets();

        for (VodBouquet currentGroup : vodBouquets) {
            for (VodStream currentStream : currentGroup.getVodStreams()) {
                if (currentStream.getId().equals(id)) {
                    return currentStream;
                }
            }
        }

        return null;
    }

    public Series getSeriesById(String id) {
        // Same first-match search as getLiveStreamById over series bouquets, null when absent.
        ArrayList<SeriesBouquet> seriesBouquets = mMedia.getSeriesBouquets();

        for (SeriesBouquet currentGroup : seriesBouquets) {
            for (Series currentStream : currentGroup.getSeries()) {
                if (currentStream.getId().equals(id)) {
                    return currentStream;
                }
            }
        }

        return null;
    }
}
