/*
 * Event carrying one immutable text string, exposed read-only through getText.
 */
package com.quareria.android.tujiuge.event;

public class InsertTextEvent {
    private final String text;

    public InsertTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
