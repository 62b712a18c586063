package com.calroria.imove.view.fragment;

/**
 * Two callbacks for stepping to the next or previous channel.
 */
public interface FullScreenMediaViewKeyListener {
    void NextChannel();
    void PreviousChannel();
}
