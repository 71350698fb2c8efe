package com.galdavia.network;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Volley's disk cache split into groups (a group is usually an endpoint path, see
 * {@link SMAVolleyRequest#getGroupKey()}), one {@link DiskBasedCache} folder each, so that
 * {@link #removeAllOf(String)} drops every cached response of a group at once.
 * A cache key is {@code group + '\n' + key}; a key without a group belongs to the group "".
 */
public class SMACache implements Cache {

    private static final char GROUP_SEPARATOR = '\n';

    private final File mRootDirectory;
    private final Map<String, DiskBasedCache> mGroups = new HashMap<>();

    public SMACache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    static String cacheKey(String group, String key) {
        return group + GROUP_SEPARATOR + key;
    }

    /** Removes every cached response of the group. */
    public void removeAllOf(String group) {
        groupCache(group).clear();
    }

    @Override
    public Entry get(String key) {
        return groupOf(key).get(key);
    }

    @Override
    public void put(String key, Entry entry) {
        groupOf(key).put(key, entry);
    }

    @Override
    public void initialize() {
        mRootDirectory.mkdirs();
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        groupOf(key).invalidate(key, fullExpire);
    }

    @Override
    public void remove(String key) {
        groupOf(key).remove(key);
    }

    @Override
    public synchronized void clear() {
        File[] folders = mRootDirectory.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                groupCache(folder).clear();
            }
        }
    }

    private DiskBasedCache groupOf(String key) {
        int separator = key.indexOf(GROUP_SEPARATOR);
        return groupCache(separator < 0 ? "" : key.substring(0, separator));
    }

    private DiskBasedCache groupCache(String group) {
        return groupCache(new File(mRootDirectory,
                UUID.nameUUIDFromBytes(group.getBytes(Charset.forName("UTF-8"))).toString()));
    }

    private synchronized DiskBasedCache groupCache(File folder) {
        DiskBasedCache cache = mGroups.get(folder.getName());
        if (cache == null) {
            cache = new DiskBasedCache(folder);
            cache.initialize();
            mGroups.put(folder.getName(), cache);
        }
        return cache;
    }
}
