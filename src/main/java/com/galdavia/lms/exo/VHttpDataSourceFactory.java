/*
 * Creates ExoPlayer HTTP data sources that share one set of connection settings and one header
 * map. The settings are fixed at construction, and setHeader swaps the map. Every later
 * createDataSource call copies the map's entries onto the new source as request properties.
 */
package com.galdavia.lms.exo;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Http data source factory that adds the CDN headers (cookie) to every video request.
 */
public class VHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final DefaultBandwidthMeter listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    /**
     * The map starts empty, so sources made before setHeader carry no extra headers. It is kept by
     * reference, so later edits to the caller's map reach sources created afterwards.
     */
    private Map<String, String> header = new HashMap<>();

    public VHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener, int connectTimeoutMillis,
                                  int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    @Override
    public DefaultHttpDataSource createDataSource() {
        // The bandwidth meter is registered as the transfer listener and no content type predicate
        // is set. A null header map is skipped.
        DefaultHttpDataSource dataSource = new DefaultHttpDataSource(userAgent, null, listener,
                connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                dataSource.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return dataSource;
    }
}
