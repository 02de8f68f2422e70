// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex;

import android.app.Application;

public class WXEnvironment {

    public static boolean sDebugServerConnectable = false;
    public static boolean sRemoteDebugMode = false;
    public static String sRemoteDebugProxyUrl = "";

    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
