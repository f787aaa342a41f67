package com.selbenex.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;

import com.selbenex.compass.view.Circle;
import com.selbenex.compasslibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void launcherOpensTheLevelUnderApplicationUtilitiesAndKeepsTheScreenAwake() throws Exception {
        Activity level = AppHost.startLauncher().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationUtilities);
        assertNotEquals(Typeface.DEFAULT, ApplicationUtilities.getFont());
        assertEquals(LevelActivity.class, level.getClass());
        assertTrue(level.findViewById(R.id.Circle) instanceof Circle);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
