package es.obnotix.stayWeex.component;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import es.obnotix.stayWeex.appframework.mapUtility.MapsFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

/**
 * The "mapview" component: a Google map whose markers and overlays are its child components.
 */
public class WeexMap extends WXVContainer<MapView>
{

    /**
     * Every marker the children have placed, in order. The camera fits all of them, and destroy
     * empties the list.
     */
    private List<Marker> markers = new ArrayList<>();

    public WeexMap(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WeexMap(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexMap(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        // The children call getMapAsync on this view; the map shows once it is created and
        // resumed.
        MapView mapView = new MapView(context);
        mapView.onCreate(null);
        mapView.onResume();
        return mapView;
    }

    /**
     * Keeps a marker placed on this map and fits the camera over all the markers so far.
     */
    public void addMarker(GoogleMap map, Marker marker)
    {
        markers.add(marker);
        // The camera is refitted on each addition. Markers arrive one by one, so the last call
        // frames the whole set.
        map.moveCamera(MapsFactory.INSTANCE.autoZoomLevel(markers));
    }

    @Override
    public void destroy() {
        if (getHostView() != null) {
            // A MapView gets its lifecycle calls by hand. Pausing and then destroying it mirrors
            // the onCreate and onResume in initComponentHostView.
            getHostView().onPause();
            getHostView().onDestroy();
        }
        markers.clear();
        super.destroy();
    }
}
