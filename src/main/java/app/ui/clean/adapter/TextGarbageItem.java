/*
 * Garbage entry that holds only display text and a size, selected from the start; its execute does
 * nothing, so selecting it deletes nothing.
 */
package app.ui.clean.adapter;

import kotlin.jvm.internal.Intrinsics;

public final class TextGarbageItem extends GarbageItem<String> {
    public final long size;

    // Selected from the start
    public TextGarbageItem(String text, long size) {
        super(text, true);
        Intrinsics.checkNotNullParameter(text, "text");
        this.size = size;
    }

    public void execute() {
    }
}
