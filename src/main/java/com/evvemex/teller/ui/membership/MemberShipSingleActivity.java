/*
 * Runs a full-screen membership purchase screen with a bundled looping video, a two-line styled
 * button that starts a subscription purchase through BillingHelper, a restore link and a terms
 * paragraph with tappable links. The "source" launch extra, read first in onCreate, sets the mode:
 * with 2, back is ignored, close opens the cancel dialog, and success or close goes on to
 * MainActivity; any other value lets the user simply leave. The billing connection is opened in
 * onCreate, before any purchase can run, receives every activity result and is disposed in
 * onDestroy. A finished purchase call only hides the progress spinner; the screen closes only when
 * a "be_membership" local broadcast arrives and the user is then a VIP.
 */
package com.evvemex.teller.ui.membership;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.config.WebLinkActivity;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.view.BlinkButton;
import com.evvemex.teller.ui.membership.view.MembershipCancelDialog;
import com.evvemex.teller.util.FileUtils;
import com.evvemex.teller.view.VideoPlayer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers itself as the cancel dialog's listener, so the dialog's free-trial and close choices
 * come back through onTryFree and onClose.
 */
public class MemberShipSingleActivity extends BaseActivity implements MembershipCancelDialog.MembershipCancelListener {

    @BindView(R.id.vip_video_content) VideoPlayer mPlayerView;

    @BindView(R.id.vip_close) Button mBtnClose;
    @BindView(R.id.vip_button_continue) BlinkButton mButtonAq;
    @BindView(R.id.vip_restore) TextView mTvRestore;
    @BindView(R.id.vip_terms) TextView mTvTerms;

    BillingHelper billingHelper;
    KProgressHUD progressHud;
    MembershipResultReceiver membershipReceiver;
    MembershipCancelDialog cancelDialog;

    /**
     * Launch-source code, also passed to purchase and restore; a missing extra gives 1, the normal
     * mode, and only 2 turns on the blocking behaviour.
     */
    int source = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws, so the
        // window setup comes ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        source = getIntent().getIntExtra("source", 1);
        setContentView(R.layout.activity_membership_single);

        ButterKnife.bind(this);

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131492865");
        mPlayerView.setVideoUri(uri);

        // Creates billingHelper here; startPurchase returns without doing anything while it is
        // still null.
        initBilling();

        setupPriceText();

        boolean aqAllowed = ParamManager.getInstance().isAqAllowed();
        mTvRestore.setAlpha(1);
        // Restore is always fully opaque, while the terms text is dimmed to 0.6 when isAqAllowed
        // is false.
        mTvTerms.setAlpha(aqAllowed ? 1 : 0.6f);

        // In mode 2 the close button is dimmed; when fp is above zero it is removed, so neither
        // back nor close leaves the screen.
        if (source == 2) {
            mBtnClose.setAlpha(0.7f);
            if (ParamManager.getInstance().getConfigParams().fp > 0) {
                mBtnClose.setVisibility(View.GONE);
            } else {
                if (!ParamManager.getInstance().isAqAllowed()) {
                    // fade the close button in after a delay
                    mBtnClose.setAlpha(0);
                    // The fade ends at 0.5, not the 0.7 set above: the button stays invisible for
                    // 3000 ms, then takes 800 ms to reach half opacity.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mBtnClose, "alpha", 0f, 0.5f);
                    anim.setDuration(800);
                    anim.setStartDelay(3000);
                    anim.start();
                }
            }
        }

        // Any "be_membership" local broadcast goes to onMembershipSuccess, which ignores it unless
        // the user is now a VIP; the receiver is unregistered in onDestroy.
        membershipReceiver = new MembershipResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("be_membership");
        LocalBroadcastManager.getInstance(this).registerReceiver(membershipReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection and stops the button's animations before the base class
        // tears the activity down.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        if (membershipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(membershipReceiver);
        }
        mButtonAq.stopAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the billing helper first, which was created with this activity, and then
        // to the base class.
        if (billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In mode 2 the back press is swallowed completely.
        if (source != 2) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.vip_close)
    public void onClickClose() {
        if (source == 2) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    @OnClick(R.id.vip_button_continue)
    public void onClickContinue() {
        // The launch source is passed through to the purchase. The free-trial path below passes 6
        // instead.
        startPurchase(source);
    }

    @Override
    public void onTryFree() {
        startPurchase(6);
    }

    /**
     * The parameter shadows the field, so the free-trial path can send 6 without changing the
     * screen's own mode.
     */
    private void startPurchase(int source) {

        // A user who is already a VIP gets a toast and no billing call.
        if (UserManager.getInstance().isVip()) {
            Toast.makeText(this, "Already Membership", Toast.LENGTH_SHORT).show();
            return;
        }

        if (billingHelper == null) {
            return;
        }
        String vipPid = ParamManager.getInstance().getConfigParams().getIapVipAqPid(this);
        showProgress();
        // The callback hides the spinner whether or not the purchase succeeded; closing the screen
        // is left to the broadcast receiver.
        billingHelper.purchase(source, vipPid, new BillingHelper.PurchaseCallback() {
            @Override
            public void onFinished(boolean success) {
                hideProgress();
            }
        });
    }

    @OnClick(R.id.vip_restore)
    public void onClickRestore() {
        showProgress();
        // Unlike a purchase, the restore outcome is reported right here with a toast, after the
        // spinner is hidden.
        billingHelper.restore(false, source, new BillingHelper.PurchaseCallback() {
            @Override
            public void onFinished(boolean success) {
                hideProgress();
                FileUtils.showToast(MemberShipSingleActivity.this, success ? "Your purchases were restored." : "Your restore were failed.");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class's simple name, and onPause ends the same page, so every
        // resume is paired with a pause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initBilling() {
        billingHelper = new BillingHelper(this);
        // The setup result is only logged; a failed setup leaves billingHelper in place, so later
        // purchases still go to it.
        billingHelper.startConnection(new BillingCallbacks.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                logger.log(result.isSuccess() ? "onIabSetupFinished:success" : "onIabSetupFinished:failed");
            }
        });
    }

    private void setupPriceText() {
        final String trialTitle = getString(R.string.membership_free_trial).toUpperCase();
        // Line one is the trial title and line two the cancel note. The "\n" sits at
        // trialTitle.length(), so line-two spans start one past it. For a 4-char title: bold and
        // 20dp cover 0–4, the newline is at 4, and 14dp plus colour cover 5 to the end.
        String content = trialTitle + "\n" + getString(R.string.membership_cancel);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, trialTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(FileUtils.dpToPx(this, 20)), 0, trialTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(FileUtils.dpToPx(this, 14)), trialTitle.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.whiteAlphaColor)),
                trialTitle.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mButtonAq.setText(spannableString);
        // The corner radius is half of 75dp, that is 37.5dp converted to pixels.
        mButtonAq.setRadius(FileUtils.dpToPx(this, 75 / 2f));

        ConfigParams config = ParamManager.getInstance().getConfigParams();

        final String termsTitle = "Terms of Use";
        final String policyTitle = "Privacy Policy";

        // The month and year prices from the config fill the first two placeholders, and the two
        // link titles are inserted as plain text so that indexOf can find them.
        String termsText = String.format(
                "This enables a 3-day free trial, followed by a subscription for %s/month or %s/year, cancel anytime. " +
                        "you can enjoy our weekly new update contents, unlock all features and contents. " +
                        "Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period. " +
                        "For more information please visit: %s and %s.",
                config.vMonthPrice, config.vYearPrice,
                termsTitle, policyTitle
        );
        SpannableString termsSpan = new SpannableString(termsText);
        // indexOf returns the first match; the fixed sentence contains neither title elsewhere, so
        // each index points at its inserted title unless a price string happens to contain it.
        int termsIndex = termsText.indexOf(termsTitle);
        int policyIndex = termsText.indexOf(policyTitle);

        // The span covers exactly the title's characters; updateDrawState keeps the default link
        // styling from super and only replaces its colour.
        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.lightGreyColor));
            }
        }, termsIndex, termsIndex + termsTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.lightGreyColor));
            }
        }, policyIndex, policyIndex + policyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would not respond.
        mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTerms.setText(termsSpan);
    }

    /**
     * Inner class, so it can call the activity's private success handler directly.
     */
    class MembershipResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMembershipSuccess();
        }
    }

    private void onMembershipSuccess() {
        // A broadcast that arrives while the user is not a VIP is ignored, and the screen stays
        // open.
        if (!UserManager.getInstance().isVip()) return;

        Toast.makeText(MemberShipSingleActivity.this, getString(R.string.membership_success), Toast.LENGTH_SHORT).show();
        // The cancel dialog is dismissed before finish so it does not outlive the activity.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }

        // Only mode 2 opens MainActivity before closing; other modes just return to the previous
        // screen.
        if (source == 2) {
            startActivity(new Intent(this, MainActivity.class));
        }

        finish();
    }

    private void showProgress() {
        // Created lazily once and not cancellable, so the user cannot dismiss it while billing
        // runs.
        if (progressHud == null) {
            progressHud = KProgressHUD.create(this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
        }

        // Showing only when it is not already visible keeps repeated taps from stacking spinners.
        if (progressHud != null && !progressHud.isShowing()) {
            progressHud.show();
        }
    }

    private void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    public void openTerms() {
        // Opens the in-app web view with the localized terms title and a fixed address.
        WebLinkActivity.start(this, getString(R.string.membership_terms), "https://app.example/terms-of-use");
    }

    public void openPrivacyPolicy() {
        WebLinkActivity.start(this, getString(R.string.membership_policy), "https://app.example/privacy-policy");
    }

    /**
     * The cancel dialog's close choice leads to MainActivity, the same place a mode-2 purchase
     * leads.
     */
    @Override
    public void onClose() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showCancelDialog() {
        // One dialog is created and reused for every show, with its listener set only once.
        if (cancelDialog == null) {
            cancelDialog = new MembershipCancelDialog(this);
            cancelDialog.setListener(this);
        }
        cancelDialog.show();
    }
}
