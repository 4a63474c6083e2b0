package app.ui.clean.adapter;

import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.event.GarbageChangeEvent;

import app.res.ItemViewIds;
import app.res.LayoutIds;

import f.a.a.a.a.i.b.b;
import f.a.a.a.a.m.a;
import f.i.b.d.a0.h_2;

import p.a.a.c;

import l.m.b.Intrinsics;

/**
 * Binds ad garbage rows (type 3) with the file garbage layout and the icon hidden.
 */
public final class AdsGarbageProvider extends a {
    public static final AdsGarbageProvider INSTANCE = new AdsGarbageProvider();
    public static final int TYPE = 3;
    public static final int layout = LayoutIds.item_file_garbage;

    public static final void onCheckedClick(Button button, b item, View view) {
        Intrinsics.e(button, "$this_apply");
        Intrinsics.e(item, "$item");
        button.setSelected(!button.isSelected());
        ((TextGarbageItem) item).selected = button.isSelected();
        // Posts GarbageChangeEvent.Ads after storing the new selection in the item.
        c.b().f(GarbageChangeEvent.Ads);
    }

    public void a(BaseViewHolder baseViewHolder, Object obj) {
        b item = (b) obj;
        Intrinsics.e(baseViewHolder, "helper");
        Intrinsics.e(item, "item");
        // Only TextGarbageItem rows are bound; any other item leaves the view as it was.
        if (item instanceof TextGarbageItem) {
            baseViewHolder.setText(ItemViewIds.title, ((TextGarbageItem) item).data).setText(ItemViewIds.garbageSize, h_2.r0(((TextGarbageItem) item).size));
            // 8 is View.GONE, so the hidden icon takes up no space.
            baseViewHolder.getView(ItemViewIds.icon).setVisibility(8);
            Button button = (Button) baseViewHolder.getView(ItemViewIds.checked);
            button.setSelected(((TextGarbageItem) item).selected);
            button.setOnClickListener(view -> onCheckedClick(button, item, view));
        }
    }

    public int b() {
        return TYPE;
    }

    public int c() {
        return layout;
    }
}
