/*
 * Binds rows for text-only garbage entries (TextGarbageItem) in the garbage list, as view type 3
 * with the file-garbage row layout. Each row shows the entry's text and formatted size, hides the
 * icon, and mirrors the item's selected flag on a check button. Tapping the button flips the
 * button and the item together, then posts GarbageChangeEvent.Ads on the default EventBus so
 * subscribers learn of the change.
 */
package app.ui.clean.adapter;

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

public final class AdsGarbageProvider extends BaseNodeProvider {
    /**
     * A single shared instance is registered with GarbageAdapter.
     */
    public static final AdsGarbageProvider INSTANCE = new AdsGarbageProvider();
    /**
     * Must equal the value GarbageAdapter.getItemType returns for these rows; that method also
     * gives 3 to any node it does not otherwise recognise.
     */
    public static final int TYPE = 3;
    public static final int layout = R.layout.item_file_garbage;

    /**
     * The new button state is written back to the item, because convert rebinds recycled rows from
     * item.selected.
     */
    public static final void onCheckedClick(Button button, BaseNode item, View view) {
        Intrinsics.checkNotNullParameter(button, "$this_apply");
        Intrinsics.checkNotNullParameter(item, "$item");
        button.setSelected(!button.isSelected());
        ((TextGarbageItem) item).selected = button.isSelected();
        EventBus.getDefault().post(GarbageChangeEvent.Ads);
    }

    public void convert(BaseViewHolder baseViewHolder, BaseNode item) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // Nodes of any other class are skipped without binding.
        if (item instanceof TextGarbageItem) {
            baseViewHolder.setText(R.id.title, ((TextGarbageItem) item).data).setText(R.id.garbageSize, SizeFormatter.formatSize(((TextGarbageItem) item).size));
            // The hidden icon takes up no space.
            baseViewHolder.getView(R.id.icon).setVisibility(View.GONE);
            Button button = baseViewHolder.getView(R.id.checked);
            button.setSelected(((TextGarbageItem) item).selected);
            button.setOnClickListener(view -> onCheckedClick(button, item, view));
        }
    }

    public int getItemViewType() {
        return TYPE;
    }

    public int getLayoutId() {
        return layout;
    }
}
