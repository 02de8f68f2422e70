// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, String> customOptions = new LinkedHashMap<>();
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new LinkedHashMap<>();
    private static int lastRef;

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) throw new WXException("module name or class is null");
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) throw new WXException("component type or class is null");
        components.put(type, componentClass);
        return true;
    }

    public static Map<String, Class<? extends WXModule>> getModules() {
        return modules;
    }

    public static Map<String, Class<? extends WXComponent>> getComponents() {
        return components;
    }

    /** Creates the module registered under name for a page, as the host does on a JS call. */
    public static WXModule createModule(String name, WXSDKInstance instance) throws Exception {
        WXModule module = modules.get(name).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /** Creates the component registered under type under parent, makes its host view and adds it to parent. */
    public static WXComponent createComponent(String type, WXSDKInstance instance, WXVContainer parent) throws Exception {
        WXComponent component = components.get(type)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, parent, new BasicComponentData(String.valueOf(++lastRef), type, parent == null ? null : parent.getRef()));
        component.createView();
        if (parent != null) parent.addChild(component);
        return component;
    }
}
