/*
 * Holds the live, VOD and series bouquet lists of a catalogue and, when Jackson builds it through
 * the annotated constructor, cleans each list in place. Each trim method drops bouquets with no
 * items, stamps every item with its position and its bouquet's position in the trimmed list, drops
 * empty sub-bouquets, and puts a synthetic "All" sub-bouquet first that lists the id of every
 * item. The setters store lists as given, so only lists passed to the constructor are trimmed and
 * indexed.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The {@code Media} class is used to have a list of livestream bouquets, series bouquets, and vod streams bouquets
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Media extends BaseModel implements Serializable {

    /**
     * Never null after construction, because each trim method returns a new empty list for a null
     * argument; the setters can still store null.
     */
    private ArrayList<LiveBouquet> liveBouquets = new ArrayList<>();
    private ArrayList<VodBouquet> vodBouquets = new ArrayList<>();
    private ArrayList<SeriesBouquet> seriesBouquets = new ArrayList<>();
    /**
     * Not a creator argument, so it is filled only through setLastUpdate and stays null until
     * then.
     */
    private String lastUpdate;

    /**
     * A JSON key that is absent reaches this constructor as null, which the trim methods turn into
     * an empty list.
     */
    @JsonCreator
    public Media(@JsonProperty("liveBouquets") ArrayList<LiveBouquet> liveBouquets,
                 @JsonProperty("vodBouquets") ArrayList<VodBouquet> vodBouquets,
                 @JsonProperty("seriesBouquets") ArrayList<SeriesBouquet> seriesBouquets) {
        // The trim methods change and return the list they are given, so the list Jackson built is
        // the one stored.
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

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Expects every bouquet to have non-null stream and sub-bouquet lists, since their size is
     * read without a check.
     */
    private ArrayList<LiveBouquet> trimLive(ArrayList<LiveBouquet> bouquets) {
        if (bouquets == null)
            return new ArrayList<>();

        // After a removal, i is decremented so the element shifted into slot i is still visited;
        // for [empty A, B], A goes at i=0, i becomes -1, then ++ visits B at 0.
        for (int i = 0; i < bouquets.size(); ++i) {
            if (bouquets.get(i).getLiveStreams().size() <= 0) {
                bouquets.remove(i);
                i--;
            } else {
                // i counts positions after earlier removals, so for input [empty, X] the bouquet X
                // gets original index 0, its place in the trimmed list.
                bouquets.get(i).setOriginalIndex(i);

                //Set original index of liveStreams
                for (int j = 0; j < bouquets.get(i).getLiveStreams().size(); ++j) {
                    bouquets.get(i).getLiveStreams().get(j).setOriginalIndex(j);
                    // Ties each stream back to its bouquet's position in the trimmed list.
                    bouquets.get(i).getLiveStreams().get(j).setBouquetIndex(i);
                }

                //ManageSubBouquets
                for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); ++j) {
                    // Empty sub-bouquets are removed with the same decrement as the outer loop, so
                    // none is skipped.
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams().size() <= 0) {
                        bouquets.get(i).getSubBouquets().remove(j);
                        j--;
                    } else {
                        // Offset by one because "All" is inserted at slot 0 afterwards; kept
                        // sub-bouquets [S1, S2] get 1 and 2, matching their final places in [All,
                        // S1, S2].
                        bouquets.get(i).getSubBouquets().get(j).setOriginalIndex(j + 1);
                    }
                }

                //Add All SubBouquet
                if (bouquets.get(i).getLiveStreams().size() > 0) {
                    SubBouquet allBouquet = new SubBouquet();
                    allBouquet.setName("All");
                    // The "All" entry holds one id-only MainDto per live stream, in stream order.
                    allBouquet.setStreams(extractLiveIds(bouquets.get(i).getLiveStreams()));
                    bouquets.get(i).getSubBouquets().add(0, allBouquet);
                }
            }
        }
        return bouquets;
    }

    /**
     * Keeps order and duplicates, with one MainDto per stream built from its id only.
     */
    private ArrayList<MainDto> extractLiveIds(ArrayList<LiveStream> liveStreams) {
        ArrayList<MainDto> streams = new ArrayList<>();
        for (LiveStream item : liveStreams) {
            streams.add(new MainDto(item.getId()));
        }
        return streams;
    }

    /**
     * Follows trimLive, but stamps no original index on the bouquet itself or on its sub-bouquets.
     */
    private ArrayList<VodBouquet> trimVod(ArrayList<VodBouquet> bouquets) {
        if (bouquets == null)
            return new ArrayList<>();

        for (int i = 0; i < bouquets.size(); ++i) {
            if (bouquets.get(i).getVodStreams().size() <= 0) {
                bouquets.remove(i);
                i--;
            } else {
                //Set original index of vodStreams
                for (int j = 0; j < bouquets.get(i).getVodStreams().size(); ++j) {
                    bouquets.get(i).getVodStreams().get(j).setOriginalIndex(j);
                    bouquets.get(i).getVodStreams().get(j).setBouquetIndex(i);
                }

                //ManageSubBouquets
                for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); ++j) {
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams().size() <= 0) {
                        bouquets.get(i).getSubBouquets().remove(j);
                        j--;
                    }
                }

                //Add All SubBouquet
                if (bouquets.get(i).getVodStreams().size() > 0) {
                    SubBouquet allBouquet = new SubBouquet();
                    allBouquet.setName("All");
                    allBouquet.setStreams(extractVodIds(bouquets.get(i).getVodStreams()));
                    bouquets.get(i).getSubBouquets().add(0, allBouquet);
                }
            }
        }
        return bouquets;
    }

    private ArrayList<MainDto> extractVodIds(ArrayList<VodStream> vodStreams) {
        ArrayList<MainDto> streams = new ArrayList<>();
        for (VodStream item : vodStreams) {
            streams.add(new MainDto(item.getId()));
        }
        return streams;
    }

    /**
     * Follows trimVod for series; item indexes are set, but bouquet and sub-bouquet indexes are
     * not.
     */
    private ArrayList<SeriesBouquet> trimSeries(ArrayList<SeriesBouquet> bouquets) {
        if (bouquets == null)
            return new ArrayList<>();

        for (int i = 0; i < bouquets.size(); ++i) {
            if (bouquets.get(i).getSeries().size() <= 0) {
                bouquets.remove(i);
                i--;
            } else {
                //Set original index of series
                for (int j = 0; j < bouquets.get(i).getSeries().size(); ++j) {
                    bouquets.get(i).getSeries().get(j).setOriginalIndex(j);
                    bouquets.get(i).getSeries().get(j).setBouquetIndex(i);
                }

                //ManageSubBouquets
                for (int j = 0; j < bouquets.get(i).getSubBouquets().size(); ++j) {
                    if (bouquets.get(i).getSubBouquets().get(j).getStreams().size() <= 0) {
                        bouquets.get(i).getSubBouquets().remove(j);
                        j--;
                    }
                }

                //Add All SubBouquet
                if (bouquets.get(i).getSeries().size() > 0) {
                    SubBouquet allBouquet = new SubBouquet();
                    allBouquet.setName("All");
                    allBouquet.setStreams(extractSeriesIds(bouquets.get(i).getSeries()));
                    bouquets.get(i).getSubBouquets().add(0, allBouquet);
                }
            }
        }
        return bouquets;
    }

    /**
     * Builds one id-only MainDto per series, in list order, for the "All" sub-bouquet.
     */
    private ArrayList<MainDto> extractSeriesIds(ArrayList<Series> serieses) {
        ArrayList<MainDto> streams = new ArrayList<>();
        for (Series item : serieses) {
            streams.add(new MainDto(item.getId()));
        }
        return streams;
    }
}
