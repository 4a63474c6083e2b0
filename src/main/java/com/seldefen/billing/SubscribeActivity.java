package com.seldefen.billing;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvano.free.R;
import com.lanvano.free.base.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import app.billing.pay.PayPlans;
import app.billing.pay.PlanSelectListener;
import app.billing.pay.PurchaseHelper;
import app.billing.pay.adapter.BannerAdapter;
import app.billing.pay.adapter.PlanAdapter;
import app.billing.pay.model.BannerItem;
import app.billing.pay.model.SubscriptionPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Subscription screen reached through this route. While it exists, it is the static PurchaseHelper
 * pay callback.
 */
@Route(path = "/subscribe/main")
public final class SubscribeActivity extends BaseActivity implements PurchaseHelper.PurchaseListener {
    /**
     * Id-to-view cache, created on first use by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Holds the three plans built in initView. This is the list handed to the plan adapter.
     */
    public List<SubscriptionPlan> subscriptionPlans = new ArrayList();

    public int currentPage = 1;

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(getString(R.string.subscribe_toolbar_title));
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Banner pages, shown in the order they are added.
        ArrayList<BannerItem> bannerItems = new ArrayList();
        BannerItem noAdsItem = new BannerItem();
        noAdsItem.backgroundRes = R.drawable.bg1;
        noAdsItem.iconRes = R.drawable.icon1;
        noAdsItem.title = "No ads";
        noAdsItem.description = "Remove all ads!";
        bannerItems.add(noAdsItem);
        BannerItem deepCleanItem = new BannerItem();
        deepCleanItem.backgroundRes = R.drawable.bg2;
        deepCleanItem.iconRes = R.drawable.icon2;
        deepCleanItem.title = "Deep clean";
        deepCleanItem.description = "Clean junk completely, more storage space";
        bannerItems.add(deepCleanItem);
        BannerItem vipServersItem = new BannerItem();
        vipServersItem.backgroundRes = R.drawable.bg3;
        vipServersItem.iconRes = R.drawable.icon3;
        vipServersItem.title = "VIP servers";
        vipServersItem.description = "5000+ servers around the world";
        bannerItems.add(vipServersItem);
        BannerItem secureItem = new BannerItem();
        secureItem.backgroundRes = R.drawable.bg4;
        secureItem.iconRes = R.drawable.icon4;
        secureItem.title = "Secure";
        secureItem.description = "hide your IP, protect your privacy";
        bannerItems.add(secureItem);
        BannerItem feedbackItem = new BannerItem();
        feedbackItem.backgroundRes = R.drawable.bg5;
        feedbackItem.iconRes = R.drawable.icon5;
        feedbackItem.title = "VIP feedback";
        feedbackItem.description = "Help you solve the problem within 24h";
        bannerItems.add(feedbackItem);

        BannerAdapter bannerAdapter = new BannerAdapter(bannerItems);
        Banner banner = (Banner) findCachedView(R.id.banner);
        // If the layout has no banner view, the banner setup is skipped and the plans and buttons
        // below still load.
        if(banner !=null){
            // Lets the banner follow this activity's lifecycle.
            banner.addBannerLifecycleObserver(this);
            banner.setIndicator(new CircleIndicator(this));
            // The indicator sits 24dp above the banner's bottom. At density 2.0 that is 48px, with
            // the float cast truncating any fraction.
            int bottomMargin = (int) BannerUtils.dp2px(24);
            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, bottomMargin));
            banner.setAdapter(bannerAdapter);
        }

        // Plans in display order: 1, 3 and 12 months. Only the 3-month plan starts selected. The
        // 1-month plan has no discount label or secondary pay plan.
        ArrayList<SubscriptionPlan> plans = new ArrayList<>();
        SubscriptionPlan monthPlan = new SubscriptionPlan();
        monthPlan.duration = "1";
        monthPlan.durationUnit = "month";
        monthPlan.payPlan = PayPlans.ONE_MONTH;
        monthPlan.directSku = "1month_direct";
        monthPlan.trialSku = "1month_freetrail";
        monthPlan.selected = Boolean.FALSE;
        plans.add(monthPlan);
        SubscriptionPlan quarterPlan = new SubscriptionPlan();
        quarterPlan.duration = "3";
        quarterPlan.durationUnit = "month";
        quarterPlan.payPlan = PayPlans.THREE_MONTHS;
        quarterPlan.discountLabel = "Save33%";
        quarterPlan.directSku = "3month_direct";
        quarterPlan.trialSku = "2month_freetrail";
        quarterPlan.secondaryPayPlan = PayPlans.THREE_MONTHS_SECONDARY;
        quarterPlan.selected = Boolean.TRUE;
        plans.add(quarterPlan);
        SubscriptionPlan yearPlan = new SubscriptionPlan();
        yearPlan.duration = "12";
        yearPlan.durationUnit = "month";
        yearPlan.payPlan = PayPlans.TWELVE_MONTHS;
        yearPlan.discountLabel = "Save66%";
        yearPlan.directSku = "12month_direct";
        yearPlan.trialSku = "12month_freetrail";
        yearPlan.secondaryPayPlan = PayPlans.TWELVE_MONTHS_SECONDARY;
        yearPlan.selected = Boolean.FALSE;
        plans.add(yearPlan);
        this.subscriptionPlans.addAll(plans);
        BaseQuickAdapter planAdapter = new PlanAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The plans scroll side by side.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(planAdapter);
        planAdapter.setNewInstance(this.subscriptionPlans);
        planAdapter.setOnItemClickListener(new PlanSelectListener(this));
        Intrinsics.checkNotNullParameter(this, "onPayCallback");
        // This is a static field, so onDestroy must clear it or it keeps a reference to this
        // finished activity.
        PurchaseHelper.onPayCallback = this;
        ((Button) findCachedView(R.id.btn_pay)).setOnClickListener(new SubscribeClickListener(0, this));
        ((Button) findCachedView(R.id.btn_trial)).setOnClickListener(new SubscribeClickListener(1, this));
        ((TextView) findCachedView(R.id.tv_policy)).setOnClickListener(new SubscribeClickListener(2, this));
        ((TextView) findCachedView(R.id.tv_term)).setOnClickListener(new SubscribeClickListener(3, this));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed activity is no longer held or called back.
        PurchaseHelper.onPayCallback = null;
    }

    @Override
    public void onStart() {
        // Set before super.onStart(), so the base class's onStart runs with the flag already
        // false.
        BaseActivity.startFlag = false;
        super.onStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    /**
     * A null lookup is stored too, but a null from the map reads as a miss, so ids absent from the
     * layout are searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onPurchaseCancelled() {

    }

    @Override
    public void onPurchaseError(int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The toolbar's up arrow closes the screen; other items go to the base class.
        if (menuItem.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(menuItem);
        } else {
            finish();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        Intrinsics.checkNotNullParameter(list, "purchase");
    }
}
