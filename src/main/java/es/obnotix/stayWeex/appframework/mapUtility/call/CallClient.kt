/*
 * Requests directions between two places for a travel mode and reports the outcome only through
 * the log. getRoute enqueues the call, so the callback runs later and nothing is returned to the
 * caller. When a response arrives with status OK, the first route and its first leg fill a Route
 * record. Any failure, including a response with no body, is logged as a route error.
 */
package es.obnotix.stayWeex.appframework.mapUtility.call

import es.obnotix.stayWeex.appframework.mapUtility.api.RetrofitClient
import es.obnotix.stayWeex.appframework.mapUtility.model.google.directions.Directions
import es.obnotix.stayWeex.appframework.mapUtility.model.others.Route
import es.obnotix.stayWeex.appframework.sr.utils.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class CallClient {

    fun getRoute(start: String, destination: String, mode: String) {

        val call: Call<Directions> = RetrofitClient.googleMethods().getDirections(
            start, destination, mode,
            "YOUR_GOOGLE_API_KEY"
        )

        call.enqueue(object : Callback<Directions> {

            override fun onResponse(call: Call<Directions>, response: Response<Directions>) {
                // A response with no body, such as an HTTP error, is logged as a route error.
                val direction: Directions = response.body() ?: return onFailure(call, HttpException(response))

                // A body with any other status is neither parsed nor logged.
                if (direction.status.equals("OK")) {
                    val route = direction.routes!![0]
                    val leg = route?.legs?.get(0)
                    // The overview polyline holds the encoded path. Without it no Route is built,
                    // and the log shows null.
                    val polyline = direction.routes!![0]!!.overviewPolyline?.points

                    val responseRoute = polyline?.let {
                        Route(
                            start,
                            destination,
                            startLatitude = leg?.startLocation?.lat,
                            startLongitude = leg?.startLocation?.lng,
                            endLatitude = leg?.endLocation?.lat,
                            endLongitude = leg?.endLocation?.lng,
                            polyline = it
                        )
                    }
                    Logger.debugSR1_Full("ROUTE", "route: " + responseRoute, "")
                }

            }

            override fun onFailure(call: Call<Directions>, t: Throwable) {
                Logger.debugSR1_Full("ROUTE", "route error: " + t.toString(), "")
            }

        })
    }

}
