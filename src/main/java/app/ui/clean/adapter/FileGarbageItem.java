package app.ui.clean.adapter;

import app.cache.GarbageInfo;

import f.i.b.d.a0.h_2;

import l.m.b.Intrinsics;

/**
 * Deletes the file's path on execute, only while selected. Unlike the other items, selected has no
 * default and the class is not final.
 */
public class FileGarbageItem extends GarbageItem<GarbageInfo> {
    public void execute() {
        if (this.selected) {
            h_2.M(((GarbageInfo) this.data).path);
        }
    }

    public FileGarbageItem(GarbageInfo garbageInfo, boolean selected) {
        super(garbageInfo, selected);
        Intrinsics.e(garbageInfo, "garbage");
    }
}
