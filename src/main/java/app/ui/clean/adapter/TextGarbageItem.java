package app.ui.clean.adapter;

import l.m.b.Intrinsics;

/**
 * Entry whose data is display text only; execute does nothing, so cleaning it deletes nothing.
 */
public final class TextGarbageItem extends GarbageItem<String> {
    public final long size;

    // Bits of the mask mark arguments that were not given: 2 for size (0), 4 for selected (true)
    public TextGarbageItem(String text, long size, boolean selected, int mask) {
        super(text, (mask & 4) != 0 ? true : selected);
        Intrinsics.e(text, "text");
        this.size = (mask & 2) != 0 ? 0 : size;
    }

    public void execute() {
    }
}
