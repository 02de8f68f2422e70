package es.obnotix.stayWeex;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, as Android starts it from the manifest, and prints what the
 * Weex host holds then. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * This asserts nothing and passes whenever start-up completes.
     */
    @Test
    public void start() {
        System.out.println("Weex modules:");
        // Lists what the application's start registered, as name -> class.
        WXSDKEngine.getModules().forEach((name, type) -> System.out.println("  " + name + " -> " + type.getName()));
        System.out.println("Weex components:");
        WXSDKEngine.getComponents().forEach((name, type) -> System.out.println("  " + name + " -> " + type.getName()));
        // Shows which image loader the start set on the Weex host.
        System.out.println("Image adapter: " + WXSDKManager.getInstance().getIWXImgLoaderAdapter().getClass().getName());
    }
}
