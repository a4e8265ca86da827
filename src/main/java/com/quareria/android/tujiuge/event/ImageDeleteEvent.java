/*
 * Event carrying one immutable path string, exposed read-only through getPath.
 */
package com.quareria.android.tujiuge.event;

public class ImageDeleteEvent {
    private final String path;

    public ImageDeleteEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
