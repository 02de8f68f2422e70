// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex;

import android.os.Handler;
import android.os.Looper;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

public class WXSDKManager {

    private static final WXSDKManager instance = new WXSDKManager();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private InitConfig initConfig = new InitConfig.Builder().build();

    public static WXSDKManager getInstance() {
        return instance;
    }

    void setInitConfig(InitConfig config) {
        initConfig = config;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return initConfig.getImgAdapter();
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }
}
