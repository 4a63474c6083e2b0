/*
 * Binds rows for FileGarbageItem entries as view type 2, sharing the row layout used for text
 * entries. The title is the last segment of the path, the size is formatted, and the icon is
 * hidden. A check button toggles the item's selected flag and posts GarbageChangeEvent.File on the
 * default EventBus. Like the cache provider, it needs its context field set before binding.
 */
package app.ui.clean.adapter;

import android.content.Context;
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

public final class FileGarbageProvider extends BaseNodeProvider {
    public static final FileGarbageProvider INSTANCE = new FileGarbageProvider();
    public static final int TYPE = 2;
    public static final int layout = R.layout.item_file_garbage;

    /**
     * Writing the new state back to the item keeps it correct after row recycling, since convert
     * reads item.selected.
     */
    public static final void onCheckedClick(Button button, BaseNode item, View view) {
        Intrinsics.checkNotNullParameter(button, "$this_apply");
        Intrinsics.checkNotNullParameter(item, "$item");
        button.setSelected(!button.isSelected());
        ((FileGarbageItem) item).selected = button.isSelected();
        EventBus.getDefault().post(GarbageChangeEvent.File);
    }

    public void convert(BaseViewHolder baseViewHolder, BaseNode item) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // When context is unset, this branch is skipped and the code below throws
        // UninitializedPropertyAccessException.
        Context context = this.context;
        if (context != null) {
            context.getPackageManager();
            FileGarbageItem fileGarbageItem = (FileGarbageItem) item;
            // File.getName keeps only the last path segment: /sdcard/Download/a.log is shown as
            // a.log.
            baseViewHolder.setText(R.id.title, fileGarbageItem.data.path.getName()).setText(R.id.garbageSize, SizeFormatter.formatSize(fileGarbageItem.data.size));
            baseViewHolder.getView(R.id.icon).setVisibility(View.GONE);
            Button button = baseViewHolder.getView(R.id.checked);
            button.setSelected(fileGarbageItem.selected);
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
