/*
 * Checks that the screen helpers in CommonUtils take their sizes from a real activity window,
 * which Robolectric builds on a 400 by 800 dp screen, and that the height-fix text reports the
 * bars it accounts for.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At mdpi one dp is one pixel, so the qualifiers give a 400 by 800 px window, and the expected
 * numbers below use those pixels directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class CommonUtilsTest {

    @Test
    public void displayMetricsComeFromTheWindow() {
        // setup() runs the activity through create, start and resume, so its window and action bar
        // exist before they are measured.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int statusBar = CommonUtils.getStatusBarHeight(activity);

        assertEquals(400, CommonUtils.getDisplayWidth(activity));
        assertTrue(statusBar > 0);
        // The height is what is left below both bars: a status bar of 24 and an action bar of 56
        // would leave 800 - 24 - 56 = 720.
        assertEquals(800 - statusBar - activity.getActionBar().getHeight(), CommonUtils.getDisplayHeight(activity));
        assertEquals(ViewConfiguration.get(activity).hasPermanentMenuKey(), CommonUtils.hasHardwareMenuKey());
    }

    @Test
    public void heightFixDataDescribesTheBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String data = CommonUtils.getHeightFixData(activity, 500);

        assertTrue(data, data.startsWith("w:500 r:"));
        assertTrue(data, data.contains(" s:" + CommonUtils.getStatusBarHeight(activity) + " "));
        assertTrue(data, data.contains(" t:800 t2:800 "));
        assertTrue(data, data.contains(" v1:35 "));
    }
}
