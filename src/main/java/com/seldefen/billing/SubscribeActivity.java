/*
 * Builds a subscription screen with a toolbar that has an up button, a five-page feature banner, a
 * horizontal list of three plans and four clickable controls. In initView the activity registers
 * itself as PurchaseHelper's static pay callback, and onDestroy clears that reference. View
 * lookups go through findCachedView, which memoises findViewById by id. Plan taps are handed to
 * PlanSelectListener and control clicks to SubscribeClickListener, each built with this activity.
 */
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

@Route(path = "/subscribe/main")
public final class SubscribeActivity extends BaseActivity implements PurchaseHelper.PurchaseListener {
    /**
     * Created lazily by findCachedView; maps an Integer view id to the View found, and stays null
     * until the first lookup.
     */
    public HashMap viewCache;

    /**
     * This same list instance is given to the plan adapter, so it holds the plans the list
     * displays.
     */
    public List<SubscriptionPlan> subscriptionPlans = new ArrayList();

    public int currentPage = 1;

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(getString(R.string.subscribe_toolbar_title));
        // Installed as the action bar so the up arrow enabled below reaches onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Five feature pages, each pairing a background and icon drawable with a title and
        // description; the order they are added is the banner's page order.
        ArrayList<BannerItem> bannerItems = new ArrayList();
        BannerItem bannerItem = new BannerItem();
        bannerItem.backgroundRes = R.drawable.bg1;
        bannerItem.iconRes = R.drawable.icon1;
        bannerItem.title = "No ads";
        bannerItem.description = "Remove all ads!";
        bannerItems.add(bannerItem);
        BannerItem bannerItem2 = new BannerItem();
        bannerItem2.backgroundRes = R.drawable.bg2;
        bannerItem2.iconRes = R.drawable.icon2;
        bannerItem2.title = "Deep clean";
        bannerItem2.description = "Clean junk completely, more storage space";
        bannerItems.add(bannerItem2);
        BannerItem bannerItem3 = new BannerItem();
        bannerItem3.backgroundRes = R.drawable.bg3;
        bannerItem3.iconRes = R.drawable.icon3;
        bannerItem3.title = "VIP servers";
        bannerItem3.description = "5000+ servers around the world";
        bannerItems.add(bannerItem3);
        BannerItem bannerItem4 = new BannerItem();
        bannerItem4.backgroundRes = R.drawable.bg4;
        bannerItem4.iconRes = R.drawable.icon4;
        bannerItem4.title = "Secure";
        bannerItem4.description = "hide your IP, protect your privacy";
        bannerItems.add(bannerItem4);
        BannerItem bannerItem5 = new BannerItem();
        bannerItem5.backgroundRes = R.drawable.bg5;
        bannerItem5.iconRes = R.drawable.icon5;
        bannerItem5.title = "VIP feedback";
        bannerItem5.description = "Help you solve the problem within 24h";
        bannerItems.add(bannerItem5);

        BannerAdapter bannerAdapter;
        bannerAdapter = new BannerAdapter(bannerItems);
        Banner banner = (Banner) findCachedView(R.id.banner);
        // The banner is configured only if the layout contains it, unlike the toolbar and list,
        // whose null checks throw instead.
        if(banner !=null){
            banner.addBannerLifecycleObserver(this);
            banner.setIndicator(new CircleIndicator(this));
            // 24 dp converted to pixels, used as the indicator's bottom margin.
            int i = (int) BannerUtils.dp2px(24);
            banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, i));
            banner.setAdapter(bannerAdapter);
        }

        // Each plan carries a direct SKU and a trial SKU; the three-month plan is the only one
        // marked selected, and the monthly plan sets no discount label or secondary pay plan.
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
        // 0 is LinearLayoutManager.HORIZONTAL, so the plans scroll sideways.
        linearLayoutManager.setOrientation(0);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recyclerView");
        recyclerView2.setAdapter(planAdapter);
        // The adapter's data is the activity's own list; PlanSelectListener gets this activity to
        // act on taps.
        planAdapter.setNewInstance(this.subscriptionPlans);
        planAdapter.setOnItemClickListener(new PlanSelectListener(this));
        Intrinsics.checkNotNullParameter(this, "onPayCallback");
        // A static field holds one listener at a time, so a later screen would overwrite it;
        // onDestroy sets it back to null.
        PurchaseHelper.onPayCallback = this;
        ((Button) findCachedView(R.id.btn_pay)).setOnClickListener(new SubscribeClickListener(0, this));
        ((Button) findCachedView(R.id.btn_trial)).setOnClickListener(new SubscribeClickListener(1, this));
        ((TextView) findCachedView(R.id.tv_policy)).setOnClickListener(new SubscribeClickListener(2, this));
        ((TextView) findCachedView(R.id.tv_term)).setOnClickListener(new SubscribeClickListener(3, this));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the static field would keep the destroyed activity reachable.
        PurchaseHelper.onPayCallback = null;
    }

    @Override
    public void onStart() {
        // Cleared before super.onStart so the base class's start handling already sees false.
        BaseActivity.startFlag = false;
        super.onStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    /**
     * Returns the View for an id, calling findViewById only on a cache miss; a null result is
     * stored too, but since null reads as a miss such ids are looked up again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap map = this.viewCache;
        View view = (View) map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            map.put(Integer.valueOf(i), view);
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
        // The up arrow closes the screen and reports the event handled; every other item goes to
        // the base implementation.
        boolean handled;
        Intrinsics.checkNotNullParameter(menuItem, "item");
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
