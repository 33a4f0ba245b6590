/*
 * Stand-in for the Leidian SDK's EntryCallback (outside code).
 */
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String msg);
}
