/*
 * Settings screen whose click handlers are wired up by ButterKnife in onCreate. Back closes the
 * screen, membership hands off to UserManager, and the policy and terms entries open
 * WebLinkActivity with a localized title and a fixed URL. Feedback builds a mail intent with a
 * subject carrying the app name and a body holding device and app details, and falls back to a
 * toast when no app can take it.
 */
package com.evvemex.teller.ui.config;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.util.FileUtils;

public class ConfigActivity extends BaseActivity {

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.config_feedback)
    public void onClickFeedback() {
        // startActivity throws when no installed app handles the mailto intent; the catch turns
        // that into a toast that shows the address instead.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@contact.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, String.format("[%s]Feedback", FileUtils.getAppName(this)));
            // The body lists package, version name, anonymous id, device model and OS release, one
            // per line, ending with a blank line so anything the user types goes below it.
            StringBuilder sb = new StringBuilder();
            sb.append("package:").append(getPackageName()).append("\n")
                    .append("version:").append(FileUtils.getVersionName(this)).append("\n")
                    .append("uid:").append(AnonymousIdManager.getInstance().getUuid()).append("\n")
                    .append("model:").append(Build.MODEL).append("\n")
                    .append("sdk:").append(Build.VERSION.RELEASE).append("\n\n");
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            startActivity(intent);
        } catch (Exception e) {
            FileUtils.showToast(this, String.format("No mail client found, please contact us at %s", "support@contact.example"));
        }
    }

    @OnClick(R.id.config_membership)
    public void onClickMembership() {
        UserManager.openMembershipPage(this, 1);
    }

    @OnClick(R.id.config_policy)
    public void onClickPolicy() {
        WebLinkActivity.start(this,
                getString(R.string.config_policy),
                "https://site.example/legal/privacy-policy");
    }

    @OnClick(R.id.config_terms)
    public void onClickTerms() {
        WebLinkActivity.start(this,
                getString(R.string.config_terms),
                "https://site.example/legal/terms-of-use");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // Must come after setContentView, because the binding looks up the click targets in the
        // inflated layout.
        ButterKnife.bind(this);
    }
}
