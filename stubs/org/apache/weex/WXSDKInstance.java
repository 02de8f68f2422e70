// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One rendered page. */
public class WXSDKInstance {

    /** Headers of the response that brought the page's bundle. */
    public Map<String, List<String>> responseHeaders = new HashMap<>();
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Events go to the page's JavaScript, which this stand-in does not run. */
    public void fireEvent(String elementRef, String type) {
    }
}
