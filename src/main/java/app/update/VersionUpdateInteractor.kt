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

    /** The view model's consumers are RxJava 2: these hand the streams on in that form. */
    fun updateStatusObservable(): io.reactivex.Observable<Resource<Pair<Boolean, String>>> = status.toRx2()

    fun versionInfoObservable(): io.reactivex.Observable<Resource<Pair<String, String>>> = progress.toRx2()

    fun checkVersion() = checkVersionIfNeeded()

    /** Downloads the version that the latest status names (the one the update check found). */
    fun downloadUpdate() {
        status.firstElement().subscribe { resource -> resource.data?.let { download(it.second) } }
    }

    fun isUpdateRequired(current: String, last: String): Boolean = isNewVersion(current, last, null)

    fun installUpdate(lastVersion: String, fileName: String?): Boolean = shouldInstallFile(lastVersion, fileName)
}

private fun <T : Any> Observable<T>.toRx2(): io.reactivex.Observable<T> = io.reactivex.Observable.create { emitter ->
    val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
    emitter.setCancellable(subscription::dispose)
}
