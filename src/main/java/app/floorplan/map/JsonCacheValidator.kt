/*
 * Passes valid JSON text on as a single emission. Invalid text is logged with the file name and
 * removed from the cache, and then nothing is emitted.
 */
package app.floorplan.map

import app.log.logWarning
import io.reactivex.Observable
import java.io.File

class JsonCacheValidator(private val repository: FloorPlansUseCase, private val fileName: String) : (String) -> Observable<String> {

    override fun invoke(fileJsonString: String): Observable<String> {
        return if (app.core.FileValidator.isValidJson(fileJsonString)) {
            Observable.just(fileJsonString)
        } else {
            // Invalid content: delete the cached file and emit nothing
            try {
                logWarning { "Invalid file: `" + fileName + "` - removing" }
                val filePath = repository.mCache.getFilePath(fileName)
                File(filePath).delete()
            } catch (e: Exception) {
            }
            // Reached even when the path lookup or delete throws, since that exception is
            // swallowed.
            Observable.empty()
        }
    }

}
