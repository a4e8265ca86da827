/*
 * Data-free event; the type alone tells subscribers to act.
 */
package com.quareria.android.tujiuge.event;

public class JokeRefreshEvent {
}
