/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.mads.nativead;

/** The network's own native creative. */
public class MadsNativeAd {
    private final int creativeWidth;
    private final int creativeHeight;
    private final String posterUrl;

    public MadsNativeAd(int creativeWidth, int creativeHeight, String posterUrl) {
        this.creativeWidth = creativeWidth;
        this.creativeHeight = creativeHeight;
        this.posterUrl = posterUrl;
    }

    public int getCreativeWidth() {
        return creativeWidth;
    }

    public int getCreativeHeight() {
        return creativeHeight;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
