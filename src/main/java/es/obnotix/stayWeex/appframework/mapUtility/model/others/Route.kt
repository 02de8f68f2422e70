package es.obnotix.stayWeex.appframework.mapUtility.model.others

/**
 * A route found between two places: where it starts and ends, and its encoded polyline.
 */
data class Route(
        val start: String,
        val destination: String,
        val startLatitude: Double?,
        val startLongitude: Double?,
        val endLatitude: Double?,
        val endLongitude: Double?,
        val polyline: String
)
