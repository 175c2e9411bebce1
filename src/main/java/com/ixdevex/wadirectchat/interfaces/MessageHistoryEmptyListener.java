package com.ixdevex.wadirectchat.interfaces;

/**
 * Listener to show UI when message history is empty
 *
 */

public interface MessageHistoryEmptyListener {
    /**
     * Carries no data; the listener alone decides how the empty state looks.
     */
    void showEmptyMessage();
}
