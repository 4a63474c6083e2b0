package app.billing.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvano.free.R;

import java.util.List;

import app.billing.pay.model.BannerItem;

/**
 * Benefit pages of the subscription banner: background, icon, title and description.
 */
public final class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<BannerItem, BannerAdapter.Holder> {
    public BannerAdapter(List<BannerItem> items) {
        super(items);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindView(Holder holder, BannerItem item, int position, int size) {
        holder.itemView.setBackgroundResource(item.backgroundRes);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
            description = view.findViewById(R.id.tv_description);
        }
    }
}
