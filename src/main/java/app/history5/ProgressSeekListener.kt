/*
 * Turns user seek-bar moves into a play position on the presenter's selected entry, and passes
 * that position to historyManager while playing.
 */
package app.history5

import android.widget.SeekBar

// -- Listener на перемотку текущего воспроизводимого сообщения
class ProgressSeekListener(private val adapter: HistoryAdapter) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        adapter.presenter.selectedEntry?.apply {
            if (fromUser && selected && playable?.loaded == true && (playable?.length ?: 0) > 0) {
                // Progress is a percentage: 40 on a length of 90000 ms gives 36000 ms.
                val msec = progress * (playable?.length ?: 1) / 100
                playable?.playPosition = msec
                if (playable?.playing == true) {
                    adapter.presenter.historyManager.unselectChannel(msec)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}

}
