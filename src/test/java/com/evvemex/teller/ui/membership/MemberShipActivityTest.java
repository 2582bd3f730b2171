/*
 * Robolectric tests of MemberShipActivity, opened with a source extra of 1 or 2. They cover the
 * video, the price texts, which plan is selected, continuing with and without payment, restore,
 * close and back, and the web links on the screen and its cancel dialog.
 * BillingService.setPaying(true) lets a purchase complete. Without it, continue only shows a
 * spinner. UserManager and ParamManager are singletons shared across tests, so tearDown undoes
 * purchases and puts the config flag back to 0.
 */
package com.evvemex.teller.ui.membership;

import static com.evvemex.teller.billing.BillingTestHelper.click;
import static com.evvemex.teller.billing.BillingTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.config.WebLinkActivity;
import com.evvemex.teller.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The plan screen (config mode 1). */
@RunWith(RobolectricTestRunner.class)
public class MemberShipActivityTest {

    @After
    public void tearDown() throws Exception {
        // closeAndBackFollowTheSource sets fp to 1; resetting it keeps later tests on the default
        // screen, where close is shown.
        ParamManager.getInstance().getConfigParams().fp = 0;
        BillingTestHelper.undoPurchases();
    }

    /**
     * Builds and sets up the screen with the given source extra.
     */
    private static Activity open(int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberShipActivity.class);
        return Robolectric.buildActivity(MemberShipActivity.class, intent.putExtra("source", source)).setup().get();
    }

    /**
     * Reads a text field inside one plan card, because the cards reuse the same inner ids.
     */
    private static String text(Activity a, int card, int field) {
        return ((TextView) a.findViewById(card).findViewById(field)).getText().toString();
    }

    @Test
    public void videoPlaysPricesComeFromConfigAndYearIsPreselectedUntilMonthIsTapped() throws Exception {
        Activity a = open(1);
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.vip_video_content));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The clip is addressed with the android.resource scheme, the package name and the raw id
        // of membership.
        assertEquals("android.resource://com.evvemex.teller/" + R.raw.membership, video.getVideoURIString());
        assertEquals("1 MONTH: $19.99 / MONTH", text(a, R.id.vip_month_d, R.id.vip_item_title_d));
        assertEquals("3-Day free trial, then $69.99 for annual subscription. Cancel anytime.",
                text(a, R.id.vip_year_s, R.id.vip_item_desc_s));
        // The year plan starts selected: its _s card is visible and the month _s card is
        // INVISIBLE, so the layout keeps its space.
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_year_s).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.vip_month_s).getVisibility());

        // Tapping the month card swaps the two selections and shows the month trial text.
        click(a.findViewById(R.id.vip_month_d));
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_month_s).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.vip_year_s).getVisibility());
        assertEquals("3-day free trial, then $19.99 / month", text(a, R.id.vip_month_s, R.id.vip_item_desc_s));
    }

    @Test
    public void continueWhileUnpaidShowsSpinnerAndLeavesUserNonVip() throws Exception {
        Activity a = open(1);
        // With no setPaying call, continue shows a progress dialog that closes again. The user
        // stays non-VIP and the screen stays open, and the single assertFalse needs both to hold.
        a.findViewById(R.id.vip_button_continue).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        until(() -> !hud.isShowing());
        assertFalse(UserManager.getInstance().isVip() || a.isFinishing());
    }

    @Test
    public void payingForChosenMonthPlanOnGateMakesUserVipAndGoesHome() throws Exception {
        // The test waits for the advertising id before paying, so the order is made for the
        // settled device id.
        until(() -> AdvertManager.getInstance().getAdvertId() != null); // the device id has settled
        BillingService.setPaying(true);
        Activity a = open(2);
        // The month card is chosen before continue, so the owned product checked below is
        // vipmonth, not the preselected year plan.
        click(a.findViewById(R.id.vip_month_d));
        click(a.findViewById(R.id.vip_button_continue));
        until(a::isFinishing);

        // VIP comes from the backend stand-in, which has the order for this device.
        assertTrue(UserManager.getInstance().isVip());
        assertEquals("com.evvemex.teller.vipmonth", BillingService.queryPurchases(a).get(0).productId);
        assertEquals("You are now a member", ShadowToast.getTextOfLatestToast());
        // A successful purchase from source 2 opens MainActivity as it finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreWithNothingOwnedReportsFailure() throws Exception {
        Activity a = open(1);
        // Restore with no purchase shows a progress dialog, then a failure toast, and leaves the
        // user non-VIP.
        a.findViewById(R.id.vip_restore).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        until(() -> !hud.isShowing());
        assertEquals("Your restore were failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void closeAndBackFollowTheSource() throws Exception {
        Activity plain = open(1);
        // From source 1, close simply finishes the screen.
        click(plain.findViewById(R.id.vip_close));
        assertTrue(plain.isFinishing());

        ParamManager.getInstance().getConfigParams().fp = 1;
        Activity gate = open(2);
        // With fp set to 1 and source 2, close is GONE and back does not finish the screen.
        assertEquals(View.GONE, gate.findViewById(R.id.vip_close).getVisibility());
        gate.onBackPressed();
        assertFalse(gate.isFinishing());
    }

    @Test
    public void policyAndTermsOfScreenAndCancelDialogOpenWebLinks() throws Exception {
        // Runs with fp 0, so close is visible from source 2 and opens the cancel dialog. Both the
        // screen and the dialog have policy and terms links.
        Activity a = open(2);
        click(a.findViewById(R.id.vip_policy));
        click(a.findViewById(R.id.vip_terms));
        click(a.findViewById(R.id.vip_close));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.vip_policy));
        click(dialog.findViewById(R.id.vip_terms));
        String[] latestFirst = {"Terms of Use https://app.example/terms-of-use",
                "Privacy Policy https://app.example/privacy-policy",
                "Terms of Use https://site.example/terms-of-use",
                "Privacy Policy https://site.example/privacy-policy"};
        // The four intents come back newest first: the dialog's app.example pages, then the
        // screen's site.example pages. Each must open WebLinkActivity with title and url extras,
        // which the check joins with a space.
        for (String link : latestFirst) {
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(WebLinkActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, next.getStringExtra("title") + " " + next.getStringExtra("url"));
        }
    }
}
