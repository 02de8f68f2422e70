/*
 * Robolectric tests of the digital-key lookup. The Weex module, created through the engine,
 * answers a key-manager class name or an empty string. The factory maps exact provider tokens to
 * enum values, and stay JSON to a manager class or null.
 */
package com.solrebex.digitalkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solrebex.digitalkey.Providers.DigitalKeyProviderFactory;
import com.solrebex.digitalkey.Providers.DigitalKeyProviderFactory.DigitalKeyProvider;

import es.obnotix.stayWeex.component.ComponentsTest.Answer;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalKeyTest {

    @Test
    public void moduleAnswersTheStaysKeyManager() throws Exception {
        // createModule builds the class registered under "digitalKeyModule", so the cast also
        // checks that registration. The fresh instance supplies the context that getKeyManager
        // passes on.
        DigitalKeyModule module = (DigitalKeyModule) WXSDKEngine.createModule(
                "digitalKeyModule", new WXSDKInstance(RuntimeEnvironment.getApplication()));
        // One Answer serves both calls, so each assertion reads the value from the most recent
        // invoke.
        Answer answer = new Answer();

        module.getKeyManager("{\"provider\":\"SALTO\",\"room\":\"101\"}", answer);
        // SALTO resolves only because the tests' package holds a DigitalKeySaltoManager class, and
        // the module answers its fully qualified name.
        assertEquals("com.solrebex.digitalkey.Providers.DigitalKeySaltoManager", answer.data);
        // This flavour ships no manager class: nothing resolves.
        module.getKeyManager("{\"provider\":\"KABA\"}", answer);
        assertEquals("", answer.data);
    }

    @Test
    public void providerTokensAndStayData() {
        // Tokens must match exactly: lower-case "kaba" gives UNKNOWN_PROVIDER, and "ASSA_ABLOY"
        // maps to a constant spelled without that underscore. toString gives the constant's name.
        assertEquals(DigitalKeyProvider.KABA_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("KABA"));
        assertEquals(DigitalKeyProvider.VINGCARD_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("VINGCARD"));
        assertEquals(DigitalKeyProvider.SALTO_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("SALTO"));
        assertEquals(DigitalKeyProvider.LOCKUP_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("LOCKUP"));
        assertEquals(DigitalKeyProvider.ASSAABLOY_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("ASSA_ABLOY"));
        assertEquals(DigitalKeyProvider.UNKNOWN_PROVIDER, DigitalKeyProviderFactory.digitalKeyProviderForProviderName("kaba"));
        assertEquals("SALTO_PROVIDER", DigitalKeyProvider.SALTO_PROVIDER.toString());

        // No provider key, a known provider with no manager class, an unknown provider, and text
        // that is not JSON all return null rather than throwing, even with a null context.
        assertNull(DigitalKeyProviderFactory.createKeyManagerWithStayData(null, null, "{\"room\":\"101\"}"));
        assertNull(DigitalKeyProviderFactory.createKeyManagerWithStayData(null, null, "{\"provider\":\"LOCKUP\"}"));
        assertNull(DigitalKeyProviderFactory.createKeyManagerWithStayData(null, null, "{\"provider\":\"OTHER\"}"));
        assertNull(DigitalKeyProviderFactory.createKeyManagerWithStayData(null, null, "not json"));
    }
}
