// Stand-in for ExoPlayer 2.1 (not served here): makes data sources; the stand-in hands out the base (HTTP) factory's sources.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        // The real factory wraps this source in a DefaultDataSource that also reads file, asset
        // and content URIs.
        return baseDataSourceFactory.createDataSource();
    }
}
