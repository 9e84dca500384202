/*
 * Drives the app's self-update. start builds a VersionManager around an update client whose
 * progress callback feeds the progress stream and spoken messages, then starts speech.
 * getLastVersion asks the server for the latest version and publishes the result on status; for a
 * forced update with permissions granted it calls download. download writes the served stream into
 * the app's external downloads folder, compares installed, requested and archive versions, and
 * hands the APK to a device broadcast or the package installer. start must run before
 * getLastVersion or download, and dispose cancels every subscription they added to disposables.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.chat.notify.Speaker
import app.download.ProgressListener
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.settings.AppPreferences
import app.setup.VersionNormalizer
import app.ui.base.SchedulerProvider
import app.updates.UnauthorizedUpdatesClient
import app.util.Resource
import app.util.ResourceStatus
import app.util.matchesAnyModel
import rx.retryWithDelay
import app.util.setError
import app.util.setLoading
import app.util.setSuccess
import app.util.showToast
import app.core.FileUtils
import com.norvivex.flex.ctech.R
import filetransfer.FileTransferApi
import privaren.HardwareKeyDevices
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File
import app.connection2.AppProvider
import retrofit2.HttpException
import rich.RichDevices

/**
 * status carries the check state as a (force, version) pair; progress carries loading updates
 * during the download and a (version, file name) pair when it ends.
 */
class UpdateManager(
    private val context: Context,
    private val downloadRepository: FileTransferApi?,
    private val settings: AppPreferences,
    private val resourceHolder: WelsaFenViewModel,
    private val appVersionFormatter: VersionNormalizer,
    private val schedulerProvider: SchedulerProvider,
    private val tts: Speaker,
    private val permissionController: PermissionChecker,
) : VersionUpdateInteractor {

    /**
     * Assigned only in start; getLastVersion and download read it, so they throw
     * UninitializedPropertyAccessException if start has not run.
     */
    private lateinit var versionManager: VersionManager
    /**
     * Holds the check and download subscriptions; once disposed, CompositeDisposable disposes
     * anything added later at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * As a BehaviorSubject it replays the latest check state to each new subscriber of status.
     */
    private val speakMessage = BehaviorSubject.create<Resource<Pair<Boolean, String>>>()
    override val status: io.reactivex.rxjava3.core.Observable<Resource<Pair<Boolean, String>>> = speakMessage
    private val progressSubject = BehaviorSubject.create<Resource<Pair<String, String>>>()
    override val progress: io.reactivex.rxjava3.core.Observable<Resource<Pair<String, String>>> = progressSubject

    // True for 404 and 5xx responses; these are reported at once instead of being retried.
    fun isRetryableError(e: Throwable): Boolean = e is HttpException &&
            (e.code() == 404 || e.code() in 500..599)

    private fun speak(text: String) {
        AppLogger.verbose { "speak" }
        tts.speak(text)
    }

    override fun start() {
        AppLogger.verbose { "setup connected=${AppProvider.app!!.ready}" }
        val client = UnauthorizedUpdatesClient(
            settings.getServerUrl(),
            ProgressListener { progress ->
                if (progress % 5 == 0) {
                    AppLogger.verbose { "download progress=$progress" }
                    // Only multiples of 5 are published, so 35 reaches the progress stream while
                    // 37 is dropped.
                    progressSubject.onNext(Resource(ResourceStatus.LoadingStatus, progress))
                }
                if (progress % 50 == 0) {
                    // Multiples of 50, such as 0, 50 and 100, are also spoken; they are multiples
                    // of 5, so they are published as well.
                    speak(context.getString(R.string.update_progress, progress))
                }
            }
        )
        // The client holding the progress listener goes into VersionManager, so its requests
        // report through the callback above.
        versionManager = VersionManager(resourceHolder, client, appVersionFormatter, schedulerProvider, settings)
        AppLogger.verbose { "tts start" }
        tts.start(context)
    }

    override fun getLastVersion() {
        AppLogger.verbose { "getLastVersion" }
        versionManager.getLastVersion()
            .onErrorResumeNext { error: Throwable ->
                AppLogger.verbose { "getLastVersion error=$error" }
                // 404 and 5xx errors go straight to the error handler; any other error starts a
                // fresh getLastVersion request, passed through retryWithDelay with 15 and 1000L on
                // the computation scheduler.
                if (isRetryableError(error)) {
                    Observable.error(error)
                } else {
                    versionManager.getLastVersion().retryWithDelay(15, 1000L, schedulerProvider.computation)
                }
            }
            .subscribeOn(schedulerProvider.io).observeOn(schedulerProvider.main)
            .doOnSubscribe { speakMessage.setLoading() }
            .subscribe({ (force, version) ->
                AppLogger.verbose { "getLastVersion force=$force version=$version" }
                // status gets the pair even when force is false, so a non-forced result is also a
                // success.
                speakMessage.setSuccess(force to version)
                if (force) {
                    // Only a forced result leads to download, and only when permissionController
                    // reports its permissions; otherwise the failure is spoken and nothing is
                    // fetched.
                    if (permissionController.hasPermissions()) {
                        speak(context.getString(R.string.update_start))
                        download(version)
                    } else {
                        speak(context.getString(R.string.update_failed_permissions))
                    }
                }
            }, { error ->
                if (!isRetryableError(error)) speak(context.getString(R.string.update_failed))
                // The failure is spoken only for errors outside 404 and 5xx, but every error is
                // logged and set on status.
                AppLogger.error { "getLastVersion failed error=$error" }
                speakMessage.setError(error.message)
            }).addTo(disposables)
    }

    override fun checkVersionIfNeeded() {
        // The check runs only while the app object is not ready; a null AppProvider.app throws
        // here.
        if (!AppProvider.app!!.ready) getLastVersion()
    }

    override fun isNewVersion(cur: String?, lastVersion: String, apkVer: String?): Boolean {
        val la = VersionNormalizer()
        val cv = la.normalize(cur)
        val lv = la.normalize(lastVersion)
        val bv = la.normalize(apkVer)
        // normalize returns strings, so < is String order; the result needs the installed version
        // below the server version and either below the archive version or the archive value
        // normalized to "-1".
        val ok = cv < lv && (cv < bv || bv == "-1")
        AppLogger.verbose { "isNewVersion $ok local=$cv last=$lv apk=$bv" }
        return ok
    }

    override fun shouldInstallFile(lastVersion: String, fileName: String?): Boolean {
        // A name that resolves outside the downloads folder returns false before the archive is
        // read.
        val pf = (downloadFile(fileName) ?: return false).path
        return shouldInstallApk(lastVersion, pf)
    }

    // Resolves a file name inside the downloads folder; returns null if it points elsewhere.
    private fun downloadFile(fileName: String?): File? {
        val base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // A null fileName makes the File constructor throw NullPointerException; a null base makes
        // File take the name alone.
        val file = File(base, fileName)
        val basePath = (base ?: File("")).canonicalPath
        // Canonical paths collapse .. and symlinks, so ../x fails the prefix test; the trailing
        // separator keeps a sibling such as Download2 from matching Download.
        return if (file.canonicalPath.startsWith(basePath + File.separator)) file else null
    }

    override fun download(versionName: String) {
        AppLogger.verbose { "download versionName=$versionName" }
        versionManager.download(versionName)
            .subscribeOn(schedulerProvider.io).observeOn(schedulerProvider.main)
            .filter { (_, _, _, stream) ->
                if (stream == null) {
                    // A response without a stream sets the progress state to success with empty
                    // strings and is filtered out, so nothing is written or installed.
                    progressSubject.setSuccess("" to "")
                } else {
                    progressSubject.setLoading()
                }
                stream != null
            }.observeOn(schedulerProvider.io).switchMap { (length, file, mime, stream) ->
                AppLogger.verbose { "download stream ready fileName=$file" }
                // Names that escape the downloads folder fail the stream before anything is
                // deleted or written.
                val copy = downloadFile(file)
                    ?: return@switchMap Observable.error(IllegalArgumentException("Invalid file name: $file"))
                AppLogger.verbose { "download file=$copy" }
                if (copy.exists()) copy.delete()
                // After writeStream completes, emits versionName with the raw file name from the
                // response; the next step resolves it against the downloads folder again.
                downloadRepository!!.writeStream(stream!!, length, copy, mime).andThen(Observable.just(versionName to file))
            }.observeOn(schedulerProvider.io).doOnNext { (version, fullPath) ->
                AppLogger.verbose { "download finished fileName=$fullPath" }
                val file = File(AppProvider.appContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fullPath)
                val pf: String = file.path
                // Installs only when isNewVersion accepts the installed version, the requested
                // version and the archive's version; otherwise the existing-version message is
                // spoken.
                if (shouldInstallApk(version, pf)) {
                    speak(context.getString(R.string.update_uploaded))
                    AppLogger.verbose { "install apk file=$file" }
                    val absPath: String = file.absolutePath
                    // Devices with a system installer receive the APK path by broadcast.
                    var silentInstall = false
                    // The model lists are tested in order, so a model in both lists gets only the
                    // first broadcast.
                    if (matchesAnyModel(RichDevices.models)) {
                        val intent = Intent("android.intent.action.VIEW.HIDE")
                        intent.putExtra("path", absPath)
                        context.sendBroadcast(intent)
                        silentInstall = true
                    } else if (matchesAnyModel(HardwareKeyDevices.models)) {
                        val intent = Intent("com.rich.action_INSTALLER_APK_INTERFACE_SET")
                        intent.putExtra("com.rich.extra_INSTALLER_INTERFACE_SET_STATE", absPath)
                        context.sendBroadcast(intent)
                        silentInstall = true
                    }
                    // After a broadcast, completion is spoken at once without waiting for any
                    // installer result.
                    if (silentInstall) {
                        speak(context.getString(R.string.update_complete))
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        file.setReadable(true, false)
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        AppLogger.verbose { "install apk uri file=$file" }
                        val uri: Uri = Uri.fromFile(file)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        try {
                            // A missing installer activity or other start failure shows a toast
                            // instead of failing the stream.
                            context.startActivity(intent)
                        } catch (the: Exception) {
                            AppLogger.debug { "install apk failed error=$the" }
                            showToast(context, R.string.t_update_not_support, 1)
                        }
                    } else {
                        val normalChange = Intent(Intent.ACTION_VIEW)
                        normalChange.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Grants the installer read access to the content Uri served by the
                        // provider from getProviderAuthority.
                        normalChange.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        normalChange.setDataAndType(
                            FileProvider.getUriForFile(
                                context, FileUtils.getProviderAuthority(context), file),
                            "application/vnd.android.package-archive")
                        try {
                            context.startActivity(normalChange)
                        } catch (the: Exception) {
                            AppLogger.debug { "install apk failed error=$the" }
                            showToast(context, R.string.t_update_not_support, 1)
                        }
                    }
                } else {
                    speak(context.getString(R.string.update_exist))
                }
            }.observeOn(schedulerProvider.main).subscribe({ (version, fileName) ->
                progressSubject.setSuccess(version to (fileName ?: ""))
            }, { error ->
                AppLogger.debug { "download failed error=$error" }
                // Any error in the chain, including an invalid name or a null downloadRepository,
                // ends the download with a spoken message and an error state; nothing restarts it.
                speak(context.getString(R.string.update_failed_upload))
                progressSubject.setError("Download failed")
            }).addTo(disposables)
    }

    override fun dispose() = disposables.dispose()

    private fun shouldInstallApk(version2: String, apkFilePath: String): Boolean {
        var name = ""
        try {
            // If the package is not found, name stays empty and is still passed to isNewVersion.
            name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.debug { "get versionName failed error=$e" }
            SilentCrashHandler(e)
        }
        // getPackageArchiveInfo returns null when the path cannot be parsed as an APK, so apkName
        // is null and is normalized like any other value.
        val info = context.packageManager.getPackageArchiveInfo(apkFilePath, 0)
        val apkName = info?.versionName
        AppLogger.verbose { "shouldInstallApk cur=$name last=$version2 apk=$apkName" }
        return isNewVersion(name, version2, apkName)
    }
}
