/*
 * Keeps the search field and the fragment's searchViewActive flag in step with focus. Gaining
 * focus clicks the search view open. Losing it collapses the view and clears the flag only for a
 * SearchView with an empty query; otherwise the flag stays set. The decoration is then refreshed.
 */
package app.listing

import android.view.View
import androidx.appcompat.widget.SearchView
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment

class SearchFocusListener(private val searchView: SearchView, private val owner: SelectReceiversFragment) : View.OnFocusChangeListener
{
    override fun onFocusChange(view: View?, hasFocus: Boolean)
    {
        if (hasFocus) searchView.performClick()
        else
        {
            if (view is SearchView) {
                if (view.query.isEmpty()) {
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
