/*
 * Converts a parsed floor plans DTO into a holder whose plans point at local files. Each distinct
 * file id is resolved to a cached path, downloading and saving the file first if it is absent. The
 * paths become an id-to-URI map, and the map is used to rebuild every building's plans.
 */
package app.floorplan.map

import android.net.Uri
import app.floorplan.FloorPlan
import app.floorplan.FloorPlanBuilding
import app.floorplan.FloorPlansHolder
import com.norvivex.flex.features.map.common.model.mapbox.dto.FloorPlansDto
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.io.File

class FloorPlansMapper(private val repository: FloorPlansUseCase) : (FloorPlansDto) -> Observable<FloorPlansHolder> {

    override fun invoke(floorPlansSource: FloorPlansDto): Observable<FloorPlansHolder> {
        val buildings = floorPlansSource.buildings
        // A set, so a file shared by several plans is resolved only once; ids a, a, b give two
        // lookups.
        val uniqueFileIds = HashSet<String>()
        buildings.forEach { building -> building.floorPlans.forEach { floorPlan -> uniqueFileIds.add(floorPlan.fileId) } }
        val uniqueFileIdsObservable = Observable.fromIterable(uniqueFileIds)

        fun getFileURI(fileId: String): Observable<Pair<String, Uri>> {
            fun downloadFileToMemoryObservable(fileId: String): Observable<String> {
                // A cached file gives its path at once; otherwise the path is read after each save
                // of the downloaded stream.
                if (repository.mCache.hasFile(fileId)) {
                    return Observable.just(repository.mCache.getFilePath(fileId))
                } else {
                    val fileContent = repository.mTransferManager.openStream(fileId)
                    val filePath = fileContent.map { repository.mCache.saveFile(it, fileId) }
                    return filePath.map { repository.mCache.getFilePath(fileId) }
                }
            }
            val fileContent: Observable<String> = Observable.just(fileId).switchMap { downloadFileToMemoryObservable(it) }
            return fileContent.map { filePath -> fileId to Uri.fromFile(File(filePath)) }
        }

        // concatMap resolves ids one after another, and toList emits once all have completed; an
        // error in any download ends the stream with that error.
        val fileIdsToUrisList = uniqueFileIdsObservable.concatMap { fileId -> getFileURI(fileId) }.toList()
        val fileIdsToUrisMap = fileIdsToUrisList.map(ListToMap).toObservable()

        // zip pairs the single map emission with the single DTO, so the holder is built once.
        return Observable.zip(fileIdsToUrisMap, Observable.just(floorPlansSource), BiFunction { fileIdsToUris: Map<String, Uri>, floorPlans: FloorPlansDto ->
            val buildingList: MutableList<FloorPlanBuilding> = ArrayList<FloorPlanBuilding>(floorPlans.buildings.size)
            for (building in floorPlans.buildings) {
                val floorPlansInBuilding: MutableList<FloorPlan> = ArrayList<FloorPlan>(building.floorPlans.size)
                for (floorPlan in building.floorPlans) {
                    // Keeps floor, name and coordinates, and takes the URI from the map by file
                    // id.
                    val loadedFloorPlan = FloorPlan(
						floorPlan.floor,
						floorPlan.name,
						floorPlan.coordinates,
						fileIdsToUris[floorPlan.fileId]!!
					)
                    floorPlansInBuilding.add(loadedFloorPlan)
                }
                buildingList.add(
					FloorPlanBuilding(
						building.buildingId,
						building.buildingName,
						floorPlansInBuilding
					)
				)
            }
            FloorPlansHolder(buildingList)
        })
    }

}
