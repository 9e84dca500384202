package app.update

import android.content.Context

/** The installed app's version name, as the update checks compare it with the server's. */
class WelsaFenViewModel(private val context: Context) {
    fun currentVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
