package com.galdavia.network;

/**
 * A request the screens can fire, re-fire and cancel without knowing its type.
 */
public interface INetworkRequest {

    /** Sends the request; a cached response that is still fresh is answered from the cache. */
    void execute();

    /** Sends the request; with {@code forceRefresh} a cached response is not used. */
    void execute(boolean forceRefresh);

    void cancelRequest();

    boolean shouldCacheResponse();

    /** A new request with the same parameters, to send this one again. */
    INetworkRequest duplicate();
}
