/*
 * Checks a remote server for newer app versions, downloads the package into the app's external
 * downloads folder and launches the system installer. fetchVersion runs when called or when the
 * version_branch preference changes; it records availableVersion and tells the callback whether an
 * update is needed. start queries the server again, drops versions that are not newer and
 * downloads the rest. It then writes the stream to a file and, on completion, shows the finished
 * notification and calls install. context, versionApi and disposables are assigned from outside
 * and dereferenced with !!, so they must be set before start or cancelUpdate runs.
 */
package app.update2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import app.emergency9.EmergencyApi
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.settings.AppPreferences
import app.update.VersionUpdateInteractor
import app.updates.UpdatesClient
import app.util.isCtechBuild
import app.core.FileUtils
import app.core.UiThread2
import com.norvivex.flex.DeviceState
import com.norvivex.flex.ctech.R
import filetransfer.FileTransferApi
import app.connection2.ServiceLocator
import retrofit2.HttpException
import java.io.File
import kotlin.LazyThreadSafetyMode

class UpdateManager(private val callback: ServiceListener,
                    private val mTransferManager: FileTransferApi,
                    private val serviceManagers: ServiceLocator,
                    val gatewayHelper: EmergencyApi,
                    val downloader: UpdateNotifier?,
                    val settings: AppPreferences,
                    private val versionUpdateInteractor: VersionUpdateInteractor
) : VersionInfoProvider, SharedPreferences.OnSharedPreferenceChangeListener, qr.KoinLookupComponent {

  /**
   * Resolved from Koin on first use; the synchronized lazy keeps concurrent first reads from
   * racing.
   */
  private val pref: DeviceState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<DeviceState>()
  }
  /**
   * Recomputed on every read from the current DeviceState, so a server change applies to the next
   * request.
   */
  private val flexKey: String

    get() = UpdateServer.from(pref).url

  /**
   * Written from subscription callbacks and read elsewhere, hence volatile. The JvmName keeps the
   * generated getter from clashing with the getAvailableVersion override.
   */
  @Volatile
  @get:JvmName("availableVersionOrNull")
  var availableVersion: String? = null

  var context: Context? = null
  var checking = false
  var updateThread: Thread? = null

  var preferences: SharedPreferences? = null

  var versionApi: UpdatesClient? = null
  var disposables: pp.a_2? = null

  /**
   * Sanitized name of the last downloaded file, read later by the completion callback and by
   * install.
   */
  var fileName: String? = null

  override fun start(context: Context) {
    AppLogger.verbose { "update" }
    // Ctech builds never self-update, so start returns before touching any state.
    if (isCtechBuild()) return

    // Clearing first drops any earlier check or download subscription before a new one starts.
    disposables!!.clear()
    // Requires availableVersion to be set already, normally by fetchVersion, or this throws.
    downloader?.showProgressNotification(context, availableVersion!!, progress = 0)

    AppLogger.verbose { "download" }
    disposables!!.add(
        versionApi!!.getLatestVersion(flexKey, settings.port)
                .filter { (lastVersion) ->
                  AppLogger.verbose { "download check curV=" + installedVersion + " lastV=" + lastVersion }

                  // If the server version is not newer, the chain ends empty after an error toast
                  // and removal of the progress notification.
                  val res = versionUpdateInteractor.isUpdateRequired(installedVersion, lastVersion)
                  if (!res) {
                    handleErrorUpdate()
                    downloader?.cancel()
                  }

                  res
                }
                .flatMap { (prodVersion, forceInstall) ->
                  availableVersion = prodVersion

                  AppLogger.verbose { "download version=" + availableVersion + " force=" + forceInstall +
                          " port=" + settings.port }

                  // The version that passed the filter becomes availableVersion, so later
                  // notifications name what was actually downloaded.
                  versionApi!!.downloadVersion(flexKey, availableVersion!!, settings.port)
                }
                .subscribeOn(kq.RxJavaSchedulers.c)
                .subscribe({ (size, name, mime, stream) ->
                  AppLogger.verbose { "download file=" + name }
                  // Only the last path segment of the server-supplied name is kept. For example
                  // ../../x.apk becomes x.apk, while an empty name, . or .. aborts the download
                  // and closes the stream.
                  val localName = downloadFileName(name)
                  if (localName == null) {
                    handleErrorUpdate()
                    downloader?.cancel()
                    try {
                      stream?.close()
                    } catch (e: Exception) {
                    }
                    return@subscribe
                  }
                  fileName = localName
                  val downloadedFile = File(
                          serviceManagers.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                  // An old file with the same name is removed so the write starts from an empty
                  // file.
                  if (downloadedFile.exists()) {
                    downloadedFile.delete()
                  }
                  try {
                    mTransferManager.writeStreamToFile(stream!!, size, File(downloadedFile.getAbsolutePath()),
                            mime, object : FileTransferApi.UploadCallback {
                      override fun onFailure() {
                        AppLogger.debug { "download onError" }
                        handleErrorUpdate()
                        downloader?.cancel()
                      }

                      override fun onCancel() {}

                      override fun onComplete(fileName: String, mime: String) {
                        AppLogger.verbose { "download onFinish file=$fileName" }
                        // Uses the fileName field, not the callback parameter of the same name,
                        // and requires context to be set.
                        downloader?.showFinishNotification(this@UpdateManager.context!!, availableVersion!!,
                                this@UpdateManager.fileName!!)
                        install()
                      }
                    })
                  } catch (e: Exception) {
                    // A synchronous failure while writing is reported through handleError, and the
                    // progress notification is removed.
                    AppLogger.debug { "download from stream failed: ${e.stackTraceToString()}" }
                    handleError(e)
                    downloader?.cancel()
                  }

                  // The stream is closed once writeStreamToFile returns, whichever path was taken.
                  if (stream != null) {
                    try {
                      stream.close()
                    } catch (e: Exception) {
                    }

                  }
                }, UpdateErrorHandler())
    )
  }

  private fun install() {
    AppLogger.verbose(InstallVersionLogMessage())

    // Rebuilt from fileName in the same folder that start wrote to.
    val file = File(serviceManagers.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
    // Before N the file is made world-readable so the installer can open it through a file URI.
    // From N on, a FileProvider URI with a temporary read grant is used.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      file.setReadable(true, false)
      val intent = Intent(Intent.ACTION_VIEW)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
      intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
      try {
        context!!.startActivity(intent)
      } catch (e: Exception) {
        AppLogger.debug(InstallFailedLogMessage(e))
        // If no activity can handle the install intent, the user sees a toast instead of a crash.
        Toast.makeText(context, R.string.t_update_not_support, Toast.LENGTH_LONG).show()
      }

    } else {
      val inte = Intent(Intent.ACTION_VIEW)
      inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      inte.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      inte.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
      inte.setDataAndType(
          FileProvider.getUriForFile(context!!, FileUtils.getProviderAuthority(context!!), file),
          "application/vnd.android.package-archive")
      try {
        context!!.startActivity(inte)
      } catch (e: Exception) {
        AppLogger.debug { "install failed ${e.stackTraceToString()}" }
        SilentCrashHandler(e)
        Toast.makeText(context, R.string.t_update_not_support, Toast.LENGTH_LONG).show()
      }

    }
  }

  override fun cancelUpdate() {
    AppLogger.verbose { "cancelUpdate" }
    // Disposes all pending check and download subscriptions and removes the progress notification.
    disposables!!.clear()
    downloader?.cancel()
  }

  override fun getCurrentVersion(): String {
    AppLogger.verbose { "getCurrentVersion " + installedVersion }
    return installedVersion
  }

  override fun getAvailableVersion(): String {
    AppLogger.verbose { "getAvailableVersion" + availableVersion }
    // Throws if no version has been fetched yet.
    return availableVersion!!
  }

  override fun stop() {

  }

  /**
   * Reads versionName from the package manager on each access. Returns an empty string if the
   * package is not found or has no version name.
   */
  val installedVersion: String
    get() {
      var version = ""
      try {
        val pInfo = context!!.packageManager.getPackageInfo(context!!.packageName, 0)
        version = pInfo.versionName ?: ""
      } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
      }

      return version
    }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    // Only a change of version_branch triggers a new check; all other keys are ignored.
    if (sharedPreferences != null && "version_branch" == key) {
      val branch = sharedPreferences.getString("version_branch", "")
      AppLogger.error { String.format("Version check start (%s)", branch) }
      fetchVersion()
    }
  }

  fun fetchVersion() {
    // Does nothing until versionApi has been assigned.
    if (versionApi == null) return

    disposables!!.add(
        versionApi!!.getLatestVersion(flexKey, settings.port)
                .subscribe({ versionResponse ->
                  availableVersion = versionResponse.version
                  AppLogger.verbose { "fetchVersion success available=" + availableVersion +
                          " current=" + installedVersion }
                  // Equal strings skip the callback entirely. Different strings go to
                  // isUpdateRequired, which can still report false, for example when the server
                  // version is older.
                  if (installedVersion != availableVersion) {
                    val currentVersion = installedVersion
                    // Falls back to -1 when the response carried no version.
                    val lastVersion = availableVersion ?: "-1"
                    AppLogger.verbose {
                      "getVersionInfo installedVersion=${currentVersion}, lastVersion=${lastVersion}"
                    }
                    val isUpdate = versionUpdateInteractor.isUpdateRequired(currentVersion, lastVersion)
                    callback.newVersionUpdate(isUpdate)
                  }
                }, UpdateCheckErrorHandler())
    )
  }

  private fun handleErrorUpdate() {
    // Posted to the UI thread, since callers run inside subscription callbacks whose thread is not
    // guaranteed to be the main one.
    UiThread2.post { Toast.makeText(context, R.string.update_application_message_error, Toast.LENGTH_LONG).show() }
  }

  /**
   * Returns the bare file name of name, or null for a null, empty, . or .. result; for example
   * a/.. yields .. and is rejected.
   */
  private fun downloadFileName(name: String?): String? {
    val base = name?.let { File(it).name }
    return if (base.isNullOrEmpty() || base == "." || base == "..") null else base
  }

  companion object {

    /**
     * HTTP 404 and any 5xx are logged and dropped. For example, 503 is ignored, while 401 goes to
     * SilentCrashHandler like any non-HTTP error.
     */
    fun handleError(e: Throwable) {
      if (e is HttpException &&
          (e.code() == 404 || (e.code() in 500..599))) {
        AppLogger.verbose(RegisterErrorIgnoredMessage(e))
      } else {
        SilentCrashHandler(e)
      }
    }
  }
  /**
   * Error handler for fetchVersion; it only reports the error, with no toast or notification
   * change.
   */
  inner class UpdateCheckErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
      handleError(error)
    }

  }
  /**
   * The message is built lazily, once, when the logger first invokes it.
   */
  private class InstallFailedLogMessage(error :Throwable?): Function0<String?> {
    private val message by lazy { "install failed ${error?.stackTraceToString()}" }
    override fun invoke(): String? {
      return message
    }

  }
  private class RegisterErrorIgnoredMessage(error: Throwable): Function0<String?> {
    private val message by lazy { "fetchVersion error ignore: ${error.stackTraceToString()}" }
    override fun invoke(): String? {
      return message
    }
  }
  /**
   * Error handler for the whole download chain; it logs, reports, shows a toast and removes the
   * progress notification.
   */
  private inner class UpdateErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(err: Throwable) {
      AppLogger.debug(DownloadFailedLog(err))
      handleError(err)
      handleErrorUpdate()
      downloader?.cancel()
    }

  }
  private inner class InstallVersionLogMessage: Function0<String?> {
    override fun invoke(): String? {
      return "installVersion"
    }

  }
}
