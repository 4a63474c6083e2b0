/*
 * Robolectric tests for the subscription page opened through its ARouter route, checking the
 * banner, the three plan rows and which SKU each purchase button starts. open launches the routed
 * intent, idles the main looper and installs a PurchaseHelper listener that records events into
 * heard. click performs a view click, idles, and returns the first "BillingClient" log message,
 * which names the SKU and the code the flow ended with. assertSelected reads each plan row's
 * ColorDrawable to find the highlighted row.
 */
package com.lanvano.free.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.billing.pay.PurchaseHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.Purchase;
import com.lanvano.free.R;
import com.lanvano.free.testsupport.AppTest;
import com.seldefen.billing.SubscribeActivity;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SubscribeActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /** Opens the page through its route, as the app does, and records what the purchase listener hears. */
    private SubscribeActivity open() {
        // Under Robolectric, navigation only records the started intent on the shadow application,
        // so the test reads that intent back and builds the activity from it.
        ARouter.getInstance().build("/subscribe/main").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Assigned after the page is set up, so this listener is the one in place when the buttons
        // are clicked.
        PurchaseHelper.onPayCallback = new PurchaseHelper.PurchaseListener() {
            public void onPurchaseCancelled() { heard.add("cancelled"); }
            public void onPurchaseError(int code) { heard.add("error " + code); }
            public void onPurchasesUpdated(List<Purchase> purchases) { heard.add("paid"); }
        };
        return activity;
    }

    private String click(SubscribeActivity activity, int id) {
        // Clearing the log first makes entry 0 come from this click only; null means the click
        // logged nothing under that tag.
        ShadowLog.clear();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("BillingClient").isEmpty() ? null
                : ShadowLog.getLogsForTag("BillingClient").get(0).msg;
    }

    private void assertSelected(SubscribeActivity activity, int selected) {
        RecyclerView plans = activity.findViewById(R.id.recyclerView);
        assertEquals(3, plans.getChildCount());
        for (int i = 0; i < 3; i++) {
            // The cast requires every plan row's background to be a plain ColorDrawable.
            int color = ((ColorDrawable) plans.getChildAt(i).getBackground()).getColor();
            assertEquals(app.getColor(i == selected ? R.color.plan_selected : R.color.plan_normal), color);
        }
    }

    @Test
    public void pageShowsPlansBuysUnpaidAndOpensPolicyAndTerms() {
        SubscribeActivity activity = open();
        assertEquals(5, ((Banner) activity.findViewById(R.id.banner)).getRealCount());
        // On opening, the middle plan, index 1, is the selected one.
        assertSelected(activity, 1);

        // Both flows end with code 1, and the listener hears "cancelled" once for each, as the
        // next assertion shows.
        assertEquals("purchase flow for 3month_direct ends with 1", click(activity, R.id.btn_pay));
        assertEquals("purchase flow for 2month_freetrail ends with 1", click(activity, R.id.btn_trial));
        assertEquals(List.of("cancelled", "cancelled"), heard);

        click(activity, R.id.tv_policy);
        assertEquals(activity.getString(R.string.policy_url), shadowOf(app).getNextStartedActivity().getDataString());
        click(activity, R.id.tv_term);
        assertEquals(activity.getString(R.string.terms_url), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingAPlanMovesTheSelectionAndTheSkus() {
        SubscribeActivity activity = open();
        RecyclerView plans = activity.findViewById(R.id.recyclerView);

        // Tapping the third row moves the highlight and switches the pay button to the 12-month
        // SKU; tapping the first row then switches the trial button to the 1-month SKU.
        plans.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(activity, 2);
        assertEquals("purchase flow for 12month_direct ends with 1", click(activity, R.id.btn_pay));

        plans.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(activity, 0);
        assertEquals("purchase flow for 1month_freetrail ends with 1", click(activity, R.id.btn_trial));
    }
}
