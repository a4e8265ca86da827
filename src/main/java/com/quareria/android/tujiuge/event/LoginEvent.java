/*
 * Immutable single-field event; the string is stored as given, with no parsing.
 */
package com.quareria.android.tujiuge.event;

public class LoginEvent {
    /**
     * The signed-in user's JSON as the server returned it.
     */
    public final String userJson;

    public LoginEvent(String userJson) {
        this.userJson = userJson;
    }
}
