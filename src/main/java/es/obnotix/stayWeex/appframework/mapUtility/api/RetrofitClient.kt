/*
 * Builds a Retrofit client for the Directions web API, with Jackson turning each JSON answer into
 * a Directions object.
 */
package es.obnotix.stayWeex.appframework.mapUtility.api

import es.obnotix.stayWeex.appframework.mapUtility.model.google.directions.Directions
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object RetrofitClient {

    /**
     * The Maps web API; the system property "maps.api.url" points it elsewhere, such as a server
     * on this machine.
     */
    private const val MAPS_API_URL = "https://maps.googleapis.com/maps/api/"

    /**
     * Builds a new Retrofit instance on each call and reads the system property at that moment, so
     * an override affects only clients built after it is set. Retrofit requires the base URL to
     * end in "/".
     */
    fun googleMethods(): GoogleMethods {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("maps.api.url", MAPS_API_URL))
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(GoogleMethods::class.java)
    }

    interface GoogleMethods {
        /**
         * Each returned Call must be executed or enqueued to send the request.
         */
        @GET("directions/json")
        fun getDirections(
            @Query("origin") origin: String,
            @Query("destination") destination: String,
            @Query("mode") mode: String,
            @Query("key") key: String
        ): Call<Directions>
    }
}
