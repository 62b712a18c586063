/*
 * Converts dp to pixels with the screen's display density; for example, 10 dp at density 2.0 gives
 * 20.0 px.
 */
package com.player.framework.helper;

import android.content.Context;
import android.util.TypedValue;

public class ScreenHelper {

    public static float convertDpToPixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
