package app.ui.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.event.GarbageChangeEvent;

import app.cache.GarbageInfo;
import app.res.ItemViewIds;
import app.res.LayoutIds;

import f.a.a.a.a.i.b.b;
import f.a.a.a.a.m.a;
import f.i.b.d.a0.h_2;

import p.a.a.c;

import l.m.b.Intrinsics;

/**
 * Binds file garbage rows (type 2) with the file name, size and a toggle; the icon is hidden.
 */
public final class FileGarbageProvider extends a {
    public static final FileGarbageProvider INSTANCE = new FileGarbageProvider();
    public static final int TYPE = 2;
    public static final int layout = LayoutIds.item_file_garbage;

    public static final void onCheckedClick(Button button, b item, View view) {
        Intrinsics.e(button, "$this_apply");
        Intrinsics.e(item, "$item");
        button.setSelected(!button.isSelected());
        ((FileGarbageItem) item).selected = button.isSelected();
        // Posts GarbageChangeEvent.File after storing the new selection in the item.
        c.b().f(GarbageChangeEvent.File);
    }

    public void a(BaseViewHolder baseViewHolder, Object obj) {
        b item = (b) obj;
        Intrinsics.e(baseViewHolder, "helper");
        Intrinsics.e(item, "item");
        // The provider's context must be set before binding; otherwise binding throws.
        Context context = this.a;
        if (context != null) {
            context.getPackageManager();
            FileGarbageItem fileGarbageItem = (FileGarbageItem) item;
            // Shows only the file's name, not its full path.
            baseViewHolder.setText(ItemViewIds.title, ((GarbageInfo) fileGarbageItem.data).path.getName()).setText(ItemViewIds.garbageSize, h_2.r0(((GarbageInfo) fileGarbageItem.data).size));
            baseViewHolder.getView(ItemViewIds.icon).setVisibility(8);
            Button button = (Button) baseViewHolder.getView(ItemViewIds.checked);
            button.setSelected(fileGarbageItem.selected);
            button.setOnClickListener(view -> onCheckedClick(button, item, view));
            return;
        }
        Intrinsics.m("context");
        throw null;
    }

    public int b() {
        return TYPE;
    }

    public int c() {
        return layout;
    }
}
