/*
 * Handles search field focus. Gaining focus clicks the search view. Losing it collapses the view
 * and clears searchViewActive only for a SearchView with an empty query; otherwise
 * searchViewActive stays true. After any focus loss the host's search decoration is toggled.
 */
package app.noop

import android.view.View
import androidx.appcompat.widget.SearchView

class SearchFocusListener(
    private val searchView: SearchView,
    private val host: UserListFragment
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            searchView.performClick()
        } else {
            if (v is SearchView) {
                if (v.query.isEmpty()) {
                    searchView.isIconified = true
                    host.searchViewActive = false
                } else {
                    host.searchViewActive = true
                }
            } else {
                host.searchViewActive = true
            }
            host.toggleSearchDecorationVisibility()
        }
    }
}
