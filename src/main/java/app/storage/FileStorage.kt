/*
 * Chooses a timestamped JPEG path in the app's external Downloads folder and keeps it as lastFile
 * for getLastFileUri. It can also stamp a caption for the selected contact onto an image.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import app.chat7.PhotoUtils
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.core.FileUtils
import app.model.isPhotoStatusEnabled
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class FileStorage(
    val context: Context
) : ImageFileController {

    override fun getLastFileUri(): Uri? {
        // lastFile is lateinit, so reading it before prepareImageFile has set it would throw; the
        // isInitialized check returns null instead.
        return if (this::lastFile.isInitialized) FileUtils.getFileUri(context, lastFile)
        else null
    }
    override lateinit var lastFile: File

    override fun prepareImageFile(prefix: String) {
        val directoryType = Environment.DIRECTORY_DOWNLOADS
        Log.v("FileUtils", "getDirectory " + Environment.getExternalStorageState())
        // getExternalFilesDir returns null when external storage is unavailable, and then lastFile
        // keeps its previous value or stays unset.
        context.getExternalFilesDir(directoryType)?.run {
            // For prefix "scan", the name is scan_ followed by the date and time to the second,
            // then .jpg.
            val fileName = prefix + "_" + SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH).format(Date()) + ".jpg"
            if (!exists()) {
                mkdirs()
            }
            lastFile = File(absolutePath.toString(), fileName)
        }
    }

    /** Writes a caption for the selected user onto the image file when photo status is enabled */
    override fun writeNoticeTo(file: File) {
        context?.run {
            val userToShare = AppProvider.getApp().get(ContactStore::class.java).getSelected()
            if (isPhotoStatusEnabled(userToShare)) {
                PhotoUtils.buildCaption(resources, userToShare).let {
                    // Any failure while writing is only printed, so the caller gets no sign that
                    // the caption was not written.
                    try {
                        PhotoUtils.saveWatermarkedPhoto(file, it)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
