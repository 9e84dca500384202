/*
 * Emits the text of a map overlay JSON file whose name is stored under the preference key "mbovl".
 * A file already held by filesRepo is read straight from its path; otherwise it is opened through
 * the transfer API, handed to filesRepo.readFromStream, and then read the same way. Text that
 * fails JSON validation leads to the file being deleted and nothing being emitted.
 */
package app.overlay

import app.config.PreferenceStore
import app.core.FileValidator
import app.files.FilesRepo
import app.files.FilesRepoImpl
import app.log.AppLogger
import io.reactivex.Observable
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import filetransfer.FileTransferApi
import app.connection2.AppProvider
import usecase.ObservableUseCase
import java.io.File

class MapOverlayUseCase(
    private val transferManager: FileTransferApi,
    val filesRepo: FilesRepo = FilesRepoImpl(AppProvider.getAppContext()),
    schedulerProvider: SchedulerProvider = DefaultSchedulerProvider()
) : ObservableUseCase<String, ObservableUseCase.NoParams>(schedulerProvider) {

    private fun readFileToStringObservable(fileName: String): Observable<String> {
        AppLogger.verbose { "readFileToStringObservable: $fileName" }
        // The path lookup runs inside fromCallable and the read runs in map, so a failure in
        // either reaches subscribers as an error rather than throwing while the stream is built.
        return Observable.fromCallable { filesRepo.getFilePath(fileName) }
            .map(ReadFileTextFunction)
            .switchMap { mapOverlayJsonString ->
                if (FileValidator.isValidJson(mapOverlayJsonString)) {
                    Observable.just(mapOverlayJsonString)
                } else {
                    // A failed delete is swallowed, so invalid content still ends in an empty
                    // stream, not an error.
                    try {
                        AppLogger.warning { "Invalid file: `$fileName` - removing" }
                        File(filesRepo.getFilePath(fileName)).delete()
                    } catch (e: Exception) {
                        // ignore
                    }
                    Observable.empty()
                }
            }
    }

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<String> {
        val preferenceStore = AppProvider.getComponent(PreferenceStore::class.java)
        val fileName = preferenceStore.getString("mbovl")
        // No stored name means there is no overlay, so the stream completes without emitting.
        if (fileName == null) return Observable.empty()
        return Observable.just(fileName).switchMap { fileId ->
            if (filesRepo.hasFile(fileId)) {
                readFileToStringObservable(fileId)
            } else {
                AppLogger.verbose { "downloadAndReadFileToStringObservable: $fileId" }
                // Once the download has been passed to the repo, the same read-and-validate path
                // as for an existing file runs.
                transferManager.openStream(fileId)
                    .map { inputStream -> filesRepo.readFromStream(inputStream, fileId) }
                    .switchMap {
                        readFileToStringObservable(fileId)
                    }
            }
        }
    }
}
