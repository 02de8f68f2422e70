// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.ui.action;

public class BasicComponentData {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }
}
