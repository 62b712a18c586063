/*
 * Callback getting the selected item and key ID; true consumes the key.
 */
package com.player.framework.view.tvgridview;

public interface TvGridViewListener {
    boolean OnTvGridViewButtonClicked(Object selectedItem,int key);

}
