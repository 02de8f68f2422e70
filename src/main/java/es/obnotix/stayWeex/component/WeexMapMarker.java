/*
 * Weex component that places one marker on its parent map from its latitude, longitude and title
 * props. Its host view is an empty View. The work happens in onMapReady: it adds the marker, with
 * an icon that MapsFactory draws from the title, and passes it to the parent WeexMap, which fits
 * the camera over all markers. destroy removes the marker from the map.
 */
package es.obnotix.stayWeex.component;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.obnotix.stayWeex.appframework.mapUtility.MapsFactory;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The "marker" component: a titled marker on its parent WeexMap.
 */
public class WeexMapMarker extends WXComponent<View> implements OnMapReadyCallback
{

    /**
     * If a prop is never set, the marker falls back to these values: position 0,0 and an empty
     * title.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String title = "";

    /**
     * Set in onMapReady, so it is null until the map is ready and stays null when the parent is
     * not a WeexMap.
     */
    private Marker marker;

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMapMarker(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {

        // As with the overlay, the marker is placed only under a WeexMap, once its map is ready,
        // with the props stored by then.
        if (getParent() != null && getParent() instanceof WeexMap) {
            ((WeexMap) getParent()).getHostView().getMapAsync(this);
        }

        return new View(context);
    }

    /**
     * The setters only store fields. A change after onMapReady leaves an already placed marker at
     * its old position and title.
     */
    @WXComponentProp(name = "latitude")
    public void setLatitude(String latitude){
        // Double.valueOf throws NumberFormatException on text that is not a number and
        // NullPointerException on null.
        this.latitude = Double.valueOf(latitude);
    }

    @WXComponentProp(name = "longitude")
    public void setLongitude(String longitude){
        this.longitude = Double.valueOf(longitude);
    }

    @WXComponentProp(name = "title")
    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The fields are read at this moment, so the marker uses whatever props were applied
        // before the map became ready.
        marker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(MapsFactory.INSTANCE.drawMarker(getContext(), title))));

        ((WeexMap) getParent()).addMarker(googleMap, marker);
    }

    @Override
    public void destroy() {
        // Null when the map never became ready, so there is nothing to remove.
        if (marker != null) {
            marker.remove();
        }
        super.destroy();
    }
}
