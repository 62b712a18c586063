package com.player.framework.api.v3.model;

/**
 * {@code StreamSearchResult} is a structure that defines where a certain stream is located in our {@code Bouquet}
 */
public class StreamSearchResult extends BaseModel {

    /**
     * A value of -1 in any index means it was not set. The no-argument constructor leaves all
     * three at -1.
     */
    public int BouquetIndex = -1;
    public int SubBouquetIndex = -1;
    public int StreamIndex = -1;

    public StreamSearchResult() {
    }

    public StreamSearchResult(int bouquetIndex, int subBouquetIndex, int streamIndex) {
        this.BouquetIndex = bouquetIndex;
        this.SubBouquetIndex = subBouquetIndex;
        this.StreamIndex = streamIndex;
    }
}
