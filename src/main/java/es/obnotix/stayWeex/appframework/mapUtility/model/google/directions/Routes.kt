/*
 * One route of a Directions answer: absent fields stay null, and unknown ones are skipped.
 */
package es.obnotix.stayWeex.appframework.mapUtility.model.google.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Routes(
        @JsonProperty("legs")
        val legs: List<Legs?>? = null,

        @JsonProperty("overview_polyline")
        val overviewPolyline: OverviewPolyline? = null
)
