// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.bridge;

/** Answers a module call back to the page's JavaScript. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
