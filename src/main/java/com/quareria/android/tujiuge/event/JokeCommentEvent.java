/*
 * Event holding one immutable int position for subscribers to read.
 */
package com.quareria.android.tujiuge.event;

public class JokeCommentEvent {
    public final int position;

    public JokeCommentEvent(int position) {
        this.position = position;
    }
}
