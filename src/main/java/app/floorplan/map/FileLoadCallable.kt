/*
 * When called, returns the cache's stored path for the given file name.
 */
package app.floorplan.map

import java.util.concurrent.Callable

class FileLoadCallable(private val repository: FloorPlansUseCase, private val fileName: String) : Callable<String> {

    override fun call(): String {
        return repository.mCache.getFilePath(fileName)
    }

}
