/*
 * Immutable record of one list entry: the pattern text plus two integer codes that the adapter
 * reads as the alignment choice and the text-size choice.
 */
package com.renvenia.cpppatterns;

public class Class_Pattern {
    private int grav;
    private int text_size;
    private String pattern;

    public Class_Pattern(int grav, int text_size, String pattern) {
        this.grav = grav;
        this.text_size = text_size;
        this.pattern = pattern;
    }

    public int getGrav() {
        return grav;
    }

    public int getText_size() {
        return text_size;
    }

    public String getPattern() {
        return pattern;
    }
}
