/*
 * One leg of a Directions route: fields absent from the JSON stay null, and unknown ones are
 * skipped.
 */
package es.obnotix.stayWeex.appframework.mapUtility.model.google.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Legs(
        @JsonProperty("start_location")
        val startLocation: StartLocation? = null,

        @JsonProperty("end_location")
        val endLocation: EndLocation? = null
)
