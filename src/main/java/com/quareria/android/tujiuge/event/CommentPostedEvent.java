/*
 * Event holding one immutable int position for subscribers to read.
 */
package com.quareria.android.tujiuge.event;

public class CommentPostedEvent {
    public final int position;

    public CommentPostedEvent(int position) {
        this.position = position;
    }
}
