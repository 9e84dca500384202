/*
 * Decides, for each file name, whether to read the local copy or download it first. If the name
 * resolves to an existing file inside the locator's directory, the owner's read stream is returned
 * directly. Otherwise the transfer API's stream is written to disk by StreamToFileCopier, and the
 * emitted byte count is swapped for a read of the file through ReadFileAfterDownload.
 */
package app.sync

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import java.util.Objects
import app.log.AppLogger
import io.reactivex.Observable
import app.statusmessage2.MappingFunction

@Suppress("UNCHECKED_CAST") // the kinded mapper hands the download's byte count on
class LoadFileIfCached internal constructor(private val owner: FileDownloadUseCase) : Function1<String, Observable<*>> {
    override fun invoke(fileName: String): Observable<*> {
        var fileExists: Boolean
        val copier: FileDownloadUseCase.FileLocator = owner.locator
        Objects.requireNonNull(copier)
        // A name that escapes the directory is logged and counted as not cached. It therefore
        // falls through to the download branch, where StreamToFileCopier's own check rejects it
        // again.
        fileExists = try {
            val fileObject = fileInside(copier.path, fileName)
            fileObject.exists()
        } catch (e: SecurityException) {
            AppLogger.error(FileExistsErrorMessage(e))
            false
        }
        val observable: Observable<*>
        if (fileExists) {
            observable = owner.readFileToStringObservable(fileName)
        } else {
            Objects.requireNonNull(owner)
            AppLogger.debug(DownloadLogMessage(fileName))
            val doStuff = StreamToFileCopier(owner, fileName)
            // RxDispatcher kind 0 runs the copier on each emitted InputStream and casts its result
            // to Long. Even a 0 from a failed copy leads to a read attempt, which errors with
            // NoSuchFileException if no file is left.
            observable = owner.transferManager.openStream(fileName)
                    .map(RxDispatcher(doStuff, 0))
                    .switchMap(MappingFunction(ReadFileAfterDownload(owner, fileName) as (Any?) -> Any?, 1) as Function<Any?, ObservableSource<Any?>>)
        }
        return observable
    }

    /**
     * Same containment test as FileLocator, but it throws SecurityException so the exists check's
     * catch above can handle it.
     */
    private fun fileInside(base: String, name: String): File {
        val basePath = File(base).absoluteFile.toPath().normalize()
        val filePath = File(base, name).absoluteFile.toPath().normalize()
        if (!filePath.startsWith(basePath) || filePath == basePath) {
            throw SecurityException("File name outside of $base: $name")
        }
        return filePath.toFile()
    }
}
