package com.valnetro.util;

public class TaxiUtil {
    /**
     * This is just for making sure, that all texts which display the current money display it in the same format.
     * 
     * 
     * @param value
     *            the money
     */
    public static String createMoneyString(Object value) {
        // The value is turned into text by string concatenation and gets the euro sign appended,
        // e.g. 250 becomes "250€"; null becomes "null€".
        return value + "\u20ac";
    }
}
