/*
 * Weex component that takes the base web view and turns on JavaScript and DOM storage before
 * returning it, so pages that need scripts or localStorage work.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.webkit.WebView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The "wwebviewAdvanced" component: a WeexWebView that runs the page's JavaScript and keeps its
 * DOM storage.
 */
public class WeexWebViewAdvanced extends WeexWebView
{

    public WeexWebViewAdvanced(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WeexWebViewAdvanced(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexWebViewAdvanced(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(Context context) {
        // Building on the parent's view keeps its WebViewClient, so links still open inside the
        // component.
        WebView webView = super.initComponentHostView(context);
        // The settings are applied while the view is being created, before the src prop can load
        // anything, so the first page already gets them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }
}
