package com.player.framework.view.bouquetview;

import android.widget.BaseAdapter;

/**
 * Interface definition for a callback to be invoked when an item in this
 * BouquetView has been selected and clicked.
 */
public interface BouquetListener {

    /**
     * Callback method to be invoked when an item in this
     * BouquetView has been clicked.
     *
     * @param sBouquetIndex The bouquet index
     * @param sSubBouquetIndex The sub bouquet index
     */
    void onBouquetClicked(int sBouquetIndex, int sSubBouquetIndex);


    /**
     * Callback method to be invoked when an item in this
     * BouquetView has been selected.
     *
     * @param sBouquetIndex The bouquet index
     * @param sSubBouquetIndex The sub bouquet index
     */
    void onBouquetSelected(int sBouquetIndex, int sSubBouquetIndex);

    /**
     * Called lazily by BouquetView. The result is cached until refresh().
     */
    BaseAdapter getBouquetAdapter();

    /**
     * Returning null means the bouquet has no second level, and navigation stays on bouquets.
     */
    BaseAdapter getSubBouquetAdapter(int bouquetPosition);
}
