package app.overlay

import app.config.PreferenceStore
import app.core.FileValidator
import app.files.FilesRepo
import app.files.FilesRepoImpl
import app.log.AppLogger
import app.rx.Observable2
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

    private fun readFileToStringObservable(fileName: String): Observable2<String> {
        AppLogger.verbose { "readFileToStringObservable: $fileName" }
        return Observable2.fromCallable { filesRepo.getFilePath(fileName) }
            .map(ReadFileTextFunction)
            .switchMap { mapOverlayJsonString ->
                if (FileValidator.isValidJson(mapOverlayJsonString)) {
                    Observable2.just(mapOverlayJsonString)
                } else {
                    // A failed delete is swallowed, so the stream still ends empty.
                    try {
                        AppLogger.warning { "Invalid file: `$fileName` - removing" }
                        File(filesRepo.getFilePath(fileName)).delete()
                    } catch (e: Exception) {
                        // ignore
                    }
                    Observable2.empty()
                }
            }
    }

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable2<String> {
        val preferenceStore = AppProvider.getComponent(PreferenceStore::class.java)
        val fileName = preferenceStore.getString("mbovl")
        // No overlay file name stored means nothing to load, so emit nothing.
        if (fileName == null) return Observable2.empty()
        return Observable2.just(fileName).switchMap { fileId ->
            if (filesRepo.hasFile(fileId)) {
                readFileToStringObservable(fileId)
            } else {
                AppLogger.verbose { "downloadAndReadFileToStringObservable: $fileId" }
                // Not held locally: stream the download into filesRepo, then read it back through
                // the same validation path.
                transferManager.openStream(fileId)
                    .map { inputStream -> filesRepo.readFromStream(inputStream, fileId) }
                    .switchMap {
                        readFileToStringObservable(fileId)
                    }
            }
        }
    }
}
