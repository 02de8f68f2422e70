/*
 * A Weex component that shows an image from a URL as a ground overlay stretched over a
 * south-west/north-east box on the Google map owned by its parent WeexMap. Props are parsed into
 * fields and read only when the overlay is drawn or centered, so the bounds must be set before the
 * image arrives to take effect. initComponentHostView asks the parent's MapView for its map;
 * onMapReady stores it and draws the overlay from any URL already set, and a later urloverlay
 * change redraws it. After the Picasso load, the previous overlay is replaced and the camera may
 * be centered, fitted to the focus or overlay box, and clamped to the focus box. Static helpers
 * size bitmap sampling and build a world-covering polygon with a circular hole, and fetchOverlay
 * caches a URL's bytes in a local file.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class WeexMapOverlay extends WXComponent<View> implements OnMapReadyCallback
{

    private Context context;
     /**
      * Null until onMapReady; setUrlOverlay and centerOverlay check it before touching the map.
      */
     private GoogleMap map;
    private MapView mMapView;

    /**
     * Picasso's load target; destroy nulls it so a load that finishes afterwards draws nothing.
     */
    private ImageView profile;
    private Bitmap innerBitmap;

    /**
     * Parsed from string props with Double.valueOf; a value left at its 0.0 default still becomes
     * a corner of the overlay box.
     */
    private double neLatitude = 0.0;
    private double neLongitude = 0.0;

    private double swLatitude = 0.0;
    private double swLongitude = 0.0;

    /**
     * If all four stay at 0.0 no focus box is built; any non-zero value makes the draw step build
     * boundsFocus from all four.
     */
    private double neLatitudeFocus = 0.0;
    private double neLongitudeFocus = 0.0;
    private double swLatitudeFocus = 0.0;
    private double swLongitudeFocus = 0.0;

    private String  urloverlay = "";
    private boolean center = false;
    private float   zoom = 15;

    /**
     * Parsed from the tamoverlay string with Integer.valueOf, so a non-integer string throws from
     * the setter.
     */
    private int   tamOverlay       = 256;
    /**
     * Above 1, the draw step fits the camera to the focus box or the overlay box.
     */
    private int   numberMarkersZoom = 0;
    private int   version          = 1;

    /**
     * The overlay currently on the map; it is removed before a new one is added and on destroy, so
     * this component keeps at most one at a time.
     */
    public GroundOverlay groundOverlay= null;
    /**
     * Only ever assigned, never cleared here, so once built it stays in force on later redraws
     * even if the focus props return to zero.
     */
    public LatLngBounds boundsFocus= null;

    @WXComponentProp(name = "version")
    public void setVersion(int version) {
        this.version=version;
    }

    public WeexMapOverlay(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WeexMapOverlay(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMapOverlay(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {

            if (getParent() != null && getParent() instanceof WeexMap) {

                WeexMap weexMap = (WeexMap)getParent();
                mMapView = weexMap.getHostView();
                mMapView.getMapAsync(this);
                this.context=context;
            }

        return new View(context);
    }

    /**
     * Each coordinate setter parses its string with Double.valueOf, so a null or non-numeric value
     * throws and the field keeps its old value; none of them redraws.
     */
    @WXComponentProp(name = "nelatitude")
    public void setNeLatitude(String nelatitude){
        this.setPositionNeLatitude(nelatitude);
    }
    @WXComponentProp(name = "nelongitude")
    public void setNeLongitude(String nelongitude){
        this.setPositionNeLongitude(nelongitude);
    }

    @WXComponentProp(name = "swlatitude")
    public void setSwLatitude(String swlatitude){
        this.setPositionSwLatitude(swlatitude);
    }
    @WXComponentProp(name = "swlongitude")
    public void setSwLongitude(String swlongitude){
        this.setPositionSwLongitude(swlongitude);
    }

    @WXComponentProp(name = "neLatitudeFocus")
    public void setNeLatitudeFocus(String neLatitudeFocus){
        this.setPositionNeLatitudeFocus(neLatitudeFocus);
    }
    @WXComponentProp(name = "neLongitudeFocus")
    public void setNeLongitudeFocus(String neLongitudeFocus){
        this.setPositionNeLongitudeFocus(neLongitudeFocus);
    }

    @WXComponentProp(name = "swLatitudeFocus")
    public void setSwLatitudeFocus(String swLatitudeFocus){
        this.setPositionSwLatitudeFocus(swLatitudeFocus);
    }
    @WXComponentProp(name = "swLongitudeFocus")
    public void setSwLongitudeFocus(String swLongitudeFocus){
        this.setPositionSwLongitudeFocus(swLongitudeFocus);
    }

    @WXComponentProp(name = "markersNumber")
    public void setNumberMarkers(int number){
        this.setNumberMarkersZoom(number);
    }


    /**
     * Stores the URL and, once the map exists, reloads the overlay immediately.
     */
    @WXComponentProp(name = "urloverlay")
    public void setUrl(String url){
        this.setUrlOverlay(url);
    }
    @WXComponentProp(name = "tamoverlay")
    public void setTam(String tam){
        this.setTamOverlay(tam);
    }
    /**
     * Unlike the coordinate props, this one acts right away by animating the camera when the map
     * is ready.
     */
    @WXComponentProp(name = "center")
    public void setCenter(boolean center){
        this.setCenterOverlay(center);
    }

    /**
     * Used both as the zoom for centering and as the minimum zoom once a focus box exists.
     */
    @WXComponentProp(name = "zoom")
    public void setZoom(String zoom){
        this.setZoomOverlay(zoom);
    }

    @Override
    public void destroy() {
        this.innerBitmap = null;
        this.profile=null;
        if (groundOverlay != null) groundOverlay.remove();
        super.destroy();
    }

    public void onClick() {
        // Sends a "click" event to the JS side, tagged with this component's ref.
        getInstance().fireEvent(getRef(), "click");
    }

    private void initOverlay()
    {
        // Called from onMapReady, so a URL set before the map existed is drawn now.
        this.setOverlay(urloverlay);

    }

    /*SETTER*/

    private void setCenterOverlay(boolean center)
    {
        this.center=center;
        this.centerOverlay();

    }
    private void setZoomOverlay(String zoom)
    {

        // Float.valueOf throws on null or a non-numeric string.
        this.zoom=Float.valueOf(zoom);

    }

    private void setPositionNeLatitude(String neLatitude)
    {
        this.neLatitude = Double.valueOf(neLatitude);
    }
    private void setPositionNeLongitude(String neLongitude)
    {
        this.neLongitude = Double.valueOf(neLongitude);
    }
    private void setPositionSwLatitude(String swLatitude)
    {
        this.swLatitude = Double.valueOf(swLatitude);
    }
    private void setPositionSwLongitude(String swLongitude)
    {
        this.swLongitude = Double.valueOf(swLongitude);
    }

    private void setNumberMarkersZoom(int number)
    {
        this.numberMarkersZoom = number;
    }

    private void setPositionNeLatitudeFocus(String neLatitudeFocus)
    {
        this.neLatitudeFocus = Double.valueOf(neLatitudeFocus);
    }
    private void setPositionNeLongitudeFocus(String neLongitudeFocus)
    {
        this.neLongitudeFocus = Double.valueOf(neLongitudeFocus);
    }
    private void setPositionSwLatitudeFocus(String swLatitudeFocus)
    {
        this.swLatitudeFocus = Double.valueOf(swLatitudeFocus);
    }
    private void setPositionSwLongitudeFocus(String swLongitudeFocus)
    {
        this.swLongitudeFocus = Double.valueOf(swLongitudeFocus);
    }

    private void setUrlOverlay(String url)
    {
        this.urloverlay=url;
        // Before the map is ready only the URL is kept; onMapReady draws it later.
        if (map!=null) {
            this.setOverlay(this.urloverlay);
        }
    }
    private void setTamOverlay(String tam)
    {
        this.tamOverlay=Integer.valueOf(tam);
    }

    /**
     * An empty or null URL does nothing. Each call creates a fresh ImageView for Picasso; on
     * success the drawing is posted to a Handler with zero delay, and a Picasso error leaves the
     * map unchanged.
     */
    private void setOverlay(final String urlstring)
    {
        if (TextUtils.isEmpty(urlstring))
            return;
        try {

            profile = new ImageView(getContext());
            Picasso.get().load(urlstring).into(profile, new Callback() {
                @Override
                public void onSuccess() {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // profile is null after destroy, which cancels the draw.
                            if (profile!=null) try {
                                if (profile.getDrawable()!=null) {
                                    // A drawable that is not a BitmapDrawable throws
                                    // ClassCastException here, caught below, and nothing is drawn.
                                    innerBitmap = ((BitmapDrawable) profile.getDrawable()).getBitmap();

                                    LatLng neBound   = new LatLng(neLatitude, neLongitude);
                                    LatLng swBound   = new LatLng(swLatitude, swLongitude);

                                    // Any single non-zero focus value builds the box. Example:
                                    // with only swLatitudeFocus = 40 the box runs from south 40 to
                                    // north 0, the constructor throws, and the whole draw is
                                    // abandoned.
                                    if (((neLatitudeFocus!=0.0)||(neLongitudeFocus!=0.0)||(swLatitudeFocus!=0)||(swLongitudeFocus!=0))) {
                                        LatLng neBoundF   = new LatLng(neLatitudeFocus, neLongitudeFocus);
                                        LatLng swBoundF   = new LatLng(swLatitudeFocus, swLongitudeFocus);
                                        boundsFocus = new LatLngBounds(swBoundF, neBoundF);
                                    }
                                    // LatLngBounds expects the south-west corner first. A south
                                    // latitude above the north latitude makes the constructor
                                    // throw, and the catch below then drops the whole overlay.
                                    LatLngBounds bounds = new LatLngBounds(swBound, neBound);

                                    // Removing first prevents repeated loads from stacking
                                    // overlays.
                                    if (groundOverlay != null) groundOverlay.remove();
                                    // Transparency 0.0 draws the image fully opaque.
                                    groundOverlay = map.addGroundOverlay(new GroundOverlayOptions()
                                            .image(BitmapDescriptorFactory.fromBitmap(innerBitmap))
                                            .positionFromBounds(bounds).transparency(0.0f));

                                    try {
                                        // Centering has its own catch, so a failure here does not
                                        // stop the fitting and clamping below.
                                        if (center) {
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoom);
                                            map.animateCamera(cu, null);
                                        }
                                    } catch (Exception e) {
                                    }

                                    int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                                    int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                                    // The padding passed below is a negative 40% of the screen
                                    // width; on a 1080-pixel-wide screen x = -432 with a 540-pixel
                                    // target width.
                                    int x = (int) (-screenWidth * 0.4);


                                    // Fitting happens only for two or more markers. moveCamera is
                                    // immediate, so the projection read next already reflects the
                                    // fitted view, and the follow-up animation re-targets that
                                    // visible region with zero padding.
                                    if (numberMarkersZoom>1) {
                                        if (boundsFocus!=null)
                                        {
                                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsFocus, screenWidth / 2, screenHeight / 2, x));
                                        }else {
                                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenWidth / 2, screenHeight / 2, x));
                                        }

                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(map.getProjection().getVisibleRegion().latLngBounds, 0);
                                        map.animateCamera(cu);
                                    }
                                    // Clamps the camera: no zooming out past zoom, and the target
                                    // must stay inside the focus box.
                                    if (boundsFocus!=null) {

                                        map.setMinZoomPreference(zoom);
                                        map.setLatLngBoundsForCameraTarget(boundsFocus);
                                    }


                                }
                            } catch (Exception e) {}


                        }
                    }, 0);
                }

                @Override
                public void onError(Exception e) {

                }
            });

        } catch (Exception e) {
        }


    }

    private void centerOverlay()
    {
        // Does the same centering as the draw step, from the current bound fields, and only when
        // the map exists and center is true; a bounds error is swallowed.
        if (map != null) {

            try {

                if (this.center)
                {
                    LatLng neBound   = new LatLng(neLatitude, neLongitude);
                    LatLng swBound   = new LatLng(swLatitude, swLongitude);
                    LatLngBounds bounds = new LatLngBounds(swBound, neBound);


                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoom);
                    map.animateCamera(cu, null);


                }

            } catch (Exception e) {
            }

        }
    }



    //FUNCION AUXILIAR PARA LAS OVERLAYS
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns 1 when both dimensions already fit. Example: a 2048x1536 image for 512x512 gives
        // heightRatio round(3.0)=3 and widthRatio round(4.0)=4, so 3 is returned.
        int inSampleSize = 1;
        try
        {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;


            if (height > reqHeight || width > reqWidth) {


                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }catch (Exception e) {}

        return inSampleSize;
    }


    /**
     * The cache name is the URL-encoded URL, so characters such as slashes and colons do not
     * create subdirectories under the given directory. An existing file is returned without any
     * network access; otherwise a GET with a 5-second connect timeout fills it, and any failure
     * yields null.
     */
    private Uri fetchOverlay(String fileURL,  File file)  {
        File destinationFile;
        try {
            String uri = Uri.encode(fileURL);
            destinationFile = new File(file, uri);

            if(destinationFile.exists()) {
                return Uri.fromFile(destinationFile);
            }
        }catch (Exception e) {
            return null;
        }

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            // open and connect
            URL url = new URL( fileURL);

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);
            int responseCode = httpConn.getResponseCode();

            // A non-200 response returns null before the destination file is created.
            if(responseCode != HttpURLConnection.HTTP_OK)
                return null;


            inputStream = httpConn.getInputStream();

            outputStream = new FileOutputStream(destinationFile);

            int bytesRead = -1;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            outputStream.close();

            return Uri.fromFile(destinationFile);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        finally {
            //close the Stream
            if(inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if(outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored before initOverlay, because the posted draw step uses it.
        map = googleMap;

        initOverlay();

    }

    /**
     * Builds a grey polygon that covers the globe with a circular hole around latLng, drawn at
     * z-index 300 with a 1-pixel stroke.
     */
    static PolygonOptions createPolygonWithCircle(Context context, LatLng latLng, int radius) {
        return new PolygonOptions()
                .fillColor(0xff888888)
                .addAll(createOuterBounds())
                .addHole(createHole(latLng, radius))
                .zIndex(300)
                .strokeWidth(1);
    }

    private static List<LatLng> createOuterBounds() {
        // Nine points trace a ring inset 0.01 degrees from the poles and the ±180 meridian, with
        // the last point repeating the first to close it.
        return new ArrayList<LatLng>() {{
            add(new LatLng(90 - .01f, -180 + .01f));
            add(new LatLng(0, -180 + .01f));
            add(new LatLng(-90 + .01f, -180 + .01f));
            add(new LatLng(-90 + .01f, 0));
            add(new LatLng(-90 + .01f, 180 - .01f));
            add(new LatLng(0, 180 - .01f));
            add(new LatLng(90 - .01f, 180 - .01f));
            add(new LatLng(90 - .01f, 0));
            add(new LatLng(90 - .01f, -180 + .01f));
        }};
    }

    private static Iterable<LatLng> createHole(LatLng latLng, int radius) {
        // Convert the radius in km to degrees
        final double earthRadDeg = Math.toDegrees(radius / 6371f);
        // Take the latitude and normalise it to the equator
        double dx = (earthRadDeg / Math.cos(Math.toRadians(latLng.latitude)));

        // Create the array and our step increment (defaulted to 50 steps around
        // the circle)
        List<LatLng> out = new ArrayList<>(50);
        // Fifty evenly spaced bearings, each 2π/50 ≈ 0.126 rad apart, approximate the circle.
        double step = 2.0 * Math.PI / 50;

        // Step round the circle and calculate the points based on the radius
        for (int i = 0; i < 50; i++) {
            // Bearing is now the step around the circle at 'i'
            double bearing = (i * step);
            // Bearing 0 gives the point due east (longitude + dx) and bearing π/2 the point due
            // north (latitude + earthRadDeg).
            double lat = latLng.latitude + (earthRadDeg * Math.sin(bearing));
            double lng = latLng.longitude + (dx * Math.cos(bearing));

            out.add(new LatLng(lat, lng));
        }

        return out;
    }
}
