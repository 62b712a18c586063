package com.calroria.imove.utils;

public class AppHelper {

    /**
     * The parsed value is halved, so "7.0" becomes 3.5. A null or unparsable string gives 0.
     */
    public static float stringToFloat(String rating){
        try {
            return Float.parseFloat(rating)/2;
        }catch (Exception e){
            return 0;
        }

    }

    /**
     * The rating as the film and series rows show it. The "0" prefix turns an empty rating into 0,
     * and "4.5" becomes "04.5", still 4.5. A missing, negative or non-numeric rating gives 0.
     */
    public static float ratingToFloat(String rating) {
        try {
            return Float.parseFloat("0" + rating);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
