package app.history4

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The history list's pull to refresh: marks the list stale and reloads it in full. */
class CheckBoxClickListener(private val fragment: HistoryListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.featureHolder.whenEnabled { feature ->
            val presenter = feature.manager.presenter()
            presenter.updateRequired = true
            presenter.loadItems(fragment, true)
        }
    }
}
