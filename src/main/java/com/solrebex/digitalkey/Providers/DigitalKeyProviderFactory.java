/*
 * Maps a stay's lock provider to the Class of the key manager that handles it.
 * createKeyManagerWithStayData parses the stay data JSON, reads its "provider" text, turns it into
 * a DigitalKeyProvider through digitalKeyProviderForProviderName, and loads the matching manager
 * by its fully qualified name with Class.forName. The caller gets a Class, not an instance, and
 * gets null when the JSON is unreadable, has no "provider", names an unknown provider or the class
 * cannot be loaded.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class DigitalKeyProviderFactory extends ClassLoader {

    /**
     * Each constant's toString text is the same as its constant name, and each also holds a
     * numeric code.
     */
    public enum DigitalKeyProvider {
        KABA_PROVIDER("KABA_PROVIDER", 1),
        VINGCARD_PROVIDER("VINGCARD_PROVIDER", 2),
        SALTO_PROVIDER("SALTO_PROVIDER", 3),
        LOCKUP_PROVIDER("LOCKUP_PROVIDER", 4),
        ASSAABLOY_PROVIDER("ASSAABLOY_PROVIDER", 5),
        UNKNOWN_PROVIDER("UNKNOWN_PROVIDER", 6);

        private String stringValue;
        private int intValue;

        DigitalKeyProvider(String stringValue, int value) {
            this.stringValue = stringValue;
            intValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }
}

    public static final int KABA_PROVIDER = 1;
    public static int VINGCARD_PROVIDER = 2;
    public static int SALTO_PROVIDER = 3;
    public static int LOCKUP_PROVIDER = 4;
    public static int UNKNOWN_PROVIDER = 5;

    /**
     * Returns the DigitalKeyManager class for the provider named in the "provider" field of the
     * stay data JSON, or null if there is none or it cannot be loaded.
     * @param context
     * @param providerValue
     * @param stayDataJson
     * @return
     */
    public static Class<?> createKeyManagerWithStayData(Context context, String providerValue, String stayDataJson) {
        Class<?> keyManagerClass = null;
        try {
            // Obetener provider de stayDataJson
            JSONObject jsonObject = new JSONObject(stayDataJson);

            // Without a "provider" key there is nothing to choose a class by, so null is returned
            // before any lookup.
            if (!jsonObject.has("provider")) {
                return keyManagerClass;
            }

            String providerString = jsonObject.getString("provider");
            DigitalKeyProvider digitalKeyProvider = digitalKeyProviderForProviderName(providerString);
            String digitalKeyManagerClassPath = "";

            // Example: stay data {"provider":"SALTO"} maps to SALTO_PROVIDER and returns the
            // DigitalKeySaltoManager class, while {"provider":"salto"} matches no case, falls to
            // default and ends with null.
            switch (digitalKeyProvider) {
                case KABA_PROVIDER:
                    digitalKeyManagerClassPath = "com.solrebex.digitalkey.Providers.DigitalKeyKabaManager";
                    return Class.forName(digitalKeyManagerClassPath);
                case VINGCARD_PROVIDER:
                    digitalKeyManagerClassPath = "com.solrebex.digitalkey.Providers.DigitalKeyVingcardManager";
                    return Class.forName(digitalKeyManagerClassPath);
                case SALTO_PROVIDER:
                    digitalKeyManagerClassPath = "com.solrebex.digitalkey.Providers.DigitalKeySaltoManager";
                    return Class.forName(digitalKeyManagerClassPath);
                case LOCKUP_PROVIDER:
                    // For this provider and ASSA ABLOY, a load failure is logged under tag "KEY"
                    // and the switch breaks, so null comes back from the final return instead of
                    // through the outer catch.
                    try {
                        digitalKeyManagerClassPath = "com.solrebex.digitalkey.Providers.DigitalKeyLockUpManager";
                        return Class.forName(digitalKeyManagerClassPath);
                    } catch (Exception e) {
                        Log.d("KEY", "LOCKUP_PROVIDER ERROR: " + e.toString());
                    }
                    break;
                case ASSAABLOY_PROVIDER:
                    try {
                        digitalKeyManagerClassPath = "com.solrebex.digitalkey.Providers.DigitalKeyAssaabloyManager";
                        return Class.forName(digitalKeyManagerClassPath);
                    } catch (Exception e) {
                        Log.d("KEY", "ASSAABLOY_PROVIDER ERROR: " + e.toString());
                    }
                    break;
                default:
                    digitalKeyManagerClassPath = "";
                    break;
            }

        } catch (Exception e) {
            // Malformed data or missing class: no manager class is returned
        }
        // keyManagerClass is never reassigned, so reaching this line always yields null; only the
        // returns inside the switch give a class.
        return keyManagerClass;
    }

    public static DigitalKeyProvider digitalKeyProviderForProviderName(String name) {
        // Matching is exact and case-sensitive, and any other text, the empty string included,
        // gives UNKNOWN_PROVIDER. The JSON spelling "ASSA_ABLOY" differs from the constant name. A
        // null name makes the String switch throw NullPointerException.
        switch (name) {
            case "KABA":
                return DigitalKeyProvider.KABA_PROVIDER;
            case "VINGCARD":
                return DigitalKeyProvider.VINGCARD_PROVIDER;
            case "SALTO":
                return DigitalKeyProvider.SALTO_PROVIDER;
            case "LOCKUP":
                return DigitalKeyProvider.LOCKUP_PROVIDER;
            case "ASSA_ABLOY":
                return DigitalKeyProvider.ASSAABLOY_PROVIDER;
            default:
                return DigitalKeyProvider.UNKNOWN_PROVIDER;
        }
    }
}
