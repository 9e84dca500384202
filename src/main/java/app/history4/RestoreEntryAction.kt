/*
 * Puts one entry from deletedEntries back into both entry lists, then passes the result of
 * takeDeletedEntries(true) to deleteEntries.
 */
package app.history4

import app.history.HistoryFeature

object RestoreEntryAction : (HistoryFeature) -> Unit {

    override fun invoke(feature: HistoryFeature) {

        feature.manager.presenter().also { presenter ->

            presenter.listModel.let { adapter ->

                // Put the most recently deleted entry back into the lists
                if (adapter.deletedEntries.isNotEmpty()) {

                    adapter.deletedEntries.pop().let { removedEntry ->
                        adapter.allEntries.add(removedEntry)
                        adapter.displayedEntries.add(removedEntry)

                        // Both lists are re-sorted in descending order so the restored entry lands
                        // in place: displayed [30, 20, 10] plus 25 becomes [30, 25, 20, 10], and
                        // the insertion is reported at index 1.
                        adapter.displayedEntries.sortDescending()
                        adapter.allEntries.sortDescending()

                        adapter.notifyItemInserted(
                            adapter.displayedEntries.indexOf(removedEntry)
                        )
                    }
                }

                // Runs even when nothing was restored.
                presenter.deleteEntries(adapter.takeDeletedEntries(true))
            }
        }
    }
}
