package com.solrebex.digitalkey;

import com.solrebex.digitalkey.Providers.DigitalKeyProviderFactory;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * The "digitalKeyModule" module: which key manager serves a stay.
 */
public class DigitalKeyModule extends WXModule {

    /**
     * Answers the name of the key-manager class for the stay's provider, or "" when none
     * resolves (this build's flavour ships no manager).
     */
    @JSMethod(uiThread = false)
    public void getKeyManager(String stayDataJson, JSCallback callback) {
        Class<?> keyManagerClass = DigitalKeyProviderFactory.createKeyManagerWithStayData(
                mWXSDKInstance.getContext(), null, stayDataJson);
        // The callback always gets a string: a null class, from stay data with no provider, an
        // unknown provider, no manager class or text that is not JSON, reaches JS as "".
        callback.invoke(keyManagerClass == null ? "" : keyManagerClass.getName());
    }
}
