/*
 * Checks the dashboard's buttons and dialogs against what the package manager can resolve. resolve
 * registers a fake activity for an intent; with none registered, the vote and gift buttons show
 * the error toast and start nothing. The protected-apps prompt shows only when the vendor's
 * protect screen resolves, and its check box writes skipProtectedAppsMessage to the ProtectedApps
 * preferences. Interstitials are found by their "interstitial shown" log line under the Ads tag.
 */
package com.galletra.salatuk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vote dialog, the protected-apps prompt, the links and the chahada button.
 */
public class DashboardTest extends AppTestCase {

    /**
     * Adds a match for this exact intent, so resolving it yields this package and an Activity
     * named after it.
     */
    private static void resolve(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Activity";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static MainActivity dashboard() {
        // Saves a location first, so the dashboard opens with a location already set.
        saveLocation(21.4225f, 39.8262f, "Makkah", 4);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean interstitialShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.startsWith("interstitial shown")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void voteOpensTheStorePageOrToastsTheError() {
        MainActivity activity = dashboard();
        activity.findViewById(R.id.ib_vote).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_submit).performClick();
        // Nothing resolves the store page yet, so nothing starts and the error toast shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        Intent store = view("https://play.google.com/store/apps/details?id=com.galletra.salatuk");
        resolve(store, "com.android.vending");
        activity.findViewById(R.id.ib_vote).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Once the store page resolves, submit opens it and dismisses the dialog.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protectedAppsPromptShowsOnceAndKeepsDoNotShowAgain() {
        // Makes the vendor's protect screen resolvable, which the prompt needs in order to show.
        resolve(new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity")), "com.huawei.systemmanager");
        dashboard();
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The check box is the only child of the dialog's custom view frame.
        CheckBox doNotShowAgain = (CheckBox) ((FrameLayout) prompt.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        doNotShowAgain.setChecked(true);
        SharedPreferences preferences = context().getSharedPreferences("ProtectedApps", 0);
        // Checking the box saves the flag at once, before any dialog button is pressed.
        assertTrue(preferences.getBoolean("skipProtectedAppsMessage", false));

        ShadowDialog.reset();
        // A second dashboard in the same test opens no dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void protectedAppsPromptIsSkippedWithoutTheVendorScreen() {
        dashboard();
        assertNull(ShadowDialog.getLatestDialog());
        // With no protect screen, the flag is saved as true and no prompt shows.
        assertTrue(context().getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppsMessage", false));
    }

    @Test
    public void giftAndOtherAppsOpenTheirLinks() {
        MainActivity activity = dashboard();
        activity.findViewById(R.id.ib_gift).performClick();
        // Nothing resolves the policy page yet, so the gift button shows the error toast.
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        Intent policy = view("https://developer.example/privacy-policy");
        Intent apps = view("https://play.google.com/store/apps/developer?id=sample-developer");
        resolve(policy, "com.android.browser");
        resolve(apps, "com.android.vending");
        activity.findViewById(R.id.ib_gift).performClick();
        assertEquals(policy.getData(), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.ib_other_apps).performClick();
        assertEquals(apps.getData(), shadowOf(activity).getNextStartedActivity().getData());
        idle();
        // After idle, an interstitial has been logged, and the dashboard stays open.
        assertTrue(interstitialShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chahadaShowsAnInterstitialAndOpensItsScreen() {
        MainActivity activity = dashboard();
        activity.findViewById(R.id.ib_chahada).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChahadaActivity.class.getName(), started.getComponent().getClassName());
        // Unlike the links above, chahada finishes the dashboard; an interstitial shows once the
        // looper is idle.
        assertTrue(activity.isFinishing());
        idle();
        assertTrue(interstitialShown());

        ChahadaActivity chahada = Robolectric.buildActivity(ChahadaActivity.class, started).setup().get();
        chahada.onBackPressed();
        // Back from the chahada screen restarts the dashboard.
        assertEquals(MainActivity.class.getName(), shadowOf(chahada).getNextStartedActivity().getComponent().getClassName());
    }
}
