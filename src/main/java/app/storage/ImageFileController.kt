package app.storage

import android.net.Uri
import java.io.File

/**
 * The file that a camera photo or picked file is written to before it is uploaded to a chat.
 */
interface ImageFileController {
    var lastFile: File

    fun getLastFileUri(): Uri?

    /**
     * Points lastFile at a new, timestamped file named after the prefix.
     */
    fun prepareImageFile(prefix: String)

    /**
     * Puts the selected user's caption on the photo, when photo status is on.
     */
    fun writeNoticeTo(file: File)
}
