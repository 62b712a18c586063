package com.player.framework.view.bouquetview;

/**
 * An entry of a BouquetView, shown by its name.
 */
public interface BouquetItem {
    String getName();
}
