/*
 * Robolectric tests of MemberShipSingleActivity, the one-plan screen. A new user reaches it from
 * StartActivity as a gate with source 2. There, back is ignored and close opens a cancel dialog
 * whose try and close buttons are checked. An unpaid continue and a paid purchase of vipyear are
 * each checked by the app events they log, and the linked titles in the terms text open their
 * pages. watchAppEvents must run before the screen opens so appEvents() holds every event in
 * order. tearDown undoes purchases because user state is shared across tests.
 */
package com.evvemex.teller.ui.membership;

import static com.evvemex.teller.billing.BillingTestHelper.appEvents;
import static com.evvemex.teller.billing.BillingTestHelper.click;
import static com.evvemex.teller.billing.BillingTestHelper.until;
import static com.evvemex.teller.billing.BillingTestHelper.watchAppEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.config.WebLinkActivity;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.view.MembershipCancelDialog;
import com.evvemex.teller.ui.start.StartActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberShipSingleActivityTest {

    @After
    public void tearDown() throws Exception {
        // Undoes the purchase made in the paid test, so later tests start from a non-VIP user.
        BillingTestHelper.undoPurchases();
    }

    /**
     * Builds and sets up the screen with the given source extra.
     */
    private static Activity open(int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberShipSingleActivity.class);
        return Robolectric.buildActivity(MemberShipSingleActivity.class, intent.putExtra("source", source)).setup().get();
    }

    @Test
    public void newUserMeetsGateThatIgnoresBackAndWhoseDialogTriesThenGoesHome() throws Exception {
        // Polls up to 40 times, settling 500 each time, until StartActivity launches something. If
        // nothing starts, next stays null and the check below throws.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            AppLauncher.settle(500);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MemberShipSingleActivity.class.getName(), next.getComponent().getClassName());
        // A new user reaches the gate with source 2.
        assertEquals(2, next.getIntExtra("source", 0));
        Activity gate = AppLauncher.open(next);

        gate.onBackPressed();
        assertFalse(gate.isFinishing());
        // Back is ignored, but close opens a MembershipCancelDialog instead of finishing.
        click(gate.findViewById(R.id.vip_close));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MembershipCancelDialog && dialog.isShowing());

        // Try starts a purchase attempt. The hud must be a new dialog, not the cancel dialog, and
        // with no paying set it closes without making the user VIP.
        dialog.findViewById(R.id.vip_dialog_try).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud != dialog && hud.isShowing());
        until(() -> !hud.isShowing());
        assertFalse(UserManager.getInstance().isVip());

        // The dialog's close dismisses it, opens MainActivity and finishes the gate.
        click(dialog.findViewById(R.id.vip_close));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void continueWhileUnpaidShowsSpinnerAndLeavesUserNonVip() throws Exception {
        // Recording starts before the screen opens. The unpaid continue must log checkout followed
        // by add_to_wishlist.
        watchAppEvents();
        Activity a = open(1);
        a.findViewById(R.id.vip_button_continue).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        until(() -> !hud.isShowing());
        assertFalse(UserManager.getInstance().isVip());
        assertFalse(a.isFinishing());
        assertEquals(Arrays.asList("fb_mobile_initiated_checkout", "fb_mobile_add_to_wishlist"), appEvents());
    }

    @Test
    public void payingPurchaseOfAqProductMakesUserVipAndClosesThenAlreadyMember() throws Exception {
        // The counter is a one-element array so the anonymous receiver can change it. It counts
        // be_membership local broadcasts, and the purchase must send exactly one.
        int[] broadcasts = new int[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("be_membership"));
        until(() -> AdvertManager.getInstance().getAdvertId() != null); // the device id has settled
        BillingService.setPaying(true);
        watchAppEvents();
        Activity a = open(1);
        click(a.findViewById(R.id.vip_button_continue));
        until(a::isFinishing);

        // VIP comes from the backend stand-in, which has the order for this device.
        assertTrue(UserManager.getInstance().isVip());
        assertEquals(1, broadcasts[0]);
        assertEquals("You are now a member", ShadowToast.getTextOfLatestToast());
        // From source 1, a purchase closes the screen without opening home, unlike the gate in the
        // other test.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The single plan buys the year product, and the paid path logs StartTrial where the
        // unpaid one logs add_to_wishlist.
        assertEquals("com.evvemex.teller.vipyear", BillingService.queryPurchases(a).get(0).productId);
        assertEquals(Arrays.asList("fb_mobile_initiated_checkout", "StartTrial"), appEvents());

        // The user is now VIP. The latest dialog is kept so assertSame can show that continue
        // opened no new hud and only showed the Already Membership toast.
        Activity again = open(1);
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        click(again.findViewById(R.id.vip_button_continue));
        assertEquals("Already Membership", ShadowToast.getTextOfLatestToast());
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void linkedTitlesInTheTermsTextOpenTheirPages() {
        Activity a = open(1);
        TextView terms = a.findViewById(R.id.vip_terms);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // The span is clicked directly, so the link is checked without a touch on the view.
            link.onClick(terms);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(WebLinkActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(title, next.getStringExtra("title"));
            assertEquals("https://app.example/" + title.toLowerCase().replace(' ', '-'), next.getStringExtra("url"));
        }
    }
}
