/*
 * Finds config files in the download directory and turns them into a String stream: the listing
 * runs in a Callable when subscribed, then switchMap hands the sorted list to ConfigFileLoader.
 * The two param builders differ only in the extension, csv or usr, and their log label; both take
 * the directory from the provider and the device id from DeviceIdProvider.
 */
package app.startup2

import android.content.Context
import app.ui.base.SchedulerProvider
import app.core.DeviceIdProvider
import app.core.DownloadDirectoryProvider
import app.log.CrashLog
import io.reactivex.Observable
import usecase.ObservableUseCase
import java.io.File

class UserConfigFileUseCase(
    val context: Context,
    private val directoriesProvider: DownloadDirectoryProvider,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<String, UserConfigFileUseCase.Params>(schedulerProvider) {

    override fun buildUseCaseObservable(params: Params): Observable<String> {
        // fromCallable defers the listing until subscription and repeats it for each subscriber.
        val filesList: Observable<List<File>> = Observable.fromCallable(ListFilesCallable(this, params))
        // fromCallable emits once, so switchMap runs a single inner stream here.
        val lastFile: Observable<String> = filesList.switchMap(ConfigFileLoader(this, params))
        return lastFile
    }

    fun buildCsvParams(context: Context, deleteFiles: Boolean): Params {
        // E.g. deleteFiles=true yields Params(downloadDir, "csv", deviceId, true).
        val params = Params(
            directoriesProvider.getDownloadDirectory(), "csv",
            DeviceIdProvider.getDeviceId2(context), deleteFiles)

        CrashLog.v("UserConfigFileUseCase", StringBuilder()
            .append("Params.buildCsv: dir=")
            .append(params.directory.absolutePath).append(", ext=")
            .append(params.extension).append(", deviceId=")
            .append(params.deviceId).append(", deleteFiles=")
            .append(params.deleteFiles).toString())

        return params
    }

    fun buildDefaultParams(context: Context, deleteFiles: Boolean): Params {
        val params = Params(
            directoriesProvider.getDownloadDirectory(), "usr", DeviceIdProvider.getDeviceId2(context),
            deleteFiles)

        CrashLog.v("UserConfigFileUseCase", StringBuilder()
            .append("Params.buildDefault: dir=")
            .append(params.directory.absolutePath).append(", ext=")
            .append(params.extension).append(", deviceId=")
            .append(params.deviceId).append(", deleteFiles=")
            .append(params.deleteFiles).toString())

        return params
    }

    /**
     * Inputs shared by the listing Callable and ConfigFileLoader.
     */
    data class Params(
        val directory: File,
        val extension: String,
        val deviceId: String,
        val deleteFiles: Boolean)
}
