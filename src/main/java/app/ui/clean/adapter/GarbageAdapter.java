package app.ui.clean.adapter;

import androidx.lifecycle.Lifecycle;

import f.a.a.a.a.c;
import f.a.a.a.a.i.b.b;

import java.util.List;

import l.m.b.Intrinsics;

public final class GarbageAdapter extends c {
    public GarbageAdapter(Lifecycle lifecycle, List<b> list) {
        super(list);
        Intrinsics.e(lifecycle, "lifecycle");
        // The header provider is registered first, then one provider each for garbage types 1, 2
        // and 3.
        GarbageTypeProvider garbageTypeProvider = new GarbageTypeProvider(lifecycle);
        Intrinsics.f(garbageTypeProvider, "provider");
        this.s.add(0);
        z(garbageTypeProvider);
        A(CacheGarbageProvider.INSTANCE);
        A(FileGarbageProvider.INSTANCE);
        A(AdsGarbageProvider.INSTANCE);
    }
}
