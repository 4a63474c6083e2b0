package app.ui.clean.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.anim.AnimatorObserver;
import com.lanvano.free.event.GarbageChangeEvent;
import com.lanvano.free.ui.clean.adapter.GarbageType;

import app.base.AnimationIds;
import app.res.DrawableIds;
import app.res.GarbageIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import f.a.a.a.a.c;
import f.a.a.a.a.i.b.b;
import f.a.a.a.a.m.a;
import f.i.b.d.a0.h_2;

import java.util.Iterator;

/**
 * 垃圾类型数据提供者
 */
public final class GarbageTypeProvider extends a {
    public final Lifecycle lifecycle;
    public final int layoutId;

    public GarbageTypeProvider(Lifecycle lifecycle) {
        super();
        this.lifecycle = lifecycle;
        this.layoutId = LayoutIds.item_garbage_type;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public int c() {
        return layoutId;
    }

    @Override
    public void a(BaseViewHolder helper, Object o) {
        // The bound position is written on every bind because a recycled item view still carries
        // the position tag of its previous row.
        b item = (b) o;
        helper.itemView.setTag(ViewIds.adapter_position, helper.getAdapterPosition());
        GarbageType data = (GarbageType) item;
        TextView garbageSize = (TextView) helper.getView(ViewIds.garbageSize);
        CheckBox checked = (CheckBox) helper.getView(ViewIds.checked);
        ImageView loading = (ImageView) helper.getView(ViewIds.loading);
        helper.setText(ViewIds.title, data.b);
        ((ImageView) helper.getView(ViewIds.dropDown)).setImageResource(
                data.a ?
                        DrawableIds.ic_pull_down :
                        DrawableIds.ic_pull_up
        );

        /******************************
         * 设置垃圾大小
         ******************************/
        garbageSize.setText(h_2.r0(data.d));
        garbageSize.setVisibility((data.c == GarbageType.GarbageStatus.Complete) ? View.VISIBLE : View.GONE);

        /******************************
         * 更新状态
         ******************************/
        if (data.b != GarbageIds.big_garbage) {
            // 非大型垃圾
            b found = null;
            // For rows other than big_garbage, data.e becomes true only when no entry in data.f
            // has selected false. A null or empty data.f also gives true.
            if (data.f != null) {
                Iterator<?> it = data.f.iterator();
                while (true) {
                    if (!it.hasNext()) break;
                    b t = (b) it.next();
                    if (!((GarbageItem) t).selected) {
                        found = t;
                        break;
                    }
                }
            }
            data.e = (found == null);
        }
        // 移除旧监听器
        checked.setOnCheckedChangeListener(null);
        // 设置为选择状态
        checked.setChecked(data.e);
        // The listener was cleared before setChecked so that restoring the state on a rebind does
        // not fire handleItemChecked. Rows equal to big_garbage are shown but cannot be toggled.
        checked.setEnabled(data.b != GarbageIds.big_garbage);
        // 设置选择事件
        checked.setOnCheckedChangeListener((buttonView, isChecked) ->
                handleItemChecked(item, data, this, buttonView, isChecked)
        );

        /******************************
         * 动画显示
         ******************************/
        switch (data.c.ordinal()) {
            // Ordinal 0 stops any spin still tagged on the view and hides both the spinner and the
            // checkbox.
            case 0: {
                Object tag = loading.getTag(AnimationIds.value_animator);
                if (tag instanceof ValueAnimator) {
                    ((ValueAnimator) tag).cancel();
                }
                loading.setVisibility(View.INVISIBLE);
                checked.setVisibility(View.GONE);
                break;
            }
            case 1: {
                loading.setVisibility(View.VISIBLE);
                checked.setVisibility(View.GONE);
                // The animator is created once per view. Rebinds while one is still tagged keep
                // the running animation.
                if (!(loading.getTag(AnimationIds.value_animator) instanceof ValueAnimator)) {
                    // The rotation starts from the current angle, so a new spin does not jump back
                    // to zero.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            loading,
                            "rotation",
                            loading.getRotation(),
                            loading.getRotation() + 360
                    );
                    animator.setDuration(2000L);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setInterpolator(new LinearInterpolator());
                    new AnimatorObserver(animator, loading, lifecycle);
                    Object previous = loading.getTag(AnimationIds.value_animator);
                    if (previous instanceof ValueAnimator) {
                        ((ValueAnimator) previous).cancel();
                    }
                    // Tagging the animator lets cases 0 and 2 find and stop it on a later bind.
                    loading.setTag(AnimationIds.value_animator, animator);
                    animator.start();
                }
                break;
            }

            /*************************
             * 根据状态 进行那个动画停止
             * ***********************/

            case 2: {
                // end() rather than cancel() moves the rotation to its end value before the
                // spinner is hidden.
                Object tag = loading.getTag(AnimationIds.value_animator);
                if (tag instanceof ValueAnimator) {
                    ((ValueAnimator) tag).end();
                }
                loading.setVisibility(View.INVISIBLE);
                // INVISIBLE for big_garbage keeps the checkbox's space, so the row layout matches
                // the other rows.
                if (data.b == GarbageIds.big_garbage) {
                    checked.setVisibility(View.INVISIBLE);
                } else {
                    checked.setVisibility(View.VISIBLE);
                }
                break;
            }
        }


    }


    /**
     * Ignored for big_garbage rows. Otherwise the state is pushed to every entry of type.f, the
     * whole adapter is redrawn, and GarbageChangeEvent.All is posted.
     */
    public static void handleItemChecked(b item, GarbageType type, GarbageTypeProvider provider, CompoundButton view, boolean isChecked) {
        GarbageType data = (GarbageType) item;
        if (data.b == GarbageIds.big_garbage) {
            return;
        }
        data.e = isChecked;
        if (type.f != null) {
            for (Object g : type.f) {
                ((GarbageItem) g).selected = isChecked;
            }
        }
        // If the reference is null, cleared or not a c, no redraw happens, but the event is still
        // posted.
        BaseProviderMultiAdapter<b> it = ((provider.b_3 != null) ? provider.b_3.get() : null);
        c adapter = (it instanceof c) ? (c) it : null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        p.a.a.c.b().f(GarbageChangeEvent.All);
    }
}
