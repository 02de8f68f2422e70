package es.obnotix.stayWeex.appframework.mapUtility.model.google.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The route's whole path as an encoded polyline.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OverviewPolyline(
        @JsonProperty("points")
        val points: String? = null
)
