/*
 * Stand-in for the Leidian SDK's UserEmpowerCallback (outside code).
 */
package com.ld.sdk.account.api;

public interface UserEmpowerCallback {
    void callback(boolean agreed);
}
