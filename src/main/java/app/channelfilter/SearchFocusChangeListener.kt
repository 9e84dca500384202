package app.channelfilter

import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * Listener for focus changes on the search view.
 *
 * @param searchView The search view instance.
 * @param owner The owner fragment.
 */
class SearchFocusChangeListener(
    private val searchView: SearchView,
    private val owner: SelectReceiversFragment,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Gaining focus clicks the view so its own click listener runs.
        if (hasFocus) {
            searchView.performClick()
        } else {
            // Focus loss from a non-SearchView always leaves search marked active.
            if (v is SearchView) {
                // An empty query collapses search; typed text keeps it expanded.
                if (v.query.isEmpty()) {
                    searchView.isIconified = true
                    owner.searchViewActive = false
                } else {
                    owner.searchViewActive = true
                }
            } else {
                owner.searchViewActive = true
            }
            owner.toggleSearchDecorationVisibility()
        }
    }
}
