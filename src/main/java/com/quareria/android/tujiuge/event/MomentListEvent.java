/*
 * Event carrying a list of Moment objects; the caller's list itself is stored, not copied.
 */
package com.quareria.android.tujiuge.event;

import com.quareria.android.tujiuge.bean.Moment;

import java.util.List;

public class MomentListEvent {
    public final List<Moment> moments;

    public MomentListEvent(List<Moment> moments) {
        this.moments = moments;
    }
}
