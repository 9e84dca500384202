/*
 * Reacts to search view focus: gaining it clicks the view, and losing it decides whether the list
 * decoration stays attached, then asks the fragment to refresh the decoration.
 */
package app.media.session

import android.view.View
import androidx.appcompat.widget.SearchView
import app.log.AppLogger

class SearchViewFocusListener(
    private val searchView: SearchView,
    private val owner: ChannelListFragment,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        AppLogger.warning(ChannelListFragment.LogSearchFocusChange(hasFocus))
        if (hasFocus) {
            searchView.performClick()
        } else {
            // Attached stays true unless the view losing focus is a SearchView with an empty
            // query, which collapses it and clears attached; leaving with query "ab" sets attached
            // true.
            var attachDecor = false
            if (view is SearchView) {
                if (view.query.isEmpty()) {
                    searchView.isIconified = true
                    owner.viewModel.attached = false
                } else {
                    attachDecor = true
                }
            } else {
                attachDecor = true
            }
            if (attachDecor) {
                owner.viewModel.attached = true
            }
            // Runs on every focus loss so the fragment redraws with the new attached value.
            owner.updateSearchDecoration()
        }
    }
}
