/*
 * Drives VipPayActivity's checkout and VipActivity's plan list, checking results against the
 * server's recorded requests. setUp signs in and looks up the server's user for the stored token,
 * so tests can compare balance and membership before and after. The QR test waits for the dialog's
 * own polling, taps the paid check while the order is still unpaid, then marks the order paid on
 * the server and waits for the success view. payWith selects a list row, taps pay and checks the
 * entranceCode of the new initiation request. launched searches behavior/add events for a way's
 * launch tag.
 */
package com.garnolio.fj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.garnolio.fj.AppHost;
import com.garnolio.fj.SignedIn;
import com.garnolio.fj.R;
import com.garnolio.fj.common.utils.SharedPrefsUtils;
import com.garnolio.fj.ui.dialog.PayQrCodeDialog;
import com.garnolio.fj.ui.dialog.TipDialog;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Checkout by QR code with polling, paid only once the billing side says so, and by each other way; the VIP plans. */
@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server's record of this session's user; balance and isMember are read off it directly.
     */
    private Store.User me;

    @Before
    public void signedIn() {
        SignedIn.start();
        me = AppHost.server().userByToken(SharedPrefsUtils.INSTANCE.getString2(context, "TOKEN", ""));
    }

    @org.junit.After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Reads the text view inside the latest toast's custom view, or returns an empty string when
     * no toast has been shown.
     */
    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void aQrPaymentStaysUnpaidUntilTheOrderIsPaidThenSucceeds() {
        long before = me.balance;
        int polled = AppHost.server().events("content/member/queryPaymentResult").size();
        // A coin package, priceId 3 at 6.0, which the balance check below shows grants 100 coins.
        Intent intent = new Intent(context, VipPayActivity.class).putExtra("priceId", "3").putExtra("price", "6.0")
                .putExtra("title", "100心动币").putExtra("purchaseSource", "coinPackage");
        VipPayActivity pay = AppHost.launch(VipPayActivity.class, intent).get();
        // Tests wait for the pay list's six rows; without any row being tapped, pay initiates a
        // WECHAT_QR order.
        assertTrue(AppHost.waitFor(() -> pay.getBinding().payListView.getAdapter().getItemCount() == 6, 20000));

        pay.getBinding().payButtonText.performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayQrCodeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        List<JsonObject> initiations = AppHost.server().events("content/member/initiationOfPaymentsV3");
        JsonObject initiated = initiations.get(initiations.size() - 1);
        assertEquals("WECHAT_QR", initiated.get("entranceCode").getAsString());
        assertEquals(3, initiated.get("priceId").getAsInt());
        PayQrCodeDialog qr = (PayQrCodeDialog) ShadowDialog.getLatestDialog();

        // the dialog polls by itself; while the order is unpaid nothing is reported as paid
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/member/queryPaymentResult").size() >= polled + 2, 20000));
        // A manual check while unpaid must toast the not-detected text, keep the success layout
        // hidden and leave the balance unchanged.
        qr.findViewById(R.id.btnPaid).performClick();
        assertTrue(AppHost.waitFor(() -> latestToast().startsWith("未检测到支付"), 20000));
        assertEquals(View.GONE, qr.findViewById(R.id.layoutSuccess).getVisibility());
        assertEquals(before, me.balance);

        List<JsonObject> polls = AppHost.server().events("content/member/queryPaymentResult");
        // The order id comes from the newest poll, which is the order the dialog is watching.
        String orderId = polls.get(polls.size() - 1).get("orderId").getAsString();
        assertTrue(AppHost.server().markOrderPaid(orderId));

        // Once the server has the order paid, the success view shows its id and the balance rises
        // by 100, for example from 0 to 100.
        assertTrue(AppHost.waitFor(() -> qr.findViewById(R.id.layoutSuccess).getVisibility() == View.VISIBLE, 20000));
        assertEquals("订单号：" + orderId, ((TextView) qr.findViewById(R.id.tvOrderId)).getText().toString());
        assertEquals(before + 100, me.balance);
        // Finishing closes the checkout with RESULT_OK for the screen that opened it.
        qr.findViewById(R.id.btnFinish).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** Picks the checkout's way at row and pays; waits until the server has a new order for it. */
    private static void payWith(VipPayActivity pay, int row, String entranceCode) {
        int before = AppHost.server().events("content/member/initiationOfPaymentsV3").size();
        // Resetting toasts means latestToast only ever shows this way's outcome.
        ShadowToast.reset();
        SignedIn.row(pay.getBinding().payListView, row).performClick();
        pay.getBinding().payButtonText.performClick();
        // Waits until there are more initiation events than before the tap, so only a new order
        // from this tap ends the wait.
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/member/initiationOfPaymentsV3").size() > before, 20000));
        List<JsonObject> initiations = AppHost.server().events("content/member/initiationOfPaymentsV3");
        assertEquals(entranceCode, initiations.get(initiations.size() - 1).get("entranceCode").getAsString());
    }

    private static boolean launched(String action) {
        // True if any behavior/add event's JSON contains the launch tag for action.
        return AppHost.server().events("behavior/add").stream().anyMatch(e -> e.toString().contains("拉起支付-" + action));
    }

    @Test
    public void eachNativeWayAndTheWebCashierRunTheirOwnBranchAndGrantNothingUnpaid() {
        long before = me.balance;
        Intent intent = new Intent(context, VipPayActivity.class).putExtra("priceId", "3").putExtra("price", "6.0")
                .putExtra("title", "100心动币").putExtra("purchaseSource", "coinPackage");
        VipPayActivity pay = AppHost.launch(VipPayActivity.class, intent).get();
        assertTrue(AppHost.waitFor(() -> pay.getBinding().payListView.getAdapter().getItemCount() == 6, 20000));

        // Rows 2, 3 and 4 are the app ways; each must log its launch, then toast cancelled or
        // unavailable.
        payWith(pay, 2, "ALIPAY_APP");
        assertTrue(AppHost.waitFor(() -> launched("支付宝支付") && "支付已取消".equals(latestToast()), 20000));
        payWith(pay, 3, "WECHAT_APP");
        assertTrue(AppHost.waitFor(() -> launched("微信支付") && latestToast().startsWith("微信支付暂不可用"), 20000));
        payWith(pay, 4, "DOUYIN_APP");
        assertTrue(AppHost.waitFor(() -> launched("抖音支付") && "支付已取消".equals(latestToast()), 20000));

        payWith(pay, 5, "ALIPAY_H5");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppHost.waitFor(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null, 20000));
        Intent web = started[0].intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("is_pay", false));
        String url = web.getStringExtra("url");
        // The cashier URL ends in the order id after its last slash, and the server still has that
        // order unpaid.
        String orderId = url.substring(url.lastIndexOf('/') + 1);
        assertEquals("unpaid", AppHost.server().order(orderId).get("status").getAsString());
        int polled = AppHost.server().events("content/member/queryPaymentResult").size();
        // Returning RESULT_CANCELED from the web page must trigger a payment-result query; 500 ms
        // later the screen is still open and no TipDialog is showing.
        shadowOf(pay).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.waitFor(() -> AppHost.server().events("content/member/queryPaymentResult").size() > polled, 20000));
        AppHost.settle(500);

        assertFalse(pay.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        // None of the four ways granted coins or membership.
        assertEquals(before, me.balance);
        assertFalse(me.isMember());
    }

    @Test
    public void theVipCentreOffersOnlyTheVipPlans() {
        VipActivity vip = AppHost.launch(VipActivity.class).get();

        // childCount counts the rows laid out, so it is polled until the two plans, week card then
        // month card, are bound.
        assertTrue(AppHost.waitFor(() -> vip.getBinding().packageRecycler.getChildCount() == 2, 20000));
        assertEquals("周卡会员", ((TextView) vip.getBinding().packageRecycler.getChildAt(0)
                .findViewById(R.id.vip_name)).getText().toString());
        assertEquals("月卡会员", ((TextView) vip.getBinding().packageRecycler.getChildAt(1)
                .findViewById(R.id.vip_name)).getText().toString());
        assertEquals("立即开通", vip.getBinding().openButton.getText().toString());
        // The plans came from a member-package/list request the screen sent.
        assertFalse(AppHost.server().events("content/member/member-package/list").isEmpty());
    }
}
