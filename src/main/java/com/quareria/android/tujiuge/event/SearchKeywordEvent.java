/*
 * Event carrying one immutable search keyword, exposed read-only through getKeyword.
 */
package com.quareria.android.tujiuge.event;

public class SearchKeywordEvent {
    private final String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
