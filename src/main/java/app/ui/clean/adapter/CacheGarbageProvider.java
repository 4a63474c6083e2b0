package app.ui.clean.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.event.GarbageChangeEvent;

import app.cache.PackageCacheInfo;
import app.res.ItemViewIds;
import app.res.LayoutIds;

import f.a.a.a.a.i.b.b;
import f.a.a.a.a.m.a;
import f.i.b.d.a0.h_2;

import p.a.a.c;

import l.m.b.Intrinsics;

/**
 * Binds cache garbage rows (type 1) with the app icon, app label, size and a toggle button.
 */
public final class CacheGarbageProvider extends a {
    public static final CacheGarbageProvider INSTANCE = new CacheGarbageProvider();
    public static final int TYPE = 1;
    public static final int layout = LayoutIds.item_cache_garbage;

    /**
     * Flips the button, copies its new state into the item, and posts GarbageChangeEvent.Cache to
     * subscribers.
     */
    public static final void onCheckedClick(Button button, b item, View view) {
        Intrinsics.e(button, "$this_apply");
        Intrinsics.e(item, "$item");
        button.setSelected(!button.isSelected());
        ((CacheGarbageItem) item).selected = button.isSelected();
        c.b().f(GarbageChangeEvent.Cache);
    }

    public void a(BaseViewHolder baseViewHolder, Object obj) {
        b item = (b) obj;
        Intrinsics.e(baseViewHolder, "helper");
        Intrinsics.e(item, "item");
        // The provider's context must be set before binding; otherwise binding throws.
        Context context = this.a;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            CacheGarbageItem cacheGarbageItem = (CacheGarbageItem) item;
            baseViewHolder.setImageDrawable(ItemViewIds.icon, packageManager.getApplicationIcon(((PackageCacheInfo) cacheGarbageItem.data).applicationInfo)).setText(ItemViewIds.title, packageManager.getApplicationLabel(((PackageCacheInfo) cacheGarbageItem.data).applicationInfo)).setText(ItemViewIds.garbageSize, h_2.r0(((PackageCacheInfo) cacheGarbageItem.data).size));
            Button button = (Button) baseViewHolder.getView(ItemViewIds.checked);
            // Button state is restored from the item on every bind because row views are reused.
            button.setSelected(cacheGarbageItem.selected);
            // The listener captures this row's item, and rebinding a reused view replaces it with
            // the current one.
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
