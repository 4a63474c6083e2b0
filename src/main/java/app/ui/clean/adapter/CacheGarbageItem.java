package app.ui.clean.adapter;

import app.cache.PackageCacheInfo;

import f.i.b.d.a0.h_2;

import l.m.b.Intrinsics;

public final class CacheGarbageItem extends GarbageItem<PackageCacheInfo> {
    // Bit 2 of the mask means "selected" was not given and defaults to true
    public CacheGarbageItem(PackageCacheInfo packageCacheInfo, boolean selected, int mask) {
        super(packageCacheInfo, (mask & 2) != 0 ? true : selected);
        Intrinsics.e(packageCacheInfo, "garbage");
    }

    /**
     * Deletes the package's cache path, but only while the item is still selected.
     */
    public void execute() {
        if (this.selected) {
            h_2.M(((PackageCacheInfo) this.data).path);
        }
    }
}
