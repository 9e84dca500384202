/*
 * Helpers for the app-specific external storage folder and for opening files in other apps. A File
 * is turned into a content URI through a FileProvider whose authority is built from the package
 * name, then handed to a viewer together with a read grant.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import app.util.showToast
import com.norvivex.flex.ctech.R
import java.io.File

internal object FileUtils {

    val documentMimeTypes = arrayOf("text/plain", "audio", "video/3gpp")

    val mediaMimeTypes = arrayOf("image/gif", "image/jpeg", "image/png", "image/x-ms-bmp", "video")

    fun getExternalDirectory(context: Context, type: String?): File? {
        Log.v("FileUtils", "getDirectory ${Environment.getExternalStorageState()}")
        // Returns null when external storage is not currently available.
        return context.getExternalFilesDir(type)
    }

    fun getDownloadFile(context: Context, fileName: String): File? {
        // Only builds the path and does not create the file; a null directory passes through as
        // null.
        return getExternalDirectory(context, Environment.DIRECTORY_DOWNLOADS)?.let {
            File(it, fileName)
        }
    }

    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, getProviderAuthority(context), file)
    }

    fun openFile(context: Context, file: File, mimeType: String) {
        val uri = getFileUri(context, file)

        val openViewIntent = Intent().apply {
            action = Intent.ACTION_VIEW

            // Example: report.MOV labeled application/octet-stream is sent as video/quicktime,
            // because the extension check ignores case.
            val type = when {
                mimeType == "application/x-zip-compressed" -> "application/zip"
                mimeType == "application/octet-stream" && file.extension.equals("mov", ignoreCase = true) -> "video/quicktime"
                else -> mimeType
            }

            setDataAndType(uri, type)
            // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
            // viewer open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        try {
            context.startActivity(openViewIntent)
        } catch (e: ActivityNotFoundException) {
            context.showToast(R.string.file_open_no_activity_found, Toast.LENGTH_LONG)
        }
    }

    @JvmStatic
    fun getProviderAuthority(context: Context) = "${context.applicationContext.packageName}.provider"

}
