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
}
