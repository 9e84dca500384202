/*
 * Adapts one target object to four callback interfaces by casting target to the one type each
 * callback expects, so an instance only serves the callbacks matching what it was built with and
 * any other call throws ClassCastException. Photo results go to the guard tour fragment, sensor
 * check updates to the wallpaper plugin, audio chunks to the controller and hint fallbacks to a
 * logger.
 */
package callbacks

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.sound.AudioController
import io.sentry.ILogger
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import functions.Consumer
import java.util.Date
import log.TaggedLogger
import util.showToast
import app.wallpaper.LiveWallpaperPlugin

class CallbackAdapter(
    val target: Any
) : ActivityResultCallback<Boolean>, Consumer<Pair<Boolean, Date>>, io.sentry.util.HintCallbacks.HintFallback {
    // Result of taking a photo for a guard tour task
    override fun onActivityResult(success: Boolean) {
        val it = this.target as WelsaFenTodoFragment
        val taskId = it.pendingTaskId
        val filenameAndUri = it.pendingFile ?: Pair<String?, Uri?>(null, null)
        val filename = filenameAndUri.first
        val fileUri = filenameAndUri.second
        // Pending state is cleared before the outcome is checked, so a failed or cancelled capture
        // leaves no stale task or file for the next request.
        it.pendingTaskId = null
        it.pendingFile = null

        // All three values must be present and success true; otherwise a toast reports failure,
        // skipped when the fragment has no context.
        if (success && taskId != null && fileUri != null && filename != null) {
            it.getViewModel().setTaskAttachment(taskId, fileUri, filename)
        } else {
            val context1 = it.context
            if (context1 != null) {
                val context = context1.applicationContext
                if (context != null) {
                    showToast(context, R.string.gt_todo_photo_failed, 0)
                }
            }
        }
    }

    override fun accept(value: Pair<Boolean, Date>) {
        val it = this.target as LiveWallpaperPlugin
        val (enabled, lastSensorCheck) = value
        TaggedLogger.debug("d", "enable configUpdate lwpEnabled=" + enabled + " lastSensorCheck=" + lastSensorCheck)
        // The delay is computed from the current time in milliseconds and the last check date, and
        // scheduling follows the dialog start.
        it.startSensorCheckDialog(it.stateLazy.value.computeDelay(Date().time, lastSensorCheck))
        it.scheduleSensorCheck()
    }

    fun onAudioChunk(samples: ShortArray, length: Int) {
        val it = this.target as AudioController
        it.audioInputSubject.onNext(Pair(samples, length))
    }

    override fun a(hint: Any?, clazz: Class<*>) {
        io.sentry.util.HintTypeLog.a(clazz, hint, this.target as ILogger)
    }
}
