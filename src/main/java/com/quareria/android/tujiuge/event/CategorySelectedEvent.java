/*
 * Event holding a single immutable position in a public final field.
 */
package com.quareria.android.tujiuge.event;

public class CategorySelectedEvent {
    public final int position;

    public CategorySelectedEvent(int position) {
        this.position = position;
    }
}
