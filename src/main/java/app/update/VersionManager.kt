/*
 * Wraps the update client: getLastVersion requests the server version with headers built from the
 * injected DeviceState and the configured port, and reports whether a forced upgrade is due;
 * download requests the file for a named version. Both subscribe their requests on the io
 * scheduler.
 */
package app.update

import app.log.AppLogger
import app.settings.AppPreferences
import app.setup.VersionNormalizer
import app.ui.base.SchedulerProvider
import app.update2.UpdateHeaders
import app.updates.UpdatesClient
import com.norvivex.connectiongateway.retrofit.updates.dto.DownloadResponse
import com.norvivex.flex.DeviceState
import io.reactivex.Observable
import koin.KoinComponent
import org.koin.core.component.inject

class VersionManager(
    private val context: WelsaFenViewModel,
    val updatesServiceRepository: UpdatesClient,
    private val appVersionFormatter: VersionNormalizer,
    val schedulerProvider: SchedulerProvider,
    val settings: AppPreferences,
) : KoinComponent {

    private val versionCache = VersionCache()
    /**
     * Koin's inject is lazy, so a missing DeviceState binding fails at the first request, not at
     * construction.
     */
    val apiClient: DeviceState by inject()

    fun getLastVersion(): Observable<Pair<Boolean, String>> =
        updatesServiceRepository
            .getVersion(UpdateHeaders.build(UpdateHeaders.Source.fromDevice(apiClient)), settings.port)
            .map { response ->
                val curVersion = appVersionFormatter.normalize(context.currentVersion())
                var seVersion = response.version
                try {
                    // If resolve throws IllegalArgumentException, the raw response version is
                    // compared instead.
                    seVersion = versionCache.resolve(seVersion)
                } catch (e: IllegalArgumentException) {
                    AppLogger.debug { "getLastVersion version error=$e" }
                }
                // The pair is true only when the normalized installed version sorts below the
                // normalized server version and the server sets forceInstall; the second element
                // stays the unresolved response.version.
                val seRawVersion = appVersionFormatter.normalize(seVersion)
                AppLogger.verbose {
                    "getLastVersion curVersion=$curVersion seRawVersion=$seRawVersion" +
                            " seVersion=${response.version}" +
                            " force=${response.forceInstall}"
                }
                (curVersion < seRawVersion && response.forceInstall) to response.version
            }
            .subscribeOn(schedulerProvider.io)

    fun download(versionName: String): Observable<DownloadResponse> =
        updatesServiceRepository.download(
            UpdateHeaders.build(UpdateHeaders.Source.fromDevice(apiClient)),
            versionName,
            settings.port
        ).subscribeOn(schedulerProvider.io)
}
