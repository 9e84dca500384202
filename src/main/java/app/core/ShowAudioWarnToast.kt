/*
 * Callable that shows the audio_warn_aec string as a toast; its length comes from passing the
 * constant 1 through AnchorUtil.toastDuration.
 */
package app.core

import android.content.Context
import android.widget.Toast
import com.norvivex.flex.ctech.R
import common.AnchorUtil

class ShowAudioWarnToast(val context: Context): () -> Unit {
    private val messageId = R.string.audio_warn_aec
    private val duration = 1

    override fun invoke() {
        Toast.makeText(context, messageId, AnchorUtil.toastDuration(duration)).show()
    }
}
