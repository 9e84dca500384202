/*
 * Produces the text of a file by id: a cached file is read directly, while a missing one is
 * downloaded as a stream, saved to the cache, then read back as text.
 */
package app.floorplan.map

import app.log.logVerbose
import io.reactivex.Observable
import java.io.InputStream

class FileContentLoader(private val repository: FloorPlansUseCase) : (String) -> Observable<String> {

    override fun invoke(fileId: String): Observable<String> {
        return if (repository.mCache.hasFile(fileId)) {
            repository.readFileToStringObservable(fileId)
        } else {
            fun downloadAndReadFileToStringObservable(): Observable<String> {
                logVerbose { "downloadAndReadFileToStringObservable: $fileId" }
                val fileContent = repository.mTransferManager.openStream(fileId)
                val writeToFile = { inputStream: InputStream -> repository.mCache.saveFile(inputStream, fileId) }
                val writeFileResult = fileContent.map { writeToFile(it) }
                // switchMap starts the read only after the save has run for an emitted stream, and
                // drops any earlier read if the stream emits again; a stream that emits nothing
                // yields no text.
                return writeFileResult.switchMap { repository.readFileToStringObservable(fileId) }
            }
            downloadAndReadFileToStringObservable()
        }
    }

}
