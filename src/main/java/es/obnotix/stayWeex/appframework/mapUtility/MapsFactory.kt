/*
 * Builds map helpers and keeps no state: a camera update that frames a list of markers, a marker
 * bitmap drawn from a drawable with a text label on top, and geodesic polyline options for routes.
 * Each function stands alone and returns a new object for the caller to apply to a map.
 */
package es.obnotix.stayWeex.appframework.mapUtility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.os.Build
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import es.obnotix.stayWeex.appframework.R

object MapsFactory {

    /**
     * Auto-zoom level based on Markers list
     */
    fun autoZoomLevel(markerList: List<Marker>): CameraUpdate {
        // A single marker gets a fixed zoom of 13 centred on its position, so the camera is never
        // asked to fit bounds around just one point.
        return if (markerList.size == 1) {
            val latitude = markerList[0].position.latitude
            val longitude = markerList[0].position.longitude
            CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 13f)
        }
        else{
            // Otherwise the bounds grow to take in every marker position, so the list must not be
            // empty, because bounds can only be built once at least one point is included.
            val builder = LatLngBounds.Builder()
            for (marker in markerList) {
                builder.include(marker.position)
            }
            // 200 is the padding, in pixels, kept between the fitted bounds and the edges of the
            // map.
            CameraUpdateFactory.newLatLngBounds(builder.build(), 200)
        }
    }

    /**
     * Draw custom Marker with image and text inside it
     */
    fun drawMarker(context: Context, text: String): Bitmap {
        var myDrawable = context.resources.getDrawable(
            R.drawable.amenities, context.theme
        )
        // The bitmap matches the drawable's intrinsic size. ARGB_8888 keeps transparency when the
        // drawable is not opaque, and RGB_565 is used otherwise, with fewer bytes per pixel.
        var bitmap = Bitmap.createBitmap(
                myDrawable.intrinsicWidth,
                myDrawable.intrinsicHeight,
                if (myDrawable.opacity != PixelFormat.OPAQUE)
                    Bitmap.Config.ARGB_8888
                else
                    Bitmap.Config.RGB_565
        )

        var canvas = Canvas(bitmap)
        myDrawable.setBounds(0, 0, myDrawable.intrinsicWidth, myDrawable.intrinsicHeight)
        myDrawable.draw(canvas)

        var paint = Paint()
        // The text size scales with screen density: at density 2.0 it is 50 * 2.0 / 2 = 50 pixels.
        paint.textSize = 50 * context.resources.displayMetrics.density / 2
        paint.style = Paint.Style.FILL

        canvas = Canvas(bitmap)
        // The x position uses integer division, so a 90-pixel-wide bitmap gives 630 / 20 = 31. The
        // y value is the text baseline, set at half the height.
        canvas.drawText(text, (bitmap.width * 7 / 20).toFloat(), (bitmap.height / 2).toFloat(), paint)

        return bitmap
    }

    /**
     * Defines the route color.
     */
    @JvmStatic
    fun drawRoute(context: Context): PolylineOptions {
        val polylineOptions = PolylineOptions()
        // With geodesic on, segments follow the earth's curvature instead of straight lines on the
        // screen.
        polylineOptions.geodesic(true)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            polylineOptions.color(Color.RED)
        }
        else{
            polylineOptions.color(Color.RED)
        }

       return polylineOptions
    }
}
