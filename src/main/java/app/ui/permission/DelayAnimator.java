package app.ui.permission;

import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ItemViewIds;

import f.i.b.d.a0.h_2;

import k.a.a.a.e;

import l.m.b.Intrinsics;

/**
 * Item animator with accelerating motion whose start delay grows with the adapter position.
 */
public final class DelayAnimator extends e {
    public DelayAnimator(long duration) {
        this.s = new AccelerateInterpolator();
        this.d = duration;
    }

    public long s(RecyclerView.ViewHolder holder) {
        Intrinsics.e(holder, "holder");
        Object tag = holder.itemView.getTag(ItemViewIds.adapter_position);
        Integer num = null;
        if (tag instanceof Integer) {
            num = (Integer) tag;
        }
        // Items without an Integer position tag count as position 0, so they have no delay. With
        // duration 300 and position 4, the delay is 4 * 300 / 2 = 600.
        int intValue = num == null ? 0 : ((Number) num).intValue();
        // Each item starts half a duration after the one before it
        return h_2.A1(intValue * this.d / 2.0f);
    }
}
