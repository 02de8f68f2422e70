// Stand-in for the BindingX Weex plug-in (not served by any registry here): the app only calls
// register() at start, and the plug-in's gesture and animation bindings are not rebuilt.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
