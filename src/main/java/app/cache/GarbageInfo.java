/*
 * Holds one found garbage file as a value: the file, its size and its GarbageFinder type, all
 * final and set once in the constructor, with equality, hashing and text form built from those
 * three fields.
 */
package app.cache;

import com.lanvano.free.util.GarbageFinder;

import java.io.File;
import java.util.Objects;

/**
 * 垃圾文件信息
 *
 * @property path File 文件路径
 * @property size Long 文件大小
 * @property type GarbageType 文件类型
 */
public final class GarbageInfo {
    public final File path;
    public final long size;
    public final GarbageFinder.GarbageType type;

    public GarbageInfo(File path, long size, GarbageFinder.GarbageType type) {
        this.path = path;
        this.size = size;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GarbageInfo)) {
            return false;
        }
        GarbageInfo otherGarbage = (GarbageInfo) other;
        if (!Objects.equals(this.path, otherGarbage.path)) {
            return false;
        }
        if (this.size != otherGarbage.size) {
            return false;
        }
        return this.type == otherGarbage.type;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, chained with the usual
        // multiply-by-31 step, so equal objects hash alike; for example hashes 5, 7 and 2 give
        // (5*31+7)*31+2 = 5024.
        return (((path.hashCode() * 31 + Long.hashCode(size)) * 31) + type.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("GarbageInfo(path=").append(path).append(", size=").append(size).append(", type=").append(type).append(')').toString();
    }
}
