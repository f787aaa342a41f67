/*
 * Robolectric tests of Share, which offers a chooser dialog of Mail, Facebook, Twitter and Close
 * and starts a view or send intent for the item clicked, plus rate and feedBack actions. Each test
 * builds a fresh activity and reads the started intents from its shadow. Mail intents are started
 * from a background thread, so those tests poll until an intent appears.
 */
package com.valbeto.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valbeto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every share item must carry this store page of the app.
     */
    static final String MARKET_URL = "https://play.google.com/store/apps/details?id=com.selbenex.compass";
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Share share() {
        // Arguments in order: dialog title, app name, wait message, feedback address, description,
        // close label, then the close and Facebook button drawables.
        return new Share(activity, R.string.select, R.string.app_name, R.string.pleasewait, R.string.feedBackMail,
                R.string.description, R.string.close, R.drawable.close, R.drawable.facebook_logout_button,
                R.drawable.facebook_login_button);
    }

    /** Mail is sent from a background thread: waits for the activity it starts. */
    private Intent nextStarted() throws InterruptedException {
        // Polls 250 times at 20 ms, waiting up to about 5 seconds.
        for (int i = 0; i < 250; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    private Intent chosen(int item) throws InterruptedException {
        share().show();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item indexes follow this order: 0 Mail, 1 Facebook, 2 Twitter.
        assertArrayEquals(new CharSequence[]{"Mail", "Facebook", "Twitter", "Close"}, chooser.getItems());
        chooser.clickOnItem(item);
        return nextStarted();
    }

    @Test
    public void twitterTweetsTheAppNameAndTheMarketUrl() throws Exception {
        Uri tweet = chosen(2).getData();
        assertEquals("twitter.com", tweet.getHost());
        // The tweet text is the app name string, Level in these resources.
        assertEquals("Level", tweet.getQueryParameter("text"));
        assertEquals(MARKET_URL, tweet.getQueryParameter("url"));
    }

    @Test
    public void facebookOpensTheSharePageForTheMarketUrl() throws Exception {
        Uri page = chosen(1).getData();
        assertEquals("www.facebook.com", page.getHost());
        assertEquals(MARKET_URL, page.getQueryParameter("u"));
    }

    @Test
    public void mailOffersAChooserWithTheMarketLink() throws Exception {
        Intent chooser = chosen(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(MARKET_URL));
    }

    @Test
    public void rateOpensTheMarketAndFallsBackToTheWebPage() {
        // With activity checks on, starting an intent that nothing resolves fails, so rate must
        // fall back.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selbenex.compass"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // Only the web page resolves here, so the market intent fails and rate opens the web page.
        share().rate();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selbenex.compass"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        // Once the market link resolves, rate opens it first.
        share().rate();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void feedBackMailsTheFeedbackAddressWithTheVersionInTheSubject() throws Exception {
        share().feedBack();
        // feedBack wraps the mail in a chooser as well, so the mail is read from EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Level", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // This constructor takes the drawables before the close label, plus one more string; with
        // it the subject becomes the app name, version and the word feedback.
        new Share(activity, R.string.select, R.string.app_name, R.string.pleasewait, R.string.feedBackMail,
                R.string.description, R.drawable.close, R.drawable.facebook_logout_button,
                R.drawable.facebook_login_button, R.string.close, R.string.app_name).feedBack();
        mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Level 1.2.1 feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
