/*
 * Weex module that hands a URL from JavaScript to Android's view intent.
 */
package es.obnotix.stayWeex.appframework.module;

import android.content.Intent;
import android.net.Uri;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class WXEventModule extends WXModule {

    /**
     * Opens the URL in whatever app views it.
     */
    @JSMethod(uiThread = true)
    public void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The module's context may not be an Activity, and starting an activity from another
        // context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
