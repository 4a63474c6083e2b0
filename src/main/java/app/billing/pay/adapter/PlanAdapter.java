package app.billing.pay.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvano.free.R;

import app.billing.pay.model.SubscriptionPlan;

/**
 * Plan cards: length, unit and discount; the selected plan gets its own background.
 */
public final class PlanAdapter extends BaseQuickAdapter<SubscriptionPlan, BaseViewHolder> {
    public PlanAdapter() {
        super(R.layout.item_plan);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubscriptionPlan plan) {
        holder.setText(R.id.tv_duration, plan.duration)
                .setText(R.id.tv_unit, plan.durationUnit)
                .setText(R.id.tv_discount, plan.discountLabel)
                .setGone(R.id.tv_discount, plan.discountLabel == null);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(),
                Boolean.TRUE.equals(plan.selected) ? R.color.plan_selected : R.color.plan_normal));
    }
}
