/*
 * Opens the settings activity fresh in each test, clicks its rows through BillingTestHelper.click
 * and checks the intents queued on its shadow. Feedback must build a SENDTO mail intent whose text
 * lists package, version, anonymous id, model and release, or show a toast when no app can take
 * it. The other rows open the membership and web page screens, and a web page without a url
 * finishes at once.
 */
package com.evvemex.teller.ui.config;

import static com.evvemex.teller.billing.BillingTestHelper.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvemex.teller.R;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the web page screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private static Activity open() {
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    @Test
    public void feedbackOpensMailWithAppAndDeviceDetails() throws Exception {
        Activity a = open();
        click(a.findViewById(R.id.config_feedback));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getDataString());
        // Each detail is a key:value line, and the text ends in a blank line so the user writes
        // below the details.
        assertEquals("package:com.evvemex.teller\nversion:" + FileUtils.getVersionName(a)
                + "\nuid:" + AnonymousIdManager.getInstance().getUuid() + "\nmodel:" + Build.MODEL
                + "\nsdk:" + Build.VERSION.RELEASE + "\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWithoutMailAppShowsTheAddress() throws Exception {
        // With checkActivities on, starting an intent that no activity resolves throws, which
        // produces the no-mail-client case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity a = open();
        click(a.findViewById(R.id.config_feedback));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No mail client found, please contact us at support@contact.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void membershipPolicyAndTermsOpenTheirScreens() throws Exception {
        Activity a = open();
        click(a.findViewById(R.id.config_membership));
        click(a.findViewById(R.id.config_policy));
        click(a.findViewById(R.id.config_terms));
        // Intents come off the shadow newest first, so they are read in reverse click order.
        Intent terms = shadowOf(a).getNextStartedActivity();
        Intent policy = shadowOf(a).getNextStartedActivity();
        Intent membership = shadowOf(a).getNextStartedActivity();
        assertEquals(MemberShipSingleActivity.class.getName(), membership.getComponent().getClassName());
        // Settings passes source 1 to the membership screen.
        assertEquals(1, membership.getIntExtra("source", 0));
        assertEquals("https://site.example/legal/privacy-policy", policy.getStringExtra("url"));

        Activity web = AppLauncher.open(terms);
        assertEquals("Terms of Use", ((TextView) web.findViewById(R.id.navigation_title)).getText().toString());
        // The web screen loads the url extra it was given and takes its title from the title
        // extra.
        assertEquals("https://site.example/legal/terms-of-use", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The navigation's left button closes the web page.
        click(web.findViewById(R.id.navigation_left_button));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutUrlClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLinkActivity.class).putExtra("title", "Terms");
        // With a title but no url extra, the activity is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(WebLinkActivity.class, intent).setup().get().isFinishing());
    }
}
