/*
 * Garbage list entry for one app's cache, selected from the start; execute recursively deletes the
 * cache path, but only while the item is still selected.
 */
package app.ui.clean.adapter;

import app.cache.PackageCacheInfo;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class CacheGarbageItem extends GarbageItem<PackageCacheInfo> {
    // Selected from the start
    public CacheGarbageItem(PackageCacheInfo packageCacheInfo) {
        super(packageCacheInfo, true);
        Intrinsics.checkNotNullParameter(packageCacheInfo, "garbage");
    }

    public void execute() {
        if (this.selected) {
            FilesKt.deleteRecursively(this.data.path);
        }
    }
}
