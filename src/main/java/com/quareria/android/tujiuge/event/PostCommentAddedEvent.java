/*
 * Event holding one immutable int position for subscribers to read.
 */
package com.quareria.android.tujiuge.event;

public class PostCommentAddedEvent {
    public final int position;

    public PostCommentAddedEvent(int position) {
        this.position = position;
    }
}
