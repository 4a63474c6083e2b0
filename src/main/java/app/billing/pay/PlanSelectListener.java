package app.billing.pay;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.seldefen.billing.SubscribeActivity;

/**
 * Moves the selection to the tapped plan.
 */
public final class PlanSelectListener implements OnItemClickListener {
    public final SubscribeActivity activity;

    public PlanSelectListener(SubscribeActivity subscribeActivity) {
        this.activity = subscribeActivity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < activity.subscriptionPlans.size(); i++) {
            activity.subscriptionPlans.get(i).selected = i == position;
        }
        activity.currentPage = position;
        adapter.notifyDataSetChanged();
    }
}
