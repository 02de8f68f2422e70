// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.ui.component;

import android.view.ViewGroup;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

/** A component that holds child components. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public void addChild(WXComponent child) {
        children.add(child);
    }

    @Override
    public void destroy() {
        for (WXComponent child : children) child.destroy();
        children.clear();
        super.destroy();
    }
}
