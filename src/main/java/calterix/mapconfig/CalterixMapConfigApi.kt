/*
 * Declares the Retrofit endpoint that fetches a map config DTO, with the apiKey placed in the
 * request path as its last segment.
 */
package calterix.mapconfig

import com.norvivex.flex.features.calterix_positioning.data.dto.CalterixMapConfigDto
import reactive.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface CalterixMapConfigApi {
    @GET("/api/geojson/location-info-latest/{apiKey}")
    fun getMapConfig(@Path("apiKey") apiKey: String): Observable<CalterixMapConfigDto>
}
