package app.update

import app.util.Resource
import io.reactivex.rxjava3.core.Observable

/**
 * Checks the update server for the app's latest version, downloads and installs it (UpdateManager).
 * Callers also use the other names below.
 */
interface VersionUpdateInteractor {
    /** Whether an update is required, with the version name. */
    val status: Observable<Resource<Pair<Boolean, String>>>

    /** Download progress, then the version and the downloaded file's name. */
    val progress: Observable<Resource<Pair<String, String>>>

    fun start()

    fun getLastVersion()

    fun checkVersionIfNeeded()

    fun isNewVersion(cur: String?, lastVersion: String, apkVer: String?): Boolean

    fun shouldInstallFile(lastVersion: String, fileName: String?): Boolean

    fun download(versionName: String)

    fun dispose()

    fun updateStatusObservable(): Observable<Resource<Pair<Boolean, String>>> = status

    fun versionInfoObservable(): Observable<Resource<Pair<String, String>>> = progress

    fun checkVersion() = checkVersionIfNeeded()

    fun isUpdateRequired(current: String, last: String): Boolean = isNewVersion(current, last, null)

    fun installUpdate(lastVersion: String, fileName: String?): Boolean = shouldInstallFile(lastVersion, fileName)
}
