package app.ui.clean.adapter;

import f.a.a.a.a.i.b.b;

import java.util.List;

/**
 * Base for one cleanable entry: its data plus a selection flag the user toggles.
 */
public abstract class GarbageItem<T> extends b {
    public final T data;
    public boolean selected;

    public GarbageItem(T data, boolean selected) {
        this.data = data;
        this.selected = selected;
    }

    public List<b> a() {
        return null;
    }

    public abstract void execute();
}
