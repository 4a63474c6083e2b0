/*
 * Binds rows for app-cache entries (CacheGarbageItem) as view type 1, with its own layout. Each
 * row shows the owning app's icon and label from PackageManager and the formatted cache size. A
 * check button toggles the item's selected flag and posts GarbageChangeEvent.Cache on the default
 * EventBus. The provider's context field must be set before any row is bound.
 */
package app.ui.clean.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.event.GarbageChangeEvent;

import com.lanvano.free.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.common.util.text.format.SizeFormatter;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class CacheGarbageProvider extends BaseNodeProvider {
    public static final CacheGarbageProvider INSTANCE = new CacheGarbageProvider();
    public static final int TYPE = 1;
    public static final int layout = R.layout.item_cache_garbage;

    /**
     * Button and item state are flipped together, so a recycled row rebinds to the user's latest
     * choice.
     */
    public static final void onCheckedClick(Button button, BaseNode item, View view) {
        Intrinsics.checkNotNullParameter(button, "$this_apply");
        Intrinsics.checkNotNullParameter(item, "$item");
        button.setSelected(!button.isSelected());
        ((CacheGarbageItem) item).selected = button.isSelected();
        EventBus.getDefault().post(GarbageChangeEvent.Cache);
    }

    public void convert(BaseViewHolder baseViewHolder, BaseNode item) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        Context context = this.context;
        // If the context field has not been set yet, the branch is skipped and a Kotlin
        // UninitializedPropertyAccessException is thrown below.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            // The cast holds only while GarbageAdapter sends nothing but CacheGarbageItem nodes to
            // type 1; any other node would throw ClassCastException.
            CacheGarbageItem cacheGarbageItem = (CacheGarbageItem) item;
            baseViewHolder.setImageDrawable(R.id.icon, packageManager.getApplicationIcon(cacheGarbageItem.data.applicationInfo)).setText(R.id.title, packageManager.getApplicationLabel(cacheGarbageItem.data.applicationInfo)).setText(R.id.garbageSize, SizeFormatter.formatSize(cacheGarbageItem.data.size));
            Button button = baseViewHolder.getView(R.id.checked);
            button.setSelected(cacheGarbageItem.selected);
            button.setOnClickListener(view -> onCheckedClick(button, item, view));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    public int getItemViewType() {
        return TYPE;
    }

    public int getLayoutId() {
        return layout;
    }
}
