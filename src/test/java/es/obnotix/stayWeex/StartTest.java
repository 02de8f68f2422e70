/*
 * Checks, once the app has started under Robolectric, that each Weex module and component class is
 * registered under the name JavaScript uses. It also checks that the image loader adapter is the
 * app's ImageAdapter.
 */
package es.obnotix.stayWeex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrebex.digitalkey.DigitalKeyModule;

import es.obnotix.stayWeex.appframework.commons.adapter.ImageAdapter;
import es.obnotix.stayWeex.appframework.module.WXEventModule;
import es.obnotix.stayWeex.component.WeexGeolocation;
import es.obnotix.stayWeex.component.WeexMap;
import es.obnotix.stayWeex.component.WeexMapMarker;
import es.obnotix.stayWeex.component.WeexMapOverlay;
import es.obnotix.stayWeex.component.WeexWebView;
import es.obnotix.stayWeex.component.WeexWebViewAdvanced;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRegistersEveryModuleAndComponentUnderItsName() {
        // A lookup returns the class registered under that name, so a renamed or absent
        // registration fails here with null.
        assertEquals(WXEventModule.class, WXSDKEngine.getModules().get("event"));
        assertEquals(DigitalKeyModule.class, WXSDKEngine.getModules().get("digitalKeyModule"));
        assertEquals(WeexGeolocation.class, WXSDKEngine.getModules().get("nat/geolocation"));
        // Components are looked up in their own map, apart from modules, so a name registered as
        // the wrong kind also fails.
        assertEquals(WeexWebView.class, WXSDKEngine.getComponents().get("wwebview"));
        assertEquals(WeexWebViewAdvanced.class, WXSDKEngine.getComponents().get("wwebviewAdvanced"));
        assertEquals(WeexMap.class, WXSDKEngine.getComponents().get("mapview"));
        assertEquals(WeexMapMarker.class, WXSDKEngine.getComponents().get("marker"));
        assertEquals(WeexMapOverlay.class, WXSDKEngine.getComponents().get("overlay"));
        // instanceof also accepts a subclass of ImageAdapter.
        assertTrue(WXSDKManager.getInstance().getIWXImgLoaderAdapter() instanceof ImageAdapter);
    }
}
