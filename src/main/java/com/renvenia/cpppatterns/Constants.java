/*
 * Intent extra keys that the adapter sets when it opens a pattern's detail screen.
 */
package com.renvenia.cpppatterns;

public class Constants {
    public final static String P_N="pattern_number";
    public final static String P_G="pattern_g";
    public final static String P_T="pattern_t";
}
