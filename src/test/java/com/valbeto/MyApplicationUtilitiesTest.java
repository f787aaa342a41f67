/*
 * Robolectric tests of the licence check, driven through MyApplicationUtilities and LicenseControl
 * against the stubbed licensing library, whose checker refuses every request with NOT_LICENSED.
 * Each test resets the static pro flags, then runs a check and reads back the stored policy
 * reason, the ISPRO flag and the dialogs shown. The refusal is stored under the policyReason key
 * of the licensing preferences.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.android.vending.licensing.Policy;
import com.selbenex.compass.AppHost;
import com.valbeto.analytics.AnaliticsTool;
import com.valbeto.license.LicenseControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The licence error dialog exits the app when dismissed: these tests only check that it shows. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationUtilitiesTest {
    MyApplicationUtilities application;
    Activity activity;

    @Before
    public void notPro() {
        // These are static, so a value left by one test would leak into the next; each test starts
        // as not pro.
        MyApplicationUtilities.ISPRO = false;
        MyApplicationUtilities.ExpectedVersionIsPro = false;
        // The cast holds only while the test application class is MyApplicationUtilities.
        application = (MyApplicationUtilities) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void checkLicense() {
        MyApplicationUtilities.CheckLicense(activity, new AnaliticsTool(activity, 0), null, "key",
                R.style.AppCompatAlertDialogStyle, application);
        // The check finishes before idle returns, so the assertions below see its results.
        AppHost.idle(1);
    }

    @Test
    public void expectedProIsCheckedAndTheRefusalShowsTheError() {
        // setIsPRO turns ISPRO on at once, before any check has answered.
        application.setIsPRO(true);
        assertTrue(MyApplicationUtilities.ISPRO);
        checkLicense();
        // The stubbed checker's refusal is stored as the policy reason, and it then switches pro
        // off.
        assertEquals(Policy.NOT_LICENSED, LicenseControl.getPolicyReason(application));
        assertFalse(MyApplicationUtilities.ISPRO);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedRefusalKeepsProOffAndNoCheckRunsUnlessProIsExpected() {
        // Without pro expected the check does not run, so no dialog appears and the stored reason
        // stays at RETRY.
        checkLicense();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Policy.RETRY, LicenseControl.getPolicyReason(application));
        // 561 equals Policy.NOT_LICENSED; this writes a stored refusal straight into the
        // preferences LicenseControl reads.
        application.getSharedPreferences("licensing", Context.MODE_PRIVATE).edit().putInt("policyReason", 561).commit();
        application.setIsPRO(true);
        // A stored refusal overrides the request, so pro stays off.
        assertFalse(MyApplicationUtilities.ISPRO);
    }

    @Test
    public void oneLicenseControlChecksAtMostFiveTimes() {
        LicenseControl control = new LicenseControl(activity, new AnaliticsTool(activity, 0), null, "key",
                R.style.AppCompatAlertDialogStyle, application);
        // Seven checks on one control yield only five dialogs, so checking stops after five.
        for (int i = 0; i < 7; i++) control.doCheck();
        AppHost.idle(1);
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }
}
