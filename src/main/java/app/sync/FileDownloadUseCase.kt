/*
 * Turns a file name into a stream of that file's text, served from the app's private files
 * directory. buildUseCaseObservable wraps the name in a one-item stream and switch-maps it through
 * LoadFileIfCached. That step either reads the existing file through readFileToStringObservable or
 * downloads it via transferManager before reading. FileLocator is created once per use case and
 * shared with the helper classes. It fixes the directory path and resolves names against it,
 * rejecting names that normalize outside it or onto the directory itself.
 */
package app.sync

import app.adapters.Function1Adapter
import android.content.Context
import filetransfer.FileTransferApi
import app.pelletia.Function1MapAdapter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import java.util.Objects
import kotlin.io.NoSuchFileException
import app.log.AppLogger
import io.reactivex.Observable
import app.ui.base.SchedulerProvider
import app.sse.RxMapper
import usecase.ObservableUseCase

class FileDownloadUseCase internal constructor(appContext: Context, val transferManager: FileTransferApi, schedulerProvider: SchedulerProvider) : ObservableUseCase<String, String>(schedulerProvider) {
    val locator: FileLocator = FileLocator(appContext)
    @Suppress("UNCHECKED_CAST") // the cache check's streams carry the file's text
    override fun buildUseCaseObservable(params: String): Observable<String> {
        return Observable.just(params).switchMap(Function1MapAdapter(LoadFileIfCached(this), 1)) as Observable<String>
    }

    @Suppress("UNCHECKED_CAST") // the text handler returns a stream
    fun readFileToStringObservable(fileName: String): Observable<*> {
        Objects.requireNonNull(this)
        AppLogger.debug(ReadLogMessage(fileName))
        // fromCallable defers path resolution to subscription time, and a NoSuchFileException from
        // resolvePath arrives as the stream's error instead of being thrown here.
        return Observable.fromCallable(FilePathCallable(this, fileName))
                .map<Any>(Function1Adapter(ReadFileText as (Any?) -> Any?, 0))
                .switchMap(RxMapper(FileTextHandler(this, fileName), 1) as Function<Any?, ObservableSource<Any?>>)
    }

    /**
     * Holds the directory that every cached file name is resolved against.
     */
    class FileLocator(ctx: Context) {
        val path: String

        fun resolvePath(fileName: String): String {
            // A blank name returns an empty path without any directory or existence check.
            return if (fileName.isBlank()) {
                ""
            } else {
                val fileObject = fileInside(fileName)
                // Only an existing file yields a path, so a read is never attempted on a missing
                // file. For example, with files dir /data/files, "notes.txt" becomes
                // "/data/files/notes.txt" if it exists.
                if (!fileObject.exists()) throw NoSuchFileException(fileObject)
                fileObject.absolutePath
            }
        }

        private fun fileInside(fileName: String): File {
            // Normalizing removes "." and ".." segments before the comparison. So "../x" resolves
            // to /data/x and fails the prefix test.
            val basePath = File(path).absoluteFile.toPath().normalize()
            val filePath = File(path, fileName).absoluteFile.toPath().normalize()
            // Path.startsWith compares whole name elements, so /data/files2 does not count as
            // inside /data/files. The equality check rejects names like "." that resolve to the
            // directory itself.
            if (!filePath.startsWith(basePath) || filePath == basePath) {
                throw NoSuchFileException(File(path, fileName), reason = "outside of $path")
            }
            return filePath.toFile()
        }

        init {
            // The path is read from the context once at construction and never refreshed.
            path = ctx.filesDir.toString()
        }
    }
}
