/*
 * Marks the selected entry as playing and refreshes the list; run on the UI thread after a
 * download.
 */
package app.history

class PlaybackStartAction(val presenter: HistoryPresenter) : () -> Unit {
    override fun invoke() {
        val selectedEntry = presenter.view.selectedEntry
        val playable = selectedEntry?.playable
        playable?.playing = true
        presenter.view.listModel.notifyDataSetChanged()
    }

}
