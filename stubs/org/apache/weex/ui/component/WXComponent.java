// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private T hostView;

    /**
     * This stub ignores instanceId and isLazy; Weex keeps the lazy flag, which isLazy() returns.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.data = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** Makes the host view, as the host does when the component is rendered. */
    public void createView() {
        if (hostView == null) hostView = initComponentHostView(getContext());
    }

    public T getHostView() {
        return hostView;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public String getRef() {
        return data.mRef;
    }

    public void destroy() {
        hostView = null;
    }
}
