// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
