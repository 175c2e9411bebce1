/*
 * Callback that hands over a code, a number and message text together.
 */
package com.ixdevex.wadirectchat.interfaces;

public interface NewMessageDetailsInterface {
    void newMessageInterface(String code, String number, String message);
}
