/*
 * Receives the page index and page size as the grid scrolls.
 */
package com.player.framework.view.tvgridview;

public interface TvGridViewPageListener {
    void onPageListener(int currentPageIndex, int pageSize);
    void onPageEndListener(int currentPageIndex, int pageSize);
}
