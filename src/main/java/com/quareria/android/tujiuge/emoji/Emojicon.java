/*
 * Wraps one emoji as a Java string built from a code point, so characters above U+FFFF are stored
 * as a two-char surrogate pair.
 */
package com.quareria.android.tujiuge.emoji;

/**
 * One emoji character, kept as the string it inserts.
 */
public class Emojicon {
    private String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * For example 0x1F600 gives the two-char string "\uD83D\uDE00".
     */
    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
