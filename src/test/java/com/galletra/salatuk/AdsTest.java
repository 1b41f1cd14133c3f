/*
 * Checks the ad screens end to end. A dashboard button opens a screen whose banner layout holds
 * the ads library's AdView, and interstitials are counted from log lines, since each one shown
 * logs a message starting "interstitial shown". Banners given an empty id are checked to hide
 * their layout, and four assertions pin what j.a.a and j.b.a return for null, empty and partial
 * JSON objects.
 */
package com.galletra.salatuk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.j;
import com.galletra.salatuk.utils.AdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The banners and interstitials, through the stand-ins, and j's JSON readers.
 */
public class AdsTest extends AppTestCase {

    /**
     * ShadowLog keeps every entry since the test began, so the count adds up across all the
     * screens opened in one test.
     */
    private static int interstitialsShown(String tag) {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            shown += item.msg.startsWith("interstitial shown") ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void facebookBannerAndInterstitialAreShownOncePerProcess() {
        MonthActivity month = openFromDashboard(R.id.ib_calendar, MonthActivity.class);
        RelativeLayout banner = month.findViewById(R.id.adsBanner);
        AdView facebookBanner = (AdView) banner.getChildAt(0);
        assertEquals("Ad", ((TextView) facebookBanner.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());

        openFromDashboard(R.id.ib_qibla, QiblaActivity.class);
        // The count stays at 1 after the second Qibla visit, so Qibla shows its interstitial only
        // once per process; the later Tasabih visit adds one of its own.
        assertEquals(1, interstitialsShown("AudienceNetwork"));
        openFromDashboard(R.id.ib_qibla, QiblaActivity.class);
        assertEquals(1, interstitialsShown("AudienceNetwork"));
        openFromDashboard(R.id.ib_tasabih, TasabihActivity.class);
        assertEquals(2, interstitialsShown("AudienceNetwork"));
    }

    @Test
    public void bannersWithoutAnIdHideTheirLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout facebook = new RelativeLayout(activity);
        RelativeLayout admob = new RelativeLayout(activity);
        // Each call gets a new AdManager and an empty id, the case in which both banner kinds set
        // their layout to GONE and no interstitial is logged as shown.
        new AdManager(activity).showFacebookBanner(facebook, "");
        new AdManager(activity).showAdMobBanner(admob, "", "smart");
        new AdManager(activity).loadAdMobInterstitial("");
        // Runs posted main-thread work, so any asynchronous hide or show has happened before the
        // checks.
        idle();
        assertEquals(View.GONE, facebook.getVisibility());
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(0, interstitialsShown("Ads"));
    }

    @Test
    public void jsonReadersGiveNullForMissingData() throws Exception {
        assertNull(j.a.a(null));
        assertNotNull(j.a.a(new JSONObject()));
        assertNull(j.b.a(new JSONObject("{\"value\":2}")));
        assertNotNull(j.b.a(new JSONObject("{\"value\":2,\"scale\":0.5}")));
    }
}
