/*
 * Declares a one-method callback that is handed an int position.
 */
package com.player.framework.view.tvgridview;

public interface ItemListener {
    public void OnNothingSelected(int position);
    
}
