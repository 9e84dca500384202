package app.history

import com.norvivex.flex.features.history_list.dto.HistoryPlayable
import com.norvivex.flex.service.model.HistoryEvent
import app.audio.AudioFrame
import app.audio.AudioInput2
import app.schema.runOnUiThread

/**
 * Keeps the [HistoryPlayable] of the entry shown in the history view in sync with the
 * playback progress reported for its audio message.
 */

class PlaybackListener(
    private val host: HistoryPresenter,
    private val event: HistoryEvent
) : AudioFrame {


    /**
     * Updates [HistoryPlayable.playPosition] from the reported position and refreshes the view
     * on the UI thread.
     */
    override fun onStart(ao: AudioInput2) {
        // No entry shown as playing means there is no progress to display, so the update is
        // dropped.
        val entry = host.currentEntry ?: return
        val playable = entry.playable ?: return
        // Ignore progress for any message other than the one the view is playing.
        if (playable.callId != ao.msgId) return

        // Scales the position, measured against the audio size, to the playable's length: length
        // 60, position 500, size 1000 gives 30. A missing or zero size yields 0 and avoids
        // dividing by zero.
        playable.playPosition = event.audio?.size?.takeIf { it > 0 }?.let { playable.length * ao.playPosition / it } ?: 0

        // Failures here are printed, not thrown back to the playback caller.
        try {
            runOnUiThread { host.view.listModel.notifyDataSetChanged() }
            host.observer.onEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets [HistoryPlayable.playPosition] to 0 and marks the item as not playing.
     */
    override fun onFinish(ao: AudioInput2) {
        val entry = host.currentEntry ?: return
        val playable = entry.playable ?: return
        if (playable.callId != ao.msgId) return

        playable.playPosition = 0
        playable.playing = false

        runOnUiThread { host.view.listModel.notifyDataSetChanged() }
    }

}
