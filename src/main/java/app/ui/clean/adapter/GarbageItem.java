/*
 * Base list node that holds one garbage payload and a mutable selected flag; each subclass defines
 * execute to act on its payload.
 */
package app.ui.clean.adapter;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public abstract class GarbageItem<T> extends BaseNode {
    public final T data;
    public boolean selected;

    public GarbageItem(T data, boolean selected) {
        this.data = data;
        this.selected = selected;
    }

    /**
     * Null children make every garbage item a leaf of the node tree.
     */
    public List<BaseNode> getChildNode() {
        return null;
    }

    public abstract void execute();
}
