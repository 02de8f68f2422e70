/*
 * Holds a longitude and latitude pair that Jackson maps from lng and lat. Unknown fields are
 * skipped, and both values default to 0.0.
 */
package es.obnotix.stayWeex.appframework.mapUtility.model.google.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Southwest (
        @JsonProperty("lng")
        val lng: Double = 0.0,

        @JsonProperty("lat")
        val lat: Double = 0.0
)
