/*
 * Builds Weex map, overlay, marker, web view and module objects from WXSDKEngine's registry on one
 * page instance, and checks what each does on Android. Map children are created under a mapview
 * parent, so they reach its MapView. The overlay test hands the overlay a GoogleMap whose delegate
 * is a proxy that records added and removed ground overlays, and serves the images from a local
 * server through Picasso. Helpers read private fields by reflection and capture whatever a module
 * sends to its JSCallback. The static geometry, sampling and drawing helpers of WeexMapOverlay and
 * MapsFactory are checked with worked numbers.
 */
package es.obnotix.stayWeex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import es.obnotix.stayWeex.appframework.commons.adapter.ImageAdapterTest;
import es.obnotix.stayWeex.appframework.mapUtility.MapsFactory;
import es.obnotix.stayWeex.appframework.module.WXEventModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WXSDKInstance page = new WXSDKInstance(app);

    /**
     * Keeps the last value a module sent, whether or not it kept the callback alive, so a test can
     * read the answer after the call.
     */
    public static class Answer implements JSCallback {
        public Object data;

        public void invoke(Object data) { this.data = data; }

        public void invokeAndKeepAlive(Object data) { this.data = data; }
    }

    /**
     * Reads answer.data right after get returns, so this relies on the module answering
     * synchronously; otherwise the cast would see null.
     */
    static Map<?, ?> position(WeexGeolocation geolocation) {
        Answer answer = new Answer();
        geolocation.get(answer);
        return (Map<?, ?>) answer.data;
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void mapChildrenAttachToTheMapsViewAndKeepTheirProps() throws Exception {
        // With no parent the map is a root. Creating it also makes its MapView host view before
        // any child is added.
        WeexMap map = (WeexMap) WXSDKEngine.createComponent("mapview", page, null);
        // Passing the map as parent adds the child to it, which is how the overlay reaches the
        // map's view checked below.
        WeexMapMarker marker = (WeexMapMarker) WXSDKEngine.createComponent("marker", page, map);
        marker.setLatitude("40.4168");
        marker.setLongitude("-3.7038");
        WeexMapOverlay overlay = (WeexMapOverlay) WXSDKEngine.createComponent("overlay", page, map);
        overlay.setSwLongitudeFocus("-3.8");
        overlay.setZoom("17");
        overlay.setUrl("http://localhost/plan.png");

        assertTrue(map.getHostView() instanceof MapView);
        assertSame(map.getHostView(), field(overlay, "mMapView"));
        assertEquals(40.4168, (double) field(marker, "latitude"), 0);
        assertEquals(-3.7038, (double) field(marker, "longitude"), 0);
        assertEquals(-3.8, (double) field(overlay, "swLongitudeFocus"), 0);
        assertEquals(17f, (float) field(overlay, "zoom"), 0);
        // Until the map is ready the overlay's URL is only kept.
        assertEquals("http://localhost/plan.png", field(overlay, "urloverlay"));
        assertNull(field(overlay, "groundOverlay"));
    }

    /** A map whose delegate keeps each ground overlay added and notes when one is removed. */
    static GoogleMap recordingMap(List<GroundOverlayOptions> added, List<Integer> removed) {
        // Before the map adds overlays, a proxy for zze that wraps the first argument of any call
        // is installed through BitmapDescriptorFactory.zza.
        BitmapDescriptorFactory.zza(fake(zze.class, (proxy, method, args) -> ObjectWrapper.wrap(args[0])));
        return new GoogleMap(fake(IGoogleMapDelegate.class, (proxy, method, args) -> {
            // Delegate calls other than addGroundOverlay do nothing and answer null.
            if (!method.getName().equals("addGroundOverlay")) return null;
            // The index is taken before the add, so the first overlay is 0 and its remove call
            // records 0.
            int index = added.size();
            added.add((GroundOverlayOptions) args[0]);
            return fake(zzk.class, (overlay, call, none) -> {
                if (call.getName().equals("remove")) removed.add(index);
                return null;
            });
        }));
    }

    /**
     * Proxy.newProxyInstance accepts only interfaces, so type must be one; every call on the
     * result goes to handler.
     */
    static <T> T fake(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    public void overlayImageIsDrawnOverItsBoundsOneAtATime() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two identical 8 by 8 PNG responses are queued, one for each distinct URL the test
            // fetches.
            for (int i = 0; i < 2; i++) server.enqueue(new MockResponse().setBody(new Buffer().write(ImageAdapterTest.png(8, 8))));
            server.start();
            List<GroundOverlayOptions> added = new ArrayList<>();
            List<Integer> removed = new ArrayList<>();
            WeexMap map = (WeexMap) WXSDKEngine.createComponent("mapview", page, null);
            WeexMapOverlay overlay = (WeexMapOverlay) WXSDKEngine.createComponent("overlay", page, map);
            overlay.setNeLatitude("40.5");
            overlay.setNeLongitude("-3.6");
            overlay.setSwLatitude("40.4");
            overlay.setSwLongitude("-3.7");
            overlay.setUrl(server.url("/plan1.png").toString());

            // The URL set earlier is loaded once the map is ready; the ground overlay is added
            // when the bitmap arrives, hence the wait.
            overlay.onMapReady(recordingMap(added, removed));
            ImageAdapterTest.awaitPicasso(() -> added.size() >= 1);
            // The bounds come from the south-west corner (40.4, -3.7) and the north-east corner
            // (40.5, -3.6) set above.
            assertEquals(new LatLngBounds(new LatLng(40.4, -3.7), new LatLng(40.5, -3.6)), added.get(0).getBounds());
            overlay.setUrl(server.url("/plan2.png").toString());
            ImageAdapterTest.awaitPicasso(() -> added.size() >= 2);
            // Adding the second image removed the first, index 0, so only one image is drawn at a
            // time.
            assertEquals(Collections.singletonList(0), removed);

            // A south-west corner north of the north-east one draws nothing and keeps the last
            // image. The first image now comes from Picasso's memory cache, at once.
            overlay.setSwLatitude("41.0");
            overlay.setUrl(server.url("/plan1.png").toString());
            shadowOf(Looper.getMainLooper()).idle();
            // Still two requests, because plan1 was served from Picasso's memory cache rather than
            // the server.
            assertEquals(2, server.getRequestCount());
            // South latitude 41.0 lies north of 40.5, so no bounds are valid and nothing is added
            // or removed.
            assertEquals(2, added.size());
            assertEquals(Collections.singletonList(0), removed);
        }
    }

    @Test
    public void polygonHoleCirclesTheCentre() {
        LatLng centre = new LatLng(40.0, -3.0);
        PolygonOptions polygon = WeexMapOverlay.createPolygonWithCircle(app, centre, 10);

        assertEquals(9, polygon.getPoints().size());
        List<LatLng> hole = polygon.getHoles().get(0);
        assertEquals(50, hole.size());
        // The 10 km radius becomes degrees of arc on a 6371 km sphere, about 0.0899. East-west it
        // is stretched by 1/cos 40° ≈ 1.305, giving dx ≈ 0.1174.
        double radius = Math.toDegrees(10 / 6371f);
        double dx = radius / Math.cos(Math.toRadians(40.0));
        // Each hole point must lie on the ellipse (x/dx)² + (y/radius)² = 1 around the centre,
        // which makes the hole round on the ground rather than in degrees.
        for (LatLng point : hole) {
            double x = (point.longitude + 3.0) / dx;
            double y = (point.latitude - 40.0) / radius;
            assertEquals(1.0, x * x + y * y, 1e-9);
        }
        // The first hole point is due east of the centre, at angle zero.
        assertEquals(-3.0 + dx, hole.get(0).longitude, 1e-9);
        assertEquals(300f, polygon.getZIndex(), 0);
    }

    @Test
    public void sampleSizeIsTheSmallerRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // For a 2000 by 1000 image requested at 500 by 500, the ratios are 2000/500 = 4 and
        // 1000/500 = 2. The smaller one, 2, gives 1000 by 500, so neither side falls below the
        // request. At the image's own size both ratios are 1.
        assertEquals(2, WeexMapOverlay.calculateInSampleSize(options, 500, 500));
        assertEquals(1, WeexMapOverlay.calculateInSampleSize(options, 2000, 1000));
    }

    @Test
    public void markerIconAndRouteColour() {
        Bitmap icon = MapsFactory.INSTANCE.drawMarker(app, "Pool");
        PolylineOptions route = MapsFactory.drawRoute(app);

        // At the test density the icon is 96 px wide, and its pixel at (48, 80), on the vertical
        // centre line, has the colour 0xFFFFB74D.
        assertEquals(96, icon.getWidth());
        assertEquals(0xFFFFB74D, icon.getPixel(48, 80));
        assertEquals(Color.RED, route.getColor());
        assertTrue(route.isGeodesic());
    }

    @Test
    public void webViewsLoadTheirSource() throws Exception {
        WeexWebView plain = (WeexWebView) WXSDKEngine.createComponent("wwebview", page, null);
        // The two registered web view types differ in settings: the advanced one turns on
        // JavaScript and DOM storage, while the plain one leaves JavaScript off.
        WeexWebView advanced = (WeexWebView) WXSDKEngine.createComponent("wwebviewAdvanced", page, null);
        plain.setSrc("https://example.org/stay");

        // setSrc loads the URL into the host WebView straight away, and the view has a
        // WebViewClient set.
        assertEquals("https://example.org/stay", shadowOf(plain.getHostView()).getLastLoadedUrl());
        assertNotNull(shadowOf(plain.getHostView()).getWebViewClient());
        WebView advancedView = advanced.getHostView();
        assertTrue(advancedView.getSettings().getJavaScriptEnabled());
        assertTrue(advancedView.getSettings().getDomStorageEnabled());
        assertFalse(plain.getHostView().getSettings().getJavaScriptEnabled());
    }

    @Test
    public void geolocationAnswersThePositionOrAnError() throws Exception {
        WeexGeolocation geolocation = (WeexGeolocation) WXSDKEngine.createModule("nat/geolocation", page);
        // Without the location permission the answer map carries an error key.
        assertTrue(position(geolocation).containsKey("error"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission but no last known fix, the answer is still an error.
        assertTrue(position(geolocation).containsKey("error"));

        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(28.1);
        location.setLongitude(-15.4);
        location.setAccuracy(12f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // The network provider's last known fix is reported: latitude and longitude as doubles and
        // accuracy as the float 12f.
        Map<?, ?> position = position(geolocation);
        assertEquals(28.1, position.get("latitude"));
        assertEquals(-15.4, position.get("longitude"));
        assertEquals(12f, position.get("accuracy"));
    }

    @Test
    public void eventModuleOpensTheUrl() throws Exception {
        ((WXEventModule) WXSDKEngine.createModule("event", page)).openURL("https://example.org/offer");

        // openURL starts an ACTION_VIEW intent for the URL, which Robolectric records as the next
        // started activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/offer"), started.getData());
    }
}
