package app.ui.permission;

import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvano.free.R;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * Item animator with accelerating motion whose start delay grows with the adapter position.
 */
public final class DelayAnimator extends SlideInLeftAnimator {
    public DelayAnimator(long duration) {
        setInterpolator(new AccelerateInterpolator());
        setAddDuration(duration);
    }

    public long addDelay(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object tag = holder.itemView.getTag(R.id.adapter_position);
        Integer num = null;
        if (tag instanceof Integer) {
            num = (Integer) tag;
        }
        // Items without an Integer position tag count as position 0, so they have no delay. With
        // duration 300 and position 4, the delay is 4 * 300 / 2 = 600.
        int intValue = num == null ? 0 : ((Number) num).intValue();
        // Each item starts half a duration after the one before it
        return MathKt.roundToLong(intValue * getAddDuration() / 2.0f);
    }

    /**
     * The slide in from the left, with this animator's interpolator and the delay above (the
     * library's own add delay cannot be overridden).
     */
    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().translationX(0f).setDuration(getAddDuration())
                .setInterpolator(getInterpolator()).setListener(new DefaultAddAnimatorListener(holder))
                .setStartDelay(addDelay(holder)).start();
    }
}
