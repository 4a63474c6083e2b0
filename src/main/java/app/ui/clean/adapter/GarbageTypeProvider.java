/*
 * Binds a group header row of the garbage list: title, expand arrow, formatted size, and either a
 * spinning loading icon or a checkbox, chosen by the group's status. The checkbox mirrors whether
 * all children are selected, and toggling it pushes the state to every child, redraws the adapter
 * and posts an event. The big_garbage group is special-cased: its flag is never recomputed or
 * toggled and its checkbox is disabled. The spinner's animator lives in the loading view's tag, so
 * a recycled view can reuse, cancel or end it.
 */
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

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.util.text.format.SizeFormatter;
import com.lanvano.free.R;
import com.lanvano.free.anim.AnimatorObserver;
import com.lanvano.free.event.GarbageChangeEvent;
import com.lanvano.free.ui.clean.adapter.GarbageType;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * 垃圾类型数据提供者
 */
public final class GarbageTypeProvider extends BaseNodeProvider {
    /**
     * Passed to AnimatorObserver together with each new spinner animator.
     */
    public final Lifecycle lifecycle;
    public final int layoutId;

    public GarbageTypeProvider(Lifecycle lifecycle) {
        super();
        this.lifecycle = lifecycle;
        this.layoutId = R.layout.item_garbage_type;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode o) {
        BaseNode item = o;
        // Stores the current adapter position on the row view; it is rewritten on every bind
        // because recycled views change position.
        helper.itemView.setTag(R.id.adapter_position, helper.getAdapterPosition());
        // Every node bound here must be a GarbageType; any other node type fails with
        // ClassCastException.
        GarbageType data = (GarbageType) item;
        TextView garbageSize = (TextView) helper.getView(R.id.garbageSize);
        CheckBox checked = (CheckBox) helper.getView(R.id.checked);
        ImageView loading = (ImageView) helper.getView(R.id.loading);
        helper.setText(R.id.title, data.title);
        ((ImageView) helper.getView(R.id.dropDown)).setImageResource(
                data.isExpanded() ?
                        R.drawable.ic_pull_down :
                        R.drawable.ic_pull_up
        );

        /******************************
         * 设置垃圾大小
         ******************************/
        garbageSize.setText(SizeFormatter.formatSize(data.size));
        // The size text stays GONE, taking no space, for every status except Complete.
        garbageSize.setVisibility((data.status == GarbageType.GarbageStatus.Complete) ? View.VISIBLE : View.GONE);

        /******************************
         * 更新状态
         ******************************/
        if (data.title != R.string.big_garbage) {
            // 非大型垃圾
            BaseNode found = null;
            // For rows other than big_garbage, data.checked becomes true only when no child entry
            // has selected false. A null or empty child list also gives true.
            if (data.getChildNode() != null) {
                Iterator<?> it = data.getChildNode().iterator();
                while (true) {
                    if (!it.hasNext()) break;
                    BaseNode t = (BaseNode) it.next();
                    // Children are cast to GarbageItem, so every child of a non-big_garbage group
                    // must be one.
                    if (!((GarbageItem) t).selected) {
                        found = t;
                        break;
                    }
                }
            }
            // Example: children selected true, false, true stop the scan at the second and give
            // false; all true gives true.
            data.checked = (found == null);
        }
        // 移除旧监听器
        checked.setOnCheckedChangeListener(null);
        // 设置为选择状态
        checked.setChecked(data.checked);
        // Disabled for big_garbage, whose handler ignores clicks anyway; removing the listener
        // before setChecked keeps the restored state from firing the handler bound for a previous
        // row.
        checked.setEnabled(data.title != R.string.big_garbage);
        // 设置选择事件
        checked.setOnCheckedChangeListener((buttonView, isChecked) ->
                handleItemChecked(item, data, this, buttonView, isChecked)
        );

        /******************************
         * 动画显示
         ******************************/
        switch (data.status.ordinal()) {
            // Branches follow GarbageStatus declaration order, so reordering its constants changes
            // which branch a status takes; ordinal 0 stops any spinner and hides both the spinner
            // and the checkbox.
            case 0: {
                Object tag = loading.getTag(R.id.value_animator);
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
                // The animator is created once per view. Rebinds while a tagged one still runs keep
                // that animation; a cancelled or ended one is replaced.
                if (!(loading.getTag(R.id.value_animator) instanceof ValueAnimator)
                        || !((ValueAnimator) loading.getTag(R.id.value_animator)).isStarted()) {
                    // Rotating from the current angle to 360 degrees beyond it starts the spin
                    // where the view already stands, without a jump.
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
                    // A previous animator can only be here if it is not started; it is cancelled
                    // before the tag is replaced so one animator drives the view.
                    Object previous = loading.getTag(R.id.value_animator);
                    if (previous instanceof ValueAnimator) {
                        ((ValueAnimator) previous).cancel();
                    }
                    loading.setTag(R.id.value_animator, animator);
                    animator.start();
                }
                break;
            }

            /*************************
             * 根据状态 进行那个动画停止
             * ***********************/

            case 2: {
                // end() rather than cancel() moves the rotation to the animator's end value before
                // the icon is hidden.
                Object tag = loading.getTag(R.id.value_animator);
                if (tag instanceof ValueAnimator) {
                    ((ValueAnimator) tag).end();
                }
                loading.setVisibility(View.INVISIBLE);
                // big_garbage hides its checkbox but keeps its space with INVISIBLE; other groups
                // show it.
                if (data.title == R.string.big_garbage) {
                    checked.setVisibility(View.INVISIBLE);
                } else {
                    checked.setVisibility(View.VISIBLE);
                }
                break;
            }
        }


    }


    /**
     * Ignored for big_garbage rows. Otherwise the state is pushed to every child of type, the
     * whole adapter is redrawn, and GarbageChangeEvent.All is posted.
     */
    public static void handleItemChecked(BaseNode item, GarbageType type, GarbageTypeProvider provider, CompoundButton view, boolean isChecked) {
        // When called from convert, item and type are the same node, so data and type refer to one
        // GarbageType.
        GarbageType data = (GarbageType) item;
        if (data.title == R.string.big_garbage) {
            return;
        }
        data.checked = isChecked;
        if (type.getChildNode() != null) {
            // Each child must be a GarbageItem and gets the same value, so checking the header
            // selects them all and unchecking clears them all.
            for (Object g : type.getChildNode()) {
                ((GarbageItem) g).selected = isChecked;
            }
        }
        // If the reference is null, cleared or not a node adapter, no redraw happens, but the event
        // is still posted.
        BaseProviderMultiAdapter<BaseNode> it = provider.getAdapter();
        BaseNodeAdapter adapter = (it instanceof BaseNodeAdapter) ? (BaseNodeAdapter) it : null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(GarbageChangeEvent.All);
    }
}
