/*
 * Event holding a single immutable position in a public final field.
 */
package com.quareria.android.tujiuge.event;

public class HomePageEvent {
    public final int position;

    public HomePageEvent(int position) {
        this.position = position;
    }
}
