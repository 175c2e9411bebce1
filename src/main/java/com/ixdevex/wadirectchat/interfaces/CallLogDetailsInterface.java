package com.ixdevex.wadirectchat.interfaces;

/**
 * Interface whenever an item is selected from Call Logs.
 */

public interface CallLogDetailsInterface {
    /**
     * number is the chosen call-log entry's phone number, passed as text.
     */
    void onItemSelected(String number);
}
