/*
 * Declares an empty class with no fields or methods.
 */
package com.player.framework.view.mediaview;

public class PlaybackView {
}
