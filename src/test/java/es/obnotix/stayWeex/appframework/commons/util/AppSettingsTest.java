/*
 * Tests the settings store: that startup loaded the shipped settings into AppConfig's preferences,
 * and how AppPreferences reads typed values.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void startLoadsTheShippedSettingsUnderCaseInsensitiveKeys() {
        AppPreferences preferences = AppConfig.getPreferences();

        assertEquals("WeexStay", preferences.getString("APPNAME", null));
        assertTrue(preferences.getBoolean("Launch_Locally", false));
    }

    @Test
    public void typedValuesFollowTheirRules() {
        AppPreferences preferences = new AppPreferences();
        preferences.set("Hex", "0x1F");
        preferences.set("Octal", "010");
        preferences.set("Flag", "yes");
        preferences.set("Ratio", 2.5);

        // Set as "Hex" and read as "hex", so names match in any case. "0x1F" parses as hex 31, and
        // a leading 0 as octal, so "010" is 8. An absent name gives the default 7.
        assertEquals(31, preferences.getInteger("hex", 0));
        assertEquals(8, preferences.getInteger("OCTAL", 0));
        assertEquals(7, preferences.getInteger("missing", 7));
        // "yes" reads as false rather than the default true, so it does not count as a true value.
        assertFalse(preferences.getBoolean("flag", true));
        assertEquals(2.5, preferences.getDouble("ratio", 0), 0);
        assertFalse(preferences.contains("missing"));
    }
}
