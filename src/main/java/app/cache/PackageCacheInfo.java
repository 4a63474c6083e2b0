/*
 * Pairs an installed app's ApplicationInfo with a cache path and that cache's size as one value;
 * equals, hashCode and toString all use these three fields in the same order.
 */
package app.cache;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.Objects;

/**
 * 应用缓存信息
 *
 * @property path File
 * @property size Long
 */
public final class PackageCacheInfo {
    public final ApplicationInfo applicationInfo;
    public final File path;
    public final long size;

    public PackageCacheInfo(ApplicationInfo applicationInfo, File path, long size) {
        this.applicationInfo = applicationInfo;
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PackageCacheInfo)) {
            return false;
        }
        PackageCacheInfo otherPackage = (PackageCacheInfo) other;
        if (!Objects.equals(this.applicationInfo, otherPackage.applicationInfo)) {
            return false;
        }
        if (!Objects.equals(this.path, otherPackage.path)) {
            return false;
        }
        // Size is compared last and as a primitive, so two records for the same app and path but
        // with different sizes are unequal.
        return this.size == otherPackage.size;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals; with hashes 3 and 4 and a size whose Long.hashCode
        // is 10, the result is (3*31+4)*31+10 = 3017.
        return (((applicationInfo.hashCode() * 31 + path.hashCode()) * 31) + Long.hashCode(size));
    }

    @Override
    public String toString() {
        return new StringBuilder("PkgCache(applicationInfo=").append(applicationInfo).append(", path=").append(path).append(", size=").append(size).append(')').toString();
    }
}
