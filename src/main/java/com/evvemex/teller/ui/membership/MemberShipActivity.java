/*
 * Shows a subscription screen with a background video, month and year plan rows, a continue
 * button, and restore, policy and terms links. onCreate connects BillingHelper, picks a default
 * plan, fills in prices from ConfigParams and registers a local receiver for the "be_membership"
 * action. Purchases and restores go through BillingHelper, with a spinner shown until its callback
 * returns. When the receiver fires and UserManager reports VIP, the screen closes, opening
 * MainActivity first if the source was 2. Source 2 also changes the close button, blocks the back
 * button and sends close through a cancel dialog.
 */
package com.evvemex.teller.ui.membership;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingCallbacks;
import com.evvemex.teller.billing.BillingHelper;
import com.evvemex.teller.billing.BillingResult;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.util.FileUtils;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.ui.config.WebLinkActivity;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.view.BlinkButton;
import com.evvemex.teller.ui.membership.view.MembershipCancelDialog;
import com.evvemex.teller.ui.membership.view.PremiumProductSelectedView;
import com.evvemex.teller.ui.membership.view.PremiumProductUnselectView;
import com.evvemex.teller.view.VideoPlayer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

public class MemberShipActivity extends BaseActivity implements MembershipCancelDialog.MembershipCancelListener {

    @BindView(R.id.vip_video_content)
    VideoPlayer mPlayerView;
    @BindView(R.id.vip_close)
    Button mBtnClose;
    @BindView(R.id.vip_button_continue)
    BlinkButton mButtonAq;
    @BindView(R.id.vip_month_s)
    PremiumProductSelectedView pSelectedMonthView;
    @BindView(R.id.vip_year_d)
    PremiumProductUnselectView pUnselectedYearView;
    @BindView(R.id.vip_month_d)
    PremiumProductUnselectView pUnselectedMonthView;
    @BindView(R.id.vip_year_s)
    PremiumProductSelectedView pSelectedYearView;

    @BindView(R.id.vip_restore)
    TextView mTvRestore;
    @BindView(R.id.vip_policy)
    TextView mTvPolicy;
    @BindView(R.id.vip_terms)
    TextView mTvTerms;

    /**
     * Created in setupBilling during onCreate, so it exists before any click handler runs, and
     * disposed in onDestroy.
     */
    BillingHelper billingHelper;
    /**
     * Read from the "source" intent extra, with 1 as the default. The value 2 changes close and
     * back behavior, and the value is passed to BillingHelper with each purchase and restore.
     */
    int source;

    KProgressHUD progressDialog;
    PurchaseReceiver purchaseReceiver;
    MembershipCancelDialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = getIntent().getIntExtra("source", 1);
        setContentView(R.layout.activity_membership);
        ButterKnife.bind(this);

        String uriPath = "android.resource://" + getPackageName() + "/2131492865";
        Uri uri = Uri.parse(uriPath);
        mPlayerView.setVideoUri(uri);

        //初始化结算
        setupBilling();
        updatePrices();

        // The links are drawn at 0.9 alpha, or at 0.4 when ParamManager reports that isAqAllowed
        // is false.
        float tintAlpha = 0.9f;
        if (!ParamManager.getInstance().isAqAllowed()) {
            tintAlpha = 0.4f;
        }
        mTvRestore.setAlpha(tintAlpha);
        mTvPolicy.setAlpha(tintAlpha);
        mTvTerms.setAlpha(tintAlpha);

        // For source 2 the close button is hidden when config fp is above zero. Otherwise, if
        // isAqAllowed is false, the button starts invisible and fades to 0.5 alpha over 800 ms
        // after a 3 s delay. In the remaining case it stays at 0.7 alpha.
        if (source == 2) {
            mBtnClose.setAlpha(0.7f);
            if (ParamManager.getInstance().getConfigParams().fp > 0) {
                mBtnClose.setVisibility(View.GONE);
            } else if (!ParamManager.getInstance().isAqAllowed()) {
                mBtnClose.setAlpha(0.0f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnClose, "alpha", 0.0f, 0.5f);
                animator.setDuration(800);
                animator.setStartDelay(3000);
                animator.start();
            }
        }

        purchaseReceiver = new PurchaseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("be_membership");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // reach handlePurchaseResult; the receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Tears down what onCreate set up, in this order: the billing connection, the local
        // receiver, then the continue button's stopAll.
        if (billingHelper != null) {
            billingHelper.dispose();
        }

        if (purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        }
        mButtonAq.stopAll();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart and onResume in onResume, keyed by the simple class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.vip_policy)
    public void onClickPolicy() {
        WebLinkActivity.start(this, getString(R.string.membership_policy), "https://site.example/privacy-policy");
    }

    @OnClick(R.id.vip_terms)
    public void onClickTerms() {
        WebLinkActivity.start(this, getString(R.string.membership_terms), "https://site.example/terms-of-use");
    }

    @OnClick(R.id.vip_button_continue)
    public void onClickContinue() {
        purchase(source);
    }

    @OnClick(R.id.vip_close)
    public void onClickClose() {
        // For source 2, close opens the cancel dialog instead of finishing; the dialog then calls
        // back onTryFree or onClose.
        if (source == 2) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    @OnClick(R.id.vip_restore)
    public void onClickRestore() {
        showProgress();
        // Passes false and the screen's source straight to BillingHelper.restore. The spinner
        // stays up until onFinished, and the toast depends only on the success flag.
        billingHelper.restore(false, source, new BillingHelper.PurchaseCallback() {
            @Override
            public void onFinished(boolean success) {
                hideProgress();
                if (success) {
                    FileUtils.showToast(MemberShipActivity.this, "Your purchases were restored.");
                } else {
                    FileUtils.showToast(MemberShipActivity.this, "Your restore were failed.");
                }
            }
        });
    }

    /**
     * Tapping an unselected month or year row switches which pair of rows is visible; the selected
     * rows have no click handler.
     */
    @OnClick(R.id.vip_month_d)
    public void onClickMonth() {
        selectPlan(0);
    }

    @OnClick(R.id.vip_year_d)
    public void onClickYear() {
        selectPlan(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to BillingHelper before the base class sees it.
        if (billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // For source 2 the back button does nothing, so back never leaves the screen.
        if (source != 2) {
            super.onBackPressed();
        }
    }

    private void updatePrices() {
        // 1. 初始化项目视图
        pSelectedMonthView.setTitleAndDesc("", "");
        // 2. 选择默认方案
        if (ParamManager.getInstance().isShowAllowed()) {
            // If isShowAllowed is true the month plan (0) is the default, otherwise the year plan
            // (1).
            selectPlan(0);
        } else {
            selectPlan(1);
        }
        // 3. 年和月的标题,以及描述
        ConfigParams params = ParamManager.getInstance().getConfigParams();
        // With vMonthPrice "4.99" the month title reads "1 MONTH: 4.99 / MONTH". The same title
        // goes on both month rows, and only the two selected rows get a description.
        String monthTitle = String.format("1 MONTH: %s / MONTH", params.vMonthPrice);
        String monthDesc = String.format("3-day free trial, then %s / month", params.vMonthPrice);
        String yearTitle = getString(R.string.membership_free_trial).toUpperCase();
        String yearDesc = String.format("3-Day free trial, then %s for annual subscription. Cancel anytime.",
                params.vYearPrice);
        pSelectedMonthView.setTitleAndDesc(monthTitle, monthDesc);
        pUnselectedYearView.setTitle(yearTitle);
        pUnselectedMonthView.setTitle(monthTitle);
        pSelectedYearView.setTitleAndDesc(yearTitle, yearDesc);
    }

    /**
     * Exactly two of the four rows are visible. 0 shows the selected month row with the unselected
     * year row; any other value shows the selected year row with the unselected month row.
     * INVISIBLE keeps each row's layout space.
     */
    private void selectPlan(int wantType) {
        if (wantType == 0) {    // 1 Month
            pSelectedMonthView.setVisibility(View.VISIBLE);
            pUnselectedYearView.setVisibility(View.VISIBLE);
            pUnselectedMonthView.setVisibility(View.INVISIBLE);
            pSelectedYearView.setVisibility(View.INVISIBLE);
        } else {                                            // 12 Month
            pSelectedMonthView.setVisibility(View.INVISIBLE);
            pUnselectedYearView.setVisibility(View.INVISIBLE);
            pUnselectedMonthView.setVisibility(View.VISIBLE);
            pSelectedYearView.setVisibility(View.VISIBLE);
        }
    }

    private void purchase(int source) {
        // A VIP user gets a toast and no billing call.
        if (UserManager.getInstance().isVip()) {
            Toast.makeText(MemberShipActivity.this, "Already Membership", Toast.LENGTH_SHORT).show();
            return;
        }
        if (billingHelper == null) {
            return;
        }
        ConfigParams params = ParamManager.getInstance().getConfigParams();
        String pid;
        // The chosen plan is read back from which selected row is visible, so selectPlan's
        // visibility changes are the only record of the choice.
        if (pSelectedMonthView.getVisibility() == View.VISIBLE) {
            pid = params.getIapVipMonthPid(this);
        } else {
            pid = params.getIapVipYearPid(this);
        }
        showProgress();
        // The spinner closes on onFinished whatever the result; a successful purchase is handled
        // through the receiver's handlePurchaseResult.
        billingHelper.purchase(source, pid, new BillingHelper.PurchaseCallback() {
            @Override
            public void onFinished(boolean success) {
                hideProgress();
            }
        });
    }

    private void setupBilling() {
        billingHelper = new BillingHelper(this);
        billingHelper.startConnection(new BillingCallbacks.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // The setup result is only logged; purchase and restore neither wait for it nor
                // check it.
                logger.log(result.isSuccess() ? "onIabSetupFinished:success" : "onIabSetupFinished:failed");
            }
        });
    }

    private void handlePurchaseResult() {
        // A broadcast that arrives while the user is not VIP is ignored, and the screen stays
        // open.
        if (!UserManager.getInstance().isVip()) {
            return;
        }
        Toast.makeText(this, getString(R.string.membership_success), Toast.LENGTH_SHORT).show();
        // With source 2 the cancel dialog may still be open when a try-free purchase completes, so
        // it is dismissed before the activity finishes.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        if (source == 2) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void showProgress() {
        // The HUD is built once and reused, and the user cannot cancel it, so only hideProgress
        // closes it.
        if (progressDialog == null) {
            progressDialog = KProgressHUD.create(this);
            progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showCancelDialog() {
        // The dialog is created once and reused; this activity is its listener for onTryFree and
        // onClose.
        if (cancelDialog == null) {
            cancelDialog = new MembershipCancelDialog(this);
            cancelDialog.setListener(this);
        }
        cancelDialog.show();
    }

    @Override
    public void onTryFree() {
        // The try-free path passes source 6 instead of the screen's own source and buys whichever
        // plan is currently selected.
        purchase(6);
    }

    @Override
    public void onClose() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    class PurchaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlePurchaseResult();
        }
    }
}
