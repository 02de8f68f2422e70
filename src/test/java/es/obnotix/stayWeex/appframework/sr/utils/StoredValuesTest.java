/*
 * Exercises FunctionsSr, FileUtils and UtilsSr on a Robolectric application. It saves a page
 * bundle to the files directory and reads it back, with the response Etag kept in shared
 * preferences. It builds a device UUID from hardware ids and keeps it, pads and replaces ids,
 * stores and reads keys, and checks strings and MD5. Robolectric gives each test fresh application
 * storage, which is why the first test can expect no saved bundle.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import es.obnotix.stayWeex.appframework.sr.push.Gestion_Registro;

import java.util.Collections;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedBundleIsFoundAndReadBackWithItsEtag() {
        // Before any save, the bundle path is null rather than pointing at a missing file.
        assertNull(FileUtils.loadBundlePath(app));

        WXSDKInstance instance = new WXSDKInstance(app);
        instance.responseHeaders.put("Etag", Collections.singletonList("\"v42\""));
        FileUtils.saveBundleJs(app, "// page\nrender()", instance);

        String path = FileUtils.loadBundlePath(app);
        assertEquals("file:" + app.getFilesDir().getAbsolutePath() + "/ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY", path);
        // The text comes back with a newline added after its last line.
        assertEquals("// page\nrender()\n", FileUtils.readFileAsString(path.substring("file:".length())));
        // The Etag is stored as received, quotes included.
        assertEquals("\"v42\"", FunctionsSr.getValueFromSharedPreferences(app, FunctionsSr.JS_ETAG));
    }

    @Test
    public void deviceUuidIsMadeOnceFromTheHardwareAndKept() {
        // Build.SERIAL is a final static field, so the test sets it by reflection.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M12ABCDE");
        String uuid = FunctionsSr.getDeviceUUIDD(app);

        assertEquals(FunctionsSr.getUniqueIdDevice(app), uuid);
        // A UUID made from the serial is 32 characters long, while the random fallback in the next
        // test is 36, the hyphenated UUID form.
        assertEquals(32, uuid.length());
        assertTrue(FunctionsSr.getMetioUUID(app));
        // A second call returns the same value, so the first result is stored and reused.
        assertEquals(uuid, FunctionsSr.getDeviceUUIDD(app));
    }

    @Test
    public void placeholderSerialAndBluetoothAddressGiveARandomUuid() {
        // Current platforms give apps "unknown" for the serial and this fixed Bluetooth address.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");

        // With neither hardware id usable, no unique id is made, and getDeviceUUIDD falls back to
        // a 36-character random UUID.
        assertNull(FunctionsSr.getUniqueIdDevice(app));
        assertEquals(36, FunctionsSr.getDeviceUUIDD(app).length());
    }

    @Test
    public void idHelpersPadAndReplaceOnlyMissingIds() {
        // An id shorter than 17 characters is padded on the right with zeros up to 17 ("123" gains
        // 14 zeros); an 18-character id comes back unchanged.
        assertEquals("12300000000000000", FunctionsSr.completaConZeros("123"));
        assertEquals("123456789012345678", FunctionsSr.completaConZeros("123456789012345678"));

        // The text "null" counts as a missing id and is replaced; an empty string and a real id
        // come back as given.
        assertNotEquals("null", FunctionsSr.checkAndgenerateNewDeviceUUID(app, "null"));
        assertEquals("", FunctionsSr.checkAndgenerateNewDeviceUUID(app, ""));
        assertEquals("kept", FunctionsSr.checkAndgenerateNewDeviceUUID(app, "kept"));
    }

    @Test
    public void storedValuesAreReadBack() {
        FunctionsSr.setApiKeyApp(app, "api-1");
        FunctionsSr.setApiIDApp(app, "app-2");
        FunctionsSr.setExternalId(app, "ext-3");
        FunctionsSr.setUserKey(app, "user-4");
        FunctionsSr.setValueFromSharedPreferences(app, "ANY", "value-5");
        Gestion_Registro.setRegistrationId("token-6", app);

        assertEquals("api-1", FunctionsSr.getApiKey(app));
        assertEquals("app-2", FunctionsSr.getApiIDApp(app));
        assertEquals("ext-3", FunctionsSr.getExternalId(app));
        assertEquals("user-4", FunctionsSr.getUserKey(app));
        // Reading the SHARED_UTILS_UNIQUE preferences file directly shows that setUserKey writes
        // there under USER_KEY_SHARED.
        assertEquals("user-4", app.getSharedPreferences(FunctionsSr.SHARED_UTILS_UNIQUE, 0).getString(FunctionsSr.USER_KEY_SHARED, ""));
        assertEquals("value-5", FunctionsSr.getValueFromSharedPreferences(app, "ANY"));
        // A key never stored reads as an empty string, not null.
        assertEquals("", FunctionsSr.getValueFromSharedPreferences(app, "NONE"));
        assertEquals("token-6", FunctionsSr.getValueFromSharedPreferences(app, Gestion_Registro.PROPERTY_REG_ID));
        assertEquals(1, FunctionsSr.getAppVersion(app));
    }

    @Test
    public void stringChecksAndMd5() {
        // checkStr fails for null and empty but passes the text "null" and a lone space;
        // checkStrTrim trims first, so a lone space fails.
        assertFalse(UtilsSr.checkStr(null));
        assertFalse(UtilsSr.checkStr(""));
        assertTrue(UtilsSr.checkStr("null"));
        assertTrue(UtilsSr.checkStr(" "));
        assertFalse(UtilsSr.checkStrTrim(" "));
        // toMd5 gives the digest as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilsSr.toMd5("abc"));
    }
}
