/*
 * Parses floor plans JSON text into a FloorPlansDto with the repository's Gson instance, which
 * throws on malformed JSON.
 */
package app.floorplan.map

import com.norvivex.flex.features.map.common.model.mapbox.dto.FloorPlansDto

class FloorPlansJsonParser(private val repository: FloorPlansUseCase) : (String) -> FloorPlansDto {

    override fun invoke(fileJsonString: String): FloorPlansDto {
        return repository.gson.fromJson(fileJsonString, FloorPlansDto::class.java)
    }

}
