package app.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanvano.free.R;
import com.lanvano.free.bean.ResultBean;

/**
 * Result list: suggestion rows (layoutId 0) with their action button, and the ad row (layoutId 1)
 * that hosts the bean's native ad view once one is set.
 */
public class ResultAdapter extends BaseMultiItemQuickAdapter<ResultBean, BaseViewHolder> {

    public ResultAdapter() {
        addItemType(0, R.layout.item_result);
        addItemType(1, R.layout.item_result_ad);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultBean bean) {
        if (bean.getItemType() == 0) {
            holder.setImageResource(R.id.iv_icon, bean.getIcon());
            holder.setText(R.id.tv_content, bean.getContent());
            holder.setText(R.id.btn_title, bean.getTitle());
        } else {
            FrameLayout container = holder.getView(R.id.fl_ad);
            container.removeAllViews();
            NativeAdView adView = bean.getAdView();
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView);
            }
        }
    }
}
