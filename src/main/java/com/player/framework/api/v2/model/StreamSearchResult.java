/*
 * Three-part position of a stream, given as a bouquet, sub-bouquet and stream index in public
 * fields.
 */
package com.player.framework.api.v2.model;

public class StreamSearchResult {
    public int BouquetIndex;
    public int SubBouquetIndex;
    public int StreamIndex;

    /**
     * -1 in every index marks an empty result.
     */
    public StreamSearchResult() {
        this.BouquetIndex = -1;
        this.SubBouquetIndex = -1;
        this.StreamIndex = -1;
    }

    public StreamSearchResult(int bouquetIndex, int subBouquetIndex, int streamIndex) {
        this.BouquetIndex = bouquetIndex;
        this.SubBouquetIndex = subBouquetIndex;
        this.StreamIndex = streamIndex;
    }
}
