/*
 * Weex component whose host view is an Android WebView, and whose src prop loads a URL into it.
 * Subclasses call initComponentHostView and then adjust the settings of the view it returns.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The "wwebview" component: a web page inside the Weex page.
 */
public class WeexWebView extends WXComponent<WebView>
{

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(Context context) {
        // A plain WebView keeps JavaScript and DOM storage off until its settings turn them on.
        WebView webView = new WebView(context);
        // With a client, links open in this view and not in a browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src){
        // Each new value of the prop starts a new load in the same view, which must already exist
        // when the prop is applied.
        getHostView().loadUrl(src);
    }
}
