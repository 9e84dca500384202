/*
 * Saves a map snapshot bitmap to a file and tells the user the outcome with a short toast. A path
 * returned by ImageSaver.saveBitmap counts as success. A null path or any thrown Exception shows
 * the error toast, and an exception is first passed to SilentCrashHandler.
 */
package app.map8

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import app.core.ImageSaver
import app.log.SilentCrashHandler
import util.showToast
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.norvivex.flex.ctech.R

class SnapshotSaver(
    private val context: Context,
    private val fileName: String,
) : MapboxMap.SnapshotReadyCallback {

    override fun onSnapshotReady(bitmap: Bitmap) {
        try {
            val filePath = ImageSaver.saveBitmap(context, bitmap, fileName)
            if (filePath != null) {
                showToast(context, R.string.map_snapshot_saved, Toast.LENGTH_SHORT)
            } else {
                showToast(context, R.string.map_snapshot_error, Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            SilentCrashHandler(e)
            showToast(context, R.string.map_snapshot_error, Toast.LENGTH_SHORT)
        }
    }
}
