// Stand-in for the Weex plug-in manager (not served by any registry here): the app only calls
// init(Context) at start; this app ships no plug-in list for it to load.
package com.alibaba.weex.pluginmanager;

import android.content.Context;

public class PluginManager {
    public static void init(Context context) {
    }
}
