// Stand-in for ExoPlayer 2.1 (not served here): the HTTP source, holding its request headers (the stand-in player reads nothing).
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Predicate;

import java.util.HashMap;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {
    private final Map<String, String> requestProperties = new HashMap<>();

    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate,
                                 TransferListener<? super DefaultHttpDataSource> listener, int connectTimeoutMillis,
                                 int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }
}
