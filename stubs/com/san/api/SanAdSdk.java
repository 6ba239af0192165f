/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SanAdSdk {
    // The app the SDK was initialised for; a load for any other app fails.
    private static Context application;
    // What the network holds for each placement, and what was preloaded from it.
    private static final Map<String, Object> network = new HashMap<>();
    private static final Map<String, Object> cache = new HashMap<>();

    private SanAdSdk() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) cache.clear();
        application = app;
    }

    public static boolean isInitialized(Context context) {
        return application != null && application == context.getApplicationContext();
    }

    /**
     * Puts on the network the creative that a placement serves: a MadsNativeAd or another
     * network's native ad for a native placement, or what a banner or reward video shows.
     */
    public static void putCreative(String placementId, Object creative) {
        network.put(placementId, creative);
    }

    /** Fetches the placement's creative into the cache, once the SDK is initialised. */
    public static void preload(Context context, String placementId) {
        if (isInitialized(context) && network.get(placementId) != null) {
            cache.put(placementId, network.get(placementId));
        }
    }

    /** The placement's creative, taken from the cache or else the network; null when none. */
    public static Object takeCreative(String placementId) {
        Object cached = cache.remove(placementId);
        return cached != null ? cached : network.get(placementId);
    }

    public static void clearMadsAdCache(String placementId) {
        cache.remove(placementId);
    }
}
