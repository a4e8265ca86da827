/*
 * Event holding one immutable int position for subscribers to read.
 */
package com.quareria.android.tujiuge.event;

public class GifCommentEvent {
    public final int position;

    public GifCommentEvent(int position) {
        this.position = position;
    }
}
