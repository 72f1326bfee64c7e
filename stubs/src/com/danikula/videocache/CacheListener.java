package com.danikula.videocache;

import java.io.File;

/** Stand-in for AndroidVideoCache (not served by any registry): told how much of a stream is cached. */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
