package es.obnotix.stayWeex.appframework.mapUtility.model.google.directions

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A Directions API answer: its status ("OK" when routes were found) and the routes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Directions(
        @JsonProperty("status")
        val status: String? = null,

        @JsonProperty("routes")
        val routes: List<Routes?>? = null
)
