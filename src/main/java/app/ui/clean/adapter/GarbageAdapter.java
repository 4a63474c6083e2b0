/*
 * Tree-style list adapter for the cleaning screen that sends each node to one of four row
 * providers: group headers to GarbageTypeProvider, then cache, file and text entries. The adapter
 * picks a provider by the type that getItemType returns, so those values must agree with each
 * provider's TYPE constant.
 */
package app.ui.clean.adapter;

import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lanvano.free.ui.clean.adapter.GarbageType;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GarbageAdapter extends BaseNodeAdapter {
    public GarbageAdapter(Lifecycle lifecycle, List<BaseNode> list) {
        super(list);
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        // Headers use a full-span provider, so in a grid layout each header takes a whole row.
        addFullSpanNodeProvider(new GarbageTypeProvider(lifecycle));
        addNodeProvider(CacheGarbageProvider.INSTANCE);
        addNodeProvider(FileGarbageProvider.INSTANCE);
        addNodeProvider(AdsGarbageProvider.INSTANCE);
    }

    /**
     * Group rows are type 0; each item kind has the type of its provider.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof GarbageType) {
            return 0;
        }
        if (node instanceof CacheGarbageItem) {
            return CacheGarbageProvider.TYPE;
        }
        // Any node that is not a header, cache item or file item, including TextGarbageItem, falls
        // through to type 3.
        return node instanceof FileGarbageItem ? FileGarbageProvider.TYPE : AdsGarbageProvider.TYPE;
    }
}
