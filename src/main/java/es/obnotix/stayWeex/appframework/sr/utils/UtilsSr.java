package es.obnotix.stayWeex.appframework.sr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

public class UtilsSr {

    /**
     * The stores that openShared opens: the JS bundle store, and "1", the app's shared unique
     * store.
     */
    public static SharedPreferences shared_bundle_js;
    public static SharedPreferences shared_compartido_unique;

    /**
     * True for any non-empty text, the literal "null" included.
     */
    public static boolean checkStr(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Like checkStr, but text made only of whitespace counts as empty.
     */
    public static boolean checkStrTrim(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String toMd5(String str) {
        try {
            // A null str lands in the catch, so the method returns null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255, written as two hex digits. For example, byte -1 becomes
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name "1" opens the shared unique store. Any other name replaces shared_bundle_js with
     * that store.
     */
    public static void openShared(Context context, String name) {
        if ("1".equals(name)) {
            shared_compartido_unique = context.getSharedPreferences(FunctionsSr.SHARED_UTILS_UNIQUE, Context.MODE_MULTI_PROCESS);
        } else {
            shared_bundle_js = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        }
    }
}
