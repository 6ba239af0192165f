/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "no fill");
    public static final AdError NOT_INITIALIZED = new AdError(1002, "SanAdSdk is not initialized");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
