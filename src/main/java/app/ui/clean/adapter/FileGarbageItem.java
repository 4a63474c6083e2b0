/*
 * Garbage list entry for one GarbageInfo path, whose first selection state the caller chooses;
 * execute deletes the path recursively only if the item is selected.
 */
package app.ui.clean.adapter;

import app.cache.GarbageInfo;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public class FileGarbageItem extends GarbageItem<GarbageInfo> {
    public void execute() {
        if (this.selected) {
            FilesKt.deleteRecursively(this.data.path);
        }
    }

    public FileGarbageItem(GarbageInfo garbageInfo, boolean selected) {
        super(garbageInfo, selected);
        Intrinsics.checkNotNullParameter(garbageInfo, "garbage");
    }
}
