/*
 * Event holding a single immutable position in a public final field.
 */
package com.quareria.android.tujiuge.event;

public class PageSelectedEvent {
    public final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }
}
