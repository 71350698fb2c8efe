package com.galdavia.network;

import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The app's request queue: its cache is an {@link SMACache}, which can drop a whole group.
 */
public class SMARequestQueue extends RequestQueue {

    /**
     * Kept with its own type so getCache() can return SMACache without a cast.
     */
    private final SMACache mCache;

    public SMARequestQueue(SMACache cache, Network network) {
        super(cache, network);
        mCache = cache;
    }

    @Override
    public SMACache getCache() {
        return mCache;
    }
}
