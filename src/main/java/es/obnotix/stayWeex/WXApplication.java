/*
 * Sets up the app process when it starts: it adds Weex custom options, initializes the Weex engine
 * with an image adapter, and registers the native modules and components that Weex pages call by
 * name. It then initializes app configuration, the plugin manager and BindingX, and starts an
 * asynchronous fetch of the Firebase instance ID token, which is stored for push registration.
 * Branch is started last, with a bounded wait for the Play Store referrer.
 */
package es.obnotix.stayWeex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.pluginmanager.PluginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.solrebex.digitalkey.DigitalKeyModule;

import es.obnotix.stayWeex.appframework.commons.adapter.ImageAdapter;
import es.obnotix.stayWeex.appframework.commons.util.AppConfig;
import es.obnotix.stayWeex.appframework.module.WXEventModule;
import es.obnotix.stayWeex.appframework.sr.push.Gestion_Registro;
import es.obnotix.stayWeex.component.WeexGeolocation;
import es.obnotix.stayWeex.component.WeexMap;
import es.obnotix.stayWeex.component.WeexMapMarker;
import es.obnotix.stayWeex.component.WeexMapOverlay;
import es.obnotix.stayWeex.component.WeexWebView;
import es.obnotix.stayWeex.component.WeexWebViewAdvanced;

import io.branch.referral.Branch;

import org.apache.weex.InitConfig;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

public class WXApplication extends Application {

    private static final int LOCK_SERVICE_CODE = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        WXSDKEngine.addCustomOptions("appName", "WeexStay");
        WXSDKEngine.addCustomOptions("appGroup", "WeexStayApp");

        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter(this))
                .build();
        WXSDKEngine.initialize(this, config);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // These names ("event", "digitalKeyModule", "wwebview", "mapview", "nat/geolocation" and
        // the rest) are what Weex pages use to reach the native classes. If one registration
        // throws WXException, the ones after it in this block are skipped and only the stack trace
        // is printed.
        try {
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("digitalKeyModule", DigitalKeyModule.class);
            WXSDKEngine.registerComponent("wwebview", WeexWebView.class);
            WXSDKEngine.registerComponent("wwebviewAdvanced", WeexWebViewAdvanced.class);
            WXSDKEngine.registerComponent("mapview", WeexMap.class);
            WXSDKEngine.registerComponent("marker", WeexMapMarker.class);
            WXSDKEngine.registerComponent("overlay", WeexMapOverlay.class);
            WXSDKEngine.registerModule("nat/geolocation", WeexGeolocation.class);

        } catch (WXException e) {
            e.printStackTrace();
        }
        AppConfig.init(this);
        PluginManager.init(this);
        try {
            // BindingX failures are caught on their own so that the Firebase and Branch setup
            // below still runs.
            BindingX.register();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The application Context is held in a final local so the anonymous listener can use it.
        final Context context = this;

        // The token comes back later through the callback. If the task failed nothing is stored;
        // otherwise the token is passed with the application context to
        // Gestion_Registro.setRegistrationId.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Gestion_Registro.setRegistrationId(token, context);
                    }
                });
        // Branch waits at most 1500 ms for the Play Store install referrer, and getAutoInstance
        // then sets up its instance for this application.
        Branch.setPlayStoreReferrerCheckTimeout(1500);
        Branch.getAutoInstance(this);

    }

    private void initDebugEnvironment(boolean isRemote, boolean enableDebugDevTool, String host, String defaultPort) {
        if (!"DEBUG_SERVER_HOST".equals(host) && !host.isEmpty()) {
            WXEnvironment.sDebugServerConnectable = isRemote;
            WXEnvironment.sRemoteDebugMode = enableDebugDevTool;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + defaultPort + "/debugProxy/native";
        }
    }
}
