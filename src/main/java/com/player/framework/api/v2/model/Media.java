/*
 * Top-level catalog of live, VOD and series bouquets that Jackson builds through the annotated
 * constructor. The constructor passes each list through a trim step. That step drops bouquets
 * without streams, stamps every stream with its own position and its bouquet's position, and drops
 * empty sub-bouquets. It then puts an "All" sub-bouquet holding every stream id at the front. The
 * setters store lists as given and skip that step.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Media implements Serializable {

    private ArrayList<LiveBouquet> liveBouquets = new ArrayList<>();
    private ArrayList<VodBouquet> vodBouquets = new ArrayList<>();
    private ArrayList<SeriesBouquet> seriesBouquets = new ArrayList<>();

    /**
     * A JSON property that is missing arrives as null, and the trim step turns it into an empty
     * list.
     */
    @JsonCreator
    public Media(@JsonProperty("liveBouquets") ArrayList<LiveBouquet> liveBouquets,
                 @JsonProperty("vodBouquets") ArrayList<VodBouquet> vodBouquets,
                 @JsonProperty("seriesBouquets") ArrayList<SeriesBouquet> seriesBouquets) {

        this.liveBouquets = trimLive(liveBouquets);

        this.vodBouquets = trimVod(vodBouquets);

        this.seriesBouquets = trimSeries(seriesBouquets);
    }

    public ArrayList<LiveBouquet> getLiveBouquets() {
        return liveBouquets;
    }

    public void setLiveBouquets(ArrayList<LiveBouquet> liveBouquets) {
        this.liveBouquets = liveBouquets;
    }

    public ArrayList<VodBouquet> getVodBouquets() {
        return vodBouquets;
    }

    public void setVodBouquets(ArrayList<VodBouquet> vodBouquets) {
        this.vodBouquets = vodBouquets;
    }

    public ArrayList<SeriesBouquet> getSeriesBouquets() {
        return seriesBouquets;
    }

    public void setSeriesBouquets(ArrayList<SeriesBouquet> seriesBouquets) {
        this.seriesBouquets = seriesBouquets;
    }

    /**
     * Edits the given list in place and returns it. For example, from [A with no streams, B with
     * two streams], A is removed and B moves to index 0. B's streams get original index 0 and 1
     * and bouquet index 0. B's sub-bouquets become All with both ids, followed by its non-empty
     * ones.
     */
    private ArrayList<LiveBouquet> trimLive(ArrayList<LiveBouquet> list) {
        if (list == null) return new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLiveStreams().size() > 0) {
                for (int j = 0; j < list.get(i).getLiveStreams().size(); j++) {
                    // Bouquet index i equals the bouquet's final position, because removals only
                    // shift bouquets that have not been visited yet.
                    list.get(i).getLiveStreams().get(j).setOriginalIndex(j);
                    list.get(i).getLiveStreams().get(j).setBouquetIndex(i);
                }
                for (int z = 0; z < list.get(i).getSubBouquets().size(); z++) {
                    // z is stepped back after a removal so that the sub-bouquet shifted into slot
                    // z is checked too.
                    if (list.get(i).getSubBouquets().get(z).getStreams().size() <= 0) {
                        list.get(i).getSubBouquets().remove(z);
                        z--;
                    }
                }
                if (list.get(i).getLiveStreams().size() > 0) {
                    SubBouquet item = new SubBouquet();
                    item.setName("All");
                    item.setStreams(extractLiveIds(list.get(i).getLiveStreams()));
                    // Inserted at index 0 after the empty ones are dropped, so All comes before
                    // every remaining sub-bouquet.
                    list.get(i).getSubBouquets().add(0, item);
                }
            } else {
                // i is stepped back so the next bouquet, now moved into slot i, is not skipped.
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * Creates one MainDto per stream from its id, in stream order.
     */
    private ArrayList<MainDto> extractLiveIds(ArrayList<LiveStream> list) {
        ArrayList<MainDto> ids = new ArrayList<>();
        for (LiveStream s : list) {
            ids.add(new MainDto(s.getId()));
        }
        return ids;
    }

    /**
     * Same steps as trimLive, applied to each bouquet's VOD streams.
     */
    private ArrayList<VodBouquet> trimVod(ArrayList<VodBouquet> list) {
        if (list == null) return new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVodStreams().size() > 0) {
                for (int j = 0; j < list.get(i).getVodStreams().size(); j++) {
                    list.get(i).getVodStreams().get(j).setOriginalIndex(j);
                    list.get(i).getVodStreams().get(j).setBouquetIndex(i);
                }
                for (int z = 0; z < list.get(i).getSubBouquets().size(); z++) {
                    if (list.get(i).getSubBouquets().get(z).getStreams().size() <= 0) {
                        list.get(i).getSubBouquets().remove(z);
                        z--;
                    }
                }
                if (list.get(i).getVodStreams().size() > 0) {
                    SubBouquet item = new SubBouquet();
                    item.setName("All");
                    item.setStreams(extractVodIds(list.get(i).getVodStreams()));
                    list.get(i).getSubBouquets().add(0, item);
                }
            } else {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * One MainDto per VOD stream id, in list order.
     */
    private ArrayList<MainDto> extractVodIds(ArrayList<VodStream> list) {
        ArrayList<MainDto> ids = new ArrayList<>();
        for (VodStream s : list) {
            ids.add(new MainDto(s.getId()));
        }
        return ids;
    }

    /**
     * Same steps as trimLive, applied to each bouquet's series.
     */
    private ArrayList<SeriesBouquet> trimSeries(ArrayList<SeriesBouquet> list) {
        if (list == null) return new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSeries().size() > 0) {
                for (int j = 0; j < list.get(i).getSeries().size(); j++) {
                    list.get(i).getSeries().get(j).setOriginalIndex(j);
                    list.get(i).getSeries().get(j).setBouquetIndex(i);
                }
                for (int z = 0; z < list.get(i).getSubBouquets().size(); z++) {
                    if (list.get(i).getSubBouquets().get(z).getStreams().size() <= 0) {
                        list.get(i).getSubBouquets().remove(z);
                        z--;
                    }
                }
                if (list.get(i).getSeries().size() > 0) {
                    SubBouquet item = new SubBouquet();
                    item.setName("All");
                    item.setStreams(extractSeriesIds(list.get(i).getSeries()));
                    list.get(i).getSubBouquets().add(0, item);
                }
            } else {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * One MainDto per series id, in list order.
     */
    private ArrayList<MainDto> extractSeriesIds(ArrayList<Series> list) {
        ArrayList<MainDto> ids = new ArrayList<>();
        for (Series s : list) {
            ids.add(new MainDto(s.getId()));
        }
        return ids;
    }

}
