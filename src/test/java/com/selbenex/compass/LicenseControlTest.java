/*
 * Tests LicenseControl's refusal paths on a running level. A refused check stores NOT_LICENSED as
 * the policy reason, clears ApplicationUtilities.ISPRO and shows the error dialog. A RETRY answer
 * checks once more, but only until NOT_LICENSED is stored.
 */
package com.selbenex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.vending.licensing.Policy;
import com.valbeto.analytics.AnaliticsTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The licence error dialog exits the app when dismissed: these tests only check that it shows. */
@RunWith(RobolectricTestRunner.class)
public class LicenseControlTest {
    /**
     * Counts doCheck calls made through the subclass, including the ones LicenseControl makes on
     * itself.
     */
    int checks;

    private LicenseControl licenseControl(Activity level) {
        return new LicenseControl(level, new AnaliticsTool(level, 0)) {
            @Override
            public void doCheck() {
                checks++;
                super.doCheck();
            }
        };
    }

    private static boolean errorDialogShown() {
        // Idles first, because the dialog is shown from posted work.
        AppHost.idle(1);
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void refusedCheckStoresNotLicensedAndShowsTheError() throws Exception {
        Activity level = AppHost.startLauncher().get();
        // Set true beforehand so the test can see the refusal clear it.
        ApplicationUtilities.ISPRO = true;
        licenseControl(level).doCheck();
        assertEquals(Policy.NOT_LICENSED, LicenseControl.getPolicyReason(level));
        assertFalse(ApplicationUtilities.ISPRO);
        assertTrue(errorDialogShown());
    }

    @Test
    public void retryChecksAgainUntilNotLicensedIsStored() throws Exception {
        Activity level = AppHost.startLauncher().get();
        LicenseControl control = licenseControl(level);
        control.dontAllow(Policy.RETRY);
        // The first RETRY runs exactly one further check, which ends in NOT_LICENSED.
        assertEquals(1, checks);
        assertEquals(Policy.NOT_LICENSED, LicenseControl.getPolicyReason(level));
        assertTrue(errorDialogShown());
        ShadowDialog.reset();
        control.dontAllow(Policy.RETRY);
        // Once NOT_LICENSED is stored, a second RETRY shows the error without checking again, so
        // the count stays 1.
        assertEquals(1, checks);
        assertTrue(errorDialogShown());
    }
}
